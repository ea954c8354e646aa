package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.brarino.axiba.activity.ChannelActivity;
import com.brarino.axiba.activity.ChannelInfoActivity;
import com.brarino.axiba.activity.LoginActivity;
import com.brarino.axiba.activity.VideoDetailsActivity;
import com.brarino.axiba.bean.RecommendVideoBean;
import com.brarino.axiba.widget.CustomCollectionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void channelPageListsItsVideosNewestFirst() throws Exception {
        // as a feed row's channel opens it
        Intent i = new Intent(app(), ChannelActivity.class).putExtra("channelID", "4").putExtra("channelName", "旅行笔记");
        ChannelActivity a = Robolectric.buildActivity(ChannelActivity.class, i).setup().get();
        assertEquals("旅行笔记", text(a, R.id.tv_video_title));
        CustomCollectionView list = (CustomCollectionView) a.findViewById(R.id.home_list);
        ListView lv = list.getRefreshableView();
        final ListAdapter videos = lv.getAdapter();
        waitFor(() -> videos.getCount() == 3);
        String[] ids = {"16", "15", "14"};
        for (int k = 0; k < 3; k++) {
            assertEquals(ids[k], ((RecommendVideoBean) videos.getItem(k)).videoID);
        }
        // the first row shows the newest video; tapping its text opens its details
        advance(100);
        TextView row = findText(a.getWindow().getDecorView(), "三天两夜的路");
        assertNotNull(row);
        row.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("16", open.getStringExtra("id"));
        // commenting asks a logged-out user to log in
        videos.getView(0, null, lv).findViewById(R.id.iv_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // one page only: a pull up says there is no more
        pull(list, true);
        advance(600);
        waitForToast("没有更多数据");
        assertEquals(3, videos.getCount());

        a.findViewById(R.id.iv_info).performClick();
        advance(10); // lets ButterKnife's click debouncer enable clicks again
        open = shadowOf(a).getNextStartedActivity();
        assertEquals(ChannelInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("4", open.getStringExtra("channelID"));

        try (AutoCloseable down = failingNetwork()) {
            pull(list, false);
            waitForToast("网络不给力啊");
        }
        assertFalse(list.isRefreshing());
    }

    @Test
    public void playingRowKeepsPlayingWhenLiked() throws Exception {
        loggedIn();
        Intent i = new Intent(app(), ChannelActivity.class).putExtra("channelID", "4").putExtra("channelName", "旅行笔记");
        ChannelActivity a = Robolectric.buildActivity(ChannelActivity.class, i).setup().get();
        final ListView lv = ((CustomCollectionView) a.findViewById(R.id.home_list)).getRefreshableView();
        waitFor(() -> lv.getAdapter().getCount() == 3);
        advance(100);
        lv.getChildAt(0).findViewById(R.id.video_play_btn).performClick();
        advance(100);
        lv.getChildAt(0).findViewById(R.id.iv_like).performClick();
        waitForToast("点赞+1");
        advance(100);
        assertTrue(((SuperVideoPlayer) lv.getChildAt(0).findViewById(R.id.videoview)).isOnPlay());
        assertEquals(1, videoLoads());
    }

    @Test
    public void channelInfoShowsTheChannelAndItsSharePanel() throws Exception {
        Intent i = new Intent(app(), ChannelInfoActivity.class).putExtra("channelID", "4");
        final ChannelInfoActivity a = Robolectric.buildActivity(ChannelInfoActivity.class, i).setup().get();
        waitFor(() -> text(a, R.id.tv_channel).length() > 0);
        assertEquals("旅行笔记", text(a, R.id.tv_title_name));
        assertEquals("旅行笔记", text(a, R.id.tv_channel));
        assertEquals("走过的路，看过的风景", text(a, R.id.tv_channel_info));
        assertEquals("精选 3个视频", text(a, R.id.tv_channel_Category));

        a.findViewById(R.id.tv_share).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        ListAdapter entries = d.getListView().getAdapter();
        assertEquals("收藏", entries.getItem(entries.getCount() - 2));
        assertEquals("举报", entries.getItem(entries.getCount() - 1));

        Intent unknown = new Intent(app(), ChannelInfoActivity.class).putExtra("channelID", "999");
        ChannelInfoActivity b = Robolectric.buildActivity(ChannelInfoActivity.class, unknown).setup().get();
        waitForToast("网络不给力啊");
        assertEquals("", text(b, R.id.tv_channel));
    }
}
