/*
 * Binds the apply view to mApply and sends its clicks, debounced, to the fragment's no-argument
 * onClick(); unbind nulls the field. findRequiredView throws if R.id.apply is absent from the
 * layout, and the quoted text names the field and method in that error.
 */
package cn.com.lordatix.jinfu.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class BorrowMoneyOneFragment$$ViewBinder<T extends BorrowMoneyOneFragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.apply, "field 'mApply' and method 'onClick'");
	target.mApply = finder.castView(view, R.id.apply, "field 'mApply'");
	view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target)
  {
	target.mApply = null;
  }
}
