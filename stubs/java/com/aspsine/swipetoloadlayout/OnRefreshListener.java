// Stand-in for the refresh listener of the unserved swipe-to-load layout library
// (com.aspsine.swipetoloadlayout); written from the app's calls, not the library's code.
package com.aspsine.swipetoloadlayout;

/**
 * Told when a {@link SwipeToLoadLayout} starts refreshing, by a pull past the header or by
 * {@code setRefreshing(true)}.
 */
public interface OnRefreshListener {
    void onRefresh();
}
