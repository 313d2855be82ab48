/*
 * Wires the borrowing screen's views into the activity's fields and routes taps to the activity's
 * two onClick overloads. bind must run after the layout is inflated, because every lookup is
 * required and ButterKnife's Finder throws when an id is missing from source. unbind clears the
 * same fields so the activity no longer holds the views. The next button calls the no-argument
 * onClick. The deadline, unit and reason rows all call onClick(View), which branches on the
 * clicked view's id.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class ApplyBorrowMoneyActivity$$ViewBinder<T extends ApplyBorrowMoneyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description that appears in the error if the view is absent or has
   * the wrong type. castView casts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    target.mActivityApplyBorrowMoney = finder.castView(finder.findRequiredView(source, R.id.activity_apply_borrow_money, "field 'mActivityApplyBorrowMoney'"), R.id.activity_apply_borrow_money, "field 'mActivityApplyBorrowMoney'");
    target.mRecyclerView2 = finder.castView(finder.findRequiredView(source, R.id.recyclerView2, "field 'mRecyclerView2'"), R.id.recyclerView2, "field 'mRecyclerView2'");
    View view;
    // One lookup serves both the mNext field and the click listener, so its description names both
    // uses.
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    // DebouncingOnClickListener ignores taps that come in quick succession, so a fast double tap
    // on next does not advance two steps at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    target.layoutThree = finder.castView(finder.findRequiredView(source, R.id.layoutThree, "field 'layoutThree'"), R.id.layoutThree, "field 'layoutThree'");
    target.mName = finder.castView(finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
    target.mIdNumber = finder.castView(finder.findRequiredView(source, R.id.idNumber, "field 'mIdNumber'"), R.id.idNumber, "field 'mIdNumber'");
    target.mBankName = finder.castView(finder.findRequiredView(source, R.id.bankName, "field 'mBankName'"), R.id.bankName, "field 'mBankName'");
    target.mAccountName = finder.castView(finder.findRequiredView(source, R.id.accountName, "field 'mAccountName'"), R.id.accountName, "field 'mAccountName'");
    target.mBankNumber = finder.castView(finder.findRequiredView(source, R.id.bankNumber, "field 'mBankNumber'"), R.id.bankNumber, "field 'mBankNumber'");
    target.mBorrowMoney = finder.castView(finder.findRequiredView(source, R.id.borrowMoney, "field 'mBorrowMoney'"), R.id.borrowMoney, "field 'mBorrowMoney'");
    view = finder.findRequiredView(source, R.id.deadline, "field 'mDeadline' and method 'onClick'");
    target.mDeadline = finder.castView(view, R.id.deadline, "field 'mDeadline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Passes the tapped view through so onClick(View) can switch on its id. The unit and
        // reason rows below share this same target.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.unit, "field 'mUnit' and method 'onClick'");
    target.mUnit = finder.castView(view, R.id.unit, "field 'mUnit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBorrowMoneyReason = finder.castView(finder.findRequiredView(source, R.id.borrowMoneyReason, "field 'mBorrowMoneyReason'"), R.id.borrowMoneyReason, "field 'mBorrowMoneyReason'");
    view = finder.findRequiredView(source, R.id.rlBorrowMoneyReason, "field 'mRlBorrowMoneyReason' and method 'onClick'");
    target.mRlBorrowMoneyReason = finder.castView(view, R.id.rlBorrowMoneyReason, "field 'mRlBorrowMoneyReason'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned. The listeners stay on the views and are released
   * with them.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mActivityApplyBorrowMoney = null;
    target.mRecyclerView2 = null;
    target.mNext = null;
    target.layoutThree = null;
    target.mName = null;
    target.mIdNumber = null;
    target.mBankName = null;
    target.mAccountName = null;
    target.mBankNumber = null;
    target.mBorrowMoney = null;
    target.mDeadline = null;
    target.mUnit = null;
    target.mBorrowMoneyReason = null;
    target.mRlBorrowMoneyReason = null;
  }
}
