/*
 * Binds the login screen's views to a LoginActivity. bind looks up six required views by id, casts
 * each into the target's field, and attaches click listeners to four of them. Each listener
 * forwards the clicked view to the target's single onClick, which then switches on the view id.
 * unbind only clears the six fields, so it must come after bind and leaves the listeners in place.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing, and the quoted
    // description names the field in that failure message.
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onClick'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so one tap
    // does not trigger the login request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register, "field 'mRegister' and method 'onClick'");
    target.mRegister = finder.castView(view, R.id.register, "field 'mRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.forgetPassword, "field 'mForgetPassword' and method 'onClick'");
    target.mForgetPassword = finder.castView(view, R.id.forgetPassword, "field 'mForgetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.companyRegister, "field 'mCompanyRegister' and method 'onClick'");
    target.mCompanyRegister = finder.castView(view, R.id.companyRegister, "field 'mCompanyRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are dropped here; the views and their click listeners stay as bind
   * left them.
   */
  @Override public void unbind(T target) {
    target.mPhone = null;
    target.mPassword = null;
    target.mLogin = null;
    target.mRegister = null;
    target.mForgetPassword = null;
    target.mCompanyRegister = null;
  }
}
