/*
 * Wires the five views of ProjectInfoActivity. bind looks up each required view in source by its
 * id and casts it into the matching target field. unbind sets the same five fields back to null.
 * The description string passed with each lookup names the field, and ButterKnife puts it in the
 * error it raises when a required view is absent.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;

public class ProjectInfoActivity$$ViewBinder<T extends ProjectInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.projectDescription, "field 'mProjectDescription'");
    target.mProjectDescription = finder.castView(view, R.id.projectDescription, "field 'mProjectDescription'");
    view = finder.findRequiredView(source, R.id.borrowMoneyExplain, "field 'mBorrowMoneyExplain'");
    target.mBorrowMoneyExplain = finder.castView(view, R.id.borrowMoneyExplain, "field 'mBorrowMoneyExplain'");
    view = finder.findRequiredView(source, R.id.moneyUse, "field 'mMoneyUse'");
    target.mMoneyUse = finder.castView(view, R.id.moneyUse, "field 'mMoneyUse'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.safeguard, "field 'mSafeguard'");
    target.mSafeguard = finder.castView(view, R.id.safeguard, "field 'mSafeguard'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the activity holds no view references here, so bind must run again before any
    // of these fields are read.
    target.mProjectDescription = null;
    target.mBorrowMoneyExplain = null;
    target.mMoneyUse = null;
    target.mRecyclerView = null;
    target.mSafeguard = null;
  }
}
