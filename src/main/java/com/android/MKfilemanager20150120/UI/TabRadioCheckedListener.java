package com.android.MKfilemanager20150120.UI;

import android.util.Log;
import android.widget.RadioGroup;

/**
 * Forwards a checked radio button id to the pager, using the page index that tabIdMap gives for
 * that id.
 */
public class TabRadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MainFragmentActivity activity;

    public TabRadioCheckedListener(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.d("onCheckedChanged", String.valueOf(checkedId));
        int page = ((Integer) activity.tabIdMap.get(checkedId)).intValue();
        // forwardTabCheck is false only while TabPageChangeListener checks a button itself.
        // Skipping then avoids moving the pager a second time.
        if (activity.forwardTabCheck)
            MainFragmentActivity.viewPager.setCurrentItem(page);
    }
}
