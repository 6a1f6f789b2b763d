/*
 * Keeps the tab bar in step with the ViewPager and loads content when a page is selected.
 * onPageSelected checks the matching radio button and slides the indicator image one image width
 * per page moved. It then acts on the page: page 3 needs a password until the app is unlocked and
 * afterwards opens targetDirectory, page 0 shows the Download folder once when showDownloadDir is
 * set, and page 2 reloads favorites. It coordinates with TabRadioCheckedListener through the
 * shared forwardTabCheck flag.
 */
package com.android.MKfilemanager20150120.UI;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.actions.FavoriteFragment;
import com.android.MKfilemanager20150120.actions.FileBrowserFragment;
import com.android.MKfilemanager20150120.actions.FileListFragment;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.SdcardFileFilter;

import java.io.File;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainFragmentActivity activity;

    public TabPageChangeListener(MainFragmentActivity activity) {
        this.activity = activity;
    }

    private void moveIndicator(int position) {
        int width = activity.backgroundImage.getWidth();
        // The target offset adds one background width per page moved from defaultTab. For example,
        // with width 120, selectedTab 0 and a move from page 0 to page 2, savedTab becomes 0 + 120
        // * 2 = 240 and the image animates from 0 to 240.
        activity.savedTab = activity.selectedTab + width * (position - activity.defaultTab);
        Log.d("currentTabIndex1", String.valueOf(activity.defaultTab));
        activity.defaultTab = position;
        Log.d("currentTabIndex2", String.valueOf(activity.defaultTab));
        TranslateAnimation ta = new TranslateAnimation(activity.selectedTab, activity.savedTab, 0.0F, 0.0F);
        ta.setDuration(400L);
        // setFillAfter keeps the image at the end offset after the 400 ms animation, and
        // selectedTab is then set to that offset so the next move starts from it.
        ta.setFillAfter(true);
        ta.setFillBefore(true);
        activity.backgroundImage.startAnimation(ta);
        activity.selectedTab = activity.savedTab;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int tabId = ((Integer) activity.tabIdMap.get(position)).intValue();
        // forwardTabCheck is false while the button is checked from here, so TabRadioCheckedListener
        // does not call setCurrentItem back into the pager. It is set true again right after.
        activity.forwardTabCheck = false;
        activity.tabGroup.check(tabId);
        activity.forwardTabCheck = true;
        moveIndicator(position);
        // On page 3 while locked, hasPassword decides between the unlock dialog and the
        // set-password dialog; both are called with argument 0.
        if ((position == 3) && (!MainFragmentActivity.isUnlocked)) {
            if (FileOperator.hasPassword(MainFragmentActivity.appContext)) {
                MainFragmentActivity.showUnlockDialog(0);
            } else {
                MainFragmentActivity.showSetPasswordDialog(0);
            }
        } else if ((position == 3) && (MainFragmentActivity.isUnlocked)) {
            ((FileBrowserFragment) activity.fragmentMap.get(position)).openPath(GlobalState.targetDirectory, new SdcardFileFilter());
        } else if ((position == 0) && (GlobalState.showDownloadDir)) {
            if (new File("/mnt/sdcard/Download").exists())
                ((FileListFragment) activity.browserFragment).loadDirectory("/mnt/sdcard/Download", null);
            else
                Toast.makeText(MainFragmentActivity.appContext, R.string.toast_folder_not_exist, 4).show();
            // showDownloadDir is cleared whether or not the folder exists, so each request causes
            // at most one jump to Download.
            GlobalState.showDownloadDir = false;
        } else if (position == 2) {
            ((FavoriteFragment) activity.favoriteFragment).loadFavorites();
        }
    }
}
