/*
 * Tests the profile screen and the sex picker. Saved edits are checked three ways: in SpUtil, in
 * the toast shown, and on the server by logging in again and reading the returned user. Sex is
 * chosen in a SexActivity started for result. The test builds that activity from the captured
 * intent and hands its result back to the profile with receiveResult. The second test covers a
 * taken nickname, a badly formatted nickname, and an expired session, both on the profile and in
 * SexActivity.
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
import com.brarino.axiba.activity.PersonInfoActivity;
import com.brarino.axiba.activity.SexActivity;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Profile (nickname, summary) and sex. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** PersonInfoActivity as MeFragment's photo opens it: no extras. */
    private static PersonInfoActivity openProfile() {
        return Robolectric.buildActivity(PersonInfoActivity.class,
                new Intent(app(), PersonInfoActivity.class)).setup().get();
    }

    /**
     * Fills both fields before tapping save, so each save sends the nickname and the summary
     * together.
     */
    private static void save(PersonInfoActivity a, String nickname, String summary) {
        ((EditText) a.findViewById(R.id.et_nickname)).setText(nickname);
        ((EditText) a.findViewById(R.id.et_summary)).setText(summary);
        a.findViewById(R.id.bt_save).performClick();
    }

    /**
     * Reads the server's copy of the user by logging in again with secret1, so it only suits
     * accounts created with that password.
     */
    private static JSONObject serverUser(JSONObject user) throws Exception {
        return post("/jf/app/user/login", "mobile", user.getString("mobile"), "pwd", "secret1")
                .getJSONObject("rspObject").getJSONObject("user");
    }

    @Test
    public void savesNicknameAndSummaryAndSexComesBack() throws Exception {
        JSONObject user = loggedIn();
        final PersonInfoActivity a = openProfile();
        assertEquals(user.getString("nickname"),
                ((EditText) a.findViewById(R.id.et_nickname)).getText().toString());
        // Building the nickname from ids makes it distinct for each account.
        final String nick = "昵" + user.getString("ids");
        save(a, nick, "每天都开心");
        // Waits until both values are stored, since the save finishes asynchronously.
        waitFor(() -> nick.equals(SpUtil.getNickname(a)) && "每天都开心".equals(SpUtil.getSummary(a)));
        assertTrue(ShadowToast.showedToast(Msg.getMsg(Msg.SAVE_SUCCESS)));
        assertEquals(nick, serverUser(user).getString("nickname"));
        assertEquals("每天都开心", serverUser(user).getString("summary"));

        a.findViewById(R.id.rl_sex).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SexActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // An account that has never set its sex passes an empty sex extra.
        assertEquals("", forResult.intent.getStringExtra("sex"));
        final SexActivity sex = Robolectric.buildActivity(SexActivity.class, forResult.intent).setup().get();
        sex.findViewById(R.id.rl_woman).performClick();
        assertEquals(View.VISIBLE, sex.findViewById(R.id.iv_woman_tick).getVisibility());
        assertEquals(View.GONE, sex.findViewById(R.id.iv_man_tick).getVisibility());
        advance(100); // ButterKnife takes a second tap only after its re-enable post ran
        sex.findViewById(R.id.tv_save).performClick();
        waitFor(sex::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sex).getResultCode());
        // Hands SexActivity's result to the profile, which must then show and store 女.
        shadowOf(a).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(sex).getResultIntent());
        assertEquals("女", ((TextView) a.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("女", SpUtil.getSex(a));
        // The server stores the woman choice as the string 2.
        assertEquals("2", serverUser(user).getString("sex"));

        // The stored sex is ticked when SexActivity opens again.
        a.findViewById(R.id.rl_sex).performClick();
        SexActivity again = Robolectric.buildActivity(SexActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_woman_tick).getVisibility());
    }

    @Test
    public void takenOrBadNicknameRefusedAndExpiredSessionGoesToLogin() throws Exception {
        JSONObject other = register(newMobile(), "secret1");
        JSONObject user = loggedIn();
        final PersonInfoActivity a = openProfile();
        // Another account's nickname is taken, and the one-letter x breaks the format rule;
        // neither changes the stored or the server nickname.
        save(a, other.getString("nickname"), "");
        waitForToast(Msg.getMsg(Msg.NICKNAME_REPEAT));
        save(a, "x", "");
        waitForToast(Msg.getMsg(Msg.WRONG_NICKNAME_FORMAT));
        assertEquals(user.getString("nickname"), SpUtil.getNickname(a));
        assertEquals(user.getString("nickname"), serverUser(user).getString("nickname"));

        // With a session id the server does not know, saving opens LoginActivity and shows the
        // timeout message.
        SpUtil.putSessionid(a, "expired");
        save(a, "新" + user.getString("ids"), "");
        waitForStarted(a, LoginActivity.class);
        assertTrue(ShadowToast.showedToast(Msg.getMsg(Msg.LOGIN_TIMEOUT)));

        // SexActivity shows the server's refusal and stays open.
        Intent sexIntent = new Intent(a, SexActivity.class).putExtra("sex", "男");
        SexActivity sex = Robolectric.buildActivity(SexActivity.class, sexIntent).setup().get();
        // The sex extra pre-ticks the matching row when SexActivity opens.
        assertEquals(View.VISIBLE, sex.findViewById(R.id.iv_man_tick).getVisibility());
        // Counts toasts first, so only a toast caused by this save ends the wait.
        final int toasts = ShadowToast.shownToastCount();
        sex.findViewById(R.id.tv_save).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(Msg.getMsg(Msg.LOGIN_TIMEOUT), ShadowToast.getTextOfLatestToast());
        // On refusal, SexActivity shows the message and does not finish.
        assertFalse(sex.isFinishing());
    }
}
