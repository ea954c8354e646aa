/*
 * A frame that shows one of three children at a time: a centered spinner, an error view, or a
 * success view inflated on the first successful load. onLoad posts url() with params() and
 * switches the visible child when the response arrives. Subclasses supply the success layout, the
 * request, and the onSuccess handler that fills the success view. Every visibility change goes
 * through showView.
 */
package com.brarino.axiba.UI;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.brarino.axiba.R;
import com.brarino.axiba.network.TwitterRestClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 加载页：加载中、加载失败、加载成功三种状态。
 * onLoad()请求url()，成功后把layoutId()的布局加进来并回调onSuccess。
 */
public abstract class LoadingPage extends FrameLayout {

    /**
     * Added in the constructor, so this and errorView are never null once the page exists;
     * showView depends on that.
     */
    private View loadingView;
    private View errorView;
    /**
     * Stays null until the first successful load, and later loads reuse the same view.
     */
    private View successView;

    public LoadingPage(Context context) {
        super(context);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = View.inflate(context, R.layout.emptyerrorview, null);
        errorView.setVisibility(View.GONE);
        addView(errorView);
    }

    public void onLoad() {
        showView(loadingView);
        TwitterRestClient.post(url(), params(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Inflating only once keeps repeated onLoad calls from stacking success layouts in
                // the frame.
                if (successView == null) {
                    successView = View.inflate(getContext(), layoutId(), null);
                    addView(successView);
                }
                // Shown before the subclass callback runs, so onSuccess fills a view that is
                // already visible.
                showView(successView);
                LoadingPage.this.onSuccess(successView, content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showView(errorView);
            }
        });
    }

    // 只显示其中一个状态
    private void showView(View view) {
        loadingView.setVisibility(view == loadingView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(view == errorView ? View.VISIBLE : View.GONE);
        if (successView != null) {
            successView.setVisibility(view == successView ? View.VISIBLE : View.GONE);
        }
    }

    public abstract int layoutId();

    protected abstract RequestParams params();

    protected abstract String url();

    protected abstract void onSuccess(View successView, String content);
}
