/*
 * Binds a list of CommentBean items to comment rows. For each row getView fills the nickname, a
 * time text from Utils.twoDateDistance between the comment time and now, the message, a rounded
 * avatar and a channel photo loaded by ImageLoader. When the bean has another user's nickname, the
 * message is shown as a reply with that nickname colored. Tapping the avatar opens OtherActivity
 * with that user's details, and tapping the row body opens VideoDetailsActivity for the comment's
 * video. refreshView swaps in a new list and redraws.
 */
package com.brarino.axiba.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.axiba.R;
import com.brarino.axiba.activity.OtherActivity;
import com.brarino.axiba.activity.VideoDetailsActivity;
import com.brarino.axiba.bean.CommentBean;
import com.brarino.axiba.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Date;
import java.util.List;

public class MyCommentInfoAdatper extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<CommentBean> commentList;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Keeps the caller's list by reference; refreshView replaces it, and the click handlers read
	 * whichever list is current when they run.
	 */
	public MyCommentInfoAdatper(Context context, List<CommentBean> commentList) {
		this.context = context;
		this.commentList = commentList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up views only for new rows; a recycled row brings its ViewHolder in
		// its tag, so every field below is reset for the new position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_msg_comment, null);
			holder = new ViewHolder();
			holder.llComment = (LinearLayout) convertView
					.findViewById(R.id.ll_comment);
			holder.ivChannelPhoto = (ImageView) convertView
					.findViewById(R.id.iv_channel_photo);
			holder.ivUserPhoto = (ImageView) convertView
					.findViewById(R.id.iv_user_photo);
			holder.tvCommentTime = (TextView) convertView
					.findViewById(R.id.tv_comment_time);
			holder.tvUserComment = (TextView) convertView
					.findViewById(R.id.tv_user_comment);
			holder.tvUserNick = (TextView) convertView
					.findViewById(R.id.tv_user_nick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvUserNick.setText(commentList.get(position).getMyNickName());
		// 设置时间为当前时间与创建时间的时间差
		String time = Utils.twoDateDistance(
				new Date(commentList.get(position).getTime()), new Date(
						System.currentTimeMillis()));
		// Recomputed on each bind, so the text only changes when a row is redrawn.
		holder.tvCommentTime.setText(time);
		if (TextUtils.isEmpty(commentList.get(position).getOtherNickName())) {
			holder.tvUserComment.setText(commentList.get(position).getMessage());
		} else {
			// The span starts at index 2, right after the two-character prefix, and ends after the
			// nickname: for nickname "Tom" and message "hi" the text is 回复Tom:hi and only "Tom"
			// (indices 2 to 5) gets the comment_text color.
			SpannableString ss = new SpannableString("回复"
					+ commentList.get(position).getOtherNickName() + ":"
					+ commentList.get(position).getMessage());
			int color = context.getResources().getColor(R.color.comment_text);
			ss.setSpan(new ForegroundColorSpan(color), 2,
					commentList.get(position).getOtherNickName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvUserComment.setText(ss);
		}

		// Avatars use a placeholder while loading, on failure and for an empty URI, are cached in
		// memory and on disk, and are drawn with a 360 pixel corner radius to look round.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.perfectphoto)
                .showImageOnFail(R.mipmap.perfectphoto)
                .showImageOnLoading(R.mipmap.perfectphoto)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(
						new RoundedBitmapDisplayer(360)// 设置成圆角图片
				).build();
		// Load and display image
		imageLoader.displayImage(commentList.get(position).getMyAvator(),
				holder.ivUserPhoto, options);

		// The channel photo uses a plain cached load with no placeholder or rounding.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).build();
		// Load and display image
		imageLoader.displayImage(commentList.get(position).getPhoto(),
				holder.ivChannelPhoto, options);
		// Listeners are set on every bind so a recycled row's handlers point at its new position.
		holder.ivUserPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OtherActivity.class);
				// OtherActivity receives the commenter's id, avatar, nickname and summary under
				// these extra keys.
				intent.putExtra("id", commentList.get(position).getMyID());
				intent.putExtra("avator", commentList.get(position).getMyAvator());
				intent.putExtra("nickName", commentList.get(position).getMyNickName());
				intent.putExtra("summary", commentList.get(position).getMySummary());
				context.startActivity(intent);
			}
		});
		holder.llComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, VideoDetailsActivity.class);
				// Only the video id is sent, under the key "id".
				intent.putExtra("id", commentList.get(position).getVideoID());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views in its tag so reuse skips findViewById.
	 */
	static class ViewHolder {
		ImageView ivUserPhoto;
		ImageView ivChannelPhoto;
		TextView tvUserNick;
		TextView tvUserComment;
		TextView tvCommentTime;
		LinearLayout llComment;
	}
	//刷新列表
	public void refreshView(List<CommentBean> commentList) {
		// notifyDataSetChanged makes the list call getCount and getView again against the new
		// list.
		this.commentList = commentList;
		notifyDataSetChanged();
	}

}
