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

    /**
     * Shows the page at this position in the container. As in the support library, the pages next
     * to it stay attached (hidden) and the others are detached, so a page coming back is resumed.
     */
    public void showPage(int containerId, int position) {
        for (int i = 0; i < b(); i++) {
            if (i != position) {
                fragmentManager.update(containerId, a(i), Math.abs(i - position) <= 1, false);
            }
        }
        fragmentManager.update(containerId, a(position), true, true);
    }
}
