/*
 * Tests the list of users who liked a video. Six fresh accounts like video 10, and the list is
 * reached from the details screen's liked-users strip, paged to the end, and a tapped row opens
 * that liker's page. The newest like comes first, so likers[5] is row 0 and likers[1] is row 4 on
 * a first page of 5. A second test opens the list for an id with no video and expects it to stay
 * empty.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brarino.axiba.activity.LikedUserActivity;
import com.brarino.axiba.activity.OtherActivity;
import com.brarino.axiba.activity.VideoDetailsActivity;
import com.brarino.axiba.widget.CustomCollectionView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class LikedUserTest {

    /** The nickname row i of the list shows. */
    private static String nick(ListAdapter users, int i) {
        // getView builds the row for position i without a parent, independent of which rows are
        // laid out.
        return ((TextView) users.getView(i, null, null).findViewById(R.id.tv_liked_nick)).getText().toString();
    }

    @Test
    public void likersPageToTheLastAndOpenTheirPage() throws Exception {
        JSONObject[] likers = new JSONObject[6];
        for (int k = 0; k < 6; k++) {
            // A new mobile for each account gives six separate likers, so six likes are counted.
            likers[k] = register(newMobile(), "secret1");
            post("/jf/app/apppraise/update", "sessionid", likers[k].getString("sessionid"), "collectedids", "10", "op", "1");
        }
        JSONObject newest = likers[5];
        // A summary on the newest liker lets the final check show that the other page displays
        // that user's own data.
        post("/jf/app/user/modifyUserInfo", "sessionid", newest.getString("sessionid"), "type", "summary",
                "summary", "爱看猜拳");

        // from the video's details: its liked-users strip
        Intent i = new Intent(app(), VideoDetailsActivity.class).putExtra("id", "10");
        final VideoDetailsActivity d = Robolectric.buildActivity(VideoDetailsActivity.class, i).setup().get();
        waitFor(() -> d.findViewById(R.id.ll_liked_user).getVisibility() == View.VISIBLE);
        d.findViewById(R.id.ll_liked_user).performClick();
        Intent open = waitForStarted(d, LikedUserActivity.class);
        assertEquals("10", open.getStringExtra("id"));

        LikedUserActivity a = Robolectric.buildActivity(LikedUserActivity.class, open).setup().get();
        assertEquals("赞过的人", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        CustomCollectionView list = (CustomCollectionView) a.findViewById(R.id.lv_liked_user);
        // The adapter is taken once; the waits below depend on this same object growing as pages
        // load.
        final ListAdapter users = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
        waitFor(() -> users.getCount() == 5);
        assertEquals(newest.getString("nickname"), nick(users, 0));
        assertEquals(likers[1].getString("nickname"), nick(users, 4));
        pull(list, true);
        waitFor(() -> users.getCount() > 5);
        // Row 5, on page two, is likers[0], the oldest like.
        assertEquals(likers[0].getString("nickname"), nick(users, 5));
        // totalPage comes from the server's paging reply, so the loop does not assume how many
        // pages video 10's likes fill.
        int pages = post("/jf/app/apppraise", "contentids", "10").getJSONObject("rspObject")
                .getJSONObject("page").getInt("totalPage");
        // Pages 1 and 2 are already loaded; each pull here must add rows before the next one
        // starts.
        for (int p = 2; p < pages; p++) {
            final int before = users.getCount();
            pull(list, true);
            waitFor(() -> users.getCount() > before);
        }
        int all = users.getCount();
        pull(list, true);
        advance(600);
        waitForToast("没有更多数据");
        assertEquals(all, users.getCount());

        // tapping the newest liker opens their page with what the list knows of them
        advance(100);
        ((View) findText(a.getWindow().getDecorView(), newest.getString("nickname")).getParent()).performClick();
        Intent other = shadowOf(a).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), other.getComponent().getClassName());
        // The opened page receives the liker's ids value as its id extra.
        assertEquals(newest.getString("ids"), other.getStringExtra("id"));
        OtherActivity o = Robolectric.buildActivity(OtherActivity.class, other).setup().get();
        assertEquals(newest.getString("nickname"), ((TextView) o.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("爱看猜拳", ((TextView) o.findViewById(R.id.tv_summary)).getText().toString());
    }

    @Test
    public void unknownVideoShowsNoContent() throws Exception {
        Intent i = new Intent(app(), LikedUserActivity.class).putExtra("id", "99999");
        LikedUserActivity a = Robolectric.buildActivity(LikedUserActivity.class, i).setup().get();
        // For the unknown id 99999 the toast is shown and the list stays with zero rows.
        waitForToast("此页面无内容");
        CustomCollectionView list = (CustomCollectionView) a.findViewById(R.id.lv_liked_user);
        assertEquals(0, ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount());
    }
}
