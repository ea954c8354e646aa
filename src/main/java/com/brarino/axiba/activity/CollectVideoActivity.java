/*
 * Shows a user's collected videos in a pull-to-refresh list where each row can play its video
 * inline, toggle a like, share, and open detail, channel, liker and comment screens. onCreate
 * binds views, starts the DLNA service and requests page 1; getVideoCallback parses the reply into
 * rvbList, which DetailsAdapter renders. Paging state (pageNumber, totalPage) and playback state
 * (currentIndex, playPosition, isPaused, isPlaying, videoPlayer) are activity fields shared by the
 * refresh listener, the scroll listener, the adapter and the lifecycle methods. Tapping a play
 * button sets currentIndex and rebinds the list, and getView then attaches that row's player to
 * the single videoPlayer field.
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
import com.brarino.axiba.bean.CollectVideoBean;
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

/**
 * 我的收藏
 */
public class CollectVideoActivity extends AppCompatActivity {

	@BindView(R.id.back)
	ImageView back;
	@BindView(R.id.tv_video_title)
	TextView tvVideoTitle;


	// 播放View
	private SuperVideoPlayer videoPlayer;
	// 播放Position记录
	private int playPosition = -1;
	/**
	 * Set when scrolling pauses playback; together with a positive playPosition it makes getView
	 * resume the video instead of reloading it.
	 */
	private boolean isPaused = false;
	/**
	 * True from the moment a row loads or resumes a video until scrolling pauses it or playback
	 * finishes; it gates pausing in onScroll and resuming in onResume.
	 */
	private boolean isPlaying = false;
	// 正在播放的position
	private int currentIndex = -1;

	// ListView
	private CustomCollectionView homeList;
	private ListView detailsListView;

	private Context context;
	/**
	 * User id from the launching intent, sent as userids with every page request.
	 */
	private String id;

	// 布局适配器
	private DetailsAdapter adapter;
	/**
	 * Row whose like button was tapped last; set before putLiked so the like callback captures it.
	 */
	private CollectVideoBean collectVideoBean;
	// 评论数据适配器
	private MyCommentAdatper commentAdatper;
	// 收藏视频数据
	private List<CollectVideoBean> rvbList = new ArrayList<CollectVideoBean>();
	// 点赞数据适配器
	private MyPariseAdatper pariseAdatper;
	// 参数
	private int pageNumber = 1;
	/**
	 * Copied from CollectVideoBean.totalPage after each parsed reply; while it is 0, pull-up never
	 * requests another page.
	 */
	private int totalPage = 0;
	// 图片加载类
	private ImageLoader imageLoader = ImageLoader.getInstance();


	/**
	 * Reassigned on each like tap to the tapped row's own liker list, so edits made in the like
	 * callback change that row's data.
	 */
	private List<PariseBean> pariseBeans = new ArrayList<PariseBean>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		// Fills back and tvVideoTitle through the generated binder and wires back's click to
		// onClick; it must run before tvVideoTitle is used below.
		ButterKnife.bind(this);

		Intent in = getIntent();
		id = in.getStringExtra("id");

		context = this;
		tvVideoTitle.setText("收藏的内容");

		// homeList must be looked up before getData and setRefesh, both of which call into it.
		homeList = (CustomCollectionView) findViewById(R.id.home_list);
		// 开启DLNA服务
		startDLNAService();
		// 获取收藏列表
		getData(pageNumber);
		// 下拉刷新
		setRefesh();
		// listview设置
		detailsListView = homeList.getRefreshableView();
		adapter = new DetailsAdapter(this);
		detailsListView.setAdapter(adapter);

		detailsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Pauses only when the playing row's index falls outside
				// firstVisibleItem..lastVisiblePosition; e.g. with rows 4 to 7 visible and
				// currentIndex 2, playback pauses and its position is saved so getView can resume
				// it. The isPlaying check stops this from firing again on every later scroll.
				if ((currentIndex < firstVisibleItem || currentIndex > detailsListView
						.getLastVisiblePosition()) && isPlaying) {
					// 播放项滑出可见区域时暂停
					System.out.println("滑动的：" + videoPlayer.toString());
					playPosition = videoPlayer.getCurrentPosition();
					videoPlayer.pausePlay(true);
					isPaused = true;
					isPlaying = false;
					System.out.println("视频已经暂停：" + playPosition);
				}
			}
		});

	}

	/**
	 * Only the back button routes here, through the binder's debounced listener; it closes the
	 * activity.
	 */
	@OnClick({ R.id.back, })
	public void onClick(View view) {
		switch (view.getId()) {
	
		case R.id.back:
			finish();
			break;

		}
	}

	// 下拉刷新
	private void setRefesh() {
		// 设置PullToRefresh
		homeList.setMode(PullToRefreshBase.Mode.BOTH);
		// 下拉刷新函数
		homeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 获取最新数据
				pageNumber = 1;
				// -2 is a sentinel distinct from -1 (nothing playing): during the reload every
				// getView for a non-current row closes videoPlayer and shows its thumbnail again,
				// so no row keeps playing against the refreshed data.
				currentIndex = -2;
				getData(pageNumber);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads the next page only when the server reported a page count and the last
				// loaded page is below it; e.g. totalPage 3 and pageNumber 2 requests page 3,
				// while pageNumber 3 falls to the else branch.
				if (totalPage > 0 && pageNumber < totalPage) {
					pageNumber++;
					getData(pageNumber);
				} else {
					// No request is made here, so the refresh indicator is completed after 500 ms,
					// together with a no-more-data toast.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							// 记得关闭刷新事件啊
							Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT)
									.show();
							homeList.onRefreshComplete();
						}
					}, 500);
				}
			}
		});
	}

	android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	// 请求数据
	private void getData(int pageNumber) {
		// Shows the refreshing indicator; every reply path in getVideoCallback and onLoadData
		// calls onRefreshComplete to clear it.
		homeList.setRefreshing(true);
		// 网络请求
		RequestParams params = new RequestParams();
		String url = "http://api.example:8080/jf/app/appcollection";
		params.put("pageNumber", "" + pageNumber); // 读取第n页内容
		params.put("userids",id);
		params.put("sessionid", SpUtil.getSessionid(this));

		// All page requests share getVideoCallback, and onLoadData reads the pageNumber field to
		// choose between replacing and appending.
		TwitterRestClient.post(url, params, getVideoCallback);
	}

	// 点赞
	private void putLiked(String videoID, String praised) {
		RequestParams params = new RequestParams();
		String url = "http://api.example:8080/jf/app/apppraise/update";

		params.put("collectedids", videoID);
		// op is "1" to like and "2" to remove a like, as chosen by the like button's listener.
		params.put("op", praised);
		params.put("sessionid", SpUtil.getSessionid(this));

		// A new callback per request captures the current collectVideoBean and pariseBeans, so a
		// later tap on another row cannot redirect this reply.
		TwitterRestClient.post(url, params, new PutLikedCallback(collectVideoBean, pariseBeans));
	}

	/**
	 * Settles an optimistic like toggle: the button listener has already flipped the icon and
	 * pariseTotal, and this callback either commits praised and the liker list or rolls the count
	 * back.
	 */
	private class PutLikedCallback extends AsyncHttpResponseHandler {
		private final CollectVideoBean collectVideoBean;
		private final List<PariseBean> pariseBeans;

		PutLikedCallback(CollectVideoBean collectVideoBean, List<PariseBean> pariseBeans) {
			this.collectVideoBean = collectVideoBean;
			this.pariseBeans = pariseBeans;
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			try {
				JSONObject jsonObject = new JSONObject(content);
				int rspCode = jsonObject.optInt("rspCode");
				jsonObject.optString("rspMsg");

				// On 200, praised is flipped to match the request: "1" becomes "0" and the current
				// user's entry, matched by nickname, is removed; otherwise the user is inserted at
				// the front of the liker list.
				if (rspCode == 200) {
					if (collectVideoBean.praised.equals("1")) {
						Toast.makeText(context, "取消点赞", Toast.LENGTH_SHORT).show();
						collectVideoBean.praised = "0";
						for (int i = 0; i < pariseBeans.size(); i++) {
							PariseBean pariseBean = pariseBeans
									.get(i);
							if (pariseBean.getNickName().equals(
									SpUtil.getNickname(context))) {
								pariseBeans.remove(pariseBean);
							}
						}

					} else {
						Toast.makeText(context, "点赞+1", Toast.LENGTH_SHORT).show();
						collectVideoBean.praised = "1";
						pariseBeans
								.add(0, new PariseBean(SpUtil
										.getID(context), SpUtil
										.getNickname(context), SpUtil
										.getAvator(context)));

					}
					adapter.notifyDataSetChanged();	
				
				} else {
					// A login-timeout code also clears the stored login flag and opens
					// LoginActivity before the rollback.
					if (rspCode == Msg.LOGIN_TIMEOUT) {
						SpUtil.putLogin(context, false);
						Intent intent = new Intent(context,
								LoginActivity.class);
						startActivity(intent);
					}
					// Undoes the listener's count change: praised still holds the pre-tap value,
					// so an unlike (praised "1", count decremented) adds 1 back and a like
					// (praised "0", count incremented) subtracts 1.
					collectVideoBean.pariseTotal += collectVideoBean.praised.equals("1") ? 1 : -1;
					adapter.notifyDataSetChanged();
					Toast.makeText(context, Msg.getMsg(rspCode),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Same rollback as a non-200 reply, applied when the request itself fails.
			collectVideoBean.pariseTotal += collectVideoBean.praised.equals("1") ? 1 : -1;
			adapter.notifyDataSetChanged();
			Toast.makeText(context, Msg.getMsg(Msg.MISSING_NETWORK),
					Toast.LENGTH_SHORT).show();
		}
	}

	private AsyncHttpResponseHandler getVideoCallback = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// 回调成功
			ListBean listBean = CollectVideoBean.parseCollectJson(
					context, content);
			// A null parse result is treated like a network problem: the empty view is shown and
			// the refresh ends without touching rvbList.
			if (listBean != null) {
				onLoadData(listBean);
			} else {
				homeList.setEmptyResultView();
				adapter.notifyDataSetChanged();
				homeList.onRefreshComplete();
				Toast.makeText(context, Msg.getMsg(Msg.MISSING_NETWORK),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Steps back the page counter that pull-up advanced, so the next pull-up asks for the
			// same page again; e.g. a failed page 3 leaves pageNumber at 2. Page 1 is never
			// decremented.
			if (pageNumber > 1) pageNumber--;
			homeList.setEmptyErrorView();
			adapter.notifyDataSetChanged();
			homeList.onRefreshComplete();
			Toast.makeText(context,
					Msg.getMsg(Msg.MISSING_NETWORK) + "fail",
					Toast.LENGTH_SHORT).show();
		}
	};


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Pauses the inline player when the activity leaves the foreground; isPlaying is left
		// unchanged so onResume can continue it.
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
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Resumes only if a row was actively playing, not if scrolling had already paused it.
		if (videoPlayer != null && isPlaying) {
			videoPlayer.goOnPlay();
		}
	}

	private void onLoadData(final ListBean listBean) {

		// The page count is read from a static field on CollectVideoBean, not from listBean.
		totalPage = CollectVideoBean.totalPage;
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// 记得关闭刷新事件啊
				if (pageNumber == 1) {
					// Page 1 (first load or pull-down) replaces the list; later pages are appended
					// through Utils.arraryAdd.
					rvbList.clear();
				}
				Utils.arraryAdd(rvbList, listBean.collectVideoList);

				// An empty list after merging shows the error-style empty view; both branches end
				// the refresh.
				if (rvbList != null && rvbList.size() == 0) {
					Log.i("5555", "onFinish");
					homeList.setEmptyErrorView();
					adapter.notifyDataSetChanged();
					homeList.onRefreshComplete();

				} else {
					adapter.notifyDataSetChanged();
					homeList.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Stops the service started in onCreate and releases the player so neither keeps running
		// after the activity is gone.
		stopDLNAService(); // 关闭DLAN服务
		if (videoPlayer != null) {
			videoPlayer.close();
		}
	}

	// 开启DLNA服务方法
	private void startDLNAService() {
		// DLNAContainer's shared state is cleared before the service is started.
		DLNAContainer.getInstance().clear();
		Intent intent = new Intent(this, DLNAService.class);
		startService(intent);
	}

	// 关闭DLNA服务方法
	private void stopDLNAService() {
		Intent intent = new Intent(this, DLNAService.class);
		stopService(intent);
	}

	//适配器相关
	public class DetailsAdapter extends BaseAdapter  {

		private LayoutInflater mInflater;
		private Context context;

		public DetailsAdapter(Context context) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the activity's rvbList directly, so every change to that list must be followed
			// by notifyDataSetChanged.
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			Log.i("8888", "getView" + position);
			final int mPosition = position;
			final ViewHolder holder;
			// Child views are looked up once per new row and cached in its tag; recycled rows
			// reuse the holder, so every field, listener and visibility below must be set again on
			// each bind.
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
				holder.llCommentContent = (LinearLayout) convertView
						.findViewById(R.id.ll_comment_content);
				holder.tvChannel = (TextView) convertView.findViewById(R.id.tv_channel);
				holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
				holder.tvLikeNum = (TextView) convertView.findViewById(R.id.tv_liked_num);
				holder.tvVideoTitle = (TextView) convertView.findViewById(R.id.tv_video_title);
				holder.hlvParise = (HorizontalListView) convertView.findViewById(R.id.hlv_parise);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// praised is a string flag: "1" shows the liked icon, anything else the unliked one.
			if (rvbList.get(position).praised.equals("1")) {
				holder.ivLike.setImageResource(R.mipmap.dianzhanafter);
			} else {
				holder.ivLike.setImageResource(R.mipmap.dianzan);
			}
			if (rvbList.get(position).pariseTotal > 0) {
				holder.llLikedUser.setVisibility(View.VISIBLE);
			} else {
				holder.llLikedUser.setVisibility(View.GONE);
			}
			final ViewHolder finalViewHolder = holder;

			holder.ivLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SpUtil.getLogin(context)) {
						// Stores the tapped row in the shared fields before putLiked, which hands
						// them to PutLikedCallback.
						collectVideoBean = rvbList.get(position);
						pariseBeans = collectVideoBean.pariseBeanList;

						// Optimistic update: the icon and pariseTotal change now and putLiked
						// sends "2" (unlike) or "1" (like); the callback rolls pariseTotal back if
						// the server refuses.
						if (collectVideoBean.praised.equals("1")) {
							finalViewHolder.ivLike.setImageResource(R.mipmap.dianzan);
							putLiked(collectVideoBean.videoID, "2");
							collectVideoBean.pariseTotal--;

						} else {
							finalViewHolder.ivLike.setImageResource(R.mipmap.dianzhanafter);
							putLiked(collectVideoBean.videoID, "1");
							collectVideoBean.pariseTotal++;

						}

						// Rebuilds the liker strip with the new total so the change shows before
						// the server replies.
						pariseAdatper = new MyPariseAdatper(
								context, rvbList.get(position).pariseBeanList,
								collectVideoBean.pariseTotal);
						finalViewHolder.hlvParise.setAdapter(pariseAdatper);
						if (collectVideoBean.pariseTotal > 0) {
							finalViewHolder.llLikedUser.setVisibility(View.VISIBLE);
						} else {
							finalViewHolder.llLikedUser.setVisibility(View.GONE);
						}
					} else {
						Intent intent = new Intent(context,
								LoginActivity.class);
						startActivity(intent);
					}
				}
			});

			holder.ivComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SpUtil.getLogin(context)) {
						Intent intent = new Intent(context,
								VideoDetailsActivity.class);
						intent.putExtra("id", rvbList.get(position).videoID);
						intent.setAction("keyboard");
						startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								LoginActivity.class);
						startActivity(intent);
					}
				}
			});

			// A one-element array lets the share listener change the captured collected value
			// between taps; it starts from the row's value at bind time and alternates between "1"
			// and "0" on each tap.
			final String[] collectd = { rvbList.get(position).collected };
			Log.i("6666", collectd[0] + "collectd");
			holder.ivShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (collectd[0].equals("1")) {
						// 调用ShareSDK
						ShareUtils.showShare(context,
								rvbList.get(position).videoID,
								collectd[0], "1",
								rvbList.get(position).videoPhoto);
						collectd[0] = "0";
					} else {
						// 调用ShareSDK
						ShareUtils.showShare(context,
								rvbList.get(position).videoID,
								collectd[0], "1",
								rvbList.get(position).videoPhoto);
						collectd[0] = "1";
					}
				}
			});

			holder.llChannel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ChannelActivity.class);
					intent.putExtra("channelID",
							rvbList.get(position).ChannelID);
					intent.putExtra("channelName", rvbList.get(position).ChannelName);
					startActivity(intent);
				}
			});

			holder.llLikedUser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							LikedUserActivity.class);
					intent.putExtra("id", rvbList.get(position).videoID);
					startActivity(intent);
				}
			});

			holder.llCommentContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							VideoDetailsActivity.class);
					intent.putExtra("id", rvbList.get(position).videoID);
					startActivity(intent);

				}
			});

			holder.tvVideoTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							VideoDetailsActivity.class);
					intent.putExtra("id", rvbList.get(position).videoID);
					startActivity(intent);
				}
			});

			holder.tvVideoTitle.setText(rvbList.get(position).videoSummary);

			// Shown view count is the server's views plus addView; e.g. views 120 and addView 1
			// reads 121.
			int addView = rvbList.get(position).addView;
			holder.tvLikeNum
					.setText("浏览了" + (rvbList.get(position).views + addView) + "次");


			holder.tvChannel.setText(rvbList.get(position).ChannelName);
			// Channel avatar uses a rounded displayer and the placeholder for empty, failed and
			// loading states; these options are rebuilt on each bind.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.mipmap.channelphoto)
					.showImageOnFail(R.mipmap.channelphoto)
					.showImageOnLoading(R.mipmap.channelphoto)
					.cacheOnDisk(true).cacheInMemory(true)
					.displayer(new RoundedBitmapDisplayer(360)).build();
			imageLoader.displayImage(rvbList.get(position).ChannelPhoto,
					holder.ivChannel, options);

			options = new DisplayImageOptions.Builder()
					.cacheOnDisk(true).cacheInMemory(true).build();
			imageLoader.displayImage(rvbList.get(position).videoPhoto,
					holder.videoImage, options);

			// Every row starts with thumbnail and play button visible, since a recycled view may
			// still carry the hidden state of a playing row.
			holder.videoPlayBtn.setVisibility(View.VISIBLE);
			holder.videoImage.setVisibility(View.VISIBLE);

			if (currentIndex == position) {
				holder.videoPlayBtn.setVisibility(View.GONE);
				holder.videoImage.setVisibility(View.GONE);

				// 正在播放的行重新绑定时继续播放，不重新加载
				boolean isPlayingHere = isPlaying && videoPlayer == convertView.findViewById(R.id.videoview);
				// Closes the old player when switching rows (something plays elsewhere) or when a
				// play tap reset playPosition to -1; e.g. tapping row 5 while row 2 plays closes
				// row 2's player before row 5's is taken.
				if (!isPlayingHere && (isPlaying || playPosition == -1)) {
					if (videoPlayer != null) {
						videoPlayer.setVisibility(View.GONE);
						videoPlayer.close();
					}
				}
				// videoPlayer now points at this row's player; the scroll listener, lifecycle
				// methods and play callbacks all act on it.
				videoPlayer = (SuperVideoPlayer) convertView
						.findViewById(R.id.videoview);

				videoPlayer.setOnClickListener(new android.view.View.OnClickListener() {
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

				// A paused video with a saved position from the scroll listener resumes instead of
				// reloading; a play tap sets playPosition to -1, so this branch is skipped after a
				// fresh tap.
				if (playPosition > 0 && isPaused) {
					videoPlayer.goOnPlay();
					isPaused = false;
					isPlaying = true;
				} else if (!isPlayingHere) {
					// Fresh start: load the row's link, mark it playing, log a play event for
					// analytics and report one view to the server without a response handler.
					videoPlayer.loadLocalVideo(rvbList.get(position).videoLink);
					isPaused = false;
					isPlaying = true;

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("videoID", rvbList.get(position).videoID);
					map.put("videoTitle", rvbList.get(position).videoTitle);
					MobclickAgent.onEvent(getApplicationContext(),
							"video_play_count", map);

					RequestParams params = new RequestParams();
					String url = "http://api.example:8080/jf/app/content/setContentViews";
					params.put("sessionid", SpUtil.getSessionid(context));
					params.put("imei", Utils.getIMEI(context));

					params.put("contentids", rvbList.get(position).videoID);
					params.put("op", "1");
					TwitterRestClient.post(url, params, null);

				}
				videoPlayer
						.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
							@Override
							public void onCloseVideo() {
								// Only the row's thumbnail and button come back; currentIndex and
								// isPlaying keep their values.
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
								// Resetting currentIndex to -1 and rebinding restores the
								// thumbnail and play button on the finished row.
								currentIndex = -1;
								isPaused = false;
								isPlaying = false;
								adapter.notifyDataSetChanged();
							}
						});
			} else {
				// During a pull-down reload each non-current row also closes the shared player and
				// shows its thumbnail.
				if (currentIndex == -2) {
					if (videoPlayer != null) {
						videoPlayer.close();
					}
					holder.videoPlayBtn.setVisibility(View.VISIBLE);
					holder.videoImage.setVisibility(View.VISIBLE);
				}
			}

			holder.videoPlayBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing playPosition forces a fresh load rather than a resume; the rebind
					// then runs the currentIndex branch for this row.
					playPosition = -1;
					currentIndex = mPosition;				
					adapter.notifyDataSetChanged();	
				}
			});
			

			// Each bind creates a new comment adapter for the row's comment list and then sizes
			// the nested ListView to fit every item.
			commentAdatper = new MyCommentAdatper(context, rvbList.get(position).commentBeanList);
			holder.lvComment.setDivider(null);
			holder.lvComment.setAdapter(commentAdatper);
			holder.lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Intent intent = new Intent(context,
							VideoDetailsActivity.class);
					// mPosition is used because this listener's own position parameter is the
					// comment index, not the row.
					intent.putExtra("id", rvbList.get(mPosition).videoID);
					startActivity(intent);
				}
			});
			setListViewHeight(holder.lvComment);
			// The see-all link appears only above three comments; e.g. commentTotal 7 reads as a
			// link to all 7.
			if (rvbList.get(position).commentTotal > 3) {
				holder.tvCommentNum.setVisibility(View.VISIBLE);
				holder.tvCommentNum.setText("查看全部"
						+ rvbList.get(position).commentTotal + "条评论");
			} else {
				holder.tvCommentNum.setVisibility(View.GONE);
			}

			pariseAdatper = new MyPariseAdatper(context,
					rvbList.get(position).pariseBeanList,
					rvbList.get(position).pariseTotal);

			holder.hlvParise.setAdapter(pariseAdatper);

			return convertView;
		}

	}

	/**
	 * Child views of one list row, cached in the row's tag by getView.
	 */
	static class ViewHolder {
		ImageView videoImage;
		ImageView ivChannel;
		ImageView ivLike;
		ImageView ivComment;
		ImageView ivShare;
		ImageButton videoPlayBtn;// 播放
		TextView tvChannel;
		TextView tvCommentNum;
		TextView tvLikeNum;// 浏览次数
		TextView tvVideoTitle;
		TextView videoNameText;// 视频标题
		ListView lvComment;
		LinearLayout llCommentContent;
		LinearLayout llChannel;
		LinearLayout llLikedUser;
		HorizontalListView hlvParise;
	}
	/**
	 * Sets a ListView's height to that of all its items, so a list nested inside a row shows every
	 * item instead of scrolling on its own.
	 */
	public void setListViewHeight(ListView listView) { 
	    // 获取ListView对应的Adapter 
	    ListAdapter listAdapter = listView.getAdapter();  
	    // Measures each item with an unspecified spec (measure(0, 0)) and sums the heights plus
	    // the dividers between them; e.g. three 40px items with 1px dividers give 40*3 + 2*1 =
	    // 122px. Nothing happens when the list has no adapter.
	    if (listAdapter != null) {
	        int totalHeight = 0;  
	        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目 
	            View listItem = listAdapter.getView(i, null, listView); 
	            listItem.measure(0, 0);  //计算子项View 的宽高  
	            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
	        }    
	        ViewGroup.LayoutParams params = listView.getLayoutParams();  
	        params.height = totalHeight + ((listAdapter.getCount() - 1) * listView.getDividerHeight());  
	                //listView.getDividerHeight()获取子项间分隔符占用的高度 
	                //params.height最后得到整个ListView完整显示需要的高度 
	        listView.setLayoutParams(params);  
	    }  
	}  
}
