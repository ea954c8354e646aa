/*
 * Drives SearchActivity under Robolectric against the server the app's HTTP client reaches,
 * checking the search history list and the paged result list. The helpers open a fresh screen,
 * type and submit a word, and read the history rows back. That lets each test compare what a new
 * screen shows with what an earlier one stored. Replies arrive on the main looper, so checks on
 * loaded data go through waitFor or advance before asserting.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.brarino.axiba.activity.ChannelActivity;
import com.brarino.axiba.activity.SearchActivity;
import com.brarino.axiba.activity.VideoDetailsActivity;
import com.brarino.axiba.bean.SearchResultBean;
import com.brarino.axiba.dbutils.SearchTipsDao;
import com.brarino.axiba.widget.CustomCollectionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Opened as the home tab's search bar opens it; waits until its history list is filled. */
    private static SearchActivity open() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, new Intent(app(), SearchActivity.class))
                .setup().get();
        final ListView tips = (ListView) a.findViewById(R.id.search_lv_tips);
        // The adapter is set only once stored history has been read, and the extra 600 ms runs
        // delayed posts that fill the rows, so history() sees them.
        waitFor(() -> tips.getAdapter() != null);
        advance(600);
        return a;
    }

    /** Types the word and presses the keyboard's search key. */
    private static void search(SearchActivity a, String word) {
        EditText et = (EditText) a.findViewById(R.id.search_et_input);
        et.setText(word);
        // IME_ACTION_SEARCH runs the field's editor-action listener as the keyboard's search key
        // would; nothing waits here, so callers advance or wait before reading results.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The history rows as shown, top first. */
    private static List<String> history(SearchActivity a) {
        ListView tips = (ListView) a.findViewById(R.id.search_lv_tips);
        List<String> words = new ArrayList<>();
        // getChildCount counts only rows the ListView has laid out, so a word scrolled off the
        // list would be missing.
        for (int i = 0; i < tips.getChildCount(); i++) {
            words.add(((TextView) tips.getChildAt(i).findViewById(R.id.search_tv_tips)).getText().toString());
        }
        return words;
    }

    private static View row(SearchActivity a, String word) {
        // The visible TextView holding the word is found and its parent taken as the row; if the
        // word is not shown, findText yields null and this throws.
        return (View) findText(a.findViewById(R.id.search_lv_tips), word).getParent();
    }

    @Test
    public void searchKeepsEachWordOnceNewestFirst() throws Exception {
        SearchActivity a = open();
        assertEquals(Arrays.asList(), history(a));
        search(a, "小猫");
        search(a, "雪山");
        search(a, "小猫");
        // A new screen reads history back from storage. Trace: searching 小猫, 雪山, 小猫 gives 雪山 then
        // 小猫, so a repeated word is not added twice and keeps the place it already had.
        SearchActivity b = open();
        assertEquals(Arrays.asList("雪山", "小猫"), history(b));
        // a history row searches its word again, still keeping it once
        ListView tips = (ListView) b.findViewById(R.id.search_lv_tips);
        View row = row(b, "小猫");
        // Passing the row's own position makes the item-click listener see the tapped word, which
        // the next line reads back from the input field.
        tips.performItemClick(row, tips.getPositionForView(row), 0);
        assertEquals("小猫", ((EditText) b.findViewById(R.id.search_et_input)).getText().toString());
        assertEquals(Arrays.asList("雪山", "小猫"), history(open()));
    }

    @Test
    public void oneEntryDeletedThenAllCleared() throws Exception {
        SearchActivity a = open();
        search(a, "一");
        search(a, "二");
        search(a, "三");
        SearchActivity b = open();
        // Distinct words come back newest first: 一, 二, 三 searched in that order show as 三, 二, 一.
        assertEquals(Arrays.asList("三", "二", "一"), history(b));
        row(b, "二").findViewById(R.id.recodrd_iv_cancle).performClick();
        // The removal lands on a later looper turn, hence the wait for two rows; a fresh screen
        // then confirms it was stored.
        waitFor(() -> history(b).size() == 2);
        assertEquals(Arrays.asList("三", "一"), history(b));
        assertEquals(Arrays.asList("三", "一"), history(open()));
        new SearchTipsDao(b).update("三", "1");

        b.findViewById(R.id.search_tv_clear).performClick();
        waitFor(() -> history(b).isEmpty());
        // With no rows left the clear button is hidden.
        assertEquals(View.GONE, b.findViewById(R.id.search_tv_clear).getVisibility());
        assertEquals(Arrays.asList(), history(open()));
    }

    @Test
    public void twoQuickLikesEachLikeTheirOwnVideo() throws Exception {
        loggedIn();
        SearchActivity a = open();
        search(a, "的");
        advance(600);
        ListView lv = ((CustomCollectionView) a.findViewById(R.id.home_list)).getRefreshableView();
        final ListAdapter videos = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        waitFor(() -> videos.getCount() == 5);
        // getView with a null convertView builds a row bound to that position; both likes are sent
        // before either reply, and each reply brings one toast.
        videos.getView(0, null, lv).findViewById(R.id.iv_like).performClick();
        videos.getView(1, null, lv).findViewById(R.id.iv_like).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // Both items end praised, so each reply updates the item it was sent for, not just the row
        // tapped last.
        assertEquals("1", ((SearchResultBean) videos.getItem(0)).praised);
        assertEquals("1", ((SearchResultBean) videos.getItem(1)).praised);
    }

    @Test
    public void resultsListMatchingChannelsAndVideosPaged() throws Exception {
        SearchActivity a = open();
        search(a, "的");
        advance(600);
        CustomCollectionView list = (CustomCollectionView) a.findViewById(R.id.home_list);
        ListView lv = list.getRefreshableView();
        final ListAdapter videos = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        final ListAdapter channels = ((ListView) lv.findViewById(R.id.lv_channel)).getAdapter();
        waitFor(() -> videos.getCount() == 5);
        assertEquals(0, channels.getCount());
        advance(100);
        // The list's header comes first, so child 1 is the first video row; its player is kept to
        // check later that it still plays.
        SuperVideoPlayer player = (SuperVideoPlayer) lv.getChildAt(1).findViewById(R.id.videoview);
        lv.getChildAt(1).findViewById(R.id.video_play_btn).performClick();
        advance(100);
        // Until closed, the app's client goes through a local proxy that answers 503;
        // try-with-resources removes it before the next pull.
        try (AutoCloseable down = failingNetwork()) {
            pull(list, true);
            waitForToast("网络不给力啊");
        }
        assertFalse(list.isRefreshing());
        // the failed page comes next; the playing video plays on as it loads
        pull(list, true);
        waitFor(() -> videos.getCount() == 9);
        advance(100);
        assertTrue(player.isOnPlay());
        // One play log line means loading the next page did not restart the video.
        assertEquals(1, videoLoads());
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            ids.add(((SearchResultBean) videos.getItem(i)).videoID);
        }
        // Pages join in order: five from the first page, 16 to 6, then four from the next, 4 to 1.
        assertEquals(Arrays.asList("16", "14", "13", "9", "6", "4", "3", "2", "1"), ids);
        pull(list, true);
        waitFor(() -> !list.isRefreshing());
        // A further pull finds nothing more: refreshing ends and the count stays at nine.
        assertEquals(9, videos.getCount());

        search(a, "小");
        advance(600);
        // The list views are looked up again after the new search instead of reusing the earlier
        // ones.
        final CustomCollectionView list2 = (CustomCollectionView) a.findViewById(R.id.home_list);
        final ListView lv2 = list2.getRefreshableView();
        final ListAdapter videos2 = ((HeaderViewListAdapter) lv2.getAdapter()).getWrappedAdapter();
        waitFor(() -> videos2.getCount() == 3);
        advance(100);
        // 小 matches two channels, shown as the two rows of the header's channel list.
        assertEquals(2, ((ListView) lv2.findViewById(R.id.lv_channel)).getChildCount());
        TextView channel = findText(lv2, "美食小馆");
        assertNotNull(channel);
        ((View) channel.getParent()).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), open.getComponent().getClassName());
        // A channel row opens ChannelActivity with that channel's id and name as extras.
        assertEquals("3", open.getStringExtra("channelID"));
        assertEquals("美食小馆", open.getStringExtra("channelName"));
        // Tapping a video title opens VideoDetailsActivity with the video's id in the id extra.
        findText(lv2, "灯笼和小河").performClick();
        open = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("15", open.getStringExtra("id"));
    }
}
