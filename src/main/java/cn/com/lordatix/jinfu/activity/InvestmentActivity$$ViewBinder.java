/*
 * Connects the eight views of InvestmentActivity to its fields and sends clicks on the red-packet
 * row and the invest button to the activity's onClick(View). Each view is found by id under the
 * source and cast to its field's type, and ButterKnife throws with the quoted text if one is
 * missing. Both clickable views share one handler that tells them apart by view id, so the ids
 * here must match the cases in onClick. unbind sets all eight fields back to null.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class InvestmentActivity$$ViewBinder<T extends InvestmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.availableBalance, "field 'mAvailableBalance'");
    target.mAvailableBalance = finder.castView(view, R.id.availableBalance, "field 'mAvailableBalance'");
    view = finder.findRequiredView(source, R.id.redCount, "field 'mRedCount'");
    target.mRedCount = finder.castView(view, R.id.redCount, "field 'mRedCount'");
    view = finder.findRequiredView(source, R.id.selected, "field 'mSelected'");
    target.mSelected = finder.castView(view, R.id.selected, "field 'mSelected'");
    view = finder.findRequiredView(source, R.id.selectedRed, "field 'mSelectedRed' and method 'onClick'");
    target.mSelectedRed = finder.castView(view, R.id.selectedRed, "field 'mSelectedRed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.investment, "field 'mInvestment' and method 'onClick'");
    target.mInvestment = finder.castView(view, R.id.investment, "field 'mInvestment'");
    // Debounced: after a click, further clicks are ignored until a posted task enables them again.
    // This keeps a fast double tap on the invest button from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.maxMoney, "field 'mMaxMoney'");
    target.mMaxMoney = finder.castView(view, R.id.maxMoney, "field 'mMaxMoney'");
    view = finder.findRequiredView(source, R.id.activity_investment, "field 'mActivityInvestment'");
    target.mActivityInvestment = finder.castView(view, R.id.activity_investment, "field 'mActivityInvestment'");
  }

  /**
   * Runs when the activity is unbound. After it, the fields are null and must not be used.
   */
  @Override public void unbind(T target) {
    target.mMoney = null;
    target.mAvailableBalance = null;
    target.mRedCount = null;
    target.mSelected = null;
    target.mSelectedRed = null;
    target.mInvestment = null;
    target.mMaxMoney = null;
    target.mActivityInvestment = null;
  }
}
