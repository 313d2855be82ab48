/*
 * Binds the gift-coupon screen: the code input and the exchange button are looked up as required
 * views and cast into the activity's fields, and button clicks go to the no-argument onClick.
 * unbind clears both fields.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class GiftCouponActivity$$ViewBinder<T extends GiftCouponActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mCode = finder.castView(finder.findRequiredView(source, R.id.code, "field 'mCode'"), R.id.code, "field 'mCode'");
        View view;
        view = finder.findRequiredView(source, R.id.exchange, "field 'mExchange' and method 'onClick'");
        target.mExchange = finder.castView(view, R.id.exchange, "field 'mExchange'");
        // The debouncing listener drops clicks that arrive in quick succession, so repeated taps
        // do not all reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mCode = null;
        target.mExchange = null;
    }
}
