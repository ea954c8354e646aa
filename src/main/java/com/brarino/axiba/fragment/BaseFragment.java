/*
 * Base for fragments whose content comes from a network request. onCreateView wraps the subclass's
 * layout id, request parameters and url in a LoadingPage and returns that page as the fragment's
 * view. About two seconds after the activity is created, load asks the page to fetch. When the
 * fetch succeeds, the success view is bound with ButterKnife, and then initTitle and initData run
 * with the response text.
 */
package com.brarino.axiba.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.brarino.axiba.UI.LoadingPage;
import com.brarino.axiba.utils.UIUtils;
import com.loopj.android.http.RequestParams;

public abstract class BaseFragment extends Fragment {
    /**
     * Stays null until onCreateView runs, which is why load checks it before calling onLoad.
     */
    LoadingPage loadingPage = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingPage = new LoadingPage(container.getContext()) {
            @Override
            public int layoutId() {
                return getLayoutId();
            }

            @Override
            protected RequestParams params() {
                return getParams();
            }

            @Override
            protected String url() {
                return getUrl();
            }

            @Override
            protected void onSuccess(View successView, String content) {
                // Binding has to happen before initTitle and initData, because subclasses use the
                // bound views in both.
                ButterKnife.bind(BaseFragment.this, successView);
                initTitle();
                initData(content);
            }
        };
        return loadingPage;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UIUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, 2000);

    }

    /**
     * 请求数据
     */
    public void load() {
        if (loadingPage != null) {
            loadingPage.onLoad();
        }
    }

    /**
     * Hooks read by the LoadingPage: the url and the params describe the request, and the layout
     * id gives the view shown on success.
     */
    protected abstract String getUrl();

    protected abstract RequestParams getParams();

    protected abstract void initData(String content);

    protected abstract void initTitle();

    protected abstract int getLayoutId();
}
