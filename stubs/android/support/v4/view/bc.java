/*
 * Stand-in for the support library's ViewPager.OnPageChangeListener under the short names of a
 * shrunk build: a(int) page selected, a(int, float, int) scrolled, b(int) scroll state.
 */
package android.support.v4.view;

public interface bc {
    void a(int position, float positionOffset, int positionOffsetPixels);

    void a(int position);

    void b(int state);
}
