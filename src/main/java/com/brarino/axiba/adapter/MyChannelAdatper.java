package com.brarino.axiba.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.axiba.R;
import com.brarino.axiba.activity.ChannelActivity;
import com.brarino.axiba.bean.ChannelBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 频道列表：圆形频道图片和频道名，点击进入频道
 */
public class MyChannelAdatper extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<ChannelBean> channelList;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public MyChannelAdatper(Context context, List<ChannelBean> channelList) {
        this.context = context;
        this.channelList = channelList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public Object getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_channel, null);
            holder = new ViewHolder();
            holder.llChannel = (LinearLayout) convertView.findViewById(R.id.ll_channel_item);
            holder.ivChannelPhoto = (ImageView) convertView.findViewById(R.id.iv_channel_photo);
            holder.tvChannelName = (TextView) convertView.findViewById(R.id.tv_channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvChannelName.setText(channelList.get(position).ChannelName);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.channelphoto)
                .showImageOnFail(R.mipmap.channelphoto)
                .showImageOnLoading(R.mipmap.channelphoto)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(360))// 设置成圆角图片
                .build();
        imageLoader.displayImage(channelList.get(position).ChannelPhoto, holder.ivChannelPhoto, options);
        // 每次绑定都重新设置，复用的条目打开当前显示的频道
        holder.llChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChannelActivity.class);
                intent.putExtra("channelID", channelList.get(position).ChannelID);
                intent.putExtra("channelName", channelList.get(position).ChannelName);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout llChannel;
        ImageView ivChannelPhoto;
        TextView tvChannelName;
    }

    //刷新列表
    public void refreshView(List<ChannelBean> channelList) {
        this.channelList = channelList;
        notifyDataSetChanged();
    }
}
