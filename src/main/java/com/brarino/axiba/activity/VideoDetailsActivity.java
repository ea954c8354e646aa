/*
 * Shows one video's details, plays it in an embedded player, and lets the user like, share or
 * collect it and post comments or replies. onCreate binds the views and then sends two
 * asynchronous POSTs, one for the detail and one for the first comment page, keyed by the intent's
 * "id". Their callbacks parse the replies into beans, store the results in fields such as
 * videoLink, praised, collected and pariseBeans, and update the views. Comment pages build up in
 * commentList, which the inner adapter reads directly. The flags isFirst, isPause and isHome and
 * the saved position coordinate playback across taps and lifecycle callbacks, and setConfiguration
 * applies the layout for each orientation.
 */
package com.brarino.axiba.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.dlna.engine.DLNAContainer;
import com.android.tedcoder.wkvideoplayer.dlna.service.DLNAService;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.brarino.axiba.R;
import com.brarino.axiba.adapter.MyPariseAdatper;
import com.brarino.axiba.bean.CommentBean;
import com.brarino.axiba.bean.DetailVideoBean;
import com.brarino.axiba.bean.ListBean;
import com.brarino.axiba.bean.PariseBean;
import com.brarino.axiba.network.TwitterRestClient;
import com.brarino.axiba.utils.Msg;
import com.brarino.axiba.utils.ShareUtils;
import com.brarino.axiba.utils.SpUtil;
import com.brarino.axiba.utils.Utils;
import com.brarino.axiba.widget.HorizontalListView;
import com.brarino.axiba.widget.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every view click through one onClick that dispatches on the view id, so each clickable
 * view bound in initView must also have a case there.
 */
public class VideoDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "VideoDetailsActivity";
    /**
     * id is the content id taken from the intent extra "id" and sent with every request. A
     * non-empty action only adds the delayed keyboard opening in onCreate.
     */
    private String id, action;
    private Context context;
    private ImageView videoImage, ivLike, ivShare, ivChannel, back, ivInfo;
    private ImageButton videoPlayBtn;
    private TextView tvChannel, tvVideoIntroduce, tvLookNum;

    private PullToRefreshScrollView scrollView;
    private HorizontalListView hlvParise;
    private MyListView detailsListView;
    private SuperVideoPlayer videoView;//播放器
    private LinearLayout llBar, llChannelIntroduce, llLikedLook, llChannel, llLikedUser, llComment;
    /**
     * Stays true until the first play tap or player tap loads the video from offset 0. After that,
     * taps resume or pause instead of loading again.
     */
    private boolean isFirst = true;
    /**
     * Playback position saved in onPause and when a player tap pauses. onResume seeks to it, and a
     * play tap after isHome reloads from it.
     */
    private int mPositionWhenPaused;
    /**
     * isPause is set only when onPause interrupted active playback, so onResume knows to seek
     * back. isHome is set when onPause found the player not playing, so the next play tap reloads
     * at the saved position instead of calling goOnPlay.
     */
    private boolean isPause = false;
    private boolean isHome = false;
    private MyBroadcastReceiver myBroadcastReceiver;
    private ScrollView mScrollView;
    private MyAdatper adatper;
    /**
     * Shared by onLoadData (fills it), sendCallback (prepends the user's new comment) and
     * MyAdatper (renders it), so any change must be followed by notifyDataSetChanged.
     */
    private List<CommentBean> commentList = new ArrayList<>();
    private List<PariseBean> pariseBeans = new ArrayList<>();
    private MyPariseAdatper pariseAdatper;
    /**
     * pageNumber is the 1-based comment page last requested. totalPage is refreshed from
     * CommentBean.totalPage on every successful load and stays 0 until the first load.
     */
    private int pageNumber = 1, totalPage;
    /**
     * Like count shown by the like strip. It comes from the detail response and is adjusted by one
     * on each successful like or unlike.
     */
    private int pariseTotal = 0;
    private ImageLoader imageLoader;
    /**
     * collected holds "1" when the video counts as collected. The share and info taps flip it
     * locally: "1" becomes "0", and anything else, including the initial "", becomes "1".
     */
    private String channelName, channelID, collected = "", videoPhoto = "", videoLink, videoTitle;
    /**
     * Index in commentList of the comment tapped for a reply. -1 means no reply target, and the
     * send tap resets it to -1 after using it.
     */
    private int mPosition = -1;
    /**
     * myNickName and replyID describe the reply target of the comment being sent. They are copied
     * from commentList at send time and cleared to null after a successful send, so the next
     * comment starts as a plain comment.
     */
    private String myNickName = null;
    private String replyID = null;
    private EditText etComment;
    private TextView tvSend;
    /**
     * message keeps the last sent text so sendCallback can build the local comment from it.
     * praised is "1" when the current user has liked the video.
     */
    private String message, praised;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        // The casting service starts before any view work and is stopped again in onDestroy.
        startDLNAService();
        registerBroadcast();//注册广播接收器
        imageLoader = ImageLoader.getInstance();
        context = this;
        action = getIntent().getAction();
        // Both branches read the same extra. A non-empty action only adds the keyboard step below.
        if (TextUtils.isEmpty(action)) {
            id = getIntent().getStringExtra("id");
        } else {
            id = getIntent().getStringExtra("id");
            // The Runnable runs on the main thread after the 500 ms delay, so onCreate has
            // finished by then. That means etComment, which is assigned later in initView, is
            // already bound when showSoftInput uses it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etComment, 0);
                }
            }, 500);
        }
        initView();
        // pariseTotal is still 0 here. The real list and count reach the adapter later, through
        // refreshView in initSetView.
        pariseAdatper = new MyPariseAdatper(this, pariseBeans, pariseTotal);
        hlvParise.setAdapter(pariseAdatper);
        // These views are bound here rather than in initView. setConfiguration and setRefresh
        // below use them, so they must keep their place after these lines.
        detailsListView = (MyListView) findViewById(R.id.lv_comment);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollView);
        mScrollView = scrollView.getRefreshableView();
        // Pauses the player once the user scrolls past half of it. Example: with llBar 100 px tall
        // and the player 600 px tall, the threshold is 100 + 300 = 400, so a scrollY of 400 or
        // more pauses playback and shows the play button again.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        final int scrollY = mScrollView.getScrollY();
                        int height = llBar.getHeight() + videoView.getHeight() / 2;
                        if (scrollY >= height) {
                            videoView.pausePlay(true);
                            videoPlayBtn.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // Returning false leaves the touch to the scroll view, so scrolling still works
                // after this check.
                return false;
            }
        });
        // Applies the layout for the orientation the activity starts in, for example hiding the
        // panels when it is created in landscape.
        setConfiguration();
        setRefresh();
        // The detail and comment requests are sent one after the other but answered independently,
        // so their callbacks may run in either order.
        getData();
        getCommentData(pageNumber);
    }

    /**
     * Shows the refresh indicator and posts the request for one comment page. getCommentCallback
     * then loads the page, or ends the indicator and, on network failure, rolls pageNumber back.
     * Callers pass the pageNumber field, which this parameter shadows.
     */
    private void getCommentData(int pageNumber) {
        scrollView.setRefreshing(true);
        RequestParams params = new RequestParams();
        String url = "http://app.video-host.example:8080/jf/app/comment/list";
        params.put("pageNumber", pageNumber + "");
        params.put("contentids", id);
        params.put("sessionid", SpUtil.getSessionid(this));
        TwitterRestClient.post(url, params, getCommentCallback);
    }

    /**
     * replyID is either the id copied from a tapped comment or null for a plain comment. The reply
     * is handled by sendCallback, which reads the message field rather than this parameter.
     */
    private void sendComment(String replyID, String message) {
        RequestParams params = new RequestParams();
        String url = "http://app.video-host.example:8080/jf/app/comment/send";
        params.put("contentids", id);
        params.put("forids", replyID);
        params.put("message", message);
        params.put("sessionid", SpUtil.getSessionid(this));
        TwitterRestClient.post(url, params, sendCallback);
    }

    /**
     * Requests the video detail for id. getDetailCallback stores the fields and fills the views.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        String url = "http://app.video-host.example:8080/jf/app/content/detail";
        params.put("ids", id);
        params.put("sessionid", SpUtil.getSessionid(this));
        TwitterRestClient.post(url, params, getDetailCallback);
    }

    /**
     * Reads the page count from the static CommentBean.totalPage rather than from listBean. The
     * list update is posted to a Handler on the current thread's looper.
     */
    private void onLoadData(final ListBean listBean) {
        totalPage = CommentBean.totalPage;
        new Handler().post(new Runnable() {
            public void run() {
                // Page 1 replaces the list, which is what a pull-down refresh needs. Later pages
                // are appended to what is already there.
                if (pageNumber == 1) {
                    commentList.clear();
                }
                Utils.arraryAdd(commentList, listBean.commentBeanList);
                // The adapter is created on the first successful load and reused after that. Both
                // paths call Utils.setListViewHeightBasedOnChildren after the list data changes.
                if (adatper == null) {
                    adatper = new MyAdatper(VideoDetailsActivity.this);
                    detailsListView.setAdapter(adatper);
                    Utils.setListViewHeightBasedOnChildren(detailsListView);
                    detailsListView.setDivider(null);
                } else {
                    Utils.setListViewHeightBasedOnChildren(detailsListView);
                    adatper.notifyDataSetChanged();
                }
                // Ends the pull-to-refresh indicator started in getCommentData.
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Enables both pull directions. Pull-down reloads the detail and page 1 of the comments, and
     * pull-up loads the next comment page while more pages exist.
     */
    private void setRefresh() {
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageNumber = 1;
                getData();
                getCommentData(pageNumber);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Example: with totalPage 3 and pageNumber 2, pageNumber becomes 3 and page 3 is
                // requested. With pageNumber 3, or with totalPage still 0 before any load, the
                // else branch runs instead.
                if (totalPage > 0 && pageNumber < totalPage) {
                    pageNumber++;
                    getCommentData(pageNumber);
                } else {
                    // Shows the "no more data" toast and ends the indicator after 500 ms instead
                    // of sending a request.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VideoDetailsActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                            scrollView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Handles the reply to sendComment. On rspCode 200 it hides the keyboard, resets the input,
     * and prepends a CommentBean built from the stored nickname and avatar, the reply target and
     * the current time, so the new comment appears without reloading the list.
     */
    private AsyncHttpResponseHandler sendCallback = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            try {
                JSONObject object = new JSONObject(content);
                // getInt throws JSONException when rspCode is missing. In that case the exception
                // is only printed and nothing on screen changes.
                int rspCode = object.getInt("rspCode");
                if (rspCode == 200) {
                    onFocusChange(false);
                    etComment.setText("");
                    etComment.setHint("留下你的爪印");
                    commentList.add(0, new CommentBean(SpUtil.getNickname(context),
                            myNickName, message, SpUtil.getAvator(context),
                            System.currentTimeMillis()));
                    // Clears the reply target so the next send is a plain comment unless another
                    // comment is tapped.
                    myNickName = null;
                    replyID = null;
                    if (adatper != null) {
                        adatper.notifyDataSetChanged();
                    }
                } else {
                    // A login timeout opens the login screen, and the server's message is still
                    // shown as a toast.
                    if (rspCode == Msg.LOGIN_TIMEOUT) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                    Toast.makeText(VideoDetailsActivity.this, Msg.getMsg(rspCode), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            Toast.makeText(VideoDetailsActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Handles comment page replies. A parsed ListBean goes to onLoadData, and a null parse result
     * shows the network message and ends the refresh.
     */
    private AsyncHttpResponseHandler getCommentCallback = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            Log.i("6666", content);
            ListBean listBean = CommentBean.parseCommentJson(VideoDetailsActivity.this, content);
            if (listBean != null) {
                onLoadData(listBean);
            } else {
                Toast.makeText(VideoDetailsActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
                if (adatper != null) {
                    adatper.notifyDataSetChanged();
                }
                scrollView.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // Rolls back the increment made by pull-up, so the next pull-up asks for the same page
            // again. Example: a failed request for page 2 sets pageNumber back to 1.
            if (pageNumber > 1) pageNumber--;
            scrollView.onRefreshComplete();
            Toast.makeText(VideoDetailsActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Stores the detail fields that the click handlers and like callback need later, such as
     * videoLink, praised, collected and the channel, and fills the views through initSetView. On
     * this success path the refresh indicator is ended by the comment callbacks.
     */
    private AsyncHttpResponseHandler getDetailCallback = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            Log.i(TAG, TAG + content);
            DetailVideoBean videoBean = DetailVideoBean.parseDetailJson(VideoDetailsActivity.this, content);
            if (videoBean != null) {
                videoTitle = videoBean.videoTitle;
                videoPhoto = videoBean.videoPhoto;
                channelID = videoBean.ChannelID;
                channelName = videoBean.ChannelName;
                pariseTotal = videoBean.pariseTotal;
                // The liked-users strip is shown only when at least one like exists.
                if (pariseTotal > 0) {
                    llLikedUser.setVisibility(View.VISIBLE);
                } else {
                    llLikedUser.setVisibility(View.GONE);
                }
                // Replaces the list object itself. putLikedCallback later edits this new list, and
                // initSetView passes it to the adapter through refreshView.
                pariseBeans = videoBean.pariseBeanList;
                praised = videoBean.praised;
                collected = videoBean.collected;
                videoLink = videoBean.videoLink;
                initSetView(videoBean);
            } else {
                scrollView.onRefreshComplete();
                // When parsing fails, the toast text comes from the static
                // DetailVideoBean.rspCode.
                Toast.makeText(VideoDetailsActivity.this, Msg.getMsg(DetailVideoBean.rspCode), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            Toast.makeText(VideoDetailsActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Builds two image option sets: a rounded channel avatar and a plain video preview. Both use
     * the same placeholder for empty, failed and loading states and cache neither on disk nor in
     * memory.
     */
    private void initSetView(DetailVideoBean videoBean) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.channelphoto)
                .showImageOnFail(R.mipmap.channelphoto)
                .showImageOnLoading(R.mipmap.channelphoto)
                .cacheOnDisk(false).cacheInMemory(false)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
        imageLoader.displayImage(videoBean.ChannelPhoto, ivChannel, options);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.imagevideo)
                .showImageOnFail(R.mipmap.imagevideo)
                .showImageOnLoading(R.mipmap.imagevideo)
                .cacheOnDisk(false).cacheInMemory(false)
                .build();
        imageLoader.displayImage(videoBean.videoPhoto, videoImage, options);
        tvChannel.setText(videoBean.ChannelName);
        tvVideoIntroduce.setText(videoBean.videoSummary);
        // The shown count is the sum of addView and views. Example: addView 10 and views 5 display
        // 15.
        tvLookNum.setText("浏览了" + (videoBean.addView + videoBean.views) + "次");
        // The like icon follows the server's praised flag, where "1" means liked.
        if (videoBean.praised.equals("1")) {
            ivLike.setImageResource(R.mipmap.dianzhanafter);
        } else {
            ivLike.setImageResource(R.mipmap.dianzan);
        }
        pariseAdatper.refreshView(pariseBeans, pariseTotal);
    }

    /**
     * Binds the views and routes their clicks to onClick. It also installs the player callback
     * that changes the screen orientation.
     */
    private void initView() {
        llChannelIntroduce = (LinearLayout) findViewById(R.id.ll_channel_introduce);
        llLikedLook = (LinearLayout) findViewById(R.id.ll_liked_look);
        llChannel = (LinearLayout) findViewById(R.id.ll_channel);
        llLikedUser = (LinearLayout) findViewById(R.id.ll_liked_user);
        ivChannel = (ImageView) findViewById(R.id.iv_channel);
        videoImage = (ImageView) findViewById(R.id.video_image);
        ivLike = (ImageView) findViewById(R.id.iv_like);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        videoPlayBtn = (ImageButton) findViewById(R.id.video_play_btn);
        tvChannel = (TextView) findViewById(R.id.tv_channel);
        tvVideoIntroduce = (TextView) findViewById(R.id.tv_video_introduce);
        hlvParise = (HorizontalListView) findViewById(R.id.hlv_parise);
        tvLookNum = (TextView) findViewById(R.id.tv_look_number);
        videoView = (SuperVideoPlayer) findViewById(R.id.videoview);
        llBar = (LinearLayout) findViewById(R.id.ll_bar);
        llComment = (LinearLayout) findViewById(R.id.ll_comment);
        back = (ImageView) findViewById(R.id.back);
        ivInfo = (ImageView) findViewById(R.id.iv_info);
        etComment = (EditText) findViewById(R.id.et_comment);
        tvSend = (TextView) findViewById(R.id.tv_send);

        back.setOnClickListener(this);
        ivInfo.setOnClickListener(this);
        etComment.setOnClickListener(this);
        tvSend.setOnClickListener(this);

        llChannel.setOnClickListener(this);
        llLikedUser.setOnClickListener(this);
        ivLike.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        videoPlayBtn.setOnClickListener(this);
        videoView.setOnClickListener(this);
        // Requests focus for the player view right after binding it.
        videoView.requestFocus();
        videoView.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onCloseVideo() {

            }

            @Override
            public void onSwitchPageType() {
                // Requests the opposite orientation. The layout for the new orientation is applied
                // by setConfiguration, reached from onConfigurationChanged or from onCreate.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //切换为横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    //切换为竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            @Override
            public void onPlayFinish() {
                // Returns to portrait when playback finishes.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_info:
                // Both branches make the same share call with the current collected value and then
                // flip the local flag. The iv_share case below behaves the same way.
                if (collected.equals("1")) {
                    ShareUtils.showShare(context, id, collected, "1", videoPhoto);
                    collected = "0";
                } else {
                    ShareUtils.showShare(context, id, collected, "1", videoPhoto);
                    collected = "1";
                }
                break;
            case R.id.ll_channel:
                Intent intent = new Intent(this, ChannelActivity.class);
                intent.putExtra("channelID", channelID);
                intent.putExtra("channelName", channelName);
                startActivity(intent);
                break;
            case R.id.video_play_btn:
                // The first play hides the preview, loads the video from offset 0, logs an
                // analytics event with the id and title, and reports a view. The view report
                // passes a null handler, so its reply is ignored.
                if (isFirst) {
                    videoImage.setVisibility(View.INVISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    videoPlayBtn.setVisibility(View.GONE);
                    videoView.loadLocalVideo1(videoLink, 0);
                    isFirst = false;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("videoID", id);
                    map.put("videoTitle", videoTitle);
                    MobclickAgent.onEvent(getApplicationContext(), "video_play_count", map);
                    RequestParams params = new RequestParams();
                    String url = "http://app.video-host.example:8080/jf/app/content/setContentViews";
                    params.put("sessionid", SpUtil.getSessionid(context));
                    params.put("imei", Utils.getIMEI(context));
                    params.put("contentids", id);
                    params.put("op", "1");
                    TwitterRestClient.post(url, params, null);
                } else {
                    // After the first play: if onPause found the player idle, the video is
                    // reloaded at the saved position. Otherwise playback continues where it
                    // stopped.
                    if (isHome) {
                        videoView.loadLocalVideo1(videoLink, mPositionWhenPaused);
                        isHome = false;
                    } else {
                        videoView.goOnPlay();
                    }
                    videoPlayBtn.setVisibility(View.GONE);
                }
                break;
            case R.id.videoview:
                // The first tap on the player starts playback like the play button, but without
                // the analytics event or the view report.
                if (isFirst) {
                    videoView.setVisibility(View.VISIBLE);
                    videoImage.setVisibility(View.INVISIBLE);
                    videoPlayBtn.setVisibility(View.GONE);
                    videoView.loadLocalVideo1(videoLink, 0);
                    isFirst = false;
                } else {
                    // Later taps toggle playback. Pausing saves the position and shows the play
                    // button, and resuming uses the same isHome rule as the play button.
                    if (videoView.isOnPlay()) {
                        videoView.pausePlay(true);
                        mPositionWhenPaused = videoView.getCurrentPosition();
                        videoPlayBtn.setVisibility(View.VISIBLE);
                    } else {
                        if (isHome) {
                            videoView.loadLocalVideo1(videoLink, mPositionWhenPaused);
                            isHome = false;
                        } else {
                            videoView.goOnPlay();
                        }
                        videoPlayBtn.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.iv_like:
                // Swaps the icon before sending the request. praised changes only when the reply
                // succeeds, and the failure paths set the icon back from praised. Op "2" unlikes
                // and op "1" likes.
                if (SpUtil.getLogin(this)) {
                    if ("1".equals(praised)) {
                        ivLike.setImageResource(R.mipmap.dianzan);
                        putLiked(id, "2");
                    } else {
                        ivLike.setImageResource(R.mipmap.dianzhanafter);
                        putLiked(id, "1");
                    }
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.iv_share:
                if (collected.equals("1")) {
                    ShareUtils.showShare(context, id, collected, "1", videoPhoto);
                    collected = "0";
                } else {
                    ShareUtils.showShare(context, id, collected, "1", videoPhoto);
                    collected = "1";
                }
                break;
            case R.id.ll_liked_user:
                Intent pariseIntent = new Intent(context, LikedUserActivity.class);
                pariseIntent.putExtra("id", id);
                startActivity(pariseIntent);
                break;
            // Sends only when logged in and the text is not empty. An empty message does nothing.
            case R.id.tv_send:
                if (SpUtil.getLogin(context)) {
                    message = etComment.getText().toString();
                    if (!TextUtils.isEmpty(message)) {
                        // Copies the tapped comment's id and nickname as the reply target and
                        // resets mPosition, so one tap targets only the next send.
                        if (mPosition >= 0) {
                            replyID = commentList.get(mPosition).getMyID();
                            myNickName = commentList.get(mPosition).getMyNickName();
                            mPosition = -1;
                        }
                        sendComment(replyID, message);
                    }
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
        }
    }

    /**
     * Posts the like change for videoID, with op "1" for a like and "2" for an unlike.
     * putLikedCallback applies the result locally.
     */
    private void putLiked(String videoID, String praised) {
        RequestParams params = new RequestParams();
        String url = "http://app.video-host.example:8080/jf/app/apppraise/update";
        params.put("collectedids", videoID);
        params.put("op", praised);
        params.put("sessionid", SpUtil.getSessionid(this));
        TwitterRestClient.post(url, params, putLikedCallback);
    }

    /**
     * Applies a confirmed like change to the local state. It flips praised, edits pariseBeans and
     * pariseTotal, and refreshes the strip. On any other code it restores the icon from the
     * unchanged praised value.
     */
    private AsyncHttpResponseHandler putLikedCallback = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            try {
                JSONObject object = new JSONObject(content);
                // optInt returns 0 when rspCode is missing, so such a reply goes to the error
                // branch.
                int rspCode = object.optInt("rspCode");
                if (rspCode == 200) {
                    if ("1".equals(praised)) {
                        Toast.makeText(VideoDetailsActivity.this, "取消点赞", Toast.LENGTH_SHORT).show();
                        praised = "0";
                        // Unliking removes the current user's entries, matched by nickname against
                        // the stored nickname.
                        for (int i = 0; i < pariseBeans.size(); i++) {
                            PariseBean pariseBean = pariseBeans.get(i);
                            if (pariseBean.getNickName().equals(SpUtil.getNickname(context))) {
                                pariseBeans.remove(pariseBean);
                            }
                        }
                        pariseTotal = pariseTotal - 1;
                    } else {
                        Toast.makeText(VideoDetailsActivity.this, "点赞+1", Toast.LENGTH_SHORT).show();
                        praised = "1";
                        // Liking prepends a bean built from the stored id, nickname and avatar, so
                        // the user appears first in the strip.
                        pariseBeans.add(0, new PariseBean(SpUtil.getID(VideoDetailsActivity.this),
                                SpUtil.getNickname(VideoDetailsActivity.this),
                                SpUtil.getAvator(VideoDetailsActivity.this)));
                        pariseTotal = pariseTotal + 1;
                    }
                    pariseAdatper.refreshView(pariseBeans, pariseTotal);
                    // Example: unliking when pariseTotal is 1 makes it 0 and hides the strip.
                    if (pariseTotal > 0) {
                        llLikedUser.setVisibility(View.VISIBLE);
                    } else {
                        llLikedUser.setVisibility(View.GONE);
                    }
                } else {
                    if (rspCode == Msg.LOGIN_TIMEOUT) {
                        // Unlike sendCallback, a login timeout here also clears the stored login
                        // flag before opening the login screen.
                        SpUtil.putLogin(context, false);
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        startActivity(loginIntent);
                    }
                    ivLike.setImageResource("1".equals(praised) ? R.mipmap.dianzhanafter : R.mipmap.dianzan);
                    Toast.makeText(VideoDetailsActivity.this, Msg.getMsg(rspCode), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // The request failed, so praised still holds the old state and the icon is restored
            // from it.
            ivLike.setImageResource("1".equals(praised) ? R.mipmap.dianzhanafter : R.mipmap.dianzan);
            Toast.makeText(VideoDetailsActivity.this, Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Landscape makes the window fullscreen, expands the player and hides every other panel.
     * Portrait clears the fullscreen bit through the window attributes, clears
     * FLAG_LAYOUT_NO_LIMITS, shrinks the player and shows the panels again. Any other orientation
     * value changes nothing.
     */
    private void setConfiguration() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoView.setPageType(MediaController.PageType.EXPAND);
            llBar.setVisibility(View.GONE);
            detailsListView.setVisibility(View.GONE);
            llComment.setVisibility(View.GONE);
            llLikedLook.setVisibility(View.GONE);
            llChannelIntroduce.setVisibility(View.GONE);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoView.setPageType(MediaController.PageType.SHRINK);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            llBar.setVisibility(View.VISIBLE);
            llComment.setVisibility(View.VISIBLE);
            detailsListView.setVisibility(View.VISIBLE);
            llLikedLook.setVisibility(View.VISIBLE);
            llChannelIntroduce.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs only when onPause paused active playback. It seeks to the saved position, hides the
        // play button, and clears the flag so this happens once.
        if (videoView != null && isPause) {
            videoView.goOnSeekTo(mPositionWhenPaused);
            videoPlayBtn.setVisibility(View.GONE);
            isPause = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In portrait, back finishes the activity and the event still reaches the default handler.
        // In landscape, back only returns to portrait and consumes the event, so the activity
        // stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These three overrides pass the event straight to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Always saves the position first. An interrupted playback is paused and marked with
        // isPause for onResume. An idle player is marked with isHome so the next play tap reloads
        // at the saved position.
        if (videoView != null) {
            mPositionWhenPaused = videoView.getCurrentPosition();
            if (videoView.isOnPlay()) {
                videoView.pausePlay(true);
                isPause = true;
            } else {
                isHome = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the player, then stops the casting service and unregisters the receiver that
        // onCreate set up.
        if (videoView != null) {
            videoView.close();
        }
        stopDLNAService();
        unRegisterBroadcast();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies the layout for the new orientation before passing the change to the superclass.
        setConfiguration();
        super.onConfigurationChanged(newConfig);
    }

    //动态启动投屏服务
    private void startDLNAService() {
        // Clears the shared DLNAContainer instance before starting the service.
        DLNAContainer.getInstance().clear();
        Intent intent = new Intent(this, DLNAService.class);
        startService(intent);
    }

    //退出该界面时，停止投屏服务
    private void stopDLNAService() {
        Intent intent = new Intent(this, DLNAService.class);
        stopService(intent);
    }

    /**
     * Runs after 100 ms. true calls toggleSoftInput, which opens the keyboard when it is hidden
     * and closes it when it is shown. false hides the keyboard from etComment's window.
     */
    private void onFocusChange(final boolean hasFocus) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) etComment.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    /**
     * Registers a receiver for the "com.brarino.axiba.video" action. It must stay paired with
     * unRegisterBroadcast in onDestroy.
     */
    private void registerBroadcast() {
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brarino.axiba.video");
        registerReceiver(myBroadcastReceiver, intentFilter);
    }

    /**
     * 取消注册的广播接收器
     */
    private void unRegisterBroadcast() {
        // The null check and the reset to null make a second call a no-op.
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
        myBroadcastReceiver = null;
    }

    /**
     * Caches the row views in the convertView tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView ivUser;
        TextView tvName, tvTime, tvContent;
        LinearLayout llList;
    }

    /**
     * Reads the outer commentList directly, so the row count always matches that list. getItemId
     * returns the position.
     */
    private class MyAdatper extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;

        public MyAdatper(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            Log.i("6666", "getCount" + commentList.size());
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.i("6666", "getView" + commentList.size());
            ViewHolder holder;
            // Inflates and tags a holder only for new rows. Recycled rows reuse the holder from
            // their tag.
            if (convertView == null) {
                convertView = mInflater
                        .inflate(R.layout.list_details_comment, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_user_nick);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
                holder.ivUser = (ImageView) convertView.findViewById(R.id.iv_user_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (commentList.size() > 0) {
                // Comment avatars are cached on disk and in memory, unlike the detail images, and
                // are drawn rounded.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.mipmap.perfectphoto)
                        .showImageOnFail(R.mipmap.perfectphoto)
                        .showImageOnLoading(R.mipmap.perfectphoto)
                        .cacheOnDisk(true).cacheInMemory(true)
                        .displayer(new RoundedBitmapDisplayer(360))
                        .build();
                imageLoader.displayImage(commentList.get(position).getMyAvator(), holder.ivUser, options);
                // The time label is the distance between the comment's timestamp and now,
                // formatted by Utils.twoDateDistance.
                String time = Utils.twoDateDistance(new Date(commentList.get(position).getTime()), new Date(System.currentTimeMillis()));
                holder.tvTime.setText(time);
                holder.tvName.setText(commentList.get(position).getMyNickName());
                // A comment with an empty other nickname shows only its message. Otherwise it
                // shows "回复", the other nickname, ":" and the message.
                if (TextUtils.isEmpty(commentList.get(position).getOtherNickName())) {
                    holder.tvContent.setText(commentList.get(position).getMessage());
                } else {
                    SpannableString ss = new SpannableString("回复" + commentList.get(position).getOtherNickName() + ":" +
                            commentList.get(position).getMessage());
                    int color = getResources().getColor(R.color.comment_text);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    // Colors only the other nickname, which starts after the two-character prefix.
                    // Example: for the nickname "abc" the span covers characters 2 to 5.
                    ss.setSpan(span, 2, 2 + commentList.get(position).getOtherNickName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvContent.setText(ss);
                }
                // Tapping an avatar opens the author's profile with the id, avatar, nickname and
                // summary of that comment.
                holder.ivUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OtherActivity.class);
                        intent.putExtra("id", commentList.get(position).getMyID());
                        intent.putExtra("avator", commentList.get(position).getMyAvator());
                        intent.putExtra("nickName", commentList.get(position).getMyNickName());
                        intent.putExtra("summary", commentList.get(position).getMySummary());
                        startActivity(intent);
                    }
                });
                holder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only comments from other users, compared by nickname, become reply
                        // targets. The tap opens the keyboard, stores the position for the next
                        // send, and shows the reply hint.
                        if (!SpUtil.getNickname(context).equals(commentList.get(position).getMyNickName())) {
                            onFocusChange(true);
                            mPosition = position;
                            etComment.setHint("回复" + commentList.get(position).getMyNickName());
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * 投屏广播接收器，收到广播时不做处理
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    }

}
