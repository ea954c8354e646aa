/*
 * A pull-to-refresh list whose inner ListView is set up by every constructor through init: no
 * divider, no focusable items, no choice mode and a transparent selector. Init also saves the
 * context in mContext, which the two empty-view setters use to inflate either a no-results layout
 * or an error layout; each call builds a fresh view and hands it to setEmptyView.
 */
package com.brarino.axiba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.brarino.axiba.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 自定义ListView
 */
public class CustomCollectionView extends PullToRefreshListView {
	
	/**
	 * Set only in init; both empty-view setters inflate from it.
	 */
	private Context mContext;

	public CustomCollectionView(Context context) {
		super(context);
		init(context);
	}

	public CustomCollectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CustomCollectionView(Context context, Mode mode) {
        super(context, mode);
        init(context);
    }

    public CustomCollectionView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        init(context);
    }
	
	private void init(Context context) {
        mContext = context;
        // A null divider together with a height of 0 removes both the line and the gap between
        // rows.
        getRefreshableView().setDivider(null);//去掉默认分割线
        int dividerHeight = 0;
        getRefreshableView().setDividerHeight(dividerHeight);
        getRefreshableView().setItemsCanFocus(false);
        getRefreshableView().setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        // A transparent selector hides the press and focus highlight that the list would otherwise
        // draw.
        getRefreshableView().setSelector(android.R.color.transparent);
        
        LayoutInflater.from(context).inflate(R.layout.emptyview, (ViewGroup) null, false); 
    }

	//数据查询完，无数据时显示
	public void setEmptyResultView() {
		// Inflated with a null parent, so layout_* attributes on the layout's root element are
		// ignored.
		View view = LayoutInflater.from(mContext).inflate(R.layout.emptyforresultview, (ViewGroup) null, false); 
		setEmptyView(view);
	}
	
	
	//数据查询出错时显示
	public void setEmptyErrorView() {
		// A call to setEmptyResultView or setEmptyErrorView passes a newly inflated view to
		// setEmptyView.
		View view = LayoutInflater.from(mContext).inflate(R.layout.emptyerrorview, (ViewGroup) null, false); 
		setEmptyView(view);
	}
	 
	

	
	
}
