/*
 * Stand-in for the support library's Fragment under the short names of a shrunk build: a framework
 * fragment whose c(Bundle) is onCreate and i() is onResume.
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

    /** onCreate: the pages build their helpers here, before onCreateView uses them. */
    public void c(Bundle savedInstanceState) {
    }

    /** onResume. */
    public void i() {
    }
}
