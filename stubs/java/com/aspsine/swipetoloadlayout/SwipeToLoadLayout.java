// Stand-in for SwipeToLoadLayout of the unserved swipe-to-load layout library
// (com.aspsine.swipetoloadlayout); written from the app's calls and layouts, not the library's code.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import cn.com.lordatix.jinfu.R;

/**
 * A layout holding a refresh header, the content (id {@code swipe_target}) and a load-more
 * footer, in that order. The header sits above the content and the footer below it, both out of
 * sight. While refreshing the content moves down by the header's height so the header shows;
 * while loading more it moves up by the footer's height. Pulling the content down past the
 * header when it is scrolled to its top starts a refresh, pushing it up past the footer when it
 * is scrolled to its end starts loading more. Starting either one tells its listener once.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD_MORE = 2;

    /** Distance a pull must reach when there is no header or footer to measure, in dp. */
    private static final int DEFAULT_TRIGGER_DP = 64;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mRefreshing;
    private boolean mLoadingMore;

    /** Current shift of the content: above 0 shows the header, below 0 the footer. */
    private int mOffset;

    private final int mTouchSlop;
    private final int mDefaultTrigger;
    private float mDownY;
    private int mDrag = DRAG_NONE;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads nothing from attrs; the library's layout takes its swipe style, drag ratio, trigger
     * offsets and scroll durations from there.
     */
    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) (DEFAULT_TRIGGER_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    /**
     * The content is the child that is, or holds, the view with id {@code swipe_target}; the
     * child before it is the header and the child after it the footer. Without that id the
     * children count as header, content, footer by position.
     */
    private void findChildren() {
        // The library finds header and footer by the ids swipe_refresh_header and
        // swipe_load_more_footer and rejects more than three children; here they are found only by
        // their position next to the content.
        int count = getChildCount();
        int targetIndex = -1;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.swipe_target || child.findViewById(R.id.swipe_target) != null) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex < 0) {
            targetIndex = count >= 3 ? 1 : 0;
        }
        mTargetView = count > 0 ? getChildAt(targetIndex) : null;
        mHeaderView = targetIndex > 0 ? getChildAt(targetIndex - 1) : null;
        mFooterView = targetIndex + 1 < count ? getChildAt(targetIndex + 1) : null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * {@code true} shows the header and tells the refresh listener (once the layout has had its
     * turn on the main thread, as after the header scrolls in); nothing happens while already
     * refreshing or loading more. {@code false} hides the header again.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (mRefreshing || mLoadingMore) {
                return;
            }
            mRefreshing = true;
            moveTo(headerHeight());
            post(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshing && mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                }
            });
        } else {
            mRefreshing = false;
            if (!mLoadingMore) {
                moveTo(0);
            }
        }
    }

    /**
     * {@code true} shows the footer and tells the load-more listener (once the layout has had its
     * turn on the main thread); nothing happens while already loading more or refreshing.
     * {@code false} hides the footer again.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (mLoadingMore || mRefreshing) {
                return;
            }
            mLoadingMore = true;
            moveTo(-footerHeight());
            post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingMore && mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore();
                    }
                }
            });
        } else {
            mLoadingMore = false;
            if (!mRefreshing) {
                moveTo(0);
            }
        }
    }

    private int headerHeight() {
        return mHeaderView != null && mHeaderView.getVisibility() != GONE ? mHeaderView.getMeasuredHeight() : 0;
    }

    private int footerHeight() {
        return mFooterView != null && mFooterView.getVisibility() != GONE ? mFooterView.getMeasuredHeight() : 0;
    }

    /**
     * The shift jumps at once, where the library scrolls to it over a set duration; header and
     * footer also hear nothing of the pull, where the library calls its SwipeTrigger methods
     * (prepare, move, release, complete, reset) on them.
     */
    private void moveTo(int offset) {
        if (mOffset != offset) {
            mOffset = offset;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mTargetView == null && getChildCount() > 0) {
            findChildren();
        }
        int width = 0;
        int height = 0;
        if (mTargetView != null) {
            measureChildWithMargins(mTargetView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mTargetView.getLayoutParams();
            width = mTargetView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = mTargetView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));

        // The content fills the layout; header and footer keep their own height.
        int innerWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mTargetView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mTargetView.getLayoutParams();
            mTargetView.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth), MeasureSpec.EXACTLY);
        if (mHeaderView != null) {
            measureEdge(mHeaderView, childWidthSpec);
        }
        if (mFooterView != null) {
            measureEdge(mFooterView, childWidthSpec);
        }
    }

    private void measureEdge(View child, int childWidthSpec) {
        LayoutParams lp = child.getLayoutParams();
        int heightSpec = lp.height >= 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(childWidthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A refresh or load-more started before the first measure shows its header or footer now.
        if (mDrag == DRAG_NONE) {
            if (mRefreshing) {
                mOffset = headerHeight();
            } else if (mLoadingMore) {
                mOffset = -footerHeight();
            }
        }
        // Header and footer always travel with the content, as in the library's CLASSIC style; its
        // ABOVE, BLEW and SCALE styles have no counterpart here.
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom() + mOffset;
        if (mTargetView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mTargetView.getLayoutParams();
            mTargetView.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + mTargetView.getMeasuredWidth(),
                    top + lp.topMargin + mTargetView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), right, top);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, bottom, right, bottom + mFooterView.getMeasuredHeight());
        }
    }

    private View scrollingView() {
        if (mTargetView == null) {
            return null;
        }
        View inner = mTargetView.findViewById(R.id.swipe_target);
        return inner != null ? inner : mTargetView;
    }

    private boolean canScrollUp() {
        View view = scrollingView();
        return view != null && view.canScrollVertically(-1);
    }

    private boolean canScrollDown() {
        View view = scrollingView();
        return view != null && view.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mLoadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A pull is allowed only while a listener is set; the library gates it with
                // setRefreshEnabled and setLoadMoreEnabled instead, which this layout lacks.
                if (dy > mTouchSlop && mRefreshListener != null && !canScrollUp()) {
                    mDrag = DRAG_REFRESH;
                } else if (dy < -mTouchSlop && mLoadMoreListener != null && !canScrollDown()) {
                    mDrag = DRAG_LOAD_MORE;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDrag = DRAG_NONE;
                break;
            default:
                break;
        }
        return mDrag != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mLoadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (mDrag == DRAG_NONE) {
                    if (dy > mTouchSlop && mRefreshListener != null && !canScrollUp()) {
                        mDrag = DRAG_REFRESH;
                    } else if (dy < -mTouchSlop && mLoadMoreListener != null && !canScrollDown()) {
                        mDrag = DRAG_LOAD_MORE;
                    }
                }
                // The content follows the finger at half its speed, up to twice the trigger distance.
                if (mDrag == DRAG_REFRESH) {
                    moveTo((int) Math.min(Math.max(dy / 2, 0), 2 * refreshTrigger()));
                } else if (mDrag == DRAG_LOAD_MORE) {
                    moveTo((int) Math.max(Math.min(dy / 2, 0), -2 * loadMoreTrigger()));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int drag = mDrag;
                mDrag = DRAG_NONE;
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (drag == DRAG_REFRESH && released && mOffset >= refreshTrigger()) {
                    setRefreshing(true);
                } else if (drag == DRAG_LOAD_MORE && released && -mOffset >= loadMoreTrigger()) {
                    setLoadingMore(true);
                } else {
                    moveTo(0);
                }
                return true;
            }
            default:
                return true;
        }
    }

    private int refreshTrigger() {
        int height = headerHeight();
        return height > 0 ? height : mDefaultTrigger;
    }

    private int loadMoreTrigger() {
        int height = footerHeight();
        return height > 0 ? height : mDefaultTrigger;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
