package com.android.MKfilemanager20150120.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.t;

import java.util.HashMap;

public class MainPagerAdapter extends t {
    private HashMap fragments;

    public MainPagerAdapter(n fm, HashMap fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int index) {
        // index is boxed to Integer for the lookup, so the map must be keyed by Integer. A missing
        // key gives null.
        return (Fragment) fragments.get(index);
    }

    @Override
    public int b() {
        // The page count equals the number of map entries.
        return fragments.size();
    }

    @Override
    public int a(Object object) {
        return super.a(object);
    }
}
