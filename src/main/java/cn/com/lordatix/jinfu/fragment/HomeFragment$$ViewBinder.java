/*
 * Fills the view fields of a HomeFragment from a view hierarchy and clears them again. bind looks
 * up each required id in source and casts the view to the field's declared type. unbind sets the
 * same five fields back to null, so bind must have run before the fragment reads them.
 */
package cn.com.lordatix.jinfu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;

public class HomeFragment$$ViewBinder<T extends cn.com.lordatix.jinfu.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = finder.castView(view, R.id.content_view, "field 'mSwipeToLoadLayout'");
    // mStatusBar is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.llTitle, "field 'mLlTitle'");
    target.mLlTitle = finder.castView(view, R.id.llTitle, "field 'mLlTitle'");
  }

  /**
   * After this runs every bound field is null, which is why the fragment's network callbacks check
   * those fields before touching them.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSwipeToLoadLayout = null;
    target.mStatusBar = null;
    target.mTitle = null;
    target.mLlTitle = null;
  }
}
