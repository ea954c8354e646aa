/*
 * Shows paginated search results for the "text" argument in a pull-to-refresh list. getData posts
 * the query, getVideoCallback parses the reply into a ListBean, and onLoadData merges its videos
 * and channels into rvbList and channelBeans, which back DetailsAdapter and the header channel
 * list. DetailsAdapter draws each video row and wires likes, comments, sharing, navigation and
 * inline playback; the single videoPlayer field is bound to the row picked by currentIndex, and
 * isPlaying, isPaused and playPosition decide whether it resumes or reloads. Like taps update the
 * row at once, then PutLikedCallback confirms the change or rolls it back. A DLNA service runs
 * from view creation until onDestroy.
 */
package com.brarino.axiba.fragment;

import android.content.Context;
import android.content.Intent;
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

import com.android.tedcoder.wkvideoplayer.dlna.engine.DLNAContainer;
import com.android.tedcoder.wkvideoplayer.dlna.service.DLNAService;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.brarino.axiba.R;
import com.brarino.axiba.activity.ChannelActivity;
import com.brarino.axiba.activity.LikedUserActivity;
import com.brarino.axiba.activity.LoginActivity;
import com.brarino.axiba.activity.VideoDetailsActivity;
import com.brarino.axiba.adapter.MyChannelAdatper;
import com.brarino.axiba.adapter.MyCommentAdatper;
import com.brarino.axiba.adapter.MyPariseAdatper;
import com.brarino.axiba.bean.ChannelBean;
import com.brarino.axiba.bean.ListBean;
import com.brarino.axiba.bean.PariseBean;
import com.brarino.axiba.bean.SearchResultBean;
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

public class SearchResultFragment extends Fragment {

	/**
	 * -1 asks getView for a fresh load; a scroll-out pause stores the player's position here, and
	 * getView resumes instead of reloading only when it is above 0 and isPaused is set.
	 */
	private int playPosition = -1;
	private boolean isPaused = false;
	private boolean isPlaying = false;

	private SuperVideoPlayer videoPlayer;

	private ListView detailsListView;
	private ListView channelListView;

	private DetailsAdapter adapter;

	private CustomCollectionView homeList;

	private View headView;

	/**
	 * Index into rvbList of the row that should host the player; -1 means none, and -2 (set by
	 * pull-down) makes every rebound row close the player and show its thumbnail.
	 */
	private int currentIndex = -1;
	private SearchResultBean searchResultBean;
	/**
	 * Backing data for DetailsAdapter; a page-1 result replaces it and later pages append to it.
	 */
	private List<SearchResultBean> rvbList = new ArrayList<>();

	/**
	 * Page to request; pull-up increments it, pull-down resets it to 1, and a failed request steps
	 * it back.
	 */
	private int pageNumber = 1;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private MyPariseAdatper pariseAdatper;
	private MyChannelAdatper myChannelAdatper;
	private MyCommentAdatper commentAdatper;
	private List<PariseBean> pariseBeans = new ArrayList<>();
	private List<ChannelBean> channelBeans = new ArrayList<>();
	private String text;

	private int totalPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The DLNA service is started here and stopped in onDestroy.
		View view = inflater.inflate(R.layout.fragment_recommend, container,
				false);
		homeList = (CustomCollectionView) view.findViewById(R.id.home_list);
		startDLNAService();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments must carry "text". The request goes out before the adapters exist; its
		// callback, delivered later, uses adapter and myChannelAdatper, so both must be assigned
		// by the time it runs.
		text = getArguments().getString("text");
		getData(pageNumber, text);
		detailsListView = homeList.getRefreshableView();
		// The channel list lives in a header row, so a list position is one more than the matching
		// rvbList index.
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.headchannel, detailsListView, false);
		channelListView = (ListView) headView.findViewById(R.id.lv_channel);

		myChannelAdatper = new MyChannelAdatper(getActivity(), channelBeans);
		channelListView.setAdapter(myChannelAdatper);
		// The nested list is sized to fit all its rows because it sits inside another ListView; it
		// is empty now and is resized again in onLoadData.
		setListViewHeight(channelListView);

		adapter = new DetailsAdapter(getActivity());
		// The header is added before setAdapter, which older platform versions require.
		detailsListView.addHeaderView(headView);
		detailsListView.setAdapter(adapter);

		detailsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Converts the header-shifted positions: rvbList index i sits at list position
				// i+1. Example: currentIndex 2 is list position 3; with firstVisibleItem 4, 2 < 3
				// and the playing row has scrolled off the top; with last visible position 2, 2 >
				// 1 and it has gone off the bottom.
				if ((currentIndex < firstVisibleItem - 1
						|| currentIndex > (detailsListView
								.getLastVisiblePosition() - 1)) && isPlaying) {
					System.out.println("滑动的：" + videoPlayer.toString());
					// Saving the position lets getView resume with goOnPlay when the row is
					// rebound, instead of reloading the video.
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
	 * Sends the search word, the page, type "all" and the session id; getVideoCallback handles
	 * every page and reads the pageNumber field, not this parameter, to decide whether to clear.
	 */
	private void getData(int pageNumber, String text) {
		RequestParams params = new RequestParams();
		String url = "http://api.example:8080/jf/app/common/search";
		params.put("pageNumber", "" + pageNumber);
		params.put("type", "all");
		params.put("sessionid", SpUtil.getSessionid(getActivity()));
		params.put("word", text);
		TwitterRestClient.post(url, params, getVideoCallback);

	};

	/**
	 * Callers pass op "1" to like and "2" to unlike. The bean and liker list chosen by the click
	 * are copied into the callback, so a later click on another row does not change which row this
	 * reply updates.
	 */
	private void putLiked(String videoID, String praised) {
		RequestParams params = new RequestParams();
		String url = "http://api.example:8080/jf/app/apppraise/update";
		params.put("collectedids", videoID);
		params.put("op", praised);
		params.put("sessionid", SpUtil.getSessionid(getActivity()));
		TwitterRestClient.post(url, params, new PutLikedCallback(searchResultBean, pariseBeans));
	}

	@Override
	public void onPause() {
		super.onPause();
		// The player exists only after some row has started playback.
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

	}

	/**
	 * The merge is queued on the calling thread's looper. Page 1 replaces both lists, as a refresh
	 * does; later pages append. The channel adapter is refreshed first so the header list can be
	 * resized to its new row count, then the rows are redrawn and the refresh indicator is closed.
	 */
	private void onLoadData(ListBean listBean) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (pageNumber == 1) {
					rvbList.clear();
					channelBeans.clear();
				}
				Utils.arraryAdd(rvbList, listBean.searchResultBeanList);
				Utils.arraryAdd(channelBeans, listBean.channelBeanList);
				myChannelAdatper.refreshView(channelBeans);
				setListViewHeight(channelListView);
				adapter.notifyDataSetChanged();
				homeList.onRefreshComplete();
			}
		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// BOTH enables pull-down refresh and pull-up loading.
		homeList.setMode(PullToRefreshBase.Mode.BOTH);
		homeList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// -2 stays in effect until a play button is pressed, so every row rebound
						// after this refresh closes the player.
						pageNumber = 1;
						currentIndex = -2;
						getData(pageNumber, text);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// If this request fails, getVideoCallback.onFailure undoes the increment.
						pageNumber += 1;
						getData(pageNumber, text);
					}

				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the service started in onCreateView, then releases the player.
		stopDLNAService();
		if (videoPlayer != null) {
			videoPlayer.close();
		}
	}

	/**
	 * On rspCode 200 it applies the toggle to the captured bean, flipping praised and adding or
	 * removing the current user among the likers. On any other code it undoes the count change
	 * made at click time, and on a login timeout it clears the login flag and opens the login
	 * screen.
	 */
	private class PutLikedCallback extends AsyncHttpResponseHandler {
		private final SearchResultBean searchResultBean;
		private final List<PariseBean> pariseBeans;

		PutLikedCallback(SearchResultBean searchResultBean, List<PariseBean> pariseBeans) {
			this.searchResultBean = searchResultBean;
			this.pariseBeans = pariseBeans;
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			try {
				JSONObject jsonObject = new JSONObject(content);
				int rspCode = jsonObject.optInt("rspCode");
				String rspMsg = jsonObject.optString("rspMsg");
				if (rspCode == 200) {
					// The click handler leaves praised unchanged, so "1" here means the request
					// was an unlike.
					if (searchResultBean.praised.equals("1")) {
						Toast.makeText(getActivity(), "取消点赞", Toast.LENGTH_SHORT).show();
						searchResultBean.praised = "0";
						// Liker entries whose nickname matches the stored nickname are removed.
						for (int i = 0; i < pariseBeans.size(); i++) {
							PariseBean pariseBean = pariseBeans.get(i);
							if (pariseBean.getNickName().equals(
									SpUtil.getNickname(getActivity()))) {
								pariseBeans.remove(pariseBean);
							}
						}
					} else {
						Toast.makeText(getActivity(), "点赞+1", Toast.LENGTH_SHORT).show();
						searchResultBean.praised = "1";
						// The current user is inserted at index 0 so they appear first in the
						// liker strip.
						pariseBeans.add(0, new PariseBean(SpUtil
								.getID(getActivity()), SpUtil
								.getNickname(getActivity()), SpUtil
								.getAvator(getActivity())));
					}
					adapter.notifyDataSetChanged();
				} else {
					if (rspCode == Msg.LOGIN_TIMEOUT) {
						SpUtil.putLogin(getActivity(), false);
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(intent);
					}
					// Undoes the count change made at click time. Example: praised "0", the click
					// raised the total from 4 to 5, the server rejects it, and -1 brings it back
					// to 4.
					searchResultBean.pariseTotal += searchResultBean.praised.equals("1") ? 1 : -1;
					adapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), Msg.getMsg(rspCode), Toast.LENGTH_SHORT)
							.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// A network failure undoes the count change the same way as a rejected reply.
			searchResultBean.pariseTotal += searchResultBean.praised.equals("1") ? 1 : -1;
			adapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * A null parse result is treated as a failure: the views are redrawn from the existing data,
	 * the indicator closes and a toast is shown.
	 */
	private AsyncHttpResponseHandler getVideoCallback = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			Log.i("5555", "search" + content);
			ListBean listBean = SearchResultBean.parseSearchResultJson(
					getActivity(), content);
			if (listBean != null) {
				onLoadData(listBean);
			} else {
				adapter.notifyDataSetChanged();
				myChannelAdatper.refreshView(channelBeans);
				homeList.onRefreshComplete();
				Toast.makeText(getActivity(), Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			homeList.onRefreshComplete();
			// Undoes the pull-up increment so the next pull-up asks for the same page; the page
			// never drops below 1.
			if (pageNumber > 1) pageNumber--;
			Toast.makeText(getActivity(), Msg.getMsg(Msg.MISSING_NETWORK), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Adapter positions are rvbList indices; the ListView accounts for the header row itself.
	 */
	public class DetailsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The copy is used by the play button and by the comment-item listener, whose own
			// position parameter hides the outer one.
			int mPosition = position;
			ViewHolder holder;

			// Rows are recycled through the holder tag, so every property set below has to be set
			// on every bind, or a recycled row keeps another video's state.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.details_recommend,
						null);
				holder = new ViewHolder();

				holder.videoImage = (ImageView) convertView
						.findViewById(R.id.video_image);
				holder.ivChannel = (ImageView) convertView
						.findViewById(R.id.iv_channel);
				holder.ivLike = (ImageView) convertView
						.findViewById(R.id.iv_like);
				holder.ivComment = (ImageView) convertView
						.findViewById(R.id.iv_comment);
				holder.ivShare = (ImageView) convertView
						.findViewById(R.id.iv_share);
				holder.videoPlayBtn = (ImageButton) convertView
						.findViewById(R.id.video_play_btn);

				holder.lvComment = (ListView) convertView
						.findViewById(R.id.lv_comment);

				holder.llChannel = (LinearLayout) convertView
						.findViewById(R.id.ll_channel);
				holder.llLikedUser = (LinearLayout) convertView
						.findViewById(R.id.ll_liked_user);
				holder.llCommentContent = (LinearLayout) convertView
						.findViewById(R.id.ll_comment_content);

				holder.tvChannel = (TextView) convertView
						.findViewById(R.id.tv_channel);
				holder.tvCommentNum = (TextView) convertView
						.findViewById(R.id.tv_comment_num);
				holder.tvLikeNum = (TextView) convertView
						.findViewById(R.id.tv_liked_num);
				holder.tvVideoTitle = (TextView) convertView
						.findViewById(R.id.tv_video_title);

				holder.hlvParise = (HorizontalListView) convertView
						.findViewById(R.id.hlv_parise);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// praised "1" means the current user liked this video.
			if (rvbList.get(position).praised.equals("1")) {
				holder.ivLike.setImageResource(R.mipmap.dianzhanafter);
			} else {
				holder.ivLike.setImageResource(R.mipmap.dianzan);
			}

			// The liked-users strip is hidden when nobody has liked the video.
			if (rvbList.get(position).pariseTotal > 0) {
				holder.llLikedUser.setVisibility(View.VISIBLE);
			} else {
				holder.llLikedUser.setVisibility(View.GONE);
			}

			final ViewHolder finalViewHolder = holder;
			// A like tap needs a login. It stores the row's bean and liker list for putLiked,
			// swaps the icon and changes the count before the server replies, and leaves praised
			// to be flipped by the callback. It then rebuilds the liker strip with the new total.
			holder.ivLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SpUtil.getLogin(context)) {
						searchResultBean = rvbList.get(position);
						pariseBeans = searchResultBean.pariseBeanList;
						if (searchResultBean.praised.equals("1")) {
							finalViewHolder.ivLike
									.setImageResource(R.mipmap.dianzan);
							putLiked(searchResultBean.videoID, "2");
							searchResultBean.pariseTotal--;
						} else {
							finalViewHolder.ivLike
									.setImageResource(R.mipmap.dianzhanafter);
							putLiked(searchResultBean.videoID, "1");
							searchResultBean.pariseTotal++;
						}
						pariseAdatper = new MyPariseAdatper(getActivity(),
								rvbList.get(position).pariseBeanList,
								searchResultBean.pariseTotal);
						finalViewHolder.hlvParise.setAdapter(pariseAdatper);
						if (searchResultBean.pariseTotal > 0) {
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
						Intent intent = new Intent(context,
								VideoDetailsActivity.class);
						intent.putExtra("id", rvbList.get(position).videoID);
						intent.setAction("keyboard");
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(intent);
					}

				}
			});
			// The one-element array lets the listener carry a collected flag across taps. It
			// starts from the bean at bind time and is never written back to the bean; each tap
			// passes the current value, then flips it.
			final String[] collectd = { rvbList.get(position).collected };
			holder.ivShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (collectd[0].equals("1")) {
						ShareUtils.showShare(context,
								rvbList.get(position).videoID, collectd[0],
								"1", rvbList.get(position).videoPhoto);
						collectd[0] = "0";
					} else {
						ShareUtils.showShare(context,
								rvbList.get(position).videoID, collectd[0],
								"1", rvbList.get(position).videoPhoto);
						collectd[0] = "1";
					}
				}
			});
			holder.llChannel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ChannelActivity.class);
					intent.putExtra("channelID",
							rvbList.get(position).ChannelID);
					intent.putExtra("channelName",
							rvbList.get(position).ChannelName);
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
			// The shown count is views plus addView.
			holder.tvLikeNum.setText("浏览了"
					+ (rvbList.get(position).views + rvbList.get(position).addView)
					+ "次");
			holder.tvChannel.setText(rvbList.get(position).ChannelName);

			// Channel avatars get placeholders and a rounded display with radius 360; the video
			// thumbnail below is only cached.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.mipmap.channelphoto)
					.showImageOnFail(R.mipmap.channelphoto)
					.showImageOnLoading(R.mipmap.channelphoto)
					.cacheOnDisk(true).cacheInMemory(true)
					.displayer(new RoundedBitmapDisplayer(360)).build();
			imageLoader.displayImage(rvbList.get(position).ChannelPhoto,
					holder.ivChannel, options);

			options = new DisplayImageOptions.Builder().cacheOnDisk(true)
					.cacheInMemory(true).build();
			imageLoader.displayImage(rvbList.get(position).videoPhoto,
					holder.videoImage, options);

			// Reset on every bind because the player branch hides these views on whichever
			// recycled row it uses.
			holder.videoPlayBtn.setVisibility(View.VISIBLE);
			holder.videoImage.setVisibility(View.VISIBLE);

			if (currentIndex == position) {

				holder.videoPlayBtn.setVisibility(View.GONE);
				holder.videoImage.setVisibility(View.GONE);

				// 正在播放的行重新绑定时继续播放，不重新加载
				boolean isPlayingHere = isPlaying && videoPlayer == convertView.findViewById(R.id.videoview);
				// Closes the previous player when something else was playing or a fresh start was
				// asked for (playPosition -1), so only one row plays. Example: tapping play on row
				// 3 while row 1 plays gives isPlaying true with a different player, so row 1's
				// player is closed.
				if (!isPlayingHere && (isPlaying || playPosition == -1)) {
					if (videoPlayer != null) {
						videoPlayer.setVisibility(View.GONE);
						videoPlayer.close();
					}
				}

				// This row's player becomes the shared instance used by the scroll listener,
				// onPause and onDestroy.
				videoPlayer = (SuperVideoPlayer) convertView
						.findViewById(R.id.videoview);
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

				// After a scroll-out pause at a positive position, rebinding resumes. Otherwise,
				// unless this row is already playing, the link is loaded, an analytics play event
				// is recorded, and a view-count report is posted with no response handler.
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
					MobclickAgent.onEvent(getActivity(), "video_play_count",
							map);
					RequestParams params = new RequestParams();
					String url = "http://api.example:8080/jf/app/content/setContentViews";
					params.put("sessionid", SpUtil.getSessionid(context));
					params.put("imei", Utils.getIMEI(context));
					params.put("contentids", rvbList.get(position).videoID);
					params.put("op", "1");
					TwitterRestClient.post(url, params, null);
				}

				// Closing restores this row's thumbnail and button. Finishing resets currentIndex
				// and both flags and redraws, so no row keeps the player.
				videoPlayer
						.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
							@Override
							public void onCloseVideo() {
								videoPlayer.close();
								finalViewHolder.videoPlayBtn.setVisibility(View.VISIBLE);
								finalViewHolder.videoImage.setVisibility(View.VISIBLE);
							}

							@Override
							public void onPlayFinish() {
								videoPlayer.close();
								currentIndex = -1;
								isPaused = false;
								isPlaying = false;
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onSwitchPageType() {

							}
						});
			} else {
				// After a pull-down refresh every row without the player closes it and shows its
				// thumbnail.
				if (currentIndex == -2) {
					if (videoPlayer != null) {
						videoPlayer.close();
					}
					holder.videoPlayBtn.setVisibility(View.VISIBLE);
					holder.videoImage.setVisibility(View.VISIBLE);
				}
			}

			// playPosition -1 forces the fresh-load path; redrawing makes getView take the player
			// branch for this row.
			holder.videoPlayBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playPosition = -1;
					currentIndex = mPosition;
					adapter.notifyDataSetChanged();
				}
			});

			// Each bind builds a new comment adapter; the nested list is sized to fit because it
			// sits inside a row of another ListView.
			commentAdatper = new MyCommentAdatper(getActivity(),
					rvbList.get(position).commentBeanList);
			holder.lvComment.setDivider(null);
			holder.lvComment.setAdapter(commentAdatper);
			holder.lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(context,
							VideoDetailsActivity.class);
					intent.putExtra("id", rvbList.get(mPosition).videoID);
					startActivity(intent);
				}
			});
			setListViewHeight(holder.lvComment);

			// Example: commentTotal 5 shows the "view all" count, while 3 or fewer hides it.
			if (rvbList.get(position).commentTotal > 3) {
				holder.tvCommentNum.setVisibility(View.VISIBLE);
				holder.tvCommentNum.setText("查看全部"
						+ rvbList.get(position).commentTotal + "条评论");
			} else {
				holder.tvCommentNum.setVisibility(View.GONE);
			}

			// The liker strip receives both the liker list and the total count.
			pariseAdatper = new MyPariseAdatper(getActivity(),
					rvbList.get(position).pariseBeanList,
					rvbList.get(position).pariseTotal);
			holder.hlvParise.setAdapter(pariseAdatper);

			return convertView;
		}
	}

	/**
	 * Caches a row's child views, stored as the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {

		// ListView & ImageButtons
		ListView lvComment;
		HorizontalListView hlvParise;
		ImageButton videoPlayBtn;
		ImageView ivChannel;
		ImageView videoImage;
		ImageView ivLike;
		ImageView ivComment;
		ImageView ivShare;
		// LinearLayout
		LinearLayout llChannel;
		LinearLayout llLikedUser;
		LinearLayout llCommentContent;
		// TextViews
		TextView tvLikeNum;
		TextView tvChannel;
		TextView tvVideoTitle;
		TextView videoNameText;
		TextView tvCommentNum;

	}

	/**
	 * The DLNAContainer singleton is cleared before the service starts.
	 */
	private void startDLNAService() {
		DLNAContainer.getInstance().clear();
		Intent intent = new Intent(getActivity(), DLNAService.class);
		getActivity().startService(intent);
	}

	private void stopDLNAService() {
		Intent intent = new Intent(getActivity(), DLNAService.class);
		getActivity().stopService(intent);
	}

	/**
	 * Each item is measured unconstrained and the heights are summed, then one divider is added
	 * between each pair of items. Example: 3 items of 40px with 2px dividers give 120 + 2 × 2 =
	 * 124. With a null adapter the layout is left unchanged; the list must already have layout
	 * params.
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}
}
