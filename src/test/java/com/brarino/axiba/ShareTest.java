/*
 * Tests the share panel's 收藏 and 举报 entries on the video details and channel info screens,
 * checking each outcome both by toast and by what the server then reports. details waits for the
 * channel name before a test opens the panel, as a sign that the details reply was handled. tap
 * picks a panel entry by label in the latest alert dialog. favourites reads collected ids straight
 * from the server. Between a collect and an uncollect, ShadowToast.reset clears earlier toasts so
 * waitForToast matches only the new one.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brarino.axiba.activity.ChannelInfoActivity;
import com.brarino.axiba.activity.LoginActivity;
import com.brarino.axiba.activity.VideoDetailsActivity;
import com.brarino.axiba.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The share panel's own entries: 收藏 (collect / uncollect) and 举报. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static VideoDetailsActivity details(String id) throws Exception {
        Intent i = new Intent(app(), VideoDetailsActivity.class).putExtra("id", id);
        final VideoDetailsActivity a = Robolectric.buildActivity(VideoDetailsActivity.class, i).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_channel)).length() > 0);
        return a;
    }

    /** Taps the entry with this label in the share panel that is showing. */
    private static void tap(String label) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The panel must still be showing; the entry is clicked by its index in the dialog's list.
        assertTrue(d.isShowing());
        ListAdapter items = d.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Entries are compared by their string form, which must equal the label exactly; an
            // unmatched label fails the test.
            if (label.equals(String.valueOf(items.getItem(i)))) {
                shadowOf(d).clickOnItem(i);
                return;
            }
        }
        fail("no share entry " + label);
    }

    /** The ids in a user's favourites as the server keeps them (videos: type 1, channels: type 2). */
    private static String favourites(JSONObject user, String type) throws Exception {
        // Any type other than 1 counts as channels. Example: videos 5 and 8 collected give 5 8,
        // and none gives an empty string after trim.
        boolean video = "1".equals(type);
        JSONObject r = post(video ? "/jf/app/appcollection" : "/jf/app/appchannel/getLikeChannel",
                "userids", user.getString("ids")).getJSONObject("rspObject");
        JSONArray list = r.getJSONArray(video ? "contents" : "channels");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            ids.append(video ? o.getJSONObject("contentInfo").getString("ids") : o.getString("ids")).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void collectThenUncollectVideoFromDetails() throws Exception {
        JSONObject me = loggedIn();
        VideoDetailsActivity a = details("5");
        a.findViewById(R.id.iv_share).performClick();
        tap("收藏");
        waitForToast("成功收藏");
        assertEquals("5", favourites(me, "1"));

        ShadowToast.reset();
        a.findViewById(R.id.iv_share).performClick();
        tap("收藏");
        waitForToast("取消收藏");
        assertEquals("", favourites(me, "1"));
    }

    @Test
    public void collectWhatIsAlreadyCollectedShowsCollectAlready() throws Exception {
        JSONObject me = loggedIn();
        VideoDetailsActivity a = details("8");
        // collected meanwhile elsewhere: this screen still shows it as not collected
        post("/jf/app/appcollection/update", "sessionid", me.getString("sessionid"), "op", "1", "type", "1",
                "collectedids", "8");
        a.findViewById(R.id.iv_share).performClick();
        tap("收藏");
        // The server already holds 8, so a collect from a screen that still treats it as
        // uncollected gets 已收藏, and 8 stays listed once.
        waitForToast("已收藏");
        assertEquals("8", favourites(me, "1"));

        // a screen opened now gets the collected flag from the server: 收藏 uncollects
        details("8").findViewById(R.id.iv_share).performClick();
        tap("收藏");
        waitForToast("取消收藏");
        assertEquals("", favourites(me, "1"));
    }

    @Test
    public void collectThenUncollectChannelFromChannelInfo() throws Exception {
        JSONObject me = loggedIn();
        Intent i = new Intent(app(), ChannelInfoActivity.class).putExtra("channelID", "2");
        final ChannelInfoActivity a = Robolectric.buildActivity(ChannelInfoActivity.class, i).setup().get();
        // The channel name appearing shows the channel reply was handled before sharing.
        waitFor(() -> "萌宠星球".contentEquals(((TextView) a.findViewById(R.id.tv_channel)).getText()));
        a.findViewById(R.id.tv_share).performClick();
        tap("收藏");
        waitForToast("成功收藏");
        assertEquals("2", favourites(me, "2"));
        // Collecting a channel leaves the video favourites empty.
        assertEquals("", favourites(me, "1"));

        ShadowToast.reset();
        a.findViewById(R.id.tv_share).performClick();
        tap("收藏");
        waitForToast("取消收藏");
        assertEquals("", favourites(me, "2"));
    }

    @Test
    public void reportThanksAndCollectNeedsLoginAndLoadedData() throws Exception {
        VideoDetailsActivity a = details("6");
        a.findViewById(R.id.iv_share).performClick();
        tap("举报");
        // 举报 shows its thanks at once, with no wait and no login needed.
        assertEquals("谢谢你的举报！我们会尽快处理", ShadowToast.getTextOfLatestToast());

        // logged out: 收藏 opens the login screen
        a.findViewById(R.id.iv_share).performClick();
        tap("收藏");
        // Without a login, 收藏 starts LoginActivity.
        assertNotNull(waitForStarted(a, LoginActivity.class));

        // logged in, but the video is unknown: the screen never gets a collected flag
        JSONObject me = loggedIn();
        Intent i = new Intent(app(), VideoDetailsActivity.class).putExtra("id", "99999");
        VideoDetailsActivity b = Robolectric.buildActivity(VideoDetailsActivity.class, i).setup().get();
        // An unknown id brings two toasts in turn; reset then clears them so the 收藏 toast is the
        // latest.
        waitForToast("此页面无内容");
        waitForToast("网络不给力啊");
        ShadowToast.reset();
        b.findViewById(R.id.iv_share).performClick();
        tap("收藏");
        // Read without waiting: with no collected flag loaded, 收藏 answers on the spot.
        assertEquals("网络不给力啊", ShadowToast.getTextOfLatestToast());

        // expired session: the server's 431 is shown
        SpUtil.putSessionid(app(), "expired");
        // The stored session was replaced before this screen opened, so its collect request
        // carries an id the server rejects.
        VideoDetailsActivity c = details("6");
        c.findViewById(R.id.iv_share).performClick();
        tap("收藏");
        waitForToast("登录过期，请重新登录");
        // The rejected request collected nothing.
        assertEquals("", favourites(me, "1"));
    }
}
