/*
 * Login dialog: the login button reads the account and password and posts them to Api.LOGIN
 * through HttpUtils. On code 0 it stores the returned user in Consts, calls ChSDK.setLogined and
 * tells the LoginListener. A failure or exception shows the message as a toast, reports it to the
 * listener and leaves the dialog open for another try. The close button only dismisses;
 * show(cancelable) and hideTitleClose let the caller decide whether the user may leave without
 * logging in.
 */
package com.ch.sys.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.ch.sys.sdk.ChSDK;
import com.ch.sys.sdk.Consts;
import com.ch.sys.sdk.R;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.listener.LoginListener;
import com.ch.sys.sdk.utils.Logger;
import com.ch.sys.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录框
 */
public class MainDialog extends Dialog {
    private final LoginListener mLoginListener;

    public MainDialog(Context context, LoginListener loginListener) {
        super(context);
        mLoginListener = loginListener;
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ch_dialog_login);
        findViewById(R.id.ch_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ch_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * With cancelable false, neither the back key nor a tap outside closes the dialog.
     */
    public void show(boolean cancelable) {
        setCancelable(cancelable);
        show();
    }

    /**
     * 隐藏标题栏关闭按钮
     */
    public void hideTitleClose() {
        findViewById(R.id.ch_close).setVisibility(View.GONE);
    }

    private void login() {
        // Only the account is trimmed, so a password with spaces at either end is sent exactly as
        // typed.
        String account = ((EditText) findViewById(R.id.ch_account)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.ch_password)).getText().toString();
        // Blank input stops here, and no request is sent.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
            Toast.makeText(getContext(), "请输入账号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        HttpUtils.post(Api.LOGIN, params, new HttpListener() {
            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                super.onSuccess(json, msg);
                // A missing data object or uid throws JSONException, which HttpUtils turns into
                // onExcetion and so into the failure path.
                JSONObject data = json.getJSONObject("data");
                Consts.CUR_UID = data.getString("uid");
                Consts.CUR_USERNAME = data.getString("username");
                // The same uid is read again as an int, so the server must send a numeric value.
                Consts.LOGIN_USEID = data.getInt("uid");
                Logger.i("登录成功 " + Consts.CUR_USERNAME);
                ChSDK.setLogined(true);
                // The floating button is shown only when ChSDK.isFloating is set.
                if (ChSDK.isFloating) {
                    ChSDK.showFloatingView();
                }
                if (mLoginListener != null) {
                    mLoginListener.onLoginSuccess(Consts.CUR_UID, Consts.CUR_USERNAME);
                }
                // The dismiss comes last, after the listener has been told.
                dismiss();
            }

            @Override
            public void onFailure(String statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                failure(errorMsg);
            }

            @Override
            public void onExcetion(String error) {
                super.onExcetion(error);
                failure(error);
            }
        });
    }

    /**
     * Runs on the main thread, because HttpUtils posts every callback there, so the toast can be
     * shown directly.
     */
    private void failure(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        if (mLoginListener != null) {
            mLoginListener.onLoginFailure(msg);
        }
    }
}
