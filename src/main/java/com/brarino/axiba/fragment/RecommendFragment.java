/*
 * Shows a recommended-video feed: a banner carousel header above a pull-to-refresh list whose rows
 * play video inline, take likes and lead to comments, channels, likers and sharing. Form posts
 * fetch banners, feed pages and like updates, and their response handlers parse the JSON into
 * bannerBeans or rvbList and then refresh the adapter. Only one row plays at a time: getView, the
 * scroll listener, pull-down refresh and the broadcast receiver coordinate through currentIndex,
 * playPosition, isPlaying, isPaused and the single videoPlayer reference. Lifecycle callbacks
 * start and stop banner auto-scroll and pause the player, while the DLNA service and pause
 * receiver started in onCreateView are released in onDestroy.
 */
package com.brarino.axiba.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

import com.android.tedcoder.wkvideoplayer.dlna.engine.DLNAContainer;
import com.android.tedcoder.wkvideoplayer.dlna.service.DLNAService;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.brarino.axiba.R;
import com.brarino.axiba.activity.BannerWebViewActivity;
import com.brarino.axiba.activity.ChannelActivity;
import com.brarino.axiba.activity.LikedUserActivity;
import com.brarino.axiba.activity.LoginActivity;
import com.brarino.axiba.activity.VideoDetailsActivity;
import com.brarino.axiba.adapter.MyCommentAdatper;
import com.brarino.axiba.adapter.MyPariseAdatper;
import com.brarino.axiba.bean.BannerBean;
import com.brarino.axiba.bean.ClassifyBean;
import com.brarino.axiba.bean.ListBean;
import com.brarino.axiba.bean.PariseBean;
import com.brarino.axiba.bean.RecommendVideoBean;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.ShareUtils;
import com.brarino.axiba.utils.SpUtil;
import com.brarino.axiba.utils.Utils;
import com.brarino.axiba.widget.CustomCollectionView;
import com.brarino.axiba.widget.CustomSliderView;
import com.brarino.axiba.widget.HorizontalListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐界面
 */
public class RecommendFragment extends Fragment {

    /**
     * Points at the SuperVideoPlayer inside the row chosen to play; getView reassigns it when that
     * row is bound, and it stays null until the first play.
     */
    private SuperVideoPlayer videoPlayer;               // 视频播放控件

    /**
     * Player position saved by the scroll listener when the playing row leaves the screen; -1, set
     * by the play button, makes the next bind of currentIndex load the video from the start
     * instead of resuming.
     */
    private int playPosition = -1; // 记录播放到某个位置
    /**
     * True only after the scroll listener paused playback; together with playPosition > 0 it makes
     * getView resume rather than reload.
     */
    private boolean isPaused = false;
    private boolean isPlaying = false;
    /**
     * Adapter index (not ListView position) of the row that should host the player; -1 means none,
     * and -2 is set by pull-down refresh so every rebind closes the player.
     */
    private int currentIndex = -1; // 设置当前要播放的索引
    /**
     * Backing data of DetailsAdapter; loading page 1 replaces its contents, later pages append to
     * it.
     */
    private List<RecommendVideoBean> rvbList = new ArrayList<>();
    /**
     * 1-based page last requested; pull-up moves it forward and a failed request moves it back, so
     * a retry asks for the same page.
     */
    private int pageNumber = 1;
    /**
     * Copied from RecommendVideoBean.totalPage after each successful load; while it is 0, pull-up
     * never requests another page.
     */
    private int totalPage = 0;
    private ListView detailsListView; // 列表
    private DetailsAdapter adapter;  // 适配器
    private CustomCollectionView homeList;  // 下拉刷新控件

    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Reassigned on every row bind, so these hold only the adapters of the row bound last.
     */
    private MyCommentAdatper commentAdatper;
    private MyPariseAdatper pariseAdatper;
    /**
     * Row last tapped for a like and its liker list; the like click sets both before putLiked
     * hands them to PutLikedCallback.
     */
    private RecommendVideoBean recommendVideoBean;
    private ImageLoader imageLoader = ImageLoader.getInstance(); // 图片加载类
    private List<PariseBean> pariseBeans = new ArrayList<>();

    /**
     * Banner type codes compared with BannerBean.type in mOnSliderClickListener; types 2, 3 and 4
     * all open BannerWebViewActivity.
     */
    public static final String TYPE_VIDEO = "1";   // 视频
    public static final String TYPE_WEB_LINK = "2";   // 内嵌网页
    public static final String TYPE_WEB_APK = "3";   // 外部浏览器
    public static final String TYPE_WEB_SPECIAL = "4";   // 特殊内容

    /**
     * Banner header added to the list ahead of the adapter rows, so it occupies ListView position
     * 0.
     */
    private View headView;
    private InfiniteIndicatorLayout infiniteAnimCircle;
    private List<BannerBean> bannerBeans = new ArrayList<>();

    // 广播接收者 暂停视频播放
    public class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * Runs for the action registered in registerBroadcast and only pauses; it does not touch
         * currentIndex or the saved position.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (videoPlayer != null) {
                videoPlayer.pausePlay(true);
            }
        }
    }

    /**
     * Handles the like or unlike response for one row. It keeps its own references to the bean and
     * liker list, so a later tap on another row, which overwrites the fragment fields, does not
     * change which row this response updates. The click has already moved pariseTotal by one; this
     * class commits praised on success or undoes the count otherwise.
     */
    private class PutLikedCallback extends AsyncHttpResponseHandler {
        private final RecommendVideoBean recommendVideoBean;
        private final List<PariseBean> pariseBeans;

        PutLikedCallback(RecommendVideoBean recommendVideoBean, List<PariseBean> pariseBeans) {
            this.recommendVideoBean = recommendVideoBean;
            this.pariseBeans = pariseBeans;
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            Log.i("8888", content);
            try {
                JSONObject jsonObject = new JSONObject(content);
                int rspCode = jsonObject.optInt("rspCode");
                String rspMsg = jsonObject.optString("rspMsg");
                if (rspCode == 200) {
                    // praised still holds the state from before the tap, so "1" here means the
                    // request was an unlike.
                    if (recommendVideoBean.praised.equals("1")) {
                        Toast.makeText(getActivity(), "取消点赞", Toast.LENGTH_SHORT).show();
                        recommendVideoBean.praised = "0";
                        // 找到自己的点赞并删除
                        for (int i = 0; i < pariseBeans.size(); i++) {
                            PariseBean pariseBean = pariseBeans.get(i);
                            // The user's own entry is found by the nickname stored in SpUtil.
                            if (pariseBean.getNickName().equals(SpUtil.getNickname(getActivity()))) {
                                pariseBeans.remove(pariseBean);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "点赞+1", Toast.LENGTH_SHORT).show();
                        // Flip to liked and insert the user's own entry first in the liker list,
                        // built from the id, nickname and avatar stored in SpUtil.
                        recommendVideoBean.praised = "1";

                        // 将自己点赞添加
                        pariseBeans.add(0, new PariseBean(SpUtil.getID(getActivity()), SpUtil.getNickname(getActivity()), SpUtil.getAvator(getActivity())));
                    }

                    // Rebinds rows so the icon and liker strip show the new state.
                    adapter.notifyDataSetChanged();
                } else {
                    // Expired session: the stored login flag is cleared and the login screen
                    // opened; the count is still rolled back below.
                    if (rspCode == Msg.LOGIN_TIMEOUT) {
                        SpUtil.putLogin(getActivity(), false);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                    // praised was left unchanged, so this reverses the click's optimistic change:
                    // an unlike (praised "1") had lowered the count, e.g. 5 to 4, and it is raised
                    // back to 5; a like had raised it and it is lowered again.
                    recommendVideoBean.pariseTotal += recommendVideoBean.praised.equals("1") ? 1 : -1;
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), Msg.getMsg(rspCode), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // Same rollback when the request fails at the network level.
            recommendVideoBean.pariseTotal += recommendVideoBean.praised.equals("1") ? 1 : -1;
            adapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the banner list into slider pages; each page carries its BannerBean in its bundle
     * under "bannerBean", which mOnSliderClickListener reads back on tap.
     */
    private AsyncHttpResponseHandler getLBCallback = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            Log.i("5555", "lb" + content);
            bannerBeans = BannerBean.parseBannerJson(getActivity(), content);
            // A null or empty list hides the carousel instead of leaving an empty header.
            if (bannerBeans != null && bannerBeans.size() > 0) {
                for (BannerBean bannerBean : bannerBeans) {
                    CustomSliderView textSliderView = new CustomSliderView(getActivity());
                    textSliderView
                            .showTitle("")
                            .image(bannerBean.photo)
                            .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                            .setOnSliderClickListener(mOnSliderClickListener);

                    //add your extra information
                    textSliderView.getBundle()
                            .putSerializable("bannerBean", bannerBean);

                    infiniteAnimCircle.addSlider(textSliderView);
                }
                infiniteAnimCircle.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
                // Auto-scroll starts once pages exist; onResume and onStop start and stop it
                // afterwards.
                infiniteAnimCircle.startAutoScroll();
            } else {
                infiniteAnimCircle.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            Toast.makeText(getActivity(), Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Receives one feed page; on success onLoadData merges it into rvbList according to
     * pageNumber.
     */
    private AsyncHttpResponseHandler getVideoCallback = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            Log.i("5555", "video" + content);
            ListBean listBean = RecommendVideoBean.parseRecommendJson(getActivity(), content);
            // A null parse result is reported like a network error: the refresh indicator stops
            // and the existing rows are redrawn unchanged.
            if (listBean != null) {
                onLoadData(listBean);
            } else {
                adapter.notifyDataSetChanged();
                homeList.onRefreshComplete();
                Toast.makeText(getActivity(), Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            homeList.onRefreshComplete();
            // Undo the pull-up increment so the next pull-up requests the same page again; page 1
            // is never lowered.
            if (pageNumber > 1) pageNumber--;
            Toast.makeText(getActivity(), Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Only inflates the layout and keeps the pull-to-refresh view; header, adapter and data
     * loading follow in onActivityCreated, and the pull listeners in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        homeList = (CustomCollectionView) view.findViewById(R.id.home_list);

        // 开启DLNA服务
        startDLNAService();
        // 注册广播
        registerBroadcast();

        return view;
    }

    /**
     * Builds the banner header, sends both requests, then attaches the header and the adapter to
     * the inner ListView; addHeaderView comes before setAdapter, which older platform versions
     * require.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headrecommend, detailsListView, false);
        infiniteAnimCircle = (InfiniteIndicatorLayout) headView.findViewById(R.id.infinite_anim_circle);
        getLBData();
        getData(pageNumber);
        detailsListView = homeList.getRefreshableView();
        adapter = new DetailsAdapter(getActivity());
        detailsListView.addHeaderView(headView);
        detailsListView.setAdapter(adapter);

        detailsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // ListView positions count the banner header as item 0, so adapter row
                // currentIndex sits at position currentIndex + 1; the test asks whether that row
                // is above the first or below the last visible item. E.g. currentIndex 2 with
                // firstVisibleItem 4: 2 < 3, so the row is off screen and playback pauses.
                if (currentIndex < firstVisibleItem - 1 || currentIndex > detailsListView.getLastVisiblePosition() - 1) {
                    if (isPlaying) {
                        System.out.println("滑动的：" + videoPlayer.toString());
                        // Saving the position and setting isPaused makes getView resume with
                        // goOnPlay when the row is rebound, instead of loading the video again.
                        playPosition = videoPlayer.getCurrentPosition();
                        videoPlayer.pausePlay(true);
                        isPaused = true;
                        isPlaying = false;
                    }

                }
            }
        });
    }

    /**
     * 获取轮播图数据
     */
    private void getLBData() {
        RequestParams params = new RequestParams();
        String url = "http://api.example:8080/jf/app/banner/list";

        // Response handled by getLBCallback.
        TwitterRestClient.post(url, params, getLBCallback);
    }

    /**
     * 获取推荐视频列表
     *
     * @param pageNumber
     */
    private void getData(int pageNumber) {
        RequestParams params = new RequestParams();
        String url = "http://api.example:8080/jf/app/content";
        params.put("pageNumber", "" + pageNumber);
        // Only the first entry of the shared ClassifyBean.classifyBeans list filters the feed;
        // with no entries the parameter is left out.
        if (ClassifyBean.classifyBeans != null && ClassifyBean.classifyBeans.size() > 0) {
            params.put("classifyids", ClassifyBean.classifyBeans.get(0).id);
        }
        params.put("sessionid", SpUtil.getSessionid(getActivity()));

        // Response handled by getVideoCallback, which reads pageNumber again to decide between
        // replacing and appending.
        TwitterRestClient.post(url, params, getVideoCallback);
    }

    /**
     * 信息点赞
     *
     * @param videoID
     * @param praised
     */
    private void putLiked(String videoID, String praised) {
        RequestParams params = new RequestParams();
        String url = "http://api.example:8080/jf/app/apppraise/update";
        params.put("collectedids", videoID);
        // "1" likes and "2" unlikes, as chosen by the like click.
        params.put("op", praised);
        params.put("sessionid", SpUtil.getSessionid(getActivity()));

        // The callback gets the values these fields hold at call time.
        TwitterRestClient.post(url, params, new PutLikedCallback(recommendVideoBean, pariseBeans));
    }

    @Override
    public void onPause() {
        super.onPause();
        // 如果正在播放 则暂停
        if (videoPlayer != null) {
            videoPlayer.pausePlay(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-scroll runs only while the fragment is started, restarted in onResume.
        infiniteAnimCircle.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        infiniteAnimCircle.startAutoScroll();
    }

    /**
     * 加载数据
     *
     * @param listBean
     */
    private void onLoadData(final ListBean listBean) {
        // The page count is read from the static RecommendVideoBean.totalPage rather than from
        // listBean.
        totalPage = RecommendVideoBean.totalPage;
        // The list change is posted as a later message on the Handler's looper instead of running
        // inside the response callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Page 1 clears rvbList first, so pull-down refresh replaces the rows while later
                // pages append.
                if (pageNumber == 1) {
                    rvbList.clear();
                }
                Utils.arraryAdd(rvbList, listBean.beanList);

                // 刷新列表
                adapter.notifyDataSetChanged();

                // 停止下拉刷新
                homeList.onRefreshComplete();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set a listener to be invoked when the list should be refreshed.
        homeList.setMode(PullToRefreshBase.Mode.BOTH);
        homeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                // -2 is the signal for getView to close the current player, since rows are about
                // to be replaced.
                currentIndex = -2;

                getData(pageNumber);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 是否有更多的数据  并且当前页面小于最大的页面数
                if (totalPage > 0 && pageNumber < totalPage) {
                    // E.g. totalPage 3: pages 2 and 3 are requested by two pull-ups; at page 3 the
                    // else branch only shows a message.
                    pageNumber += 1;

                    getData(pageNumber);
                } else {
                    // With no further page the indicator is stopped after 500 ms along with a
                    // message, and pageNumber stays as it is.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();

                            // 停止下拉刷新
                            homeList.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * 适配器
     */
    public class DetailsAdapter extends BaseAdapter {

        /**
         * Used for inflating, login checks and starting screens from row listeners.
         */
        private Context context;          // 当前上下文
        private LayoutInflater mInflater; // 视图容器


        public DetailsAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts only data rows; the banner header is added by the ListView outside this
            // adapter.
            return rvbList.size();
        }

        @Override
        public Object getItem(int position) {
            return rvbList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as id, so ids shift when page 1 is reloaded.
            return position;
        }

        /**
         * Binds one row and, for the row equal to currentIndex, takes over the video player. All
         * listeners are reattached on every bind because convertView is reused for other
         * positions, and they look up rvbList by position when clicked.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int mPosition = position;
            final ViewHolder holder;
            // Subviews are looked up once per new row view and cached in the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.details_recommend, null);
                holder = new ViewHolder();
                holder.videoImage = (ImageView) convertView.findViewById(R.id.video_image);
                holder.ivChannel = (ImageView) convertView.findViewById(R.id.iv_channel);
                holder.ivLike = (ImageView) convertView.findViewById(R.id.iv_like);
                holder.ivComment = (ImageView) convertView.findViewById(R.id.iv_comment);
                holder.ivShare = (ImageView) convertView.findViewById(R.id.iv_share);
                holder.videoPlayBtn = (ImageButton) convertView.findViewById(R.id.video_play_btn);
                holder.lvComment = (ListView) convertView.findViewById(R.id.lv_comment);
                holder.llChannel = (LinearLayout) convertView.findViewById(R.id.ll_channel);
                holder.llLikedUser = (LinearLayout) convertView.findViewById(R.id.ll_liked_user);
                holder.llCommentContent = (LinearLayout) convertView.findViewById(R.id.ll_comment_content);
                holder.tvChannel = (TextView) convertView.findViewById(R.id.tv_channel);
                holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
                holder.tvLikeNum = (TextView) convertView.findViewById(R.id.tv_liked_num);
                holder.tvVideoTitle = (TextView) convertView.findViewById(R.id.tv_video_title);
                holder.hlvParise = (HorizontalListView) convertView.findViewById(R.id.hlv_parise);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Icon follows the bean's praised flag, "1" meaning liked.
            if (rvbList.get(position).praised.equals("1")) {
                holder.ivLike.setImageResource(R.mipmap.dianzhanafter);
            } else {
                holder.ivLike.setImageResource(R.mipmap.dianzan);
            }
            holder.ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields must be set before putLiked, which passes them to
                    // PutLikedCallback.
                    recommendVideoBean = rvbList.get(position);
                    pariseBeans = recommendVideoBean.pariseBeanList;
                    // 点赞
                    if (SpUtil.getLogin(context)) {
                        // 取消点赞
                        if (recommendVideoBean.praised.equals("1")) {
                            holder.ivLike.setImageResource(R.mipmap.dianzan);
                            // Icon and count change immediately; PutLikedCallback restores the
                            // count if the server rejects the request or it fails.
                            putLiked(recommendVideoBean.videoID, "2");
                            recommendVideoBean.pariseTotal = recommendVideoBean.pariseTotal - 1;
                        } else {
                            // 点赞
                            holder.ivLike.setImageResource(R.mipmap.dianzhanafter);
                            putLiked(recommendVideoBean.videoID, "1");
                            recommendVideoBean.pariseTotal = recommendVideoBean.pariseTotal + 1;

                        }
                        // The liker strip is rebuilt with the new total and hidden at 0, e.g.
                        // unliking the only like drops 1 to 0 and hides it.
                        pariseAdatper = new MyPariseAdatper(getActivity(), rvbList.get(position).pariseBeanList, recommendVideoBean.pariseTotal);
                        holder.hlvParise.setAdapter(pariseAdatper);
                        if (rvbList.get(position).pariseTotal > 0) {
                            holder.llLikedUser.setVisibility(View.VISIBLE);
                        } else {
                            holder.llLikedUser.setVisibility(View.GONE);
                        }
                    } else {
                        // Not logged in: the tap only opens the login screen and nothing is sent.
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }

                }
            });
            holder.ivComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Commenting requires login; otherwise the login screen opens instead.
                    if (SpUtil.getLogin(context)) {
                        // 跳转至详情界面  并去调出软键盘
                        Intent intent = new Intent(context, VideoDetailsActivity.class);
                        intent.putExtra("id", rvbList.get(position).videoID);
                        intent.setAction("keyboard");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
            // One-element array so the click listener can change the flag it captured; it starts
            // from the bean's collected value on each bind and flips after every share dialog, so
            // the next dialog gets the opposite value.
            final String[] collectd = {rvbList.get(position).collected};
            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 收藏状态

                    if (collectd[0].equals("1")) {
                        // 分享
                        ShareUtils.showShare(context, rvbList.get(position).videoID, collectd[0], "1", rvbList.get(position).videoPhoto);
                        collectd[0] = "0";
                    } else {
                        // 分享
                        ShareUtils.showShare(context, rvbList.get(position).videoID, collectd[0], "1", rvbList.get(position).videoPhoto);
                        collectd[0] = "1";
                    }
                }
            });
            holder.llChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChannelActivity.class);
                    // Channel id and name are passed for ChannelActivity.
                    intent.putExtra("channelID", rvbList.get(position).ChannelID);
                    intent.putExtra("channelName", rvbList.get(position).ChannelName);
                    startActivity(intent);
                }
            });
            holder.llLikedUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LikedUserActivity.class);
                    intent.putExtra("id", rvbList.get(position).videoID);
                    startActivity(intent);
                }
            });
            holder.llCommentContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoDetailsActivity.class);
                    intent.putExtra("id", rvbList.get(position).videoID);
                    startActivity(intent);
                }
            });
            holder.tvVideoTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoDetailsActivity.class);
                    intent.putExtra("id", rvbList.get(position).videoID);
                    startActivity(intent);
                }
            });

            // 如果没有数据则隐藏列表
            if (rvbList.get(position).pariseTotal > 0) {
                holder.llLikedUser.setVisibility(View.VISIBLE);
            } else {
                holder.llLikedUser.setVisibility(View.GONE);
            }

            holder.tvVideoTitle.setText(rvbList.get(position).videoSummary);
            // Shown count is server views plus addView, e.g. 120 + 1 shows 浏览了121次.
            int addView = rvbList.get(position).addView;
            holder.tvLikeNum.setText("浏览了" + (rvbList.get(position).views + addView) + "次");
            holder.tvChannel.setText(rvbList.get(position).ChannelName);

            // Round channel avatar; the channelphoto image stands in while loading, for an empty
            // URI and on failure.
            DisplayImageOptions options = new DisplayImageOptions
                    .Builder()
                    .showImageForEmptyUri(R.mipmap.channelphoto)
                    .showImageOnFail(R.mipmap.channelphoto)
                    .showImageOnLoading(R.mipmap.channelphoto)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(360))
                    .build();
            imageLoader.displayImage(rvbList.get(position).ChannelPhoto, holder.ivChannel, options);

            // The cover uses memory and disk cache but no placeholders.
            options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .build();
            imageLoader.displayImage(rvbList.get(position).videoPhoto, holder.videoImage, options); // 加载视频图片

            // Reset to the thumbnail state because a recycled view may come from the row that
            // played; the playing row hides them again below.
            holder.videoPlayBtn.setVisibility(View.VISIBLE);
            holder.videoImage.setVisibility(View.VISIBLE);

            if (currentIndex == position) {
                holder.videoPlayBtn.setVisibility(View.GONE);
                holder.videoImage.setVisibility(View.GONE);
                // 正在播放的行重新绑定时继续播放，不重新加载
                boolean isPlayingHere = isPlaying && videoPlayer == convertView.findViewById(R.id.videoview);
                // The previous player is closed when this view is not the playing one and either
                // something plays elsewhere or a fresh start was requested (playPosition -1). E.g.
                // row 1 plays and play is tapped on row 3: isPlaying is true and isPlayingHere
                // false, so row 1's player closes before row 3's is taken.
                if (!isPlayingHere && (isPlaying || playPosition == -1)) {
                    if (videoPlayer != null) {
                        videoPlayer.setVisibility(View.GONE);
                        videoPlayer.close();
                    }
                }

                // From here the fragment's player is the one inside this row.
                videoPlayer = (SuperVideoPlayer) convertView.findViewById(R.id.videoview);

                // Tapping the player toggles between pause and resume.
                videoPlayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoPlayer.isOnPlay()) {
                            videoPlayer.pausePlay(true);
                        } else {
                            videoPlayer.goOnPlay();
                        }
                    }
                });
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.requestFocus();
                // Resume path for a row the scroll listener paused, e.g. paused at position 15000
                // and scrolled back: goOnPlay continues instead of reloading.
                if (playPosition > 0 && isPaused) {
                    videoPlayer.goOnPlay();
                    isPaused = false;
                    isPlaying = true;
                } else if (!isPlayingHere) {
                    videoPlayer.loadLocalVideo(rvbList.get(position).videoLink);
                    isPaused = false;
                    isPlaying = true;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("videoID", rvbList.get(position).videoID);
                    map.put("videoTitle", rvbList.get(position).videoTitle);
                    MobclickAgent.onEvent(getActivity(), "video_play_count", map);

                    RequestParams params = new RequestParams();

                    String url = "http://api.example:8080/jf/app/content/setContentViews";
                    params.put("sessionid", SpUtil.getSessionid(context));
                    params.put("imei", Utils.getIMEI(context));
                    params.put("contentids", rvbList.get(position).videoID);
                    params.put("op", "1");

                    // No response handler, so the result of the view count post is ignored.
                    TwitterRestClient.post(url, params, null);
                }

                videoPlayer.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
                    @Override
                    public void onCloseVideo() {
                        // Restores the thumbnail and play button of this row; currentIndex keeps
                        // pointing at the row.
                        videoPlayer.close();
                        holder.videoPlayBtn.setVisibility(View.VISIBLE);
                        holder.videoImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSwitchPageType() {
                    }

                    @Override
                    public void onPlayFinish() { //关闭视频并去掉播放位置
                        // Clearing currentIndex and rebinding returns every row to its thumbnail
                        // state.
                        videoPlayer.close();
                        currentIndex = -1;
                        isPaused = false;
                        isPlaying = false;
                        adapter.notifyDataSetChanged();
                    }
                });
            } else if (currentIndex == -2 && videoPlayer != null) {
                videoPlayer.close();
                holder.videoPlayBtn.setVisibility(View.VISIBLE);
                holder.videoImage.setVisibility(View.VISIBLE);
            }
            // playPosition -1 forces a fresh load and closes any other player; the rebind does the
            // work in the currentIndex branch.
            holder.videoPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playPosition = -1;
                    currentIndex = mPosition;
                    adapter.notifyDataSetChanged();
                }
            });

            /********************************************** 评论列表 **********************************************************************/
            commentAdatper = new MyCommentAdatper(getActivity(), rvbList.get(position).commentBeanList);
            // The nested comment list is sized to its full content by setListViewHeight after its
            // adapter is set, since it sits inside a scrolling row.
            holder.lvComment.setDivider(null);
            holder.lvComment.setAdapter(commentAdatper);
            holder.lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, VideoDetailsActivity.class);
                    intent.putExtra("id", rvbList.get(mPosition).videoID);
                    startActivity(intent);
                }

            });
            setListViewHeight(holder.lvComment);
            // More than three comments adds a link to see all, e.g. commentTotal 7 gives 查看全部7条评论.
            if (rvbList.get(position).commentTotal > 3) {
                holder.tvCommentNum.setVisibility(View.VISIBLE);
                holder.tvCommentNum.setText("查看全部" + rvbList.get(position).commentTotal + "条评论");
            } else {
                holder.tvCommentNum.setVisibility(View.GONE);
            }
            /********************************************** 点赞列表 **********************************************************************/

            pariseAdatper = new MyPariseAdatper(getActivity(), rvbList.get(position).pariseBeanList, rvbList.get(position).pariseTotal);
            holder.hlvParise.setAdapter(pariseAdatper);
            return convertView;
        }
    }

    /**
     * Holds one row's subviews; stored as the row view's tag so a recycled row skips the
     * findViewById lookups.
     */
    static class ViewHolder {
        ImageView videoImage;
        ImageView ivChannel;
        TextView tvChannel;
        ImageView ivLike;
        ImageView ivComment;
        ImageView ivShare;
        ImageButton videoPlayBtn;
        ListView lvComment;
        LinearLayout llChannel;
        LinearLayout llLikedUser;
        LinearLayout llCommentContent;
        TextView tvVideoTitle;
        TextView tvCommentNum;
        TextView tvLikeNum;
        TextView videoNameText;
        HorizontalListView hlvParise;
    }

    /**
     * 动态计算listview的高度
     *
     * @param listView
     */
    public void setListViewHeight(ListView listView) {

        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();

        // Measures every item and sums their heights, then adds one divider between each pair.
        // E.g. three items of 40 px with a 2 px divider give 120 + 2 × 2 = 124 px.
        if (listAdapter != null) {

            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目

                // Passing null as convertView builds a fresh item view for each measurement.
                View listItem = listAdapter.getView(i, null, listView); // 计算子项View 的宽高

                // A 0 spec is UNSPECIFIED, so each item reports its natural height regardless of
                // the list's width.
                listItem.measure(0, 0); // 计算子项View 的宽高

                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();

            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度

            // params.height最后得到整个ListView完整显示需要的高度

            listView.setLayoutParams(params);

        }

    }

    private void startDLNAService() {
        // The shared DLNAContainer is cleared before the service starts.
        DLNAContainer.getInstance().clear();

        Intent intent = new Intent(getActivity(), DLNAService.class);

        getActivity().startService(intent);


    }

    private void stopDLNAService() {
        Intent intent = new Intent(getActivity(), DLNAService.class);

        getActivity().stopService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what onCreateView started, then closes the player if one was ever bound.
        stopDLNAService();
        unRegisterBroadcast();

        if (videoPlayer != null) {
            videoPlayer.close();
        }

    }

    // 广播接收器
    private void registerBroadcast() {
        // Registered on the host activity; any broadcast with this action pauses the player.
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brarino.axiba.recommend");
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    private void unRegisterBroadcast() {
        // The null check and the reset to null make a second call do nothing.
        if (myBroadcastReceiver != null) {
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }
        myBroadcastReceiver = null;
    }

    /**
     * Reads the BannerBean that getLBCallback stored in the slider's bundle and opens a screen by
     * its type.
     */
    BaseSliderView.OnSliderClickListener mOnSliderClickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            Bundle bundle = slider.getBundle();
            BannerBean bannerBean = (BannerBean) bundle.getSerializable("bannerBean");
            // A missing bean shows the network message instead of opening anything.
            if (bannerBean != null) {
                // Type values outside the four constants match no case, so the tap does nothing.
                switch (bannerBean.type) {
                    case TYPE_VIDEO:   // 视频
                        // 视频详情页
                        Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                        // For video banners the link field carries the video id.
                        intent.putExtra("id", bannerBean.link);
                        startActivity(intent);
                        break;
                    case TYPE_WEB_LINK: // link
                    case TYPE_WEB_APK: // apk
                    case TYPE_WEB_SPECIAL:
                        Intent webViewIntent = new Intent(getActivity(), BannerWebViewActivity.class);
                        webViewIntent.putExtra("url", bannerBean.link);
                        webViewIntent.putExtra("name", bannerBean.name);
                        webViewIntent.putExtra("photo", bannerBean.photo);
                        startActivity(webViewIntent);
                        break;
                }
            } else {
                Toast.makeText(getActivity(), Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
            }

        }
    };

}
