/*
 * Looks up TabInvestmentFragment's tab strip, pager and status-bar view in the given source and
 * writes them into its package-private fields, then clears them again on unbind. The fragment's
 * ButterKnife.bind and ButterKnife.unbind calls lead to these two methods.
 */
package cn.com.lordatix.jinfu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;

public class TabInvestmentFragment$$ViewBinder<T extends cn.com.lordatix.jinfu.fragment.TabInvestmentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent; castView then
    // casts the result to the field's type.
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    // No cast is needed because the field is a plain View.
    target.mStatusBar = view;
  }

  /**
   * Nulls all three fields so the fragment holds no views after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.mTab = null;
    target.mPager = null;
    target.mStatusBar = null;
  }
}
