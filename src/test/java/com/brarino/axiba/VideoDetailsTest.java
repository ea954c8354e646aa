/*
 * Robolectric tests of VideoDetailsActivity that seed or read server data with direct posts
 * through the TestSupport helpers. Each test opens the screen for a video id and then polls with
 * waitFor or waitForToast until the asynchronous replies reach the views. The small helpers read
 * text views and the comment ListView's adapter of CommentBean rows. latestComment reads the
 * server's own comment list, so the tests can check what the screen actually sent and not only
 * what it displays.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarino.axiba.activity.LoginActivity;
import com.brarino.axiba.activity.VideoDetailsActivity;
import com.brarino.axiba.bean.CommentBean;
import com.brarino.axiba.utils.SpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {

    /** Opens the details screen as the feed does: extra "id". */
    private static VideoDetailsActivity open(String id) {
        // Only the "id" extra is set, and every test passes the video id as a string.
        Intent i = new Intent(app(), VideoDetailsActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(VideoDetailsActivity.class, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(ListView lv) {
        // Before the first page arrives the adapter can still be null, so that case counts as zero
        // rows and the waitFor conditions don't throw while they poll.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    private static String message(ListView lv, int i) {
        // This assumes the adapter holds CommentBean items and that row i exists; the tests read
        // row 0 as the newest comment.
        return ((CommentBean) lv.getAdapter().getItem(i)).getMessage();
    }

    @Test
    public void detailsAndCommentPagesLoadToTheLast() throws Exception {
        // A fresh account and a nanoTime tag make these six comments recognisable among any
        // comments already on video 9.
        String sid = register(newMobile(), "secret1").getString("sessionid");
        String tag = "p" + System.nanoTime();
        for (int i = 1; i <= 6; i++) {
            // Six comments are more than the first load shows. Five rows appear with tag-6 on top,
            // and tag-1 becomes the sixth row after one pull, because rows run newest first.
            post("/jf/app/comment/send", "sessionid", sid, "contentids", "9", "message", tag + "-" + i);
        }
        final VideoDetailsActivity a = open("9");
        final ListView lv = (ListView) a.findViewById(R.id.lv_comment);
        // The condition waits for both the channel name and a full first page of five rows, so the
        // assertions below don't race either load.
        waitFor(() -> "美食小馆".equals(text(a, R.id.tv_channel)) && count(lv) == 5);
        assertEquals("冰糖炒色", text(a, R.id.tv_video_introduce));
        String looks = text(a, R.id.tv_look_number);
        // The count is checked by shape and lower bound only. For example, 浏览了153次 keeps the
        // digits 153 after replaceAll and passes as at least 150.
        assertTrue(looks.matches("浏览了\\d+次") && Integer.parseInt(looks.replaceAll("\\D", "")) >= 150);
        assertEquals(tag + "-6", message(lv, 0));
        // This checks that the newest message is actually rendered in the view tree, not only held
        // by the adapter.
        assertNotNull(findText(a.getWindow().getDecorView(), tag + "-6"));
        PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) a.findViewById(R.id.pull_scrollView);
        pull(scroll, true);
        waitFor(() -> count(lv) > 5);
        assertEquals(tag + "-1", message(lv, 5));
        int total = post("/jf/app/comment/list", "contentids", "9").getJSONObject("rspObject")
                .getJSONObject("page").getInt("totalPage");
        // The pulls continue up to the server's totalPage, and page 2 is already loaded. For
        // example, with total 4 the loop pulls at p=2 and p=3 to load pages 3 and 4.
        for (int p = 2; p < total; p++) {
            // The count is copied into a final local so that the lambda compares against the row
            // count from before this pull.
            final int before = count(lv);
            pull(scroll, true);
            waitFor(() -> count(lv) > before);
        }
        int loaded = count(lv);
        // One pull past the last page must only toast 没有更多数据 and leave the row count where it was.
        pull(scroll, true);
        advance(600);
        waitForToast("没有更多数据");
        assertEquals(loaded, count(lv));
    }

    @Test
    public void sendCommentThenReplyToAnother() throws Exception {
        // Another account posts the first comment directly, so the newest row belongs to someone
        // else and can serve as a reply target.
        JSONObject other = register(newMobile(), "secret1");
        String first = "first" + System.nanoTime();
        post("/jf/app/comment/send", "sessionid", other.getString("sessionid"), "contentids", "12",
                "message", first);
        // loggedIn returns the account the screen sends as; its ids is compared with my_info
        // below.
        JSONObject me = loggedIn();
        final VideoDetailsActivity a = open("12");
        final ListView lv = (ListView) a.findViewById(R.id.lv_comment);
        waitFor(() -> count(lv) > 0 && first.equals(message(lv, 0)));

        EditText et = (EditText) a.findViewById(R.id.et_comment);
        String mine = "mine" + System.nanoTime();
        et.setText(mine);
        a.findViewById(R.id.tv_send).performClick();
        // The send counts as done only when the new message becomes row 0. The input box is then
        // expected to be empty.
        waitFor(() -> mine.equals(message(lv, 0)));
        assertEquals("", et.getText().toString());
        // A plain comment names no reply target, so the server's copy has no other_info.
        JSONObject sent = latestComment("12");
        assertEquals(mine, sent.getString("message"));
        assertEquals(me.getString("ids"), sent.getJSONObject("my_info").getString("ids"));
        assertFalse(sent.has("other_info"));
        // 刚刚 is the time label expected for a comment created moments ago.
        assertNotNull(findText(a.getWindow().getDecorView(), "刚刚"));
        // my own comment is no reply target
        findText(a.getWindow().getDecorView(), mine).performClick();
        assertEquals("留下你的爪印", et.getHint().toString());

        // tap the other user's comment text: the box turns into a reply to them
        TextView row = findText(a.getWindow().getDecorView(), first);
        row.performClick();
        // The hint now names the other account, and the send below must carry that account as the
        // target.
        assertEquals("回复" + other.getString("nickname"), et.getHint().toString());
        String reply = "reply" + System.nanoTime();
        et.setText(reply);
        a.findViewById(R.id.tv_send).performClick();
        waitFor(() -> reply.equals(message(lv, 0)));
        sent = latestComment("12");
        assertEquals(reply, sent.getString("message"));
        // other_info.ids equal to the other account's ids shows that the tapped comment's author
        // was sent as the reply target.
        assertEquals(other.getString("ids"), sent.getJSONObject("other_info").getString("ids"));
        // A reply row renders as 回复, the target's nickname, a colon and then the message.
        assertNotNull(findText(a.getWindow().getDecorView(), "回复" + other.getString("nickname") + ":" + reply));
    }

    @Test
    public void sendingLoggedOutOrExpiredOpensLogin() throws Exception {
        // No loggedIn call has run yet in this test, so sending is expected to go straight to
        // LoginActivity.
        VideoDetailsActivity a = open("12");
        ((EditText) a.findViewById(R.id.et_comment)).setText("hello");
        a.findViewById(R.id.tv_send).performClick();
        assertNotNull(waitForStarted(a, LoginActivity.class));

        loggedIn();
        // A stored session id that the server never issued makes the send fail. The screen should
        // then toast the expiry and open login.
        SpUtil.putSessionid(app(), "expired");
        a = open("12");
        ((EditText) a.findViewById(R.id.et_comment)).setText("hello");
        a.findViewById(R.id.tv_send).performClick();
        waitForToast("登录过期，请重新登录");
        assertNotNull(waitForStarted(a, LoginActivity.class));
    }

    @Test
    public void likeAfterDetailsFailedToLoad() throws Exception {
        loggedIn();
        VideoDetailsActivity a;
        // failingNetwork is closed at the end of the try block, so only the details load fails and
        // the like request after it goes through.
        try (AutoCloseable down = failingNetwork()) {
            a = open("12");
            waitForToast("网络不给力啊");
        }
        // The test passes only if liking does not depend on a successful details reply.
        a.findViewById(R.id.iv_like).performClick();
        waitForToast("点赞+1");
    }

    @Test
    public void backInLandscapeTurnsToPortraitAndStays() throws Exception {
        // Landscape qualifiers are applied before the activity is created, so the activity starts
        // in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        VideoDetailsActivity a = open("12");
        // A full down/up pair is sent as a real back press; instead of finishing, the activity is
        // expected to request portrait.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void unknownVideoShowsNoContent() throws Exception {
        // 99999 is used as an id with no video. Both toasts are awaited, and the channel and
        // comment views must stay empty.
        VideoDetailsActivity a = open("99999");
        waitForToast("此页面无内容");
        waitForToast("网络不给力啊");
        assertEquals("", text(a, R.id.tv_channel));
        assertEquals(0, count((ListView) a.findViewById(R.id.lv_comment)));
    }

    /** The newest comment on a video, as the server lists it. */
    private static JSONObject latestComment(String video) throws Exception {
        // No pageNumber is sent, so this reads page 1, and index 0 is taken as the newest comment.
        // It throws if the video has no comments.
        JSONArray list = post("/jf/app/comment/list", "contentids", video).getJSONObject("rspObject")
                .getJSONArray("comment");
        return list.getJSONObject(0);
    }
}
