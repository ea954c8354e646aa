package com.brarino.axiba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarino.axiba.R;
import com.brarino.axiba.bean.CommentBean;

import java.util.List;

/**
 * 列表条目里的评论：评论人昵称和评论内容
 */
public class MyCommentAdatper extends BaseAdapter {
    private List<CommentBean> commentList;
    private LayoutInflater mInflater;

    public MyCommentAdatper(Context context, List<CommentBean> commentList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_comment, null);
            holder = new ViewHolder();
            holder.tvNickName = (TextView) convertView.findViewById(R.id.tv_comment_nick);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_comment_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvNickName.setText(commentList.get(position).getMyNickName() + "：");
        holder.tvMessage.setText(commentList.get(position).getMessage());
        return convertView;
    }

    static class ViewHolder {
        TextView tvNickName;
        TextView tvMessage;
    }
}
