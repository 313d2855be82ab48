/*
 * Connects the five views of IntegralActivity to its fields and routes clicks on the rule text to
 * the activity's no-argument onClick. Each view is found by id under the source and cast to its
 * field's type. A missing view makes ButterKnife throw with the quoted field text. unbind sets all
 * five fields back to null.
 */
package cn.com.lordatix.jinfu.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.widgets.RiseNumberTextView;

public class IntegralActivity$$ViewBinder<T extends IntegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.signInDays, "field 'mSignInDays'");
    target.mSignInDays = finder.castView(view, R.id.signInDays, "field 'mSignInDays'");
    view = finder.findRequiredView(source, R.id.integralRule, "field 'mIntegralRule' and method 'onClick'");
    target.mIntegralRule = finder.castView(view, R.id.integralRule, "field 'mIntegralRule'");
    // Debounced, so a second tap that arrives before the first has been handled does not open the
    // rule screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.integral, "field 'mIntegral'");
    target.mIntegral = finder.castView(view, R.id.integral, "field 'mIntegral'");
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    target.mSignInDays = null;
    target.mIntegralRule = null;
    target.mIntegral = null;
    target.mTab = null;
    target.mPager = null;
  }
}
