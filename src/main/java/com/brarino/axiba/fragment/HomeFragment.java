/*
 * Home screen with a two-page ViewPager (a recommend page and a best page), two tab labels and a
 * search bar. Views are bound in onCreateView, and the child fragments and the pager adapter are
 * built in onActivityCreated, once the bound views exist. Swipes and taps lead to the same tab
 * styling. A swipe restyles the tabs in onPageSelected and sends a broadcast. A tap restyles the
 * tabs and moves the pager, which then also fires onPageSelected if the page changes. currenttab
 * holds the index of the page being shown.
 */
package com.brarino.axiba.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarino.axiba.R;
import com.brarino.axiba.activity.SearchActivity;
import com.brarino.axiba.adapter.MyHomeAdater;

import java.util.ArrayList;

/**
 * 首页
 */

public class HomeFragment extends Fragment {

    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.tv_best)
    TextView tvBest;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.vp_home)
    ViewPager viewPager;


    /**
     * 0 is the recommend page and 1 the best page, matching the order in which fragmentList is
     * filled.
     */
    private int currenttab =0;
    private RecommendFragment recommendFragment;
    private BestFragment bestFragment;
    private ArrayList<Fragment> fragmentList;
    private MyHomeAdater myHomeAdater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fragmentList = new ArrayList<>();
        recommendFragment = new RecommendFragment();
        bestFragment = new BestFragment();

        fragmentList.add(recommendFragment);
        fragmentList.add(bestFragment);

        initView();

    }



    private void initView() {
        // Uses the child fragment manager, so the pages are managed by this fragment and not by
        // the activity.
        myHomeAdater = new MyHomeAdater(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(myHomeAdater);


        //预加载的页数
        viewPager.setOffscreenPageLimit(0);
        //回显
        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow fragmentList: 0 is recommend, 1 is best. The selected tab gets
                // the splashbutton background and white text, and the other tab gets no background
                // and the navbar_bg color.
                switch (position) {
                    case 0:
                        tvRecommend.setBackgroundResource(R.mipmap.splashbutton);
                        tvBest.setBackgroundResource(0);

                        tvRecommend.setTextColor(getResources().getColor(R.color.white));
                        tvBest.setTextColor(getResources().getColor(R.color.navbar_bg));

                        // Selecting page 0 sends the action ending in best and page 1 sends the
                        // one ending in recommend; receivers match these exact strings.
                        Intent intent1 = new Intent();
                        intent1.setAction("com.brarino.axiba.best");
                        getActivity().sendBroadcast(intent1);
                        break;
                    case 1:
                        tvRecommend.setBackgroundResource(0);
                        tvBest.setBackgroundResource(R.mipmap.splashbutton);

                        tvRecommend.setTextColor(getResources().getColor(R.color.navbar_bg));
                        tvBest.setTextColor(getResources().getColor(R.color.white));

                        Intent intent2 = new Intent();
                        intent2.setAction("com.brarino.axiba.recommend");
                        getActivity().sendBroadcast(intent2);

                        break;
                }
                currenttab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }




    @OnClick({R.id.tv_recommend, R.id.tv_best})
    public void onClick(View view) {
        // Sets currenttab and styles the tabs right away, then setCurrentItem moves the pager. If
        // the page actually changes, onPageSelected applies the same styling and sends its
        // broadcast.
        switch (view.getId()) {
            case R.id.tv_recommend:
                currenttab = 0;
                tvRecommend.setBackgroundResource(R.mipmap.splashbutton);
                tvBest.setBackgroundResource(0);

                tvRecommend.setTextColor(getResources().getColor(R.color.white));
                tvBest.setTextColor(getResources().getColor(R.color.navbar_bg));

                break;
            case R.id.tv_best:
                currenttab = 1;
                tvRecommend.setBackgroundResource(0);
                tvBest.setBackgroundResource(R.mipmap.splashbutton);

                tvRecommend.setTextColor(getResources().getColor(R.color.navbar_bg));
                tvBest.setTextColor(getResources().getColor(R.color.white));
                break;
        }

        viewPager.setCurrentItem(currenttab);

    }

    /**
     * A tap on the search bar opens SearchActivity on top of the current activity.
     */
    @OnClick(R.id.rl_search)
    public void onClick() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        System.out.println("onHiddenChanged");
    }
}
