/*
 * A carousel slide that inflates its own layout with an image and a title label. showTitle stores
 * the title and returns this for chaining; getView writes it into the label only when it is
 * non-empty, then hands the view and image to the base class's bindEventAndShow.
 */
package com.brarino.axiba.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

import com.brarino.axiba.R;

/**
 * 自定义轮播图View
 */
public class CustomSliderView extends BaseSliderView {
    private String title;

    public CustomSliderView(Context context) {
        super(context);
    }

    public CustomSliderView showTitle(String title) {
    	this.title = title;
        return this;
    }
    
    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.customslider,null);
        ImageView target = (ImageView)v.findViewById(R.id.slider_image);
        TextView lbTitle = (TextView)v.findViewById(R.id.lb_tv_title);
        // A null or empty title leaves the label with the layout's own text.
        if(!TextUtils.isEmpty(title)){
        	lbTitle.setText(title);
        }
        bindEventAndShow(v, target);
        return v;
    }
}
