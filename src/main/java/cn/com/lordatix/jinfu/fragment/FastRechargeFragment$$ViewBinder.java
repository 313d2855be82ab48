/*
 * Connects the views of the inflated recharge layout to the fragment's fields and routes their
 * clicks. bind looks up each id in the source, casts it to the field's declared type and assigns
 * it. The three clickable views (recharge, addBankCard, viewBankLimit) share one handler,
 * target.onClick, which tells them apart by view id. unbind runs after bind and clears every field
 * bind set.
 */
package cn.com.lordatix.jinfu.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class FastRechargeFragment$$ViewBinder<T extends FastRechargeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the source, and the quoted text names
        // the field in that error. A layout missing any of these ids therefore fails at bind time
        // rather than later through a null field.
        view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
        target.mMoney = finder.castView(view, R.id.money, "field 'mMoney'");
        view = finder.findRequiredView(source, R.id.recharge, "field 'mRecharge' and method 'onClick'");
        target.mRecharge = finder.castView(view, R.id.recharge, "field 'mRecharge'");
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.addBankCard, "field 'mAddBankCard' and method 'onClick'");
        target.mAddBankCard = finder.castView(view, R.id.addBankCard, "field 'mAddBankCard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.bankName, "field 'mBankName'");
        target.mBankName = finder.castView(view, R.id.bankName, "field 'mBankName'");
        view = finder.findRequiredView(source, R.id.showCard, "field 'mShowCard'");
        target.mShowCard = finder.castView(view, R.id.showCard, "field 'mShowCard'");
        view = finder.findRequiredView(source, R.id.viewBankLimit, "field 'mViewBankLimit' and method 'onClick'");
        target.mViewBankLimit = finder.castView(view, R.id.viewBankLimit, "field 'mViewBankLimit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_recharge, "field 'mActivityRecharge'");
        target.mActivityRecharge = finder.castView(view, R.id.activity_recharge, "field 'mActivityRecharge'");
    }

    /**
     * Reached through ButterKnife.unbind in onDestroyView. Afterwards every bound field is null
     * until the next bind.
     */
    @Override public void unbind(T target) {
        target.mMoney = null;
        target.mRecharge = null;
        target.mAddBankCard = null;
        target.mIcon = null;
        target.mBankName = null;
        target.mShowCard = null;
        target.mViewBankLimit = null;
        target.mActivityRecharge = null;
    }
}
