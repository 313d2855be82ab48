/*
 * Binds the required dropDownMenu view into the fragment's mDropDownMenu field when
 * ButterKnife.bind runs, and sets that field back to null on unbind.
 */
package cn.com.lordatix.jinfu.fragment;


import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;

public class InvestmentFragment$$ViewBinder<T extends InvestmentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mDropDownMenu = finder.castView(finder.findRequiredView(source, R.id.dropDownMenu, "field 'mDropDownMenu'"), R.id.dropDownMenu, "field 'mDropDownMenu'");
    }

    @Override
    public void unbind(T target) {
        target.mDropDownMenu = null;
    }
}
