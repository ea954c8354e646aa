/*
 * Exercises the 我的 tab inside MainActivity. openMeTab builds MainActivity, waits for the home
 * pager, switches tabs and keeps the MeFragment's root view, which the other helpers search. tap
 * empties the queue of previously started intents, clicks, and skips InstallDialogActivity starts,
 * so it returns the screen the row itself opened. butterknife's static debounce flag is forced on
 * before each test and pending posts run after each one. This keeps one test's final tap from
 * swallowing the next test's first.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.brarino.axiba.activity.CollectVideoActivity;
import com.brarino.axiba.activity.CollentChannelActivity;
import com.brarino.axiba.activity.FeedBackActivity;
import com.brarino.axiba.activity.InstallDialogActivity;
import com.brarino.axiba.activity.LoginActivity;
import com.brarino.axiba.activity.MainActivity;
import com.brarino.axiba.activity.PersonInfoActivity;
import com.brarino.axiba.activity.SettingActivity;
import com.brarino.axiba.fragment.MeFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The 我的 tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Kept so the logged-in test can pause and resume MainActivity after logging in.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Root view of the MeFragment, set by openMeTab; every lookup in the tests goes through it
     * rather than through the activity.
     */
    private View me;

    /** Starts MainActivity as the launcher does and switches to the 我的 tab. */
    private void openMeTab() throws Exception {
        realUpdateService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The home pager is polled for instead of being expected right after setup.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.vp_home) != null;
            }
        });
        main.findViewById(R.id.tv_me).performClick();
        // Lets the posted tab-switch work run before the fragment list is read.
        advance(100);
        // Takes the view of any attached MeFragment; if none is found, me stays null and the
        // isShown check throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                me = f.getView();
            }
        }
        assertTrue(me.isShown());
    }

    /** Taps the view and returns the intent of the screen it opened (the update check's aside). */
    private Intent tap(int id) {
        // The loop body is empty on purpose: each call removes one queued intent, so the loop
        // drains what was started earlier.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what was opened before the tap
        }
        advance(100); // a user's taps are apart: butterknife drops a tap before its reset has run
        me.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Skips queued InstallDialogActivity starts until another screen comes up, or nothing is
        // left.
        while (next != null && next.getComponent().getClassName().equals(InstallDialogActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("nothing opened", next);
        return next;
    }

    private String text(int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    /** butterknife's debounce switch is static: a test that ended right after a tap leaves it off. */
    @Before
    public void clicksEnabled() throws Exception {
        // Reflection sets the private static field named enabled to true; the null receiver works
        // because the field is static.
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
    public void loggedOutHeaderAndRowsLeadToLogin() throws Exception {
        openMeTab();
        assertEquals("未登录", text(R.id.tv_nickname));
        assertEquals("", text(R.id.tv_introduction));
        // While logged out, the photo and these three rows all lead to LoginActivity.
        for (int id : new int[]{R.id.iv_photo, R.id.rl_favorite_content, R.id.rl_favorite_channel, R.id.rl_feedback}) {
            assertEquals(LoginActivity.class.getName(), tap(id).getComponent().getClassName());
        }
        // Settings is the one row that opens without a login.
        assertEquals(SettingActivity.class.getName(), tap(R.id.rl_set).getComponent().getClassName());
    }

    @Test
    public void loggedInHeaderRowsAndShareMyPage() throws Exception {
        openMeTab();
        assertEquals("未登录", text(R.id.tv_nickname));
        // The header taps to LoginActivity; logging in there and coming back refreshes the header.
        String mobile = newMobile();
        JSONObject user = register(mobile, "secret1");
        // The summary is set on the server with the new session before the UI login, so the header
        // later shows the server-side value.
        post("/jf/app/user/modifyUserInfo", "sessionid", user.getString("sessionid"),
                "type", "summary", "summary", "我的签名");
        // Feeds the intent the photo started into a real LoginActivity, so login runs as it would
        // when launched from the tab.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tap(R.id.iv_photo)).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // After pause and resume, the header must show the server nickname and summary.
        controller.pause().resume();
        assertEquals(user.getString("nickname"), text(R.id.tv_nickname));
        assertEquals("我的签名", text(R.id.tv_introduction));

        assertEquals(PersonInfoActivity.class.getName(), tap(R.id.iv_photo).getComponent().getClassName());
        Intent videos = tap(R.id.rl_favorite_content);
        assertEquals(CollectVideoActivity.class.getName(), videos.getComponent().getClassName());
        // Both favourites screens receive the user's ids as the extra named id.
        assertEquals(user.getString("ids"), videos.getStringExtra("id"));
        Intent channels = tap(R.id.rl_favorite_channel);
        assertEquals(CollentChannelActivity.class.getName(), channels.getComponent().getClassName());
        assertEquals(user.getString("ids"), channels.getStringExtra("id"));
        assertEquals(FeedBackActivity.class.getName(), tap(R.id.rl_feedback).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), tap(R.id.rl_set).getComponent().getClassName());

        // Lets the previous tap's re-enable post run so the share tap is not dropped.
        advance(100);
        me.findViewById(R.id.iv_share).performClick(); // the feed's rows have an iv_share too
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(panel.isShowing());
        ListAdapter items = panel.getListView().getAdapter();
        // The panel lists three items; the first and third are checked, the middle one is not.
        assertEquals(3, items.getCount());
        assertEquals("Wechat", items.getItem(0).toString());
        assertEquals("QQ", items.getItem(2).toString());
        // Ends with a tap, so the @After settle runs whatever this tap posted.
        shadowOf(panel).clickOnItem(0);
    }
}
