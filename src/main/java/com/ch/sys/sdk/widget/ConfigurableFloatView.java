/*
 * Button laid over the current activity's content that calls ChSDK.doUCenter when tapped. It
 * starts hidden. openFloat attaches it on first use and shows it, while hide only sets it to gone,
 * so the view stays attached and can be shown again.
 */
package com.ch.sys.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ch.sys.sdk.ChSDK;

/**
 * 游戏界面上的悬浮按钮，点击打开用户中心
 */
public class ConfigurableFloatView extends Button {

    public ConfigurableFloatView(Context context) {
        super(context);
        setText("用户中心");
        setTextColor(Color.WHITE);
        StateListDrawable background = new StateListDrawable();
        // The pressed state is added first because StateListDrawable uses the first matching
        // entry. The empty state set matches every state and so must come last.
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#A04000")));
        background.addState(new int[0], new ColorDrawable(Color.parseColor("#FF7A00")));
        setBackground(background);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChSDK.doUCenter();
            }
        });
    }

    public void openFloat() {
        // The context must be an Activity. The parent check keeps the view from being added twice,
        // which would throw.
        if (getParent() == null) {
            ((Activity) getContext()).addContentView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
