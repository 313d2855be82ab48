/*
 * Connects the bank-card binding screen's layout to its activity. bind looks up seven views by
 * resource id and casts each into the matching activity field. It sends clicks on the next button,
 * the bank-limit link and the bank-selection row to the activity's single onClick, which switches
 * on the view id. unbind clears those seven fields so the activity stops holding the views.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

@SuppressWarnings("unchecked")
public class BindBankCardActivity$$ViewBinder<T extends BindBankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so a
    // renamed layout id breaks binding at once rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.label, "field 'mLabel'");
    target.mLabel = finder.castView(view, R.id.label, "field 'mLabel'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on next sends only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.idBankNumber, "field 'mIdBankNumber'");
    target.mIdBankNumber = finder.castView(view, R.id.idBankNumber, "field 'mIdBankNumber'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.viewBankLimit, "field 'mViewBankLimit' and method 'onClick'");
    target.mViewBankLimit = finder.castView(view, R.id.viewBankLimit, "field 'mViewBankLimit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_bind_bank_card, "field 'mActivityBindBankCard'");
    target.mActivityBindBankCard = finder.castView(view, R.id.activity_bind_bank_card, "field 'mActivityBindBankCard'");
    // selectedBank is bound for its click only and has no field, which is why unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.selectedBank, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mLabel = null;
    target.mText = null;
    target.mNext = null;
    target.mIdBankNumber = null;
    target.mRecyclerView = null;
    target.mViewBankLimit = null;
    target.mActivityBindBankCard = null;
  }
}
