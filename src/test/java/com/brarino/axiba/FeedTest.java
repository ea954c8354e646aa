/*
 * Tests MainActivity's recommend feed and best tab against the seeded server. The server holds 13
 * videos served newest first in pages of 5, a two-page banner pager, and a best list of three
 * videos. startMain builds the activity with the real update service; feed waits for the list view
 * and then for a row count. ids reads video ids from the adapter inside the header wrapper, so
 * order checks are made on data, not on visible rows. The network-failure test shows that a failed
 * page is asked for again, not skipped.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarino.axiba.activity.BannerWebViewActivity;
import com.brarino.axiba.activity.MainActivity;
import com.brarino.axiba.activity.VideoDetailsActivity;
import com.brarino.axiba.bean.RecommendVideoBean;
import com.brarino.axiba.widget.CustomCollectionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The recommend feed (banners, pages, banner taps) and the best tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Test
    public void feedLoadsBannersAndFirstPageThenPagesToTheLast() throws Exception {
        MainActivity main = startMain();
        // Waits for the first page of 5; ids 13 down to 9 show the feed is newest first.
        final CustomCollectionView feed = feed(main, 5);
        assertEquals(Arrays.asList("13", "12", "11", "10", "9"), ids(feed));
        assertNotNull(findText(feed, "一场突如其来的雨"));
        final ViewPager banners = banners(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Banner data arrives apart from the feed rows, so its count is waited for instead
                // of asserted.
                return banners.getAdapter().getCount() == 2;
            }
        });

        pull(feed, true);
        waitForRows(feed, 10);
        // Page two is appended after the first five rows, so only positions 5 to 9 are compared.
        assertEquals(Arrays.asList("8", "7", "6", "5", "4"), ids(feed).subList(5, 10));
        pull(feed, true);
        waitForRows(feed, 13);
        // 13 = 5 + 5 + 3: the third page is short, and it is the last one.
        assertEquals(Arrays.asList("3", "2", "1"), ids(feed).subList(10, 13));
        pull(feed, true);
        advance(600);
        waitForToast("没有更多数据");
        // A fourth pull-up finds nothing and must not change the 13 rows.
        assertEquals(13, ids(feed).size());

        // The false pull refreshes from the top and leaves only the first page, headed by id 13.
        pull(feed, false);
        waitForRows(feed, 5);
        assertEquals("13", ids(feed).get(0));
    }

    @Test
    public void bannerTapOpensVideoOrWebPage() throws Exception {
        MainActivity main = startMain();
        feed(main, 5);
        final ViewPager banners = banners(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits on child views, not the adapter count, because the loop below clicks the
                // child views themselves.
                return banners.getChildCount() == 2;
            }
        });
        Map<String, Intent> opened = new HashMap<>();
        // Each click should start one activity; keying by class name makes the result independent
        // of which banner comes first.
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            opened.put(next.getComponent().getClassName(), next);
        }
        Intent video = opened.get(VideoDetailsActivity.class.getName());
        // The video banner carries id 7, and the details screen built from its intent shows that
        // video's introduction.
        assertEquals("7", video.getStringExtra("id"));
        final VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, video).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "全家笑翻".equals(((TextView) details.findViewById(R.id.tv_video_introduce)).getText().toString());
            }
        });

        Intent web = opened.get(BannerWebViewActivity.class.getName());
        BannerWebViewActivity page = Robolectric.buildActivity(BannerWebViewActivity.class, web).setup().get();
        assertNotNull(findText(page.getWindow().getDecorView(), "活动说明"));
        // The WebView shadow records the last URL loaded, which shows which page the web banner
        // asked for.
        assertEquals("http://app.example:8080/event.html",
                shadowOf((WebView) page.findViewById(R.id.wv_banner)).getLastLoadedUrl());
    }

    @Test
    public void bestTabListsSecondClassifyAndOpensARow() throws Exception {
        MainActivity main = startMain();
        final ListView best = bestList(main);
        // Opening the best tab moves the home pager to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem());
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < best.getAdapter().getCount(); i++) {
            ids.add(((RecommendVideoBean) best.getAdapter().getItem(i)).videoID);
        }
        // The best list holds ids 16 to 14, apart from the feed's ids 1 to 13.
        assertEquals(Arrays.asList("16", "15", "14"), ids);
        assertNotNull(findText(best, "雪山徒步"));
        assertNotNull(findText(best, "旅行笔记"));

        // Clicks the second row, position 1, which must open details for id 15.
        best.performItemClick(best.getChildAt(1), 1, 1);
        Intent next = waitForStarted(main, VideoDetailsActivity.class);
        assertEquals("15", next.getStringExtra("id"));
    }

    @Test
    public void networkFailureShowsBestErrorAndFeedMsg() throws Exception {
        MainActivity main = startMain();
        CustomCollectionView feed = feed(main, 5);
        // Everything in the try runs with the network failing; closing the resource at the end
        // lets the last pull succeed.
        try (AutoCloseable down = failingNetwork()) {
            pull(feed, true);
            waitForToast("网络不给力啊");
            // the refresh ends and the failed page is asked for again next time
            assertFalse(feed.isRefreshing());
            // Opening the best tab with the network down must show the error text and never create
            // lv_best.
            main.findViewById(R.id.tv_best).performClick();
            advance(2000);
            final View root = main.findViewById(R.id.vp_home);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return findText(root, "加载失败，请稍后重试") != null;
                }
            });
            assertNull(main.findViewById(R.id.lv_best));
        }
        // The retry after the network returns brings ids 8 to 4, the page that failed, so the
        // failed load did not advance the page.
        pull(feed, true);
        waitForRows(feed, 10);
        assertEquals(Arrays.asList("8", "7", "6", "5", "4"), ids(feed).subList(5, 10));
    }

    private static MainActivity startMain() {
        realUpdateService();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static CustomCollectionView feed(final MainActivity main, int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.home_list) != null;
            }
        });
        CustomCollectionView feed = (CustomCollectionView) main.findViewById(R.id.home_list);
        waitForRows(feed, rows);
        return feed;
    }

    private static ViewPager banners(MainActivity main) {
        // The pager has no id of its own; it is the first child of the infinite_anim_circle
        // container.
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.infinite_anim_circle)).getChildAt(0);
    }

    private static ListView bestList(final MainActivity main) throws Exception {
        feed(main, 5);
        main.findViewById(R.id.tv_best).performClick();
        advance(2000);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView l = (ListView) main.findViewById(R.id.lv_best);
                // Three laid-out children, not just an adapter, so performItemClick and findText
                // have rows to work on.
                return l != null && l.getAdapter() != null && l.getChildCount() == 3;
            }
        });
        return (ListView) main.findViewById(R.id.lv_best);
    }

    private static void waitForRows(final CustomCollectionView feed, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter null check keeps ids from dereferencing a missing adapter while the
                // list is still being set up.
                return feed.getRefreshableView().getAdapter() != null && ids(feed).size() == rows;
            }
        });
    }

    private static List<String> ids(CustomCollectionView feed) {
        // The cast expects the header wrapper; its wrapped adapter holds only the video rows.
        HeaderViewListAdapter a = (HeaderViewListAdapter) feed.getRefreshableView().getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < a.getWrappedAdapter().getCount(); i++) {
            ids.add(((RecommendVideoBean) a.getWrappedAdapter().getItem(i)).videoID);
        }
        return ids;
    }
}
