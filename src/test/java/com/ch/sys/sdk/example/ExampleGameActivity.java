/*
 * Sample game screen built in code: a vertical column of buttons, each calling one ChSDK entry
 * point the way a game would, with every callback recorded as a string in events. onCreate builds
 * the buttons, sets the layout and registers the logout listener before calling ChSDK.initialize,
 * so any button press reaches the SDK after initialize. ExampleGameRun finds the buttons by their
 * labels and reads events.
 */
package com.ch.sys.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ch.sys.sdk.ChSDK;
import com.ch.sys.sdk.bean.PayFKBean;
import com.ch.sys.sdk.bean.PayInfoBean;
import com.ch.sys.sdk.bean.RoleInfo;
import com.ch.sys.sdk.listener.LoginListener;
import com.ch.sys.sdk.listener.PayListener;
import com.ch.sys.sdk.listener.UploadPlayInfoListener;

import java.util.ArrayList;
import java.util.List;

/** 示例游戏：onCreate 里初始化 SDK，按钮像游戏一样调用登录、支付、上传角色、用户中心和登出。 */
public class ExampleGameActivity extends Activity {
    /** What the SDK told the game. */
    public final List<String> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Login results land in events as "login <uid> <username>" or "login failure <msg>";
        // ExampleGameRun waits for any line starting with "login".
        button(layout, "登录", v -> ChSDK.doLogin(new LoginListener() {
            @Override
            public void onLoginSuccess(String uid, String username) {
                events.add("login " + uid + " " + username);
            }

            @Override
            public void onLoginFailure(String msg) {
                events.add("login failure " + msg);
            }
        }));
        button(layout, "支付", v -> {
            PayInfoBean order = new PayInfoBean();
            // Uses the current time in milliseconds so that each press sends its own cpOrderID.
            order.setCpOrderID("game-" + System.currentTimeMillis());
            // Money must parse to a number above zero, or PlatformServer answers with an error.
            order.setMoney("6.00");
            order.setProductName("60 钻石");
            ChSDK.doPay(order, new PayListener() {
                @Override
                public void onPaysSuccess(PayFKBean payFKBean) {
                    events.add("paid " + payFKBean.getOrderID());
                }

                @Override
                public void onPaysFailure() {
                    events.add("pay failure");
                }

                @Override
                public void onPaysCancelOrError() {
                    events.add("pay error");
                }
            });
        });
        button(layout, "上传角色", v -> {
            // Fills serverId, roleId and roleName, the fields PlatformServer.role requires, and
            // uses a non-empty name, which RoleAndFloatTest shows the SDK checks before sending.
            RoleInfo role = new RoleInfo();
            role.setServerId("1");
            role.setServerName("一区");
            role.setRoleId("r1");
            role.setRoleName("勇者");
            role.setRoleLevel("1");
            ChSDK.uploadPlayInfo(role, new UploadPlayInfoListener() {
                @Override
                public void onSuccess() {
                    events.add("role uploaded");
                }

                @Override
                public void onFailure(String msg) {
                    events.add("role failure " + msg);
                }
            });
        });
        button(layout, "用户中心", v -> ChSDK.doUCenter());
        button(layout, "登出", v -> ChSDK.doLogout());
        setContentView(layout);
        // ExampleGameRun expects "logout" in events after the logout button is pressed.
        ChSDK.setLogoutListener(() -> events.add("logout"));
        // Unlike the zero id and empty key in SetupTest, these values are expected to set the SDK
        // up; the result code is recorded as "init <code>".
        ChSDK.initialize(this, 1001, "demo-key", false, code -> events.add("init " + code));
    }

    /**
     * Buttons are appended in call order, so the column follows the order of the button calls in
     * onCreate.
     */
    private void button(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}
