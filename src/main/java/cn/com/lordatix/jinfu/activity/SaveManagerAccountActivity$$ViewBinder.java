/*
 * Connects SaveManagerAccountActivity's nineteen view fields to the views in its layout, and sends
 * taps on four of them to the activity's one onClick handler. bind looks up each view by resource
 * ID in source, so it must run after the activity's layout exists. unbind later clears the same
 * nineteen fields. The field descriptions passed with each lookup are used only in the error
 * message for a missing or mistyped view.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

/**
 * The type parameter lets this binder fill the activity or any subclass of it. target is final
 * because the anonymous click listeners capture it.
 */
public class SaveManagerAccountActivity$$ViewBinder<T extends SaveManagerAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception carrying the description when the ID is absent. A layout
   * missing any one of these views therefore stops binding at that lookup instead of leaving a
   * null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. For clickable views, this makes the listener attach to
    // the exact view that was just cast into the field.
    View view;
    view = finder.findRequiredView(source, R.id.certificationInfo, "field 'mCertificationInfo'");
    target.mCertificationInfo = finder.castView(view, R.id.certificationInfo, "field 'mCertificationInfo'");
    view = finder.findRequiredView(source, R.id.hasCertification, "field 'mHasCertification'");
    target.mHasCertification = finder.castView(view, R.id.hasCertification, "field 'mHasCertification'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    // The field mIdNumber is filled from the idBankNumber ID, so renaming either side must keep
    // this pairing intact.
    view = finder.findRequiredView(source, R.id.idBankNumber, "field 'mIdNumber'");
    target.mIdNumber = finder.castView(view, R.id.idBankNumber, "field 'mIdNumber'");
    view = finder.findRequiredView(source, R.id.myBankCard, "field 'mMyBankCard'");
    target.mMyBankCard = finder.castView(view, R.id.myBankCard, "field 'mMyBankCard'");
    view = finder.findRequiredView(source, R.id.hasBind, "field 'mHasBind' and method 'onClick'");
    target.mHasBind = finder.castView(view, R.id.hasBind, "field 'mHasBind'");
    // DebouncingOnClickListener filters out rapid repeat taps before calling doClick, which
    // forwards to the activity's shared onClick. The activity tells the four clickable views apart
    // by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bankName, "field 'mBankName'");
    target.mBankName = finder.castView(view, R.id.bankName, "field 'mBankName'");
    view = finder.findRequiredView(source, R.id.change, "field 'mChange' and method 'onClick'");
    target.mChange = finder.castView(view, R.id.change, "field 'mChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bankAccount, "field 'mBankAccount'");
    target.mBankAccount = finder.castView(view, R.id.bankAccount, "field 'mBankAccount'");
    view = finder.findRequiredView(source, R.id.hasSign, "field 'mHasSign' and method 'onClick'");
    target.mHasSign = finder.castView(view, R.id.hasSign, "field 'mHasSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_save_manager_account, "field 'mActivitySaveManagerAccount'");
    target.mActivitySaveManagerAccount = finder.castView(view, R.id.activity_save_manager_account, "field 'mActivitySaveManagerAccount'");
    view = finder.findRequiredView(source, R.id.llName, "field 'mLlName'");
    target.mLlName = finder.castView(view, R.id.llName, "field 'mLlName'");
    view = finder.findRequiredView(source, R.id.llIdNumber, "field 'mLlIdNumber'");
    target.mLlIdNumber = finder.castView(view, R.id.llIdNumber, "field 'mLlIdNumber'");
    view = finder.findRequiredView(source, R.id.llMyBankCard, "field 'mLlMyBankCard'");
    target.mLlMyBankCard = finder.castView(view, R.id.llMyBankCard, "field 'mLlMyBankCard'");
    view = finder.findRequiredView(source, R.id.llBankName, "field 'mLlBankName'");
    target.mLlBankName = finder.castView(view, R.id.llBankName, "field 'mLlBankName'");
    view = finder.findRequiredView(source, R.id.llBankAccount, "field 'mLlBankAccount'");
    target.mLlBankAccount = finder.castView(view, R.id.llBankAccount, "field 'mLlBankAccount'");
    view = finder.findRequiredView(source, R.id.llProtocol, "field 'mLlProtocol'");
    target.mLlProtocol = finder.castView(view, R.id.llProtocol, "field 'mLlProtocol'");
    // confirm is the last view wired to onClick. Its container llConfirm below is bound without a
    // listener.
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.llConfirm, "field 'mLlConfirm'");
    target.mLlConfirm = finder.castView(view, R.id.llConfirm, "field 'mLlConfirm'");
  }

  /**
   * Each field is set to null so the activity stops holding its views. The click listeners stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mCertificationInfo = null;
    target.mHasCertification = null;
    target.mName = null;
    target.mIdNumber = null;
    target.mMyBankCard = null;
    target.mHasBind = null;
    target.mBankName = null;
    target.mChange = null;
    target.mBankAccount = null;
    target.mHasSign = null;
    target.mActivitySaveManagerAccount = null;
    target.mLlName = null;
    target.mLlIdNumber = null;
    target.mLlMyBankCard = null;
    target.mLlBankName = null;
    target.mLlBankAccount = null;
    target.mLlProtocol = null;
    target.mConfirm = null;
    target.mLlConfirm = null;
  }
}
