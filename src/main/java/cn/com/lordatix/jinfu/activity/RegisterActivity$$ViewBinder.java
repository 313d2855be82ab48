/*
 * Attaches the register screen's six input views and its register button from the given source.
 * Each required view is looked up by id, cast to its field's type and stored in the activity. The
 * get-code and register views get click listeners that forward to the activity's onClick, and
 * unbind clears the stored fields again.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument names what needed the view, and a missing view makes the lookup fail with
    // that text in the message.
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.getAuthCode, "field 'mGetAuthCode' and method 'onClick'");
    target.mGetAuthCode = finder.castView(view, R.id.getAuthCode, "field 'mGetAuthCode'");
    // DebouncingOnClickListener drops quick repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.authCode, "field 'mAuthCode'");
    target.mAuthCode = finder.castView(view, R.id.authCode, "field 'mAuthCode'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.confirmPassword, "field 'mConfirmPassword'");
    target.mConfirmPassword = finder.castView(view, R.id.confirmPassword, "field 'mConfirmPassword'");
    view = finder.findRequiredView(source, R.id.invitationCode, "field 'mInvitationCode'");
    target.mInvitationCode = finder.castView(view, R.id.invitationCode, "field 'mInvitationCode'");
    // The register button has no field, only a listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the six fields are nulled; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mPhone = null;
    target.mGetAuthCode = null;
    target.mAuthCode = null;
    target.mPassword = null;
    target.mConfirmPassword = null;
    target.mInvitationCode = null;
  }
}
