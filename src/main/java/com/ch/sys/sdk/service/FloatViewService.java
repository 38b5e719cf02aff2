/*
 * Bound service that owns one ConfigurableFloatView. It creates the view against ChSDK's current
 * activity on the first showFloat and reuses it afterwards. The binder hands back the service
 * itself, so the caller can call showFloat and hideFloat directly.
 */
package com.ch.sys.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ch.sys.sdk.ChSDK;
import com.ch.sys.sdk.widget.ConfigurableFloatView;

/**
 * 悬浮按钮服务
 */
public class FloatViewService extends Service {
    private ConfigurableFloatView mFloatView;

    public class FloatViewServiceBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new FloatViewServiceBinder();
    }

    public void showFloat() {
        if (mFloatView == null) {
            mFloatView = new ConfigurableFloatView(ChSDK.getActivity());
        }
        mFloatView.openFloat();
    }

    public void hideFloat() {
        // Before any showFloat there is no view yet, so hiding does nothing.
        if (mFloatView != null) {
            mFloatView.hide();
        }
    }
}
