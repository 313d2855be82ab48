/*
 * Connects ProjectDetailActivity's annotated view fields to the views in its layout, then wires
 * the clickable ones back to the activity. bind walks the fields one at a time: it looks up the
 * view by id in source, casts it to the field's type, and stores it on the target. For six of the
 * views it also attaches a click listener that hands the click to target.onClick. unbind undoes
 * only the field half by setting every field back to null, so bind has to run before any field is
 * read, and no field may be read after unbind.
 */
package cn.com.lordatix.jinfu.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.widgets.proper_rating_bar.ProperRatingBar;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

/**
 * The type parameter lets the same binder serve ProjectDetailActivity and any subclass of it. The
 * fields are written directly as target.mX, so they must stay non-private and in this package.
 */
public class ProjectDetailActivity$$ViewBinder<T extends ProjectDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup because each view is needed only long enough to cast it
    // and, for the clickable ones, to attach a listener.
    View view;
    // findRequiredView fails with an exception instead of returning null when the id is absent
    // from source. The quoted text is used only in that error message, to name the field that
    // could not be bound.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    // castView casts to the type of the field being assigned, which here is TextView. If the
    // layout holds a different view class under this id, the cast fails with the same field name
    // in the message.
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.annualInterestRate, "field 'mAnnualInterestRate'");
    target.mAnnualInterestRate = finder.castView(view, R.id.annualInterestRate, "field 'mAnnualInterestRate'");
    view = finder.findRequiredView(source, R.id.borrowMoney, "field 'mBorrowMoney'");
    target.mBorrowMoney = finder.castView(view, R.id.borrowMoney, "field 'mBorrowMoney'");
    view = finder.findRequiredView(source, R.id.borrowDeadline, "field 'mBorrowDeadline'");
    target.mBorrowDeadline = finder.castView(view, R.id.borrowDeadline, "field 'mBorrowDeadline'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.investUnit, "field 'mInvestUnit'");
    target.mInvestUnit = finder.castView(view, R.id.investUnit, "field 'mInvestUnit'");
    view = finder.findRequiredView(source, R.id.canInvestmentMoney, "field 'mCanInvestmentMoney'");
    target.mCanInvestmentMoney = finder.castView(view, R.id.canInvestmentMoney, "field 'mCanInvestmentMoney'");
    view = finder.findRequiredView(source, R.id.repaymentMode, "field 'mRepaymentMode'");
    target.mRepaymentMode = finder.castView(view, R.id.repaymentMode, "field 'mRepaymentMode'");
    view = finder.findRequiredView(source, R.id.releaseDate, "field 'mReleaseDate'");
    target.mReleaseDate = finder.castView(view, R.id.releaseDate, "field 'mReleaseDate'");
    view = finder.findRequiredView(source, R.id.securityLevel, "field 'mSecurityLevel'");
    target.mSecurityLevel = finder.castView(view, R.id.securityLevel, "field 'mSecurityLevel'");
    view = finder.findRequiredView(source, R.id.unitOfInvestment, "field 'mUnitOfInvestment'");
    target.mUnitOfInvestment = finder.castView(view, R.id.unitOfInvestment, "field 'mUnitOfInvestment'");
    // The description names both the field and the method because this view feeds the field and
    // also gets a listener. A missing view therefore reports that both bindings failed.
    view = finder.findRequiredView(source, R.id.projectInfo, "field 'mProjectInfo' and method 'onClick'");
    target.mProjectInfo = finder.castView(view, R.id.projectInfo, "field 'mProjectInfo'");
    // The Butter Knife debouncing listener drops a second click that arrives before the first has
    // been handled, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is final so the anonymous listener can capture it. All six listeners forward to
        // the same onClick, which tells them apart by view id.
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.projectResource, "field 'mProjectResource' and method 'onClick'");
    target.mProjectResource = finder.castView(view, R.id.projectResource, "field 'mProjectResource'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.replayPlant, "field 'mReplayPlant' and method 'onClick'");
    target.mReplayPlant = finder.castView(view, R.id.replayPlant, "field 'mReplayPlant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.investmentHistory, "field 'mInvestmentHistory' and method 'onClick'");
    target.mInvestmentHistory = finder.castView(view, R.id.investmentHistory, "field 'mInvestmentHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.investment, "field 'mInvestment' and method 'onClick'");
    target.mInvestment = finder.castView(view, R.id.investment, "field 'mInvestment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.recharge, "field 'mRecharge' and method 'onClick'");
    target.mRecharge = finder.castView(view, R.id.recharge, "field 'mRecharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The bottom bar, refresh layout and float-rate views are bound as plain fields, with no
    // listener.
    view = finder.findRequiredView(source, R.id.bottomBar, "field 'mBottomBar'");
    target.mBottomBar = finder.castView(view, R.id.bottomBar, "field 'mBottomBar'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.floatAnnualInterestRate, "field 'mFloatAnnualInterestRate'");
    target.mFloatAnnualInterestRate = finder.castView(view, R.id.floatAnnualInterestRate, "field 'mFloatAnnualInterestRate'");
  }

  /**
   * Clears all 21 fields set in bind, in the same order. The click listeners stay on the views,
   * and each still holds target.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mAnnualInterestRate = null;
    target.mBorrowMoney = null;
    target.mBorrowDeadline = null;
    target.mProgressBar = null;
    target.mProgress = null;
    target.mInvestUnit = null;
    target.mCanInvestmentMoney = null;
    target.mRepaymentMode = null;
    target.mReleaseDate = null;
    target.mSecurityLevel = null;
    target.mUnitOfInvestment = null;
    target.mProjectInfo = null;
    target.mProjectResource = null;
    target.mReplayPlant = null;
    target.mInvestmentHistory = null;
    target.mInvestment = null;
    target.mRecharge = null;
    target.mBottomBar = null;
    target.mSwipeRefreshLayout = null;
    target.mFloatAnnualInterestRate = null;
  }
}
