/*
 * Binds six WithdrawDepositActivity view fields by id, each required to exist and cast to its
 * field type. Clicks on the withDraw view are routed to the target's onClick through a debouncing
 * listener, and unbind sets all six fields back to null.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class WithdrawDepositActivity$$ViewBinder<T extends WithdrawDepositActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
    target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.withDraw, "field 'mWithDraw' and method 'onClick'");
    target.mWithDraw = finder.castView(view, R.id.withDraw, "field 'mWithDraw'");
    // The listener goes on the withDraw view itself. DebouncingOnClickListener ignores further
    // clicks until the first one has been handled on the main thread, so a fast double tap calls
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.bankName, "field 'mBankName'");
    target.mBankName = finder.castView(view, R.id.bankName, "field 'mBankName'");
    view = finder.findRequiredView(source, R.id.activity_recharge, "field 'mActivityRecharge'");
    target.mActivityRecharge = finder.castView(view, R.id.activity_recharge, "field 'mActivityRecharge'");
  }

  @Override public void unbind(T target) {
    target.mBalance = null;
    target.mMoney = null;
    target.mWithDraw = null;
    target.mIcon = null;
    target.mBankName = null;
    target.mActivityRecharge = null;
  }
}
