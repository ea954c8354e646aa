/*
 * Binds the PariseBean users who liked something to rows showing a nickname and a rounded avatar
 * loaded by ImageLoader. Tapping a row opens OtherActivity with that user's id, avatar, nickname
 * and summary. refreshView replaces the list and redraws.
 */
package com.brarino.axiba.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarino.axiba.R;
import com.brarino.axiba.activity.OtherActivity;
import com.brarino.axiba.bean.PariseBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MyLikedUserAdatper extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<PariseBean> pariseList;
    private ImageLoader imageLoader;
	/**
	 * Holds the caller's list by reference; the click handlers read the list current at click
	 * time.
	 */
	public MyLikedUserAdatper(Context context,
			List<PariseBean> pariseList) {
		this.context = context;
		this.pariseList = pariseList;
		mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// One row per liker in the current list.
		return pariseList.size();
	}

	@Override
	public Object getItem(int position) {
		return pariseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and their views cached in a ViewHolder tag; recycled rows reuse
		// them, so every field is set again below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_liked_user, null);
			holder = new ViewHolder();
			holder.rlLinkedUser = (RelativeLayout) convertView
					.findViewById(R.id.rl_liked_user);
			holder.ivLikedPhoto = (ImageView) convertView
					.findViewById(R.id.iv_liked_photo);
			holder.tvLikedNick = (TextView) convertView
					.findViewById(R.id.tv_liked_nick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // Row contents are only bound while the list has entries.
        if(pariseList.size() > 0){
            holder.tvLikedNick.setText(pariseList.get(position).getNickName());
            // Placeholder shown while loading, on failure and for an empty avatar URI; images are
            // cached in memory and on disk and drawn with a 360 pixel corner radius.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.perfectphoto96)
                    .showImageOnFail(R.mipmap.perfectphoto96)
                    .showImageOnLoading(R.mipmap.perfectphoto96)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .displayer(
                            new RoundedBitmapDisplayer(360)// 设置成圆角图片
                    ).build();
            // Load and display image
            imageLoader.displayImage(pariseList.get(position).getAvator(),
                    holder.ivLikedPhoto, options);
            // Set on each bind so a recycled row opens the user at its current position.
            holder.rlLinkedUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OtherActivity.class);
                    intent.putExtra("id", pariseList.get(position).getId());
                    intent.putExtra("avator", pariseList.get(position).getAvator());
                    intent.putExtra("nickName", pariseList.get(position).getNickName());
                    intent.putExtra("summary", pariseList.get(position).getSummary());
                    context.startActivity(intent);
                }
            });
        }

		return convertView;
	}

	static class ViewHolder {
		ImageView ivLikedPhoto;
		TextView tvLikedNick;
		RelativeLayout rlLinkedUser;
	}

	public void refreshView(List<PariseBean> pariseList) {
		// notifyDataSetChanged makes the list call getCount and getView again against the new
		// list.
		this.pariseList = pariseList;
		notifyDataSetChanged();
	}

}
