/*
 * Tests liking and playback on feed rows and on VideoDetailsActivity. Like state is read from the
 * resource id each icon drawable was created from, so a toggle shows up as a switch between the
 * two mipmaps. A second details screen opened afterward shows that the server kept the change. The
 * view counter is parsed from its text; the counting tests refresh up to ten times and expect the
 * number to rise by exactly one. row and item search only the rows currently laid out, so they
 * return null for a video that is scrolled off.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.brarino.axiba.activity.LoginActivity;
import com.brarino.axiba.activity.MainActivity;
import com.brarino.axiba.activity.VideoDetailsActivity;
import com.brarino.axiba.bean.RecommendVideoBean;
import com.brarino.axiba.utils.SpUtil;
import com.brarino.axiba.widget.CustomCollectionView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.regex.Pattern;

/** Like and unlike from a feed row and from VideoDetailsActivity; play a video. */
@RunWith(RobolectricTestRunner.class)
public class LikePlayTest {

    @Test
    public void likeAndUnlikeFromFeedRow() throws Exception {
        JSONObject me = loggedIn();
        MainActivity main = startMain();
        // Video 13 heads the first page, so its row is on screen.
        View row = row(feed(main), "13");
        ImageView like = (ImageView) row.findViewById(R.id.iv_like);
        assertEquals(R.mipmap.dianzan, icon(like));

        like.performClick();
        waitForToast("点赞+1");
        assertEquals(R.mipmap.dianzhanafter, icon(like));
        // After a like, the liked-users strip appears with this user first.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_liked_user).getVisibility());
        assertFirstLiker(row, me.getString("nickname"));
        // A fresh details screen loads its state from the server, so its icon shows the like was
        // stored, not just drawn.
        assertEquals(R.mipmap.dianzhanafter, icon(likeIn(details("13"))));

        like.performClick();
        waitForToast("取消点赞");
        assertEquals(R.mipmap.dianzan, icon(like));
        assertEquals(R.mipmap.dianzan, icon(likeIn(details("13"))));
    }

    @Test
    public void likeAndUnlikeInDetails() throws Exception {
        JSONObject me = loggedIn();
        VideoDetailsActivity details = details("5");
        ImageView like = likeIn(details);
        assertEquals(R.mipmap.dianzan, icon(like));

        like.performClick();
        waitForToast("点赞+1");
        assertEquals(R.mipmap.dianzhanafter, icon(like));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_liked_user).getVisibility());
        assertFirstLiker(details.findViewById(R.id.ll_liked_user), me.getString("nickname"));
        assertEquals(R.mipmap.dianzhanafter, icon(likeIn(details("5"))));

        like.performClick();
        waitForToast("取消点赞");
        assertEquals(R.mipmap.dianzan, icon(like));
        assertEquals(R.mipmap.dianzan, icon(likeIn(details("5"))));
    }

    @Test
    public void likeWhenLoggedOutOrExpiredOpensLogin() throws Exception {
        MainActivity main = startMain();
        View feedLike = row(feed(main), "13").findViewById(R.id.iv_like);
        VideoDetailsActivity details = details("13");
        // Only the local login flag is cleared here, so the taps below should go to login without
        // reaching the server.
        SpUtil.putLogin(app(), false);
        feedLike.performClick();
        waitForStarted(main, LoginActivity.class);
        likeIn(details).performClick();
        waitForStarted(details, LoginActivity.class);
        // Zero toasts shows that the logged-out taps went straight to login, without the
        // expired-session message.
        assertEquals(0, ShadowToast.shownToastCount());

        // The session ended on the server while the device still holds it: 431.
        JSONObject me = loggedIn();
        // Logging out on the server leaves the device's flag true, so the next tap reaches the
        // server and is refused.
        post("/jf/app/user/loginout", "sessionid", me.getString("sessionid"));
        feedLike.performClick();
        waitForToast("登录过期，请重新登录");
        waitForStarted(main, LoginActivity.class);
        // Handling the refusal clears the stored login flag.
        assertFalse(SpUtil.getLogin(app()));

        // Toasts are cleared and the flag set again, so the details check must find its own toast
        // and cannot pass on the feed's.
        ShadowToast.reset();
        SpUtil.putLogin(app(), true);
        likeIn(details).performClick();
        waitForToast("登录过期，请重新登录");
        waitForStarted(details, LoginActivity.class);
        assertFalse(SpUtil.getLogin(app()));
    }

    @Test
    public void playInFeedRowLoadsLinkCountsViewAndPausesOnBestTab() throws Exception {
        MainActivity main = startMain();
        final CustomCollectionView feed = feed(main);
        View row = row(feed, "13");
        // count returns -1 if the text is not in the expected form, so a missing counter cannot
        // match before + 1.
        final int before = count((TextView) row.findViewById(R.id.tv_liked_num));

        row.findViewById(R.id.video_play_btn).performClick();
        advance(100);
        // The row is looked up again so the checks read the view currently bound to video 13.
        row = row(feed, "13");
        SuperVideoPlayer player = (SuperVideoPlayer) row.findViewById(R.id.videoview);
        assertTrue(player.isOnPlay());
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.video_image).getVisibility());
        // played searches the player's log for this link started at position 0.
        assertTrue(played("http://app.video-host.example:8080/media/13.mp4"));

        main.findViewById(R.id.tv_best).performClick();
        advance(100);
        // The player held from before the switch must now be paused.
        assertFalse(player.isOnPlay());

        main.findViewById(R.id.tv_recommend).performClick();
        int after = -1;
        // Each pass refreshes from the top and waits for video 13's row to hold a new item before
        // reading the count; it stops after ten passes or once the count has risen by one.
        for (int i = 0; i < 10 && after != before + 1; i++) {
            final Object shown = item(feed, "13");
            pull(feed, false);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Reference inequality is the signal that the row was rebound after the
                    // refresh.
                    return item(feed, "13") != shown;
                }
            });
            advance(100);
            after = count((TextView) row(feed, "13").findViewById(R.id.tv_liked_num));
        }
        assertEquals(before + 1, after);
    }

    @Test
    public void playInTopVisibleFeedRowKeepsPlayingUntilScrolledOff() throws Exception {
        ListView lv = feed(startMain()).getRefreshableView();
        // Selecting position 3 puts that row at the top, as child 0.
        lv.setSelection(3);
        advance(100);
        assertEquals(3, lv.getFirstVisiblePosition());
        lv.getChildAt(0).findViewById(R.id.video_play_btn).performClick();
        advance(100);
        SuperVideoPlayer player = (SuperVideoPlayer) lv.getChildAt(0).findViewById(R.id.videoview);
        assertTrue(player.isOnPlay());

        // Jumping to the last row takes the playing row off screen, which must pause it.
        lv.setSelection(lv.getCount() - 1);
        advance(100);
        assertFalse(player.isOnPlay());
    }

    @Test
    public void playingFeedRowKeepsPlayingWhenTheNextPageLoads() throws Exception {
        final CustomCollectionView feed = feed(startMain());
        row(feed, "13").findViewById(R.id.video_play_btn).performClick();
        advance(100);
        // A pull from the end loads page two; the row must keep playing, and videoLoads staying at
        // 1 shows it was not reloaded.
        pull(feed, true);
        waitFor(() -> !feed.isRefreshing());
        advance(100);
        assertTrue(((SuperVideoPlayer) row(feed, "13").findViewById(R.id.videoview)).isOnPlay());
        assertEquals(1, videoLoads());
    }

    @Test
    public void playInDetailsLoadsLinkPausesResumesAndCountsOnce() throws Exception {
        final VideoDetailsActivity details = details("3");
        final TextView looks = (TextView) details.findViewById(R.id.tv_look_number);
        final int before = count(looks);
        SuperVideoPlayer player = (SuperVideoPlayer) details.findViewById(R.id.videoview);
        View play = details.findViewById(R.id.video_play_btn);

        play.performClick();
        assertTrue(player.isOnPlay());
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        // In details the cover becomes INVISIBLE, unlike the feed row, where it is GONE.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.video_image).getVisibility());
        assertTrue(played("http://app.video-host.example:8080/media/3.mp4"));

        // A click on the player pauses it and brings back the play button.
        player.performClick();
        assertFalse(player.isOnPlay());
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertTrue(player.isOnPlay());

        for (int i = 0; i < 10 && count(looks) != before + 1; i++) {
            // Clearing the text makes count return -1, so the wait ends only once the refresh
            // writes a new, well-formed count.
            looks.setText("");
            pull((PullToRefreshBase) details.findViewById(R.id.pull_scrollView), false);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Any parsed number ends the wait, not a particular one; the loop condition
                    // checks the value.
                    return count(looks) >= 0;
                }
            });
        }
        assertEquals(before + 1, count(looks));
    }

    private static MainActivity startMain() {
        realUpdateService();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static CustomCollectionView feed(final MainActivity main) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View feed = main.findViewById(R.id.home_list);
                // Waits for row 13, not just the list, because callers look that row up right
                // away.
                return feed != null && row((CustomCollectionView) feed, "13") != null;
            }
        });
        return (CustomCollectionView) main.findViewById(R.id.home_list);
    }

    /** The shown row of the feed for this video, or null. */
    private static View row(CustomCollectionView feed, String videoId) {
        ListView lv = feed.getRefreshableView();
        for (int i = 0; i < lv.getChildCount(); i++) {
            // getPositionForView and getItemAtPosition both use positions that include headers, so
            // header rows give non-bean items and are skipped.
            Object item = lv.getItemAtPosition(lv.getPositionForView(lv.getChildAt(i)));
            if (item instanceof RecommendVideoBean && videoId.equals(((RecommendVideoBean) item).videoID)) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }

    private static Object item(CustomCollectionView feed, String videoId) {
        View row = row(feed, videoId);
        // null when the row is not shown; the refresh loop compares these items by identity.
        return row == null ? null : feed.getRefreshableView().getItemAtPosition(
                feed.getRefreshableView().getPositionForView(row));
    }

    /** The liker list under root starts with this nickname. */
    private static void assertFirstLiker(View root, String nickname) {
        ViewGroup likers = (ViewGroup) root.findViewById(R.id.hlv_parise);
        String first = ((TextView) likers.getChildAt(0).findViewById(R.id.tv_comment_user)).getText().toString();
        // The nickname may stand alone, or be followed by a comma or the 等N个赞 suffix;
        // Pattern.quote keeps any special characters in the nickname literal.
        assertTrue(first, first.matches(Pattern.quote(nickname) + "(,|等\\d+个赞)?"));
    }

    /** Opens a video's details as the feed's title tap does, and waits until they show. */
    private static VideoDetailsActivity details(String id) throws Exception {
        Intent intent = new Intent(app(), VideoDetailsActivity.class).putExtra("id", id);
        final VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A parsed count above zero is taken as the sign that the details have loaded.
                return count((TextView) details.findViewById(R.id.tv_look_number)) > 0;
            }
        });
        return details;
    }

    private static ImageView likeIn(VideoDetailsActivity details) {
        return (ImageView) details.findViewById(R.id.iv_like);
    }

    private static int icon(ImageView v) {
        // Robolectric records which resource id created each drawable, which makes the icon checks
        // exact.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** The number in "浏览了N次", or -1. */
    private static int count(TextView views) {
        String s = views.getText().toString();
        // Example: 浏览了12次 matches, and stripping the non-digits yields 12; any other text gives
        // -1.
        return s.matches("浏览了\\d+次") ? Integer.parseInt(s.replaceAll("\\D", "")) : -1;
    }

    private static boolean played(String link) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SuperVideoPlayer")) {
            // The log line must match exactly, including the start offset 0.
            if (item.msg.equals("play " + link + " at 0")) {
                return true;
            }
        }
        return false;
    }
}
