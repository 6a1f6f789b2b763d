/*
 * Adds only a second reference to the MainFragmentActivity that it also passes to
 * TabPageChangeListener.
 */
package com.android.MKfilemanager20150120.UI;

class MainFragmentWrapper extends TabPageChangeListener {
    final MainFragmentActivity activity2;

    MainFragmentWrapper(MainFragmentActivity main) {
        super(main);
        this.activity2 = main;
    }
}
