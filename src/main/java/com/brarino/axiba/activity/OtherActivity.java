/*
 * Shows another user's profile using only the intent's nickName, summary and avator extras; no
 * request is made.
 */
package com.brarino.axiba.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarino.axiba.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 其他用户的主页：头像、昵称、个性签名，都由打开它的页面传入
 */
public class OtherActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_other;
    }

    @Override
    protected void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("TA的主页");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_nickname)).setText(intent.getStringExtra("nickName"));
        ((TextView) findViewById(R.id.tv_summary)).setText(intent.getStringExtra("summary"));
        // The placeholder shows while loading, on failure, and when the avator extra is missing or
        // empty. Loaded images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.perfectphoto)
                .showImageOnFail(R.mipmap.perfectphoto)
                .showImageOnLoading(R.mipmap.perfectphoto)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(360))// 设置成圆角图片
                .build();
        // Loads asynchronously through the shared ImageLoader instance, which must already be
        // initialized, or getInstance().displayImage throws.
        ImageLoader.getInstance().displayImage(intent.getStringExtra("avator"),
                (ImageView) findViewById(R.id.iv_photo), options);
    }
}
