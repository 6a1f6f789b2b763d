/*
 * Stand-in for the support library's FragmentActivity under the short names of a shrunk build:
 * a framework activity whose e() gives its fragment manager.
 */
package android.support.v4.app;

import android.app.Activity;

public class h extends Activity {
    private n fragmentManager;

    /** The fragment manager of this activity. */
    public n e() {
        if (fragmentManager == null) {
            fragmentManager = new n(getFragmentManager());
        }
        return fragmentManager;
    }
}
