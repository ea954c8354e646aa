/*
 * Lists the users who praised the content whose id arrives in the id extra, paged from the server
 * into a pull-to-refresh list. Pulling down reloads page 1. Pulling up fetches the next page while
 * pageNumber is below totalPage. Both paths call getPariseData with one shared callback, which
 * replaces or extends pariseList depending on pageNumber and passes it to the adapter. A failed
 * request steps pageNumber back so that page is retried.
 */
package com.brarino.axiba.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarino.axiba.R;
import com.brarino.axiba.adapter.MyLikedUserAdatper;
import com.brarino.axiba.bean.ListBean;
import com.brarino.axiba.bean.PariseBean;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.SpUtil;
import com.brarino.axiba.widget.CustomCollectionView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞过某个视频的用户，下拉刷新、上拉加载下一页
 */
public class LikedUserActivity extends BaseActivity {

    private CustomCollectionView refreshListView;
    private MyLikedUserAdatper adatper;
    /**
     * Sent as contentids with every page request and fixed for the life of the screen.
     */
    private String id;
    private List<PariseBean> pariseList = new ArrayList<>();
    private int pageNumber = 1;
    /**
     * Copied from PariseBean.totalPage after each successful parse; zero before the first one.
     */
    private int totalPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_liked_user;
    }

    @Override
    protected void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("赞过的人");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        refreshListView = (CustomCollectionView) findViewById(R.id.lv_liked_user);
        adatper = new MyLikedUserAdatper(this, pariseList);
        refreshListView.getRefreshableView().setAdapter(adatper);
        // 设置模式
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置刷新监听者
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                getPariseData(pageNumber);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When totalPage is 0, a pull-up never sends a request and only shows the delayed
                // no-more-data toast.
                if (totalPage > 0 && pageNumber < totalPage) {
                    pageNumber++;
                    getPariseData(pageNumber);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LikedUserActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                            refreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        getPariseData(pageNumber);
    }

    /**
     * The argument is what gets sent, but the callback decides between replace and append from the
     * field, so both must agree.
     */
    private void getPariseData(int pageNumber) {
        refreshListView.setRefreshing(true);
        RequestParams map = new RequestParams();
        String url = "http://api.example:8080/jf/app/apppraise";
        map.put("pageNumber", pageNumber + "");
        map.put("contentids", id);
        map.put("sessionid", SpUtil.getSessionid(this));
        TwitterRestClient.post(url, map, getPariseCallback);
    }

    private AsyncHttpResponseHandler getPariseCallback = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            ListBean listBean = PariseBean.parsePariseJson(LikedUserActivity.this, content);
            if (listBean != null) {
                // Read from a static field of PariseBean after parsing, not from listBean.
                totalPage = PariseBean.totalPage;
                if (pageNumber == 1)
                    pariseList.clear();
                pariseList.addAll(listBean.pariseBeanList);
                // An empty result shows the empty-result view; the adapter is still refreshed
                // below.
                if (pariseList.size() == 0) {
                    refreshListView.setEmptyResultView();
                }
            } else {
                if (PariseBean.rspCode == Msg.LOGIN_TIMEOUT) {
                    startActivity(new Intent(LikedUserActivity.this, LoginActivity.class));
                }
                Toast.makeText(LikedUserActivity.this, Msg.getMsg(PariseBean.rspCode), Toast.LENGTH_SHORT).show();
                refreshListView.setEmptyResultView();
            }
            // Runs on both success branches, so the list and the pull state are always updated
            // together.
            adatper.refreshView(pariseList);
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // Undoes the pull-up increment, so the next pull-up asks for the failed page again;
            // page 1 is never decremented.
            if (pageNumber > 1) pageNumber--;
            refreshListView.setEmptyErrorView();
            adatper.refreshView(pariseList);
            refreshListView.onRefreshComplete();
            Toast.makeText(LikedUserActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
        }
    };
}
