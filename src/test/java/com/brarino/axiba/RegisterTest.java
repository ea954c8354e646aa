/*
 * Covers registration and naming the account. RegisterActivity is opened through LoginActivity's
 * link, a captcha is requested and read back with smsCode, and the form is submitted. The intent
 * it starts is then fed to PerfectUserActivity to set a nickname. Other tests check the form's
 * refusals in turn, the agreement screen, and PerfectUserActivity's refusals for a taken nickname
 * and an expired session. Results are checked in SpUtil, in the toast text tap returns, and on the
 * server by logging in again.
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

import com.brarino.axiba.activity.LoginActivity;
import com.brarino.axiba.activity.MainActivity;
import com.brarino.axiba.activity.PerfectUserActivity;
import com.brarino.axiba.activity.RegisterActivity;
import com.brarino.axiba.activity.UserAgreementActivity;
import com.brarino.axiba.bean.UserInfoBean;
import com.brarino.axiba.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Register with a captcha, then name the account in PerfectUserActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** RegisterActivity as LoginActivity's 注册 opens it. */
    private RegisterActivity openRegister() {
        // Opening the screen through the link gives the same intent the app builds.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Intent i = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Removes and returns the next started intent, and fails the test if none was started.
     */
    private static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing opened", i);
        return i;
    }

    @Test
    public void registerWithCaptchaThenSaveNickname() throws Exception {
        RegisterActivity reg = openRegister();
        String mobile = newMobile();
        type(reg, R.id.et_register_phone, mobile);
        TextView getCode = (TextView) reg.findViewById(R.id.tv_get_verity);
        assertEquals("成功获取验证码", tap(getCode));
        // After a code is sent, the button shows a countdown that starts with 重新获取(.
        assertTrue(getCode.getText().toString().startsWith("重新获取("));
        String code = smsCode(mobile);
        type(reg, R.id.et_register_password, "secret1");
        // Picks a code sure to differ from the real one: 654321 when the real code is 123456,
        // otherwise 123456.
        type(reg, R.id.et_verify, code.equals("123456") ? "654321" : "123456");
        View ok = reg.findViewById(R.id.bt_register);
        assertEquals("验证码输入有误", tap(ok));
        // A wrong code starts no screen.
        assertNull(shadowOf(reg).getNextStartedActivity());
        type(reg, R.id.et_verify, code);
        assertEquals("注册成功", tap(ok));
        Intent next = started(reg);
        assertEquals(PerfectUserActivity.class.getName(), next.getComponent().getClassName());
        // The account is already logged in, with its mobile stored, before it is named.
        assertTrue(SpUtil.getLogin(app()));
        assertEquals(mobile, SpUtil.getMobile(app()));

        PerfectUserActivity perfect = Robolectric.buildActivity(PerfectUserActivity.class, next).setup().get();
        // For an eleven-digit mobile such as 13900001234, substring(5) keeps 001234, so each
        // mobile gives its own nickname.
        String nickname = "新人" + mobile.substring(5);
        type(perfect, R.id.et_nickname, nickname);
        perfect.findViewById(R.id.bt_ok).performClick();
        // Peeks without removing, so started() below can still take the intent.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(perfect).peekNextStartedActivity() != null;
            }
        });
        Intent home = started(perfect);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // MainActivity is started with CLEAR_TASK set, so the screens behind it are cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(nickname, SpUtil.getNickname(app()));
        assertEquals(nickname, post("/jf/app/user/login", "mobile", mobile, "pwd", "secret1")
                .getJSONObject("rspObject").getJSONObject("user").getString("nickname"));
    }

    @Test
    public void registerFormRulesAndClause() throws Exception {
        RegisterActivity reg = openRegister();
        TextView getCode = (TextView) reg.findViewById(R.id.tv_get_verity);
        View ok = reg.findViewById(R.id.bt_register);
        // An empty phone field gets the wrong-format message.
        assertEquals("请输入正确的手机号", tap(getCode));
        String taken = newMobile();
        register(taken, "secret1");
        type(reg, R.id.et_register_phone, taken);
        assertEquals("该手机已注册", tap(getCode));
        // The register button is disabled until the code and password fields have text;
        // five-character values are enough to enable it.
        assertFalse(ok.isEnabled());
        type(reg, R.id.et_verify, "12345");
        type(reg, R.id.et_register_password, "12345");
        assertTrue(ok.isEnabled());
        // With the password 12345 refused, the password is fixed and the bad code is reported
        // next.
        assertEquals("密码不符合要求", tap(ok));
        type(reg, R.id.et_register_password, "secret1");
        assertEquals("验证码输入有误", tap(ok));
        type(reg, R.id.et_register_phone, "1234567890");
        // A ten-digit phone is refused on submit as well as on requesting a code.
        assertEquals("请输入正确的手机号", tap(ok));
        // a success reply without its user is no account
        assertNull(UserInfoBean.parseRegisterJson(reg, "{\"rspCode\":200,\"rspObject\":{\"redDot\":\"0\"}}"));

        reg.findViewById(R.id.tv_clause).performClick();
        Intent clause = started(reg);
        assertEquals(UserAgreementActivity.class.getName(), clause.getComponent().getClassName());
        Activity agreement = Robolectric.buildActivity(UserAgreementActivity.class, clause).setup().get();
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        // The agreement text must appear in one of the screen's text views.
        assertNotNull(findText(agreement.getWindow().getDecorView(),
                agreement.getString(R.string.user_agreement)));
    }

    @Test
    public void perfectUserRefusesTakenNicknameAndExpiredSession() throws Exception {
        // Creates two accounts; the second stays logged in, so the first one's nickname counts as
        // taken.
        String other = loggedIn().getString("nickname");
        loggedIn();
        PerfectUserActivity perfect = Robolectric.buildActivity(PerfectUserActivity.class).setup().get();
        type(perfect, R.id.et_nickname, other);
        assertEquals("昵称已经有了，陛下重新批一个吧", tap(perfect.findViewById(R.id.bt_ok)));
        assertNull(shadowOf(perfect).getNextStartedActivity());

        SpUtil.putSessionid(app(), "expired");
        // nanoTime modulo 100000 gives a suffix of up to five digits, making the nickname new.
        type(perfect, R.id.et_nickname, "过期" + System.nanoTime() % 100000);
        assertEquals("登录过期，请重新登录", tap(perfect.findViewById(R.id.bt_ok)));
        // An expired session opens LoginActivity instead of MainActivity.
        assertEquals(LoginActivity.class.getName(), started(perfect).getComponent().getClassName());
    }
}
