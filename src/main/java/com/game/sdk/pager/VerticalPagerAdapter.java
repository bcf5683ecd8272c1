/*
 * Serves a list of Fragments to FragmentPagerAdapter, one fragment per page. getItem and getCount
 * read straight from the list, and getItem logs each requested position. getItemPosition logs the
 * object and keeps the superclass answer.
 */
package com.game.sdk.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.game.sdk.util.Logger;

import java.util.List;

/**
 * Fragment的公共适配器。主要是负责提供Fragment
 */
public class VerticalPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments; // 每一个Fragment对应一个Page

    public VerticalPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * change the pages.
     */
    public VerticalPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        Logger.msg("-------------" + position);
        // The position must lie in 0..size−1, otherwise List.get throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        Logger.msg("--------2222-----" + object);
        return super.getItemPosition(object);
    }

}
