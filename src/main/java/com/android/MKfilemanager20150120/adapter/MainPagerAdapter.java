/*
 * Serves pager pages from a caller's map keyed by page index: getItem looks up the autoboxed
 * Integer position and getCount is the map size, so keys must run from 0 to size minus 1 with no
 * gaps.
 */
package com.android.MKfilemanager20150120.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private HashMap fragments;

    public MainPagerAdapter(FragmentManager fm, HashMap fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int index) {
        return (Fragment) fragments.get(index);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
