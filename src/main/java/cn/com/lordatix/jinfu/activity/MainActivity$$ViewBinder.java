/*
 * Looks up the tabHost view in the source, stores it in the target's mTabHost field, and clears
 * that field again when unbind is called.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabHost, "field 'mTabHost'");
    target.mTabHost = finder.castView(view, R.id.tabHost, "field 'mTabHost'");
  }

  @Override public void unbind(T target) {
    target.mTabHost = null;
  }
}
