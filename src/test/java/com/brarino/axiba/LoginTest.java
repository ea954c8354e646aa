/*
 * Drives LoginActivity against the server that the TestSupport helpers reach. Each test registers
 * an account or starts with none, then fills in the form or taps a platform button. It checks the
 * outcome in two places: the login state stored by SpUtil, and the server's welcome reply for the
 * stored session id. Asynchronous work is awaited by polling with waitFor rather than by fixed
 * sleeps.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarino.axiba.activity.LoginActivity;
import com.brarino.axiba.activity.RegisterActivity;
import com.brarino.axiba.activity.ResetPasswordActivity;
import com.brarino.axiba.activity.SettingActivity;
import com.brarino.axiba.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Login with phone and password, and third-party login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** LoginActivity as MeFragment opens it: no extras. */
    private LoginActivity open() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist when get() returns.
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app(), LoginActivity.class)).setup().get();
    }

    /**
     * Overwrites both fields, so one activity can be reused for several attempts without text from
     * the previous attempt carrying over.
     */
    private static void type(LoginActivity a, String mobile, String pwd) {
        ((EditText) a.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_password)).setText(pwd);
    }

    /**
     * These tests treat the activity calling finish() as the sign that login succeeded; after a
     * failed login this condition never becomes true.
     */
    private static void waitFinishing(final LoginActivity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        String mobile = newMobile();
        JSONObject user = register(mobile, "secret1");
        LoginActivity login = open();
        View button = login.findViewById(R.id.bt_login);
        // The button is disabled with both fields empty and with only the mobile filled, and
        // becomes enabled once the password is also typed.
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        assertTrue(button.isEnabled());
        button.performClick();
        waitFinishing(login);
        // After finishing, the login flag, the ids and nickname returned by register, and a
        // non-empty session id must all be stored.
        assertTrue(SpUtil.getLogin(app()));
        assertEquals(user.getString("ids"), SpUtil.getID(app()));
        assertEquals(user.getString("nickname"), SpUtil.getNickname(app()));
        assertFalse(SpUtil.getSessionid(app()).isEmpty());
        // The new session is one the server knows.
        assertTrue(post("/jf/app/common/welcome", "sessionid", SpUtil.getSessionid(app()))
                .getJSONObject("rspObject").getBoolean("login"));
        // Only the last broadcast is checked, so the message action must be the most recent one
        // sent during login.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.brarino.axiba.message", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void loginRefusesWrongFormatPasswordAndUnknownMobile() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        LoginActivity login = open();
        View button = login.findViewById(R.id.bt_login);
        // An eleven-digit number starting with 12 gets the wrong-format message; the loop then
        // checks that the 147, 170 and 199 prefixes pass all three screens' isMobileNum.
        type(login, "12345678901", "secret1");
        assertEquals("请输入正确的手机号", tap(button));
        for (String m : new String[] {"14712345678", "17012345678", "19912345678"}) {
            assertTrue(m, LoginActivity.isMobileNum(m) && RegisterActivity.isMobileNum(m)
                    && ResetPasswordActivity.isMobileNum(m));
        }
        // A wrong password and an unregistered mobile give different messages, and neither closes
        // the activity or sets the login flag.
        type(login, mobile, "wrong99");
        assertEquals("密码错误！请重试", tap(button));
        type(login, newMobile(), "secret1");
        assertEquals("阿西吧！该账号不存在，赶紧去注册。", tap(button));
        assertFalse(login.isFinishing());
        assertFalse(SpUtil.getLogin(app()));
        // Links to the account screens.
        login.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.tv_findpassword).performClick();
        assertEquals(ResetPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thirdPartyLoginLogsIn() throws Exception {
        // Settings is built before any login, so its quit row still reads 登录.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals("登录", ((TextView) settings.get().findViewById(R.id.tv_quit)).getText().toString());
        LoginActivity login = open();
        // In this environment the WeChat button completes a login, which stores the platform name,
        // the sex and a non-empty id.
        login.findViewById(R.id.ib_wechatLogin).performClick();
        waitFinishing(login);
        assertTrue(ShadowToast.showedToast("成功"));
        assertTrue(SpUtil.getLogin(app()));
        assertEquals("Wechat", SpUtil.getPlatformName(app()));
        assertEquals("男", SpUtil.getSex(app()));
        assertFalse(SpUtil.getID(app()).isEmpty());
        assertTrue(post("/jf/app/common/welcome", "sessionid", SpUtil.getSessionid(app()))
                .getJSONObject("rspObject").getBoolean("login"));
        // Back in settings: logged in, and a third-party account has no password to change.
        settings.pause().resume();
        assertEquals("退出登录", ((TextView) settings.get().findViewById(R.id.tv_quit)).getText().toString());
        assertEquals(View.GONE, settings.get().findViewById(R.id.rl_change_password).getVisibility());
    }

    @Test
    public void thirdPartyPlatformWithoutAccountFails() throws Exception {
        LoginActivity login = open();
        // The QQ button ends in the failure message, and the activity stays open with no login
        // stored.
        assertEquals("失败", tap(login.findViewById(R.id.ib_qqLogin)));
        assertFalse(login.isFinishing());
        assertFalse(SpUtil.getLogin(app()));
    }
}
