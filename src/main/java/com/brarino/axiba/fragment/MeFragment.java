/*
 * Profile screen that shows the signed-in user's avatar, nickname and introduction. It also has
 * rows for saved videos, saved channels, feedback and settings, plus a share icon. Views are bound
 * in onCreateView, and onResume refreshes them every time the screen becomes visible again. The
 * login flag, the profile fields and the user id all come from SpUtil. Clicks read the same flag
 * and either open the requested screen or send the user to LoginActivity.
 */
package com.brarino.axiba.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarino.axiba.R;
import com.brarino.axiba.activity.CollectVideoActivity;
import com.brarino.axiba.activity.CollentChannelActivity;
import com.brarino.axiba.activity.FeedBackActivity;
import com.brarino.axiba.activity.LoginActivity;
import com.brarino.axiba.activity.PersonInfoActivity;
import com.brarino.axiba.activity.SettingActivity;
import com.brarino.axiba.utils.ShareUtils;
import com.brarino.axiba.utils.SpUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MeFragment extends Fragment {


    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.rl_favorite_content)
    RelativeLayout rlFavoriteContent;
    @BindView(R.id.rl_favorite_channel)
    RelativeLayout rlFavoriteChannel;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.rl_set)
    RelativeLayout rlSet;
    /**
     * Singleton instance; displayImage only works once the ImageLoader has been initialized with a
     * configuration.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);


        return view;
    }

    private void initView() {
        // Reads the login state on every call, so a login or logout done in another activity shows
        // up here on resume.
        boolean isLogin = SpUtil.getLogin(getActivity());
        if (isLogin) {
            String avator = SpUtil.getAvator(getActivity());
            String nickName = SpUtil.getNickname(getActivity());
            String summary = SpUtil.getSummary(getActivity());

            tvNickname.setText(nickName);
            tvIntroduction.setText(summary);

            // The placeholder avatar appears while loading, on failure and for an empty url.
            // RoundedBitmapDisplayer with radius 360 rounds the corners, which gives a circle for
            // any avatar up to 720 px across.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.notlogin150)
                    .showImageOnFail(R.mipmap.notlogin150)
                    .showImageOnLoading(R.mipmap.notlogin150)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(360))
                    .build();

            imageLoader.displayImage(avator, ivPhoto, options);
        } else {
            // The logged-out branch resets all three views, because they may still show the
            // previous user's data.
            ivPhoto.setImageResource(R.mipmap.notlogin150);
            tvNickname.setText("未登录");
            tvIntroduction.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView runs here and not once at creation, so the profile is refreshed every time the
        // user returns from another screen.
        initView();
    }

    @OnClick({R.id.iv_photo, R.id.rl_favorite_content, R.id.rl_favorite_channel, R.id.rl_feedback, R.id.rl_set})
    public void onClick(View view) {
        // Read once per click. The photo, both favorite rows and feedback require login; settings
        // does not.
        boolean isLogin = SpUtil.getLogin(getActivity());
        switch (view.getId()) {
            case R.id.iv_photo:
                Intent intent2;
                if (isLogin) {
                    intent2 = new Intent(getActivity(), PersonInfoActivity.class);
                } else {
                    intent2 = new Intent(getActivity(), LoginActivity.class);
                }

                startActivity(intent2);
                break;
            case R.id.rl_favorite_content:
                if (isLogin) {
                    Intent collectIntent = new Intent(getActivity(), CollectVideoActivity.class);
                    // The stored user id is passed under the extra key id.
                    collectIntent.putExtra("id", SpUtil.getID(getActivity()));
                    startActivity(collectIntent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.rl_favorite_channel:
                if (isLogin) {
                    Intent collectChannelIntent = new Intent(getActivity(), CollentChannelActivity.class);
                    collectChannelIntent.putExtra("id", SpUtil.getID(getActivity()));
                    startActivity(collectChannelIntent);
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                }

                break;
            case R.id.rl_feedback:
                Intent intent;
                if (SpUtil.getLogin(getActivity())) {
                    intent = new Intent(getActivity(), FeedBackActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.rl_set:
                Intent intent3 = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent3);
                break;
        }
    }

    @OnClick(R.id.iv_share)
    public void onClick() {

        // Shares using the stored user id, with null passed as the second argument.
        ShareUtils.showH5Share(getActivity(), null,SpUtil.getID(getActivity()));
    }
}
