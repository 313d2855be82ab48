/*
 * ButterKnife binder for PersonNetRechargeFragment. bind finds the amount field, the recharge
 * button, the add-bank-card row, the bank icon and the bank name in the layout, failing if any is
 * missing, and stores them in the fragment's fields. unbind clears every field.
 */
package cn.com.lordatix.jinfu.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class PersonNetRechargeFragment$$ViewBinder<T extends PersonNetRechargeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
        target.mMoney = finder.castView(view, R.id.money, "field 'mMoney'");
        view = finder.findRequiredView(source, R.id.recharge, "field 'mRecharge' and method 'onClick'");
        target.mRecharge = finder.castView(view, R.id.recharge, "field 'mRecharge'");
        // Recharge and add-bank-card both go to the fragment's single onClick, which switches on
        // the view id. The debouncing listener drops further clicks until the main thread has run
        // again after the first, so a quick double tap doesn't act twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.addBankCard, "field 'mAddBankCard' and method 'onClick'");
        target.mAddBankCard = finder.castView(view, R.id.addBankCard, "field 'mAddBankCard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.bankName, "field 'mBankName'");
        target.mBankName = finder.castView(view, R.id.bankName, "field 'mBankName'");
    }

    /**
     * Nulls every bound field once the view is gone.
     */
    @Override
    public void unbind(T target) {
        target.mMoney = null;
        target.mRecharge = null;
        target.mAddBankCard = null;
        target.mIcon = null;
        target.mBankName = null;
    }
}
