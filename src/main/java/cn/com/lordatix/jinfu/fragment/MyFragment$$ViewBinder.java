/*
 * Binds MyFragment's five view fields to views looked up by id in the given source, and routes
 * clicks on the setting and sign-in views to the fragment's onClick. bind must run before the
 * fragment reads those fields; unbind sets all five back to null so the fragment keeps no
 * references to views it no longer uses.
 */
package cn.com.lordatix.jinfu.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    // This one variable is reused for the two views that need both a field and a click listener.
    View view;
    view = finder.findRequiredView(source, R.id.setting, "field 'mSetting' and method 'onClick'");
    target.mSetting = finder.castView(view, R.id.setting, "field 'mSetting'");
    // Butter Knife's debouncing listener passes only the first of several rapid taps to doClick,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.signIn, "field 'mSignIn' and method 'onClick'");
    target.mSignIn = finder.castView(view, R.id.signIn, "field 'mSignIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The status bar spacer is stored as a plain View, so it needs no castView.
    target.mStatusBar = finder.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
  }

  @Override
  public void unbind(final T target) {
    target.mRecyclerView = null;
    target.mSetting = null;
    target.mTitle = null;
    target.mSignIn = null;
    target.mStatusBar = null;
  }
}
