// Stand-in for the load-more listener of the unserved swipe-to-load layout library
// (com.aspsine.swipetoloadlayout); written from the app's calls, not the library's code.
package com.aspsine.swipetoloadlayout;

/**
 * Told when a {@link SwipeToLoadLayout} starts loading more, by a push past the footer or by
 * {@code setLoadingMore(true)}.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
