/*
 * Fills the web view and progress bar fields of a LiandongActivity by id, and unbind nulls them so
 * the views can be released.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;

public class LiandongActivity$$ViewBinder<T extends LiandongActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.progressbar, "field 'mProgressbar'");
  }
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mProgressbar = null;
  }
}
