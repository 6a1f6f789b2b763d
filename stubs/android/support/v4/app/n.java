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
     * Puts the fragment into the container with the given id, or takes its view down (detached)
     * when it is not kept; a kept fragment is shown or hidden.
     */
    void update(int containerId, Fragment fragment, boolean kept, boolean visible) {
        android.app.FragmentTransaction transaction = manager.beginTransaction();
        if (!kept) {
            if (!fragment.isAdded() || fragment.isDetached()) {
                return;
            }
            transaction.detach(fragment);
        } else {
            if (!fragment.isAdded()) {
                transaction.add(containerId, fragment);
            } else if (fragment.isDetached()) {
                transaction.attach(fragment);
            }
            if (visible) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }
}
