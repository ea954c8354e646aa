/*
 * Base for view holders: the constructor builds the view, binds ButterKnife fields and tags the
 * view with the holder, and setData stores an item before refreshView fills the views.
 */
package com.brarino.axiba.common;

import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseHolder<T> {
    private View rootView;
    private T mData;

    protected T getmData() {
        return mData;
    }

    /**
     * initView runs inside this superclass constructor, before a subclass's own field
     * initializers, so it must not rely on those fields.
     */
    public BaseHolder() {
        rootView = initView();
        ButterKnife.bind(this, rootView);
        rootView.setTag(this);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 给孩子初始化数据
     */
    public  void setData(T data) {
        //赋值
        this.mData = data;
        // 用来处理数据与控件的绑定
        refreshView();
    }

    /**
     * 初始化控件
     * @return 根视图
     */
    public abstract View initView();
    //   数据与控件的绑定
    protected abstract void refreshView();
}
