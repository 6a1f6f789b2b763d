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

    /** Puts the fragment into the container with the given id, shown or hidden. */
    void show(int containerId, Fragment fragment, boolean visible) {
        android.app.FragmentTransaction transaction = manager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment);
        }
        if (visible) {
            transaction.show(fragment);
        } else {
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }
}
