/*
 * Shows a paged, pull-to-refresh list of channels liked by the user whose id arrives in the "id"
 * intent extra. Each load posts pageNumber, that id and the session id to the getLikeChannel
 * endpoint; a shared callback parses the reply, and onLoadData records the total page count and
 * merges the page into channelList, which the adapter displays. Pull-down restarts at page 1,
 * pull-up advances while below totalPage, and pageNumber and totalPage are the state shared
 * between the listeners and the callback.
 */
package com.brarino.axiba.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarino.axiba.R;
import com.brarino.axiba.adapter.MyChannelAdatper;
import com.brarino.axiba.bean.ChannelBean;
import com.brarino.axiba.bean.CollectChannelBean;
import com.brarino.axiba.bean.CommentBean;
import com.brarino.axiba.bean.ListBean;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.SpUtil;
import com.brarino.axiba.utils.Utils;
import com.brarino.axiba.widget.CustomCollectionView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CollentChannelActivity extends AppCompatActivity {

    @BindView(R.id.lv_liked_user)
    CustomCollectionView refreshListView;

    private ListView lvChannel;
    private MyChannelAdatper adatper;
    private String id;
    private List<ChannelBean> channelList = new ArrayList<>();
    /**
     * Current page, starting at 1; pull-down resets it, pull-up increments it, and a failed
     * request above page 1 rolls it back.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_channel);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        // Must follow ButterKnife.bind because getChannelData calls setRefreshing on
        // refreshListView.
        getChannelData(pageNumber);
        lvChannel = refreshListView.getRefreshableView();
        adatper = new MyChannelAdatper(CollentChannelActivity.this, channelList);
        lvChannel.setAdapter(adatper);
        // 设置模式
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置刷新监听者
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                getChannelData(pageNumber);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // totalPage stays 0 until a reply has been parsed, so pulling up before then goes
                // to the else branch. Example: with totalPage 3 and pageNumber 3 no request is
                // sent and the no-more-data toast appears.
                if (totalPage > 0 && pageNumber < totalPage) {
                    pageNumber++;
                    getChannelData(pageNumber);
                } else {
                    // No request is sent on this path, so no callback will end the refresh; it is
                    // ended here 500 ms later together with the toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CollentChannelActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                            // 设置刷新
                            refreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    /**
     * The parameter shadows the field; callers pass the field itself, and the response handler
     * reads the field, not this value.
     */
    private void getChannelData(int pageNumber) {
        refreshListView.setRefreshing(true);
        RequestParams map = new RequestParams();
        String url = "http://app.demo.example:8080/jf/app/appchannel/getLikeChannel";
        map.put("pageNumber", pageNumber + "");
        map.put("userids", id);
        // The user id goes out as userids, alongside the stored session id.
        map.put("sessionid", SpUtil.getSessionid(CollentChannelActivity.this));
        TwitterRestClient.post(url, map, getChannelCallback);
    }

    private AsyncHttpResponseHandler getChannelCallback = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            Log.i("7777", "comment" + content);
            // A null parse result is treated as a network problem: the empty-result view is shown
            // and the existing list is redisplayed unchanged.
            ListBean listBean = CollectChannelBean.parseCollectChannelJson(CollentChannelActivity.this, content);
            if (listBean != null) {
                onLoadData(listBean);
            } else {
                Toast.makeText(CollentChannelActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
                refreshListView.setEmptyResultView();
                adatper.refreshView(channelList);
                refreshListView.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // Undoes the pull-up increment so the same page is asked for again. Example: loading
            // page 3 fails, pageNumber drops to 2, and the next pull-up requests 3. Page 1 is
            // never decremented.
            if (pageNumber > 1) pageNumber--;
            refreshListView.setEmptyErrorView();
            adatper.refreshView(channelList);
            refreshListView.onRefreshComplete();
            Toast.makeText(CollentChannelActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Total page count taken from CollectChannelBean after each successful parse; it bounds
     * pull-up paging.
     */
    private int totalPage;

    private void onLoadData(final ListBean listBean) {
        // Read from a static field of CollectChannelBean, not from listBean.
        totalPage = CollectChannelBean.totalPage;
        // Posted to a new Handler, so the list change runs as a later message on this thread's
        // looper rather than inside the response callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Only page 1 clears channelList first, so a pull-down reload replaces the entries
                // while later pages keep them.
                if (pageNumber == 1)
                    channelList.clear();
                //通知adatper更新列表
                Utils.arraryAdd(channelList, listBean.channelBeanList);
                // A non-empty list is shown directly; an empty one also switches the view to its
                // empty-result state. Both paths end the refresh.
                if (channelList == null || channelList.size() != 0) {
                    adatper.refreshView(channelList);
                    refreshListView.onRefreshComplete();
                } else {
                    refreshListView.setEmptyResultView();
                    adatper.refreshView(channelList);
                    refreshListView.onRefreshComplete();
                }
            }
        });
    }
}
