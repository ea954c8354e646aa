/*
 * Lists replies to the user's comments in a pull-to-refresh list, one server page at a time.
 * Pulling down resets pageNumber to 1 and reloads. Pulling up asks for the next page while
 * pageNumber is below totalPage. Both paths call getCommentData, and one shared callback merges
 * each page into commentList, which the adapter shows. pageNumber and totalPage are the state
 * shared by the listeners and the callback, and a failed request steps pageNumber back so that
 * page is requested again.
 */
package com.brarino.axiba.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarino.axiba.R;
import com.brarino.axiba.adapter.MyCommentInfoAdatper;
import com.brarino.axiba.bean.CommentBean;
import com.brarino.axiba.bean.ListBean;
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
 * 评论消息：回复我的评论，由推送通知打开，下拉刷新、上拉加载下一页
 */
public class CommentActivity extends BaseActivity {

    private CustomCollectionView refreshListView;
    private MyCommentInfoAdatper adatper;
    private List<CommentBean> commentList = new ArrayList<>();
    /**
     * Pages are numbered from 1, and the callback reads this field to decide whether to replace
     * the list or append to it.
     */
    private int pageNumber = 1;
    /**
     * Zero until the first successful parse, so a pull-up before then only shows the no-more-data
     * toast.
     */
    private int totalPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("评论");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        refreshListView = (CustomCollectionView) findViewById(R.id.lv_comment);
        adatper = new MyCommentInfoAdatper(this, commentList);
        refreshListView.getRefreshableView().setAdapter(adatper);
        // 设置模式
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置刷新监听者
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                getCommentData(pageNumber);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With totalPage 3 and pageNumber 2, pageNumber becomes 3 and page 3 is fetched.
                // With pageNumber 3, the else branch runs.
                if (totalPage > 0 && pageNumber < totalPage) {
                    pageNumber++;
                    getCommentData(pageNumber);
                } else {
                    // No request is sent here; after 500 ms on the main thread, the toast shows
                    // and onRefreshComplete ends the pull-up state.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CommentActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                            refreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        getCommentData(pageNumber);
    }

    /**
     * The parameter shadows the field, but the callback reads the field, so callers set the field
     * first, as both listeners do.
     */
    private void getCommentData(int pageNumber) {
        refreshListView.setRefreshing(true);
        RequestParams map = new RequestParams();
        String url = "http://api.example:8080/jf/app/comment/mine";
        map.put("pageNumber", pageNumber + "");
        map.put("sessionid", SpUtil.getSessionid(this));
        TwitterRestClient.post(url, map, getCommentCallback);
    }

    private AsyncHttpResponseHandler getCommentCallback = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            ListBean listBean = CommentBean.parseCommentJson(CommentActivity.this, content);
            if (listBean != null) {
                totalPage = CommentBean.totalPage;
                // Page 1 replaces the list, so a pull-down does not duplicate entries; later pages
                // are appended.
                if (pageNumber == 1)
                    commentList.clear();
                commentList.addAll(listBean.commentBeanList);
                if (commentList.size() == 0) {
                    refreshListView.setEmptyResultView();
                }
            } else {
                // A login timeout also opens the login screen; every other code only shows its
                // message and the empty-result view.
                if (CommentBean.rspCode == Msg.LOGIN_TIMEOUT) {
                    startActivity(new Intent(CommentActivity.this, LoginActivity.class));
                }
                Toast.makeText(CommentActivity.this, Msg.getMsg(CommentBean.rspCode), Toast.LENGTH_SHORT).show();
                refreshListView.setEmptyResultView();
            }
            adatper.refreshView(commentList);
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // Undoes the pull-up increment, so the next pull-up asks for the failed page again;
            // page 1 is never decremented.
            if (pageNumber > 1) pageNumber--;
            refreshListView.setEmptyErrorView();
            adatper.refreshView(commentList);
            refreshListView.onRefreshComplete();
            Toast.makeText(CommentActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
        }
    };
}
