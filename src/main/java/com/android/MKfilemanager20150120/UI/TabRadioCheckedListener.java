package com.android.MKfilemanager20150120.UI;

import android.util.Log;
import android.widget.RadioGroup;

/**
 * Forwards a checked radio button id to the pager, using the page index that tabIdMap gives for
 * that id.
 */
public class TabRadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MainFragmentActivity activity;

    public TabRadioCheckedListener(MainFragmentActivity paramMainFragmentActivity) {
        activity = paramMainFragmentActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {
        Log.d("onCheckedChanged", new StringBuilder(String.valueOf(paramInt)).toString());
        int i = ((Integer) activity.tabIdMap.get(paramInt)).intValue();
        // flag is false only while TabPageChangeListener checks a button itself. Skipping then
        // avoids moving the pager a second time.
        if (activity.flag)
            MainFragmentActivity.viewPager.setCurrentItem(i);
    }
}
