/*
 * Follows a reply notification from push message to reply list. The replies helper has a second
 * account reply to the user's comment on video 3. MyPushIntentService is then started with a JSON
 * body, and the test checks the posted notification, the red-dot flag in SpUtil, and the
 * CommentActivity its content intent opens. The second test pages the replies five at a time and
 * checks that an expired session leads to LoginActivity.
 */
package com.brarino.axiba;

import static com.brarino.axiba.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brarino.axiba.activity.CommentActivity;
import com.brarino.axiba.bean.CommentBean;
import com.brarino.axiba.activity.LoginActivity;
import com.brarino.axiba.activity.MainActivity;
import com.brarino.axiba.service.MyPushIntentService;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.SpUtil;
import com.brarino.axiba.widget.CustomCollectionView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Push message → notification and red dot → CommentActivity lists replies to the user. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The list's adapter is wrapped in a HeaderViewListAdapter; unwrapping it gives the rows
     * without header or footer views.
     */
    private static ListAdapter rows(CustomCollectionView v) {
        return ((HeaderViewListAdapter) v.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** The other user replies n times to the user's comment on video 3. */
    private static JSONObject replies(JSONObject user, int n) throws Exception {
        // Posts the user's own comment first, then n replies addressed to the user through forids;
        // with n of 0, only the comment is posted.
        post("/jf/app/comment/send", "sessionid", user.getString("sessionid"), "contentids", "3", "message", "好吃");
        JSONObject other = register(newMobile(), "secret1");
        for (int i = 1; i <= n; i++) {
            post("/jf/app/comment/send", "sessionid", other.getString("sessionid"), "contentids", "3",
                    "forids", user.getString("ids"), "message", "回复" + i);
        }
        // Returned so a test can compare the replier's nickname with the row.
        return other;
    }

    @Test
    public void pushNotifiesSetsRedDotAndOpensReplies() throws Exception {
        JSONObject user = loggedIn();
        JSONObject other = replies(user, 1);
        realUpdateService();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.vp_home) != null);
        // Resets the red dot to 0, so the 1 seen later can only come from the push.
        SpUtil.putRedDot(main, "0");

        String body = "{\"body\":{\"ticker\":\"新消息\",\"title\":\"阿西吧\",\"text\":\"有人回复了你的评论\"}}";
        Intent push = new Intent(app(), MyPushIntentService.class).putExtra("body", body);
        Robolectric.buildService(MyPushIntentService.class, push).create().startCommand(0, 1);
        final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Expects exactly one notification and the red dot set to 1; the notification is then
        // fetched by id 1000.
        waitFor(() -> shadowOf(nm).size() == 1 && "1".equals(SpUtil.getRedDot(main)));
        Notification n = shadowOf(nm).getNotification(1000);
        assertEquals("阿西吧", shadowOf(n).getContentTitle().toString());
        assertEquals("有人回复了你的评论", shadowOf(n).getContentText().toString());
        assertEquals("新消息", n.tickerText.toString());

        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        final CustomCollectionView list = (CustomCollectionView) c.findViewById(R.id.lv_comment);
        waitFor(() -> rows(list).getCount() == 1 && !list.isRefreshing());
        TextView msg = (TextView) rows(list).getView(0, null, list.getRefreshableView())
                .findViewById(R.id.tv_user_comment);
        // The row shows 回复, the user's nickname, a colon and the message, while the bean keeps
        // only the raw message 回复1.
        assertEquals("回复" + user.getString("nickname") + ":回复1", msg.getText().toString());
        TextView nick = (TextView) rows(list).getView(0, null, list.getRefreshableView())
                .findViewById(R.id.tv_user_nick);
        assertEquals(other.getString("nickname"), nick.getText().toString());
        assertEquals("回复1", ((CommentBean) rows(list).getItem(0)).getMessage());
    }

    @Test
    public void repliesPageToTheLastAndExpiredSessionGoesToLogin() throws Exception {
        JSONObject user = loggedIn();
        replies(user, 6);
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class,
                new Intent(app(), CommentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        final CustomCollectionView list = (CustomCollectionView) c.findViewById(R.id.lv_comment);
        // With six replies, the first page holds 5 rows and one pull-up adds the sixth.
        waitFor(() -> rows(list).getCount() == 5 && !list.isRefreshing());
        FavouritesTest.pullUp(list);
        waitFor(() -> rows(list).getCount() == 6 && !list.isRefreshing());
        FavouritesTest.pullUp(list);
        advance(600);
        // A second pull-up finds nothing more, shows the no-more-data toast, and leaves the count
        // at 6.
        waitForToast("没有更多数据");
        assertEquals(6, rows(list).getCount());

        // A fresh CommentActivity with an unknown session id must open LoginActivity and show the
        // timeout toast.
        SpUtil.putSessionid(c, "expired");
        CommentActivity expired = Robolectric.buildActivity(CommentActivity.class,
                new Intent(app(), CommentActivity.class)).setup().get();
        waitForStarted(expired, LoginActivity.class);
        assertTrue(ShadowToast.showedToast(Msg.getMsg(Msg.LOGIN_TIMEOUT)));
    }
}
