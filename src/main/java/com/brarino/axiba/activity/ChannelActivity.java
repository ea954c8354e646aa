/*
 * Shows a pull-to-refresh, paged list of videos for one channel whose id and name come from the
 * launching intent. getData posts a page request, and getVideoCallback feeds the result to
 * onLoadData, which fills rvbList for DetailsAdapter to render. Each row offers like, comment,
 * share and inline playback. A single SuperVideoPlayer is moved between rows, tracked by the
 * shared fields currentIndex, isPlaying, isPaused and playPosition. These fields are read by the
 * scroll listener, the row binder and the lifecycle callbacks, which pause, resume or close the
 * player and start or stop the DLNA service.
 */
package com.brarino.axiba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.tedcoder.wkvideoplayer.dlna.engine.DLNAContainer;
import com.android.tedcoder.wkvideoplayer.dlna.service.DLNAService;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.brarino.axiba.R;
import com.brarino.axiba.adapter.MyCommentAdatper;
import com.brarino.axiba.adapter.MyPariseAdatper;
import com.brarino.axiba.bean.ListBean;
import com.brarino.axiba.bean.PariseBean;
import com.brarino.axiba.bean.RecommendVideoBean;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.ShareUtils;
import com.brarino.axiba.utils.SpUtil;
import com.brarino.axiba.utils.Utils;
import com.brarino.axiba.widget.CustomCollectionView;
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

public class ChannelActivity extends AppCompatActivity{
    /**
     * The playback position saved when scrolling pauses the player. A value of -1 is set by the
     * play button and tells getView to start the row's video fresh rather than resume it.
     */
    private int playPosition = -1;
    private boolean isPaused = false;
    private boolean isPlaying = false;
    /**
     * The list position of the row that hosts the player. -1 means no row, and -2 is set by
     * pull-down refresh so that getView closes the player and shows thumbnails again.
     */
    private int currentIndex = -1;
    private ListView detailsListView;
    public static final String TYPE_VIDEO = "1"; // 视频类型
    public static final String TYPE_WEB_LINK = "2"; // 网页类型
    public static final String TYPE_WEB_APK = "3"; // 下载类型
    private Context context;
    /**
     * The item most recently tapped for a like. The like listener sets it, together with
     * pariseBeans, just before putLiked reads both fields.
     */
    private RecommendVideoBean recommendVideoBean;
    private DetailsAdapter adapter;
    private MyPariseAdatper pariseAdatper;
    private String channelID, channelName;
    private CustomCollectionView homeList;
    private List<RecommendVideoBean> rvbList = new ArrayList<RecommendVideoBean>();
    private MyCommentAdatper commentAdatper;
    /**
     * pageNumber is 1-based. totalPage stays 0 until the first successful load, and while it is 0
     * pull-up never asks for another page.
     */
    private int pageNumber = 1;
    private int totalPage = 0;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private List<PariseBean> pariseBeans = new ArrayList<PariseBean>();
    @BindView(R.id.back) ImageView back;
    @BindView(R.id.tv_video_title) TextView tvVideoTitle;
    @BindView(R.id.iv_info) ImageView ivInfo;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        // Binding must come before tvVideoTitle is used on the next lines, because the field is
        // null until then.
        ButterKnife.bind(this);
        context = this;
        channelID = getIntent().getStringExtra("channelID");
        channelName = getIntent().getStringExtra("channelName");
        tvVideoTitle.setText(channelName);
        homeList = (CustomCollectionView) findViewById(R.id.home_list);
        startDLNAService();
        // getData only posts the request, and the response handler touches adapter later, so the
        // adapter can still be created after this call.
        getData(pageNumber);
        setRefesh();
        detailsListView = homeList.getRefreshableView();
        adapter = new DetailsAdapter(this);
        detailsListView.setAdapter(adapter);
        detailsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Pauses playback when the hosting row leaves the screen. For example, with
            // currentIndex 2 and firstVisibleItem 5 the row is off screen, so the position is
            // saved and isPaused is set, which lets getView resume later. When currentIndex is -1
            // the first test is always true, but isPlaying is false, so nothing happens.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (currentIndex < firstVisibleItem
                        || currentIndex > detailsListView.getLastVisiblePosition()) {
                    if (isPlaying) {
                        System.out.println("滑动的：" + videoPlayer.toString());
                        playPosition = videoPlayer.getCurrentPosition();
                        videoPlayer.pausePlay(true);
                        isPaused = true;
                        isPlaying = false;
                        System.out.println("视频已经暂停：" + playPosition);
                    }
                }
            }
        });
    }

    @OnClick({R.id.back,R.id.tv_video_title,R.id.iv_info})
    public void onClick(View view) {
        // Only back and info are handled here, so a tap on the title falls through the switch.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_info:
                Intent infoIntent = new Intent(this,ChannelInfoActivity.class);
                infoIntent.putExtra("channelID", channelID);
                startActivity(infoIntent);
                break;
        }
    }

    private void setRefesh() {
        // Mode BOTH enables the pull-down listener and the pull-up listener below.
        homeList.setMode(PullToRefreshBase.Mode.BOTH);
        homeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1, and onLoadData then clears the list. currentIndex -2
                // makes every rebind close the player.
                pageNumber = 1;
                currentIndex = -2;
                getData(pageNumber);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Another page is requested only when one is known to exist. For example, with
                // totalPage 3 and pageNumber 3 the else branch runs: after 500 ms it shows "no
                // more data" and ends the refresh indicator.
                if (totalPage > 0 && pageNumber < totalPage) {
                    pageNumber++;
                    getData(pageNumber);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                            homeList.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * The pageNumber parameter shadows the field, but callers always pass the field's value. The
     * request carries the page, the channel id and the session id, and the reply goes to
     * getVideoCallback.
     */
    private void getData(int pageNumber) {
        homeList.setRefreshing(true);
        RequestParams params = new RequestParams();
        String url = "http://service.example:8080/jf/app/content";
        params.put("pageNumber", pageNumber + "");
        params.put("channelids", channelID);
        params.put("sessionid", SpUtil.getSessionid(this));
        TwitterRestClient.post(url, params, getVideoCallback);
    }

    /**
     * Captures the liked item and its liker list when the request is sent, so a later tap on
     * another row cannot change which item this response updates.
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
                // The tapped click has already changed pariseTotal, so on success only praised and
                // the liker list change. Unliking removes entries whose nickname matches the
                // stored nickname, and liking puts the current user first.
                if (rspCode == 200) {
                    if (recommendVideoBean.praised.equals("1")) {
                        Toast.makeText(context, "取消点赞", Toast.LENGTH_SHORT).show();
                        recommendVideoBean.praised = "0";
                        for (int i = 0; i < pariseBeans.size(); i++) {
                            PariseBean pariseBean = pariseBeans.get(i);
                            if (pariseBean.getNickName().equals(SpUtil.getNickname(context))) {
                                pariseBeans.remove(pariseBean);
                            }
                        }
                    } else {
                        Toast.makeText(context, "点赞+1", Toast.LENGTH_SHORT).show();
                        recommendVideoBean.praised = "1";
                        pariseBeans.add(0, new PariseBean(SpUtil.getID(context), SpUtil.getNickname(context), SpUtil.getAvator(context)));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // On any other code the count change made by the click is undone. praised was
                    // not flipped, so if it is still "1" the click had decremented the count and 1
                    // is added back; otherwise 1 is taken away. A login timeout also clears the
                    // login flag and opens LoginActivity.
                    if (rspCode == Msg.LOGIN_TIMEOUT) {
                        SpUtil.putLogin(context, false);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                    recommendVideoBean.pariseTotal += recommendVideoBean.praised.equals("1") ? 1 : -1;
                    adapter.notifyDataSetChanged();
                    Toast.makeText(context, Msg.getMsg(rspCode), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // A network failure rolls back the count in the same way as a rejected request.
            recommendVideoBean.pariseTotal += recommendVideoBean.praised.equals("1") ? 1 : -1;
            adapter.notifyDataSetChanged();
            Toast.makeText(context, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles every page load. A null parse result ends the refresh and shows the network message
     * without touching rvbList.
     */
    private AsyncHttpResponseHandler getVideoCallback = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            Log.i("5555", "video" + content);
            ListBean listBean = RecommendVideoBean.parseRecommendJson(context, content);
            if (listBean != null) {
                onLoadData(listBean);
            } else {
                adapter.notifyDataSetChanged();
                homeList.onRefreshComplete();
                Toast.makeText(context, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            homeList.onRefreshComplete();
            // Steps the page number back so the next pull-up requests the failed page again. For
            // example, if page 2 fails, pageNumber returns to 1, and the next pull-up increments
            // it to 2.
            if (pageNumber > 1) pageNumber--;
            Toast.makeText(context, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * The op value is "1" to like and "2" to unlike, as chosen by the like listener. The callback
     * receives the current values of the recommendVideoBean and pariseBeans fields.
     */
    private void putLiked(String videoID, String praised) {
        RequestParams params = new RequestParams();
        String url = "http://service.example:8080/jf/app/apppraise/update";
        params.put("collectedids", videoID);
        params.put("op", praised);
        params.put("sessionid", SpUtil.getSessionid(this));
        TwitterRestClient.post(url, params, new PutLikedCallback(recommendVideoBean, pariseBeans));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Playback is paused when the activity is paused, and onResume continues it through
        // goOnPlay.
        if (videoPlayer != null) {
            videoPlayer.pausePlay(true);
        }
        Log.i("8888", "onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (videoPlayer != null) {
            videoPlayer.goOnPlay();
        }
        Log.i("8888", "onResume");

    }

    /**
     * totalPage is read from a static field on RecommendVideoBean. The runnable checks the
     * pageNumber field when it runs: page 1 replaces the list and later pages keep the existing
     * items. Either way the new beans are added through Utils.arraryAdd, and then the refresh
     * indicator is ended.
     */
    private void onLoadData(final ListBean listBean) {
        totalPage = RecommendVideoBean.totalPage;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (pageNumber == 1) {
                    rvbList.clear();
                }
                Utils.arraryAdd(rvbList, listBean.beanList);
                adapter.notifyDataSetChanged();
                homeList.onRefreshComplete();
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the DLNA service started in onCreate and releases the player if one was ever
        // attached.
        stopDLNAService();
        if (videoPlayer != null)
            videoPlayer.close();
    }


    /**
     * Caches the views of one row and is stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    static class ViewHolder {
        ImageView videoImage;
        ImageView ivChannel;
        ImageView ivLike;
        ImageView ivComment;
        ImageView ivShare;
        ImageButton videoPlayBtn;
        TextView tvChannel;
        TextView tvCommentNum, tvVideoTitle;
        LinearLayout llChannel, llLikedUser, llCommentContent;
        TextView tvLikeNum;
        ListView lvComment;
        HorizontalListView hlvParise;
        TextView videoNameText;
    }

    /**
     * Reads rvbList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    public class DetailsAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflater;

        public DetailsAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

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

        /**
         * Builds or recycles a row, sets its like, count and channel data, and attaches listeners
         * that capture this row's position. It also decides whether this row hosts the shared
         * player, and sizes the nested comment list.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.i("8888", "getView" + position);
            final int mPosition = position;
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.details_recommend, null);
                holder = new ViewHolder();
                holder.videoImage = (ImageView) convertView.findViewById(R.id.video_image);//第一帧图片

                holder.ivChannel = (ImageView) convertView.findViewById(R.id.iv_channel);
                holder.ivLike = (ImageView) convertView.findViewById(R.id.iv_like);
                holder.ivComment = (ImageView) convertView.findViewById(R.id.iv_comment);
                holder.ivShare = (ImageView) convertView.findViewById(R.id.iv_share);
                holder.videoPlayBtn = (ImageButton) convertView.findViewById(R.id.video_play_btn);//播放按键
                holder.lvComment = (ListView) convertView.findViewById(R.id.lv_comment);
                holder.llChannel = (LinearLayout) convertView.findViewById(R.id.ll_channel);
                holder.llLikedUser = (LinearLayout) convertView.findViewById(R.id.ll_liked_user);
                holder.llCommentContent = (LinearLayout) convertView.findViewById(R.id.ll_comment_content);
                holder.tvChannel = (TextView) convertView.findViewById(R.id.tv_channel);//频道名字
                holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
                holder.tvLikeNum = (TextView) convertView.findViewById(R.id.tv_liked_num);
                holder.tvVideoTitle = (TextView) convertView.findViewById(R.id.tv_video_title);
                holder.hlvParise = (HorizontalListView) convertView.findViewById(R.id.hlv_parise);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // An item counts as liked only when praised equals "1".
            if (rvbList.get(position).praised.equals("1")) {
                holder.ivLike.setImageResource(R.mipmap.dianzhanafter);
            } else {
                holder.ivLike.setImageResource(R.mipmap.dianzan);
            }

            // The strip of liker avatars is shown only when the item has at least one like.
            if (rvbList.get(position).pariseTotal > 0) {
                holder.llLikedUser.setVisibility(View.VISIBLE);
            } else {
                holder.llLikedUser.setVisibility(View.GONE);
            }

            final ViewHolder finalViewHolder = holder;
            // The like tap requires a stored login. It records the item in the activity fields
            // that putLiked reads, sends the request, and changes the count and icon at once
            // without waiting for the reply. For example, with pariseTotal 1 and praised "1", a
            // tap shows the unliked icon, sends op "2", sets the total to 0 and hides the liker
            // strip.
            holder.ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SpUtil.getLogin(context)) {
                        recommendVideoBean = rvbList.get(position);
                        pariseBeans = recommendVideoBean.pariseBeanList;
                        if (recommendVideoBean.praised.equals("1")) {
                            finalViewHolder.ivLike.setImageResource(R.mipmap.dianzan);
                            putLiked(recommendVideoBean.videoID, "2");
                            recommendVideoBean.pariseTotal--;
                        } else {
                            finalViewHolder.ivLike.setImageResource(R.mipmap.dianzhanafter);
                            putLiked(recommendVideoBean.videoID, "1");
                            recommendVideoBean.pariseTotal++;
                        }
                        pariseAdatper = new MyPariseAdatper(context, rvbList.get(position).pariseBeanList, recommendVideoBean.pariseTotal);
                        finalViewHolder.hlvParise.setAdapter(pariseAdatper);
                        if (recommendVideoBean.pariseTotal > 0) {
                            finalViewHolder.llLikedUser.setVisibility(View.VISIBLE);
                        } else {
                            finalViewHolder.llLikedUser.setVisibility(View.GONE);
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
            holder.ivComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SpUtil.getLogin(context)) {
                        Intent intent = new Intent(context, VideoDetailsActivity.class);
                        intent.putExtra("id", rvbList.get(position).videoID);
                        intent.setAction("keyboard");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
            // A one-element array lets the final captured value be changed inside the listener.
            // Each tap passes the current flag to ShareUtils and then toggles it between "0" and
            // "1". The flag is reset from the item's collected value every time the row is bound.
            final String[] collectd = {rvbList.get(position).collected};
            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (collectd[0].equals("1")) {
                        ShareUtils.showShare(context, rvbList.get(position).videoID, collectd[0], "1", rvbList.get(position).videoPhoto);
                        collectd[0] = "0";
                    } else {
                        ShareUtils.showShare(context, rvbList.get(position).videoID, collectd[0], "1", rvbList.get(position).videoPhoto);
                        collectd[0] = "1";
                    }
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
            holder.tvVideoTitle.setText(rvbList.get(position).videoSummary);
            // The displayed view count is the sum of the item's views and addView fields.
            holder.tvLikeNum.setText("浏览了" + (rvbList.get(position).views + rvbList.get(position).addView) + "次");
            holder.tvChannel.setText(rvbList.get(position).ChannelName);

            // The channel avatar is drawn with a rounded displayer of radius 360 and uses the
            // channelphoto placeholder while loading, for an empty URI and on failure. Images are
            // cached both in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.channelphoto)// 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.mipmap.channelphoto)// 设置图片加载或解码过程中发生错误显示的图片
                    .showImageOnLoading(R.mipmap.channelphoto) // 设置图片在下载期间显示的图片
                    .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                    .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                    .displayer(new RoundedBitmapDisplayer(360))// 设置成圆角图片
                    .build();

            imageLoader.displayImage(rvbList.get(position).ChannelPhoto, holder.ivChannel, options);
            options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                    .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                    .build();
            imageLoader.displayImage(rvbList.get(position).videoPhoto, holder.videoImage, options);

            // Resets the row to its thumbnail state first, because a recycled row view may still
            // carry the hidden state of the row that played before.
            holder.videoPlayBtn.setVisibility(View.VISIBLE);
            holder.videoImage.setVisibility(View.VISIBLE);
            // This row hosts the player. isPlayingHere is true when the current player is this
            // row's own player view and is playing, and then playback is left alone. Otherwise, if
            // something is playing elsewhere or a fresh start was requested (playPosition -1), the
            // previous player is hidden and closed before this row's player is taken.
            if (currentIndex == position) {
                holder.videoPlayBtn.setVisibility(View.GONE);
                holder.videoImage.setVisibility(View.GONE);
                // 正在播放的行重新绑定时继续播放，不重新加载
                boolean isPlayingHere = isPlaying && videoPlayer == convertView.findViewById(R.id.videoview);
                if (!isPlayingHere && (isPlaying || playPosition == -1)) {
                    if (videoPlayer != null) {
                        videoPlayer.setVisibility(View.GONE);
                        videoPlayer.close();
                    }
                }
                videoPlayer = (SuperVideoPlayer) convertView.findViewById(R.id.videoview);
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
                // When the player was paused by scrolling with a saved position above 0, playback
                // resumes. Otherwise, unless this row is already playing, the video link is loaded
                // from the start, a play event is sent through MobclickAgent, and a view-count
                // update is posted with no response handler.
                if (playPosition > 0 && isPaused) {
                    videoPlayer.goOnPlay();
                    isPaused = false;
                    isPlaying = true;
                } else if (!isPlayingHere) {
                    videoPlayer.loadLocalVideo(rvbList.get(position).videoLink);
                    isPaused = false;
                    isPlaying = true;

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("videoID", rvbList.get(position).videoID);
                    map.put("videoTitle", rvbList.get(position).videoTitle);
                    MobclickAgent.onEvent(getApplicationContext(), "video_play_count", map);

                    RequestParams params = new RequestParams();
                    String url = "http://service.example:8080/jf/app/content/setContentViews";
                    params.put("sessionid", SpUtil.getSessionid(context));
                    params.put("imei", Utils.getIMEI(context));
                    params.put("contentids", rvbList.get(position).videoID);
                    params.put("op", "1");
                    TwitterRestClient.post(url, params, null);
                }
                // Closing the video restores this row's play button and thumbnail. When playback
                // finishes, the shared state is reset to no row, and the list is refreshed so that
                // every row shows its thumbnail.
                videoPlayer.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
                    @Override
                    public void onCloseVideo() {
                        videoPlayer.close();
                        finalViewHolder.videoPlayBtn.setVisibility(View.VISIBLE);
                        finalViewHolder.videoImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSwitchPageType() {
                    }

                    @Override
                    public void onPlayFinish() {
                        videoPlayer.close();
                        currentIndex = -1;
                        isPaused = false;
                        isPlaying = false;
                        adapter.notifyDataSetChanged();
                    }
                });
            } else if (currentIndex == -2) {
                if (videoPlayer != null) {
                    videoPlayer.close();
                }
                holder.videoPlayBtn.setVisibility(View.VISIBLE);
                holder.videoImage.setVisibility(View.VISIBLE);
            }

            holder.videoPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting playPosition to -1 requests a fresh start, and notifyDataSetChanged
                    // makes getView perform the start for row mPosition.
                    playPosition = -1;
                    currentIndex = mPosition;
                    adapter.notifyDataSetChanged();
                }
            });
            // Each row gets its own comment adapter. setListViewHeight then sizes the nested list
            // so that all of its comments show without scrolling.
            commentAdatper = new MyCommentAdatper(context, rvbList.get(position).commentBeanList);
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
            // The "view all comments" link is shown only when there are more than 3 comments. For
            // example, 5 comments produce "查看全部5条评论".
            if (rvbList.get(position).commentTotal > 3) {
                holder.tvCommentNum.setVisibility(View.VISIBLE);
                holder.tvCommentNum.setText("查看全部" + rvbList.get(position).commentTotal + "条评论");
            } else {
                holder.tvCommentNum.setVisibility(View.GONE);
            }

            pariseAdatper = new MyPariseAdatper(context, rvbList.get(position).pariseBeanList, rvbList.get(position).pariseTotal);
            holder.hlvParise.setAdapter(pariseAdatper);
            return convertView;
        }
    }


    /**
     * The one player in use. It points to the SuperVideoPlayer inside whichever row view last
     * hosted playback.
     */
    private SuperVideoPlayer videoPlayer;

    //启动service
    private void startDLNAService() {
        // Clears the DLNAContainer singleton before the service starts.
        DLNAContainer.getInstance().clear();
        Intent intent = new Intent(this, DLNAService.class);
        startService(intent);
    }

    private void stopDLNAService() {
        Intent intent = new Intent(this, DLNAService.class);
        stopService(intent);
    }

    /**
     * List完美展示
     * Sets the listview height.
     *
     * @param listview the new listview height
     */
    public void setListViewHeight(ListView listview) {
        // Measures every item with measure(0, 0), which means unspecified width and height, and
        // adds up their heights plus one divider between each pair. For example, 3 items of 40 px
        // with a 2 px divider give 40·3 + 2·2 = 124 px. If the list has no adapter, its height is
        // left unchanged.
        ListAdapter adapter = listview.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listview);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listview.getLayoutParams();
            params.height = totalHeight
                    + (listview.getDividerHeight() * (adapter.getCount() - 1));
            listview.setLayoutParams(params);
        }
    }
}
