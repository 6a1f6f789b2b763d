/*
 * Stand-in for the support library's FragmentPagerAdapter under the short names of a shrunk
 * build: a(int) gives a page's fragment, b() the page count, a(Object) a page's position.
 */
package android.support.v4.app;

public abstract class t {
    public static final int POSITION_UNCHANGED = -1;

    private final n fragmentManager;

    public t(n fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the page at this position. */
    public abstract Fragment a(int position);

    /** The number of pages. */
    public abstract int b();

    /** The position of a page's object, or POSITION_UNCHANGED. */
    public int a(Object object) {
        return POSITION_UNCHANGED;
    }

    /** Shows the page at this position in the container (see n.showPage). */
    public void showPage(int containerId, int position) {
        Fragment[] pages = new Fragment[b()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = a(i);
        }
        fragmentManager.showPage(containerId, pages, position);
    }
}
