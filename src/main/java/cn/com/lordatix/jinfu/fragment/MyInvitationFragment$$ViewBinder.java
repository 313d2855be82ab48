/*
 * ButterKnife binder for MyInvitationFragment. bind finds the invitation code text view and the QR
 * image view in the layout, failing if either is missing, and stores them in the fragment's
 * fields. unbind clears both fields so the old view isn't held.
 */
package cn.com.lordatix.jinfu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;

public class MyInvitationFragment$$ViewBinder<T extends MyInvitationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.invitationCode, "field 'mInvitationCode'");
        target.mInvitationCode = finder.castView(view, R.id.invitationCode, "field 'mInvitationCode'");
        view = finder.findRequiredView(source, R.id.qrCode, "field 'mQrCode'");
        target.mQrCode = finder.castView(view, R.id.qrCode, "field 'mQrCode'");
    }

    @Override
    public void unbind(T target) {
        target.mInvitationCode = null;
        target.mQrCode = null;
    }
}
