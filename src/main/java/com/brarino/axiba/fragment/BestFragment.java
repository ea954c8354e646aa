package com.brarino.axiba.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarino.axiba.R;
import com.brarino.axiba.activity.VideoDetailsActivity;
import com.brarino.axiba.bean.ClassifyBean;
import com.brarino.axiba.bean.ListBean;
import com.brarino.axiba.bean.RecommendVideoBean;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.SpUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选界面
 */
public class BestFragment extends BaseFragment {

    private List<RecommendVideoBean> rvbList = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance(); // 图片加载类

    @Override
    protected String getUrl() {
        return "http://api.example:8080/jf/app/content";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.put("pageNumber", "1");
        params.put("sessionid", SpUtil.getSessionid(getActivity()));
        // 精选使用第二个分类，推荐使用第一个
        if (ClassifyBean.classifyBeans != null && ClassifyBean.classifyBeans.size() > 1) {
            params.put("classifyids", ClassifyBean.classifyBeans.get(1).id);
        }
        return params;
    }

    @Override
    protected void initData(String content) {
        ListBean listBean = RecommendVideoBean.parseRecommendJson(getActivity(), content);
        if (listBean == null) {
            Toast.makeText(getActivity(), Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
            return;
        }
        rvbList = listBean.beanList;
        ListView lvBest = (ListView) getView().findViewById(R.id.lv_best);
        lvBest.setAdapter(new BestAdapter());
        lvBest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                intent.putExtra("id", rvbList.get(position).videoID);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_best;
    }

    /**
     * 适配器：视频图片、标题、频道名称
     */
    private class BestAdapter extends BaseAdapter {

        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();

        @Override
        public int getCount() {
            return rvbList.size();
        }

        @Override
        public Object getItem(int position) {
            return rvbList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_best, parent, false);
                holder = new ViewHolder();
                holder.ivVideoPhoto = (ImageView) convertView.findViewById(R.id.iv_video_photo);
                holder.tvVideoTitle = (TextView) convertView.findViewById(R.id.tv_video_title);
                holder.tvChannelName = (TextView) convertView.findViewById(R.id.tv_channel_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RecommendVideoBean bean = rvbList.get(position);
            holder.tvVideoTitle.setText(bean.videoTitle);
            holder.tvChannelName.setText(bean.ChannelName);
            imageLoader.displayImage(bean.videoPhoto, holder.ivVideoPhoto, options); // 加载视频图片
            return convertView;
        }
    }

    static class ViewHolder {
        ImageView ivVideoPhoto;
        TextView tvVideoTitle;
        TextView tvChannelName;
    }
}
