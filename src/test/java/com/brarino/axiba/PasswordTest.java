/*
 * Covers resetting a forgotten password through ResetPasswordActivity with an SMS captcha, and
 * changing a known password through ChangePasswordActivity. Each test ends by logging in with a
 * fresh LoginActivity, showing that the old password fails and the new one works. The login helper
 * returns an empty string for success and the toast text otherwise, so one call checks either
 * outcome. The butterknife debounce flag is forced on before each test and pending posts run
 * after, keeping taps in different tests independent.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.brarino.axiba.activity.ChangePasswordActivity;
import com.brarino.axiba.activity.LoginActivity;
import com.brarino.axiba.activity.ResetPasswordActivity;
import com.brarino.axiba.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Reset password with a captcha, and change password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Replaces the field's text, so repeated calls on one field need no clearing.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in through LoginActivity; returns "" when it logged in, else the toast shown. */
    private static String login(String mobile, String pwd) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, mobile);
        type(login, R.id.et_password, pwd);
        // Counts toasts before the tap so a toast left over from an earlier step cannot end the
        // wait.
        final int before = ShadowToast.shownToastCount();
        login.findViewById(R.id.bt_login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for either outcome: the activity finishing, or a new toast appearing.
                return login.isFinishing() || ShadowToast.shownToastCount() > before;
            }
        });
        // A finishing activity means success and maps to an empty string; otherwise the latest
        // toast text is the refusal.
        return login.isFinishing() ? "" : ShadowToast.getTextOfLatestToast();
    }

    /** butterknife's debounce switch is static: a test that ended right after a tap leaves it off. */
    @Before
    public void clicksEnabled() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs what the last tap posted (butterknife turns its switch back on there). */
    @After
    public void settle() {
        advance(100);
    }

    @Test
    public void resetPasswordWithCaptchaThenLogin() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        // Records when register sent its captcha, so the wait below ends just past the one-minute
        // SMS limit.
        long registered = System.currentTimeMillis();
        LoginActivity from = Robolectric.buildActivity(LoginActivity.class).setup().get();
        from.findViewById(R.id.tv_findpassword).performClick();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("重置密码", ((TextView) reset.findViewById(R.id.tool_title)).getText().toString());
        // The clause row is hidden on the reset screen.
        assertEquals(View.GONE, reset.findViewById(R.id.ll_clause).getVisibility());
        View getCode = reset.findViewById(R.id.tv_get_verity);
        View ok = reset.findViewById(R.id.bt_register);

        type(reset, R.id.et_register_phone, newMobile());
        // An unregistered mobile is refused before any code is sent.
        assertEquals("该手机未注册", tap(getCode));
        type(reset, R.id.et_register_phone, mobile);
        // The register captcha went to this mobile just now: one SMS a minute.
        assertEquals("验证码未超时，如果未收到短信提示，请耐心等待", tap(getCode));
        // Sleeps until 61 s after registration. For example, after 5 s it sleeps 56 s; past 61 s,
        // Math.max keeps the sleep at 0.
        Thread.sleep(Math.max(0, registered + 61000 - System.currentTimeMillis()));
        assertEquals("成功获取验证码", tap(getCode));
        String code = smsCode(mobile);
        type(reset, R.id.et_register_password, "newpass2");
        // Picks a code sure to differ from the real one: 654321 when the real code is 123456,
        // otherwise 123456.
        type(reset, R.id.et_verify, code.equals("123456") ? "654321" : "123456");
        assertEquals("验证码输入有误", tap(ok));
        type(reset, R.id.et_verify, code);
        assertEquals("密码修改成功", tap(ok));
        assertTrue(reset.isFinishing());

        assertEquals("密码错误！请重试", login(mobile, "secret1"));
        assertEquals("", login(mobile, "newpass2"));
    }

    @Test
    public void changePasswordRulesThenLoginWithNewOne() throws Exception {
        // The account from loggedIn uses secret1 as its password, which the old-password field
        // relies on below.
        String mobile = loggedIn().getString("mobile");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View row = settings.findViewById(R.id.rl_change_password);
        // The change-password row is visible for this mobile account.
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Intent i = shadowOf(settings).getNextStartedActivity();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, i).setup().get();
        View ok = change.findViewById(R.id.bt_ok);
        // The OK button stays disabled until the fields are filled.
        assertFalse(ok.isEnabled());

        type(change, R.id.et_old_password, "secret1");
        type(change, R.id.et_new_password, "newpass2");
        type(change, R.id.et_repeat_password, "newpass3");
        assertTrue(ok.isEnabled());
        // Differing new and repeat fields give the mismatch message.
        assertEquals("两次新密码不一样", tap(ok));
        type(change, R.id.et_repeat_password, "new");
        // A three-letter repeat field gives the format message rather than the mismatch message.
        assertEquals("新密码不符合要求", tap(ok));
        type(change, R.id.et_repeat_password, "newpass2");
        type(change, R.id.et_old_password, "wrong99");
        // A wrong old password is refused only after the new pair passes the earlier checks.
        assertEquals("旧密码出错啦", tap(ok));
        type(change, R.id.et_old_password, "secret1");
        type(change, R.id.et_new_password, "secret1");
        type(change, R.id.et_repeat_password, "secret1");
        // A new password equal to the old one is refused, and the activity stays open.
        assertEquals("不能与原密码一致", tap(ok));
        assertFalse(change.isFinishing());
        type(change, R.id.et_new_password, "newpass2");
        type(change, R.id.et_repeat_password, "newpass2");
        assertEquals("密码修改成功", tap(ok));
        assertTrue(change.isFinishing());

        assertEquals("密码错误！请重试", login(mobile, "secret1"));
        assertEquals("", login(mobile, "newpass2"));
    }
}
