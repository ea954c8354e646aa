/*
 * Tests the favourite-videos and favourite-channels lists against data the test seeds through
 * post, with paging driven by a faked pull-up release. pullUp writes the pull library's private
 * drag fields by reflection, so that a single ACTION_UP takes the release branch. rows strips any
 * header wrapper, so counts and indexes cover only data rows. pageToEnd chains the first page, the
 * last page and one extra pull that finds nothing. The counts the tests expect imply a first page
 * of 5: 7 videos load as 5 then 7, and 6 channels as 5 then 6.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.brarino.axiba.activity.CollectVideoActivity;
import com.brarino.axiba.activity.CollentChannelActivity;
import com.brarino.axiba.bean.ChannelBean;
import com.brarino.axiba.bean.CollectVideoBean;
import com.brarino.axiba.widget.CustomCollectionView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Favourite videos and favourite channels, paged to the last page. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /** Ends a pull-up as the user's release does: the library's ACTION_UP branch. */
    static void pullUp(PullToRefreshBase<?> v) throws Exception {
        set(v, "mCurrentMode", PullToRefreshBase.Mode.PULL_FROM_END);
        set(v, "mState", PullToRefreshBase.State.RELEASE_TO_REFRESH);
        set(v, "mIsBeingDragged", true);
        // The three fields must be set before this event, because the release branch reads them to
        // decide that a drag ended and which end to refresh.
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void set(Object o, String name, Object value) throws Exception {
        // The lookup is on PullToRefreshBase, not on o's class, because getDeclaredField does not
        // search superclasses and these fields are declared there.
        Field f = PullToRefreshBase.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** The list's own rows: the channels list holds the library's header frame, the videos list none. */
    private static ListAdapter rows(CustomCollectionView v) {
        ListAdapter a = v.getRefreshableView().getAdapter();
        // Unwrapping makes getCount and getItem index data rows only, so position 0 is the first
        // favourite even when a header is present.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Setup: the user collects ids 1..n (type 1 videos, 2 channels), 1 first. */
    private static void collect(JSONObject user, String type, int n) throws Exception {
        for (int i = 1; i <= n; i++) {
            post("/jf/app/appcollection/update", "sessionid", user.getString("sessionid"),
                    "collectedids", String.valueOf(i), "op", "1", "type", type);
        }
    }

    /** first rows load; a pull-up brings the last page (all rows); one more pull-up finds no more. */
    private static void pageToEnd(CustomCollectionView list, int first, int all) throws Exception {
        // Waiting also on !isRefreshing keeps the next pullUp from landing while the first load is
        // still running.
        waitFor(() -> rows(list).getCount() == first && !list.isRefreshing());
        pullUp(list);
        waitFor(() -> rows(list).getCount() == all && !list.isRefreshing());
        pullUp(list);
        advance(600);
        waitForToast("没有更多数据");
        // The extra pull must leave both the rows and the refresh state unchanged: no duplicate
        // page appended and no spinner left running.
        assertEquals(all, rows(list).getCount());
        assertFalse(list.isRefreshing());
    }

    @Test
    public void favouriteVideosPageToTheLast() throws Exception {
        JSONObject user = loggedIn();
        // Seven videos give a first page of 5 and a last page of 2; video 7 is collected last, so
        // it is expected to head the list.
        collect(user, "1", 7);
        // A comment on video 7, the newest favourite, lets a later check see that row 0 carries a
        // comment timestamped around now.
        post("/jf/app/comment/send", "sessionid", user.getString("sessionid"), "contentids", "7", "message", "好看");
        // MeFragment's 收藏的内容 row passes the user's id as "id".
        Intent in = new Intent(app(), CollectVideoActivity.class).putExtra("id", user.getString("ids"));
        CollectVideoActivity a = Robolectric.buildActivity(CollectVideoActivity.class, in).setup().get();
        CustomCollectionView list = (CustomCollectionView) a.findViewById(R.id.home_list);
        waitFor(() -> rows(list).getCount() == 5 && !list.isRefreshing());
        advance(100);
        // The first row's player is started before paging, so the test can show that loading page
        // two leaves it playing.
        View first = list.getRefreshableView().getChildAt(0);
        first.findViewById(R.id.video_play_btn).performClick();
        advance(100);
        pageToEnd(list, 5, 7);
        // the video played on as the next page loaded
        assertTrue(((SuperVideoPlayer) first.findViewById(R.id.videoview)).isOnPlay());
        // A total of one video load means appending the page did not reload the playing row.
        assertEquals(1, videoLoads());
        long commented = ((CollectVideoBean) rows(list).getItem(0)).commentBeanList.get(0).getTime();
        // A comment time within a minute of the clock shows it is the one just sent, in
        // milliseconds.
        assertTrue(Math.abs(System.currentTimeMillis() - commented) < 60000);
        // Newest favourite first, the oldest on the last page.
        View row = rows(list).getView(0, null, list.getRefreshableView());
        assertEquals("全家笑翻", ((TextView) row.findViewById(R.id.tv_video_title)).getText().toString());
        // Index 6 is the seventh and last row: id 1, collected first.
        assertEquals("1", ((CollectVideoBean) rows(list).getItem(6)).videoID);
    }

    @Test
    public void favouriteChannelsPageToTheLast() throws Exception {
        JSONObject user = loggedIn();
        // Six channels give 5 rows on the first page and 1 on the second, with ids running from 6
        // down to 1.
        collect(user, "2", 6);
        Intent in = new Intent(app(), CollentChannelActivity.class).putExtra("id", user.getString("ids"));
        CollentChannelActivity a = Robolectric.buildActivity(CollentChannelActivity.class, in).setup().get();
        CustomCollectionView list = (CustomCollectionView) a.findViewById(R.id.lv_liked_user);
        pageToEnd(list, 5, 6);
        assertEquals("6", ((ChannelBean) rows(list).getItem(0)).ChannelID);
        assertEquals("1", ((ChannelBean) rows(list).getItem(5)).ChannelID);
    }

    @Test
    public void noFavouritesShowsEmptyList() throws Exception {
        JSONObject user = loggedIn();
        Intent in = new Intent(app(), CollentChannelActivity.class).putExtra("id", user.getString("ids"));
        CollentChannelActivity a = Robolectric.buildActivity(CollentChannelActivity.class, in).setup().get();
        final CustomCollectionView list = (CustomCollectionView) a.findViewById(R.id.lv_liked_user);
        // An empty view being set is taken as the sign that the first, empty load finished.
        waitFor(() -> list.getRefreshableView().getEmptyView() != null && !list.isRefreshing());
        assertEquals(0, rows(list).getCount());
        // Even with no rows, a pull-up asks for more and ends with the toast instead of staying
        // stuck refreshing.
        pullUp(list);
        advance(600);
        assertTrue(ShadowToast.showedToast("没有更多数据"));
    }
}
