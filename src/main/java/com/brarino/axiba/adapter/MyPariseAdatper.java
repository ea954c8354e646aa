/*
 * Renders up to three liker nicknames as rows that read like one sentence: names are followed by
 * commas, and the last shown name either ends the run or, when the total exceeds three, reads
 * "等N个赞" with N being pariseTotal. pariseTotal comes from the caller and may be larger than the
 * list. refreshView replaces both values together.
 */
package com.brarino.axiba.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarino.axiba.R;
import com.brarino.axiba.bean.PariseBean;

import java.util.List;

public class MyPariseAdatper extends BaseAdapter {
	private Context context;
	private List<PariseBean> pariseList;
	private LayoutInflater mInflater;
	/**
	 * Total like count, used only to choose the branch and for the suffix text.
	 */
	private int pariseTotal;

	public MyPariseAdatper(Context context, List<PariseBean> pariseList,
			int pariseTotal) {
		this.context = context;
		this.pariseList = pariseList;
        this.pariseTotal = pariseTotal;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Caps rows at three: a list of 5 gives 3 rows, a list of 2 gives 2.
		return pariseList.size() <=3 && pariseList.size() >= 0 ? pariseList.size():3;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_parise, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_comment_user);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Logs each position with the total under the tag 7777.
		Log.i("7777",position+":"+pariseTotal);
        // Example with pariseTotal 5 and five names A to E: rows read "A,", "B,", "C等5个赞". With
        // total 5 but only two names: "A," and "B等5个赞".
        if(pariseTotal > 3){
            if(pariseList.size()>position+1){
                if(3==position+1){
                    holder.tvName.setText(pariseList.get(position).getNickName()+"等"+pariseTotal+"个赞");
                }else{
                    holder.tvName.setText(pariseList.get(position).getNickName()+",");
                }
            }else if(pariseList.size()==position+1){
                if(pariseTotal>3){
                    holder.tvName.setText(pariseList.get(position).getNickName()+"等"+pariseTotal+"个赞");
                }else{
                    holder.tvName.setText(pariseList.get(position).getNickName());
                }
            }else{
                holder.tvName.setText(pariseList.get(position).getNickName()+",");
            }
        }else{
            // Total of three or fewer: with names A and B the rows read "A," and "B".
            if(pariseList.size()==position+1){
                holder.tvName.setText(pariseList.get(position).getNickName());
            }else{
                holder.tvName.setText(pariseList.get(position).getNickName()+",");
            }
        }
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvContent;
	}

	/**
	 * The list and total are both replaced before the redraw so the suffix matches the names.
	 */
	public void refreshView(List<PariseBean> pariseList, int pariseTotal) {
		this.pariseList = pariseList;
		this.pariseTotal = pariseTotal;
		notifyDataSetChanged();
	}

}
