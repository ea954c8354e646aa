package com.brarino.axiba.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页ViewPager的adapter，按顺序显示各个Fragment
 */
public class MyHomeAdater extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragmentList;

    public MyHomeAdater(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
