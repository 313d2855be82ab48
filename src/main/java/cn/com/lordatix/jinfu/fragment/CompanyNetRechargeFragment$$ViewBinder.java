/*
 * Looks up five required views by id, casts them into the fragment's fields, and sends clicks on
 * recharge and addBankCard, debounced, to the fragment's onClick(View). unbind sets all five
 * fields back to null.
 */
package cn.com.lordatix.jinfu.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class CompanyNetRechargeFragment$$ViewBinder<T extends CompanyNetRechargeFragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView throws when the id is missing, naming the field in the message, so binding
    // fails at once instead of leaving a null field.
    target.mMoney = finder.castView(finder.findRequiredView(source, R.id.money, "field 'mMoney'"), R.id.money, "field 'mMoney'");
    View rechargeView = finder.findRequiredView(source, R.id.recharge, "field 'mRecharge' and method 'onClick'");
    target.mRecharge = finder.castView(rechargeView, R.id.recharge, "field 'mRecharge'");
    // Both listeners pass the clicked view on, and the fragment tells the two buttons apart by
    // switching on its id.
    rechargeView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    View view = finder.findRequiredView(source, R.id.addBankCard, "field 'mAddBankCard' and method 'onClick'");
    target.mAddBankCard = finder.castView(view, R.id.addBankCard, "field 'mAddBankCard'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    target.mIcon = finder.castView(finder.findRequiredView(source, R.id.icon, "field 'mIcon'"), R.id.icon, "field 'mIcon'");
    target.mBankName = finder.castView(finder.findRequiredView(source, R.id.bankName, "field 'mBankName'"), R.id.bankName, "field 'mBankName'");
  }

  @Override
  public void unbind(T target)
  {
    // Called through ButterKnife.unbind in onDestroyView; after this the fields stay null until
    // the next bind.
    target.mMoney = null;
    target.mRecharge = null;
    target.mAddBankCard = null;
    target.mIcon = null;
    target.mBankName = null;
  }
}
