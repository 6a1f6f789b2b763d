/*
 * Stand-in for the support library's ViewPager: a container that shows one page of its adapter at
 * a time (its neighbours stay attached but hidden, the rest are detached); no swipe gestures.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.t;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private t adapter;
    private int currentItem = 0;
    private bc listener;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(t adapter) {
        this.adapter = adapter;
        if (adapter != null && adapter.b() > 0) {
            adapter.showPage(getId(), currentItem);
        }
    }

    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= adapter.b()) {
            return;
        }
        boolean changed = item != currentItem;
        currentItem = item;
        adapter.showPage(getId(), item);
        if (changed && listener != null) {
            listener.a(item, 0f, 0);
            listener.a(item);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnPageChangeListener(bc listener) {
        this.listener = listener;
    }
}
