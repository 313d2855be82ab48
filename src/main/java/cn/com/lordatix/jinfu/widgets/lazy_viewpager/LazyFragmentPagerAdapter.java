/*
 * Follows the PagerAdapter order: startUpdate, then instantiateItem, destroyItem and
 * setPrimaryItem, then finishUpdate. Every fragment operation queues on one shared transaction,
 * which finishUpdate commits. mLazyItems keeps LazyLoadable fragments that were created but not
 * yet added. setPrimaryItem, or addLazyItem called from outside, moves one into the
 * FragmentManager. Tags built from the container id and position link each page to its fragment
 * across detach and attach.
 */
package cn.com.lordatix.jinfu.widgets.lazy_viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment pager adapter whose {@link LazyLoadable} pages start only when they are first shown.
 * The pager may ask for a page early (offscreen limit); a LazyLoadable fragment is then only kept
 * here and is added to the FragmentManager (so it creates its view and loads) once its page
 * becomes the current one, or is dragged half into view in a {@link LazyViewPager}. Other
 * fragments are added at once. Pages leaving the offscreen range are detached, not destroyed,
 * and attached again by tag, as with FragmentPagerAdapter.
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

    /**
     * Marks a fragment whose page may wait until it is shown before it is added.
     */
    public interface LazyLoadable {
    }

    private final FragmentManager mFragmentManager;
    /**
     * Pending transaction shared by all calls within one update, or null when nothing is queued.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * The fragment whose menu and user-visible hint are on, or null before the first
     * setPrimaryItem.
     */
    private Fragment mCurrentPrimaryItem;
    /**
     * Created LazyLoadable fragments not added yet, by position.
     */
    private final SparseArray<Fragment> mLazyItems = new SparseArray<>();

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Creates the fragment of the page at position. Called once per page, the first time the
     * pager needs it.
     */
    protected abstract Object createItem(ViewGroup container, int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // A container id is needed because fragments are added into that view and their tags
        // contain its id.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String name = makeFragmentName(container.getId(), position);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // A tag match means the fragment was added before and later detached, so it is
            // attached again rather than rebuilt.
            beginTransaction().attach(fragment);
        } else {
            // Reuses a waiting fragment from an earlier instantiateItem, so createItem runs at
            // most once per page.
            fragment = mLazyItems.get(position);
            if (fragment == null) {
                fragment = (Fragment) createItem(container, position);
                if (fragment instanceof LazyLoadable) {
                    mLazyItems.put(position, fragment);
                } else {
                    beginTransaction().add(container.getId(), fragment, name);
                }
            }
        }
        // Every page other than the current one starts with its menu and visible hint off.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    /**
     * True while the page at position is created but not yet added.
     */
    public boolean isLazyItem(int position) {
        return mLazyItems.get(position) != null;
    }

    /**
     * Adds the waiting fragment of the page at position, if any; the add is committed by the
     * next finishUpdate.
     */
    public Fragment addLazyItem(ViewGroup container, int position) {
        Fragment fragment = mLazyItems.get(position);
        if (fragment == null) {
            return null;
        }
        // Removed before adding, so a second call for the same position finds nothing and returns
        // null.
        mLazyItems.remove(position);
        beginTransaction().add(container.getId(), fragment, makeFragmentName(container.getId(), position));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // A page never shown was never added: it stays waiting here for when it is shown.
        if (mLazyItems.get(position) == fragment) {
            return;
        }
        beginTransaction().detach(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Here a waiting page reaches the FragmentManager, once it becomes current. The add runs
        // in the finishUpdate that follows.
        addLazyItem(container, position);
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitNow runs the queued operations at once, so added fragments have created their
            // views before the pager next matches views to pages with isViewFromObject. It commits
            // even after state has been saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A waiting fragment has no view, so it matches no child view until it has been added.
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction beginTransaction() {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }

    private static String makeFragmentName(int viewId, int position) {
        // Same tag format as the support FragmentPagerAdapter. Container id 7 and position 2 give
        // "android:switcher:7:2".
        return "android:switcher:" + viewId + ":" + position;
    }
}
