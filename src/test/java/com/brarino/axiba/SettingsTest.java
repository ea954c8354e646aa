/*
 * Checks SettingActivity, AboutActivity and FeedBackActivity under Robolectric: the cache size
 * line, which rows show and where they lead with and without a login, the logout confirmation and
 * the feedback form. Each test builds its screen afresh. Logged-in tests call loggedIn first,
 * which registers a new account and stores it in SpUtil before the screen is built. Confirmation
 * dialogs are read through ShadowAlertDialog, so a test must open the dialog before confirm looks
 * for it.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brarino.axiba.activity.AboutActivity;
import com.brarino.axiba.activity.ChangePasswordActivity;
import com.brarino.axiba.activity.FeedBackActivity;
import com.brarino.axiba.activity.LoginActivity;
import com.brarino.axiba.activity.SettingActivity;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Settings (cache, about, change-password row, logout) and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** SettingActivity as MeFragment's 设置 row opens it: no extras. */
    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(app(), SettingActivity.class)).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the dialog shown last, asserts its message and returns it so the caller can press one
     * of its buttons.
     */
    private static AlertDialog confirm(String message) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(d).getMessage().toString());
        return d;
    }

    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        // 3 * 1024 zero bytes go into cache/img; the screen shows kilobytes with two decimals, so
        // 3072 / 1024 reads 3.00K.
        File dir = new File(app().getCacheDir(), "img");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.jpg"))) {
            out.write(new byte[3 * 1024]);
        }
        final SettingActivity a = openSettings();
        waitFor(() -> "3.00K".equals(text(a, R.id.tv_cache)));
        a.findViewById(R.id.rl_clear_cache).performClick();
        // Confirming clears the cache: the size then reads 0.00K, a 清除中... toast was shown and the
        // file is gone.
        confirm("确定要清除缓存吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "0.00K".equals(text(a, R.id.tv_cache)));
        assertTrue(ShadowToast.showedToast("清除中..."));
        assertFalse(new File(dir, "a.jpg").exists());
    }

    @Test
    public void rowsRouteByLoginState() throws Exception {
        SettingActivity out = openSettings();
        // Logged out, the change-password row is hidden and the quit row reads 登录 and opens
        // LoginActivity instead of logging out.
        assertEquals(View.GONE, out.findViewById(R.id.rl_change_password).getVisibility());
        assertEquals("登录", text(out, R.id.tv_quit));
        out.findViewById(R.id.tv_quit).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        loggedIn();
        SettingActivity in = openSettings();
        assertEquals(View.VISIBLE, in.findViewById(R.id.rl_change_password).getVisibility());
        in.findViewById(R.id.rl_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(in).getNextStartedActivity().getComponent().getClassName());
        // Moves the clock on before the next tap, so the earlier click is fully handled and the
        // next tap is not dropped.
        advance(100);
        in.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(in).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The About screen is built from the very intent Settings started and shows the version
        // text.
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("版本 1.0", text(a, R.id.tv_version));
    }

    @Test
    public void logoutEndsSessionAndReturnsToLogin() throws Exception {
        JSONObject user = loggedIn();
        SettingActivity a = openSettings();
        assertEquals("退出登录", text(a, R.id.tv_quit));
        a.findViewById(R.id.tv_quit).performClick();
        // The negative button cancels: the login flag stays set and no screen opens.
        confirm("你确定退出当前账号吗？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(SpUtil.getLogin(a));
        advance(100);
        a.findViewById(R.id.tv_quit).performClick();
        confirm("你确定退出当前账号吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts LoginActivity, finishes Settings and clears the login flag.
        waitForStarted(a, LoginActivity.class);
        assertTrue(a.isFinishing());
        assertFalse(SpUtil.getLogin(a));
        // The server no longer knows the session.
        assertEquals(431, post("/jf/app/user/modifyUserInfo", "sessionid", user.getString("sessionid"),
                "type", "summary", "summary", "x").getInt("rspCode"));
    }

    @Test
    public void feedbackSentButEmptyTextSendsNothing() throws Exception {
        loggedIn();
        // MeFragment's 意见反馈 row opens it with no extras.
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(app(), FeedBackActivity.class)).setup().get();
        // Submitting an empty field shows only a prompt.
        a.findViewById(R.id.bt_submit).performClick();
        assertEquals("请先写下你的意见或建议", ShadowToast.getTextOfLatestToast());
        long end = System.currentTimeMillis() + 1000; // a reply, had one been asked for, would come by then
        // Looper time and real time both move on in 20 ms steps, since replies come from another
        // thread; a single toast afterwards proves the empty submit sent nothing.
        while (System.currentTimeMillis() < end) {
            advance(20);
            Thread.sleep(20);
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        ((TextView) a.findViewById(R.id.et_feedback)).setText("视频加载有点慢");
        a.findViewById(R.id.bt_submit).performClick();
        // With text, the thanks message from Msg shows and the screen finishes.
        waitForToast(Msg.getMsg(Msg.THANKS_FOR_FEEDBACK));
        assertTrue(a.isFinishing());
    }
}
