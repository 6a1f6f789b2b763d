/*
 * Stand-in for the support library's Fragment under the short names of a shrunk build: a framework
 * fragment whose c(Bundle) is onCreate (the pages build there what onCreateView uses) and i() is
 * onResume.
 */
package android.support.v4.app;

import android.os.Bundle;

public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        i();
    }

    /** onCreate. */
    public void c(Bundle savedInstanceState) {
    }

    /** onResume. */
    public void i() {
    }
}
