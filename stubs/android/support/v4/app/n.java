/*
 * Stand-in for the support library's FragmentManager under the short names of a shrunk build:
 * hands the work to the framework's FragmentManager.
 */
package android.support.v4.app;

import android.app.FragmentManager;

public class n {
    final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Shows the page at this position in the container, in one transaction. As in the support
     * library, the pages next to it stay attached (hidden) and the others are detached, so a page
     * coming back is resumed.
     */
    void showPage(int containerId, Fragment[] pages, int position) {
        android.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.setReorderingAllowed(false);
        for (int i = 0; i < pages.length; i++) {
            Fragment page = pages[i];
            if (Math.abs(i - position) > 1) {
                if (page.isAdded() && !page.isDetached()) {
                    transaction.detach(page);
                }
                continue;
            }
            if (!page.isAdded() && !page.isDetached()) {
                transaction.add(containerId, page);
            } else if (page.isDetached()) {
                transaction.attach(page);
            }
            if (i == position) {
                transaction.show(page);
            } else {
                transaction.hide(page);
            }
        }
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }
}
