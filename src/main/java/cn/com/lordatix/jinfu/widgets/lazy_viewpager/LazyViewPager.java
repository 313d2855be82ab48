/*
 * While a page is being dragged, adds a neighbouring page that the LazyFragmentPagerAdapter is
 * still holding back once enough of that page is in view. setAdapter records whether the adapter
 * is lazy, and onPageScrolled adds the page before the pager runs its own scroll handling.
 */
package cn.com.lordatix.jinfu.widgets.lazy_viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for a {@link LazyFragmentPagerAdapter}: a waiting page is added as soon as it is
 * dragged half into view, so it is ready when the swipe settles.
 */
public class LazyViewPager extends ViewPager {

    /**
     * Share of a neighbouring page that must be in view before that page is added.
     */
    private static final float LAZY_OFFSET = 0.5f;

    private LazyFragmentPagerAdapter mLazyAdapter;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Any other kind of adapter leaves this null, which turns the lazy adding off.
        mLazyAdapter = adapter instanceof LazyFragmentPagerAdapter ? (LazyFragmentPagerAdapter) adapter : null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (mLazyAdapter != null) {
            int lazyPosition = -1;
            // position is the page at the left edge, so when it equals the current item the next
            // page is entering from the right, and offset is how much of it shows.
            if (getCurrentItem() == position) {
                // Dragging towards the next page.
                if (offset >= LAZY_OFFSET) {
                    lazyPosition = position + 1;
                }
            } else if (getCurrentItem() > position) {
                // Dragging towards the previous page.
                if (1 - offset >= LAZY_OFFSET) {
                    // The previous page sits at position and shows 1 - offset of itself. For
                    // example, with current item 3, position 2 and offset 0.3, page 2 is 0.7 in
                    // view, so it is added.
                    lazyPosition = position;
                }
            }
            if (lazyPosition >= 0 && mLazyAdapter.isLazyItem(lazyPosition)) {
                // The add is wrapped in startUpdate and finishUpdate, in the same way the pager
                // wraps its own adapter updates.
                mLazyAdapter.startUpdate(this);
                mLazyAdapter.addLazyItem(this, lazyPosition);
                mLazyAdapter.finishUpdate(this);
            }
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }
}
