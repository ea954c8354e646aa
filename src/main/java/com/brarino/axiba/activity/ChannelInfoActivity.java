/*
 * Shows the details of one channel whose id arrives as the "channelID" intent extra. onCreate
 * binds the views and posts a request with that id and the session id. The callback parses the
 * reply into a ChannelBean and fills the title, name, summary, category line and a rounded photo.
 * It also keeps the photo URL and the collected flag, which the share action passes to
 * ShareUtils.showShare and then toggles.
 */
package com.brarino.axiba.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarino.axiba.R;
import com.brarino.axiba.bean.ChannelBean;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.ShareUtils;
import com.brarino.axiba.utils.SpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ChannelInfoActivity extends AppCompatActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.iv_channel)
    ImageView ivChannel;
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.tv_channel_Category)
    TextView tvChannelCategory;
    @BindView(R.id.tv_channel_info)
    TextView tvChannelInfo;
    private String channelID;
    private Context context;
    private String channelPhoto;
    /**
     * Starts as "" until the response arrives. Sharing before then passes "" and switches the flag
     * to "1".
     */
    private String collected = "";
    private ImageLoader imageLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_info);
        ButterKnife.bind(this);
        // getStringExtra returns null when the extra is absent, and that null is then sent as the
        // ids parameter.
        channelID = getIntent().getStringExtra("channelID");
        context = this;
        imageLoader = ImageLoader.getInstance();
        getData();
    }

    @OnClick({R.id.back, R.id.tv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_share:
                //分享。
                if (collected.equals("1")) {
                    ShareUtils.showShare(context, channelID, collected, "2", channelPhoto);
                    collected = "0";
                } else {
                    ShareUtils.showShare(context, channelID, collected, "2", channelPhoto);
                    collected = "1";
                }
                break;
        }
    }

    private void getData() {
        RequestParams params = new RequestParams();
        String url = "http://api.example:8080/jf/app/appchannel/info";
        params.put("ids", channelID);
        // The session id read from SpUtil identifies the user to the server alongside the channel
        // id.
        params.put("sessionid", SpUtil.getSessionid(this));
        TwitterRestClient.post(url, params, getInfoCallback);
    }

    /**
     * This field is initialised when the activity is constructed, before onCreate runs getData.
     * Its callbacks touch views only after the response arrives.
     */
    private AsyncHttpResponseHandler getInfoCallback = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            Log.i("5555", "video" + content);
            // A null bean from parsing is treated like a network failure and shows the same
            // message.
            ChannelBean channelBean = ChannelBean.parseChannelJson(ChannelInfoActivity.this, content);
            if (channelBean != null) {
                channelPhoto = channelBean.ChannelPhoto;
                collected = channelBean.collected;
                tvTitleName.setText(channelBean.ChannelName);
                tvChannel.setText(channelBean.ChannelName);
                tvChannelInfo.setText(channelBean.ChannelSummary);
                // Example: classifyName "Music" and videoNumber 12 give "Music 12个视频".
                tvChannelCategory.setText(channelBean.classifyName + " " + channelBean.videoNumber + "个视频" );
                // The same placeholder is shown while loading, for an empty URI and on failure.
                // Images are cached in memory and on disk and drawn with a corner radius of 360.
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.perfectphoto)
                        .showImageOnFail(R.mipmap.perfectphoto).showImageOnLoading(R.mipmap.perfectphoto)
                        .cacheOnDisk(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(360)).build();
                imageLoader.displayImage(channelBean.ChannelPhoto, ivChannel, options);
            } else {
                Toast.makeText(ChannelInfoActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // Any request failure shows the missing-network message and leaves the views unfilled.
            Toast.makeText(ChannelInfoActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
        }
    };

}
