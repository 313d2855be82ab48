/*
 * Binds RechargeActivity's tab strip, pager and back button by id, and makes a back click call
 * target.onClick. unbind clears the three fields.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The debouncing listener drops a click that arrives while one just handled is still blocking,
    // so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTab = null;
    target.mPager = null;
    target.mBack = null;
  }
}
