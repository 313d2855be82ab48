/*
 * Looks up the tab strip, pager, back button and root layout of an InvestmentManagerActivity by id
 * and stores them in its package-visible fields. It also routes back-button clicks to the
 * activity's onClick, and unbind clears the same four fields.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class InvestmentManagerActivity$$ViewBinder<T extends InvestmentManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The debouncing listener swallows rapid repeat clicks, so a double tap on back reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.parent, "field 'mParent'");
    target.mParent = finder.castView(view, R.id.parent, "field 'mParent'");
  }
  /**
   * Nulling the fields drops the activity's references to its views; they must not be read again
   * until bind runs.
   */
  @Override public void unbind(T target) {
    target.mTab = null;
    target.mPager = null;
    target.mBack = null;
    target.mParent = null;
  }
}
