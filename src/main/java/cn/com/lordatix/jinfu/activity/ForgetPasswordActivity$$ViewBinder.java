/*
 * Binds the forgot-password screen's views and clicks. bind looks up each required view in source
 * by id and casts it into the matching ForgetPasswordActivity field. It routes both the get-code
 * and confirm buttons to the single target.onClick(View), which tells them apart by id. unbind
 * clears exactly the fields bind set; the confirm button has no field, so it needs no clearing.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mPhone = finder.castView(finder.findRequiredView(source, R.id.phone, "field 'mPhone'"), R.id.phone, "field 'mPhone'");
        View view;
        // One lookup serves both the field and the listener, and the description string names
        // both, so a missing view reports every binding that needed it.
        view = finder.findRequiredView(source, R.id.getAuthCode, "field 'mGetAuthCode' and method 'onClick'");
        target.mGetAuthCode = finder.castView(view, R.id.getAuthCode, "field 'mGetAuthCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mAuthCode = finder.castView(finder.findRequiredView(source, R.id.authCode, "field 'mAuthCode'"), R.id.authCode, "field 'mAuthCode'");
        target.mPassword = finder.castView(finder.findRequiredView(source, R.id.password, "field 'mPassword'"), R.id.password, "field 'mPassword'");
        target.mConfirmPassword = finder.castView(finder.findRequiredView(source, R.id.confirmPassword, "field 'mConfirmPassword'"), R.id.confirmPassword, "field 'mConfirmPassword'");
        view = finder.findRequiredView(source, R.id.confirm, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mPhone = null;
        target.mGetAuthCode = null;
        target.mAuthCode = null;
        target.mPassword = null;
        target.mConfirmPassword = null;
    }
}
