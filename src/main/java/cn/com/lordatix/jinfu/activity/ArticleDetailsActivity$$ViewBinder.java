/*
 * Binds the two view fields of ArticleDetailsActivity to the views with ids content_view and
 * multipleStatusView, and nulls them on unbind. bind must run before the activity touches either
 * field.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.widgets.MultipleStatusView;

public class ArticleDetailsActivity$$ViewBinder<T extends ArticleDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when the id is absent from the layout;
   * castView then casts the found view to the field's type.
   */
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.content_view, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.multipleStatusView, "field 'mMultipleStatusView'");
    target.mMultipleStatusView = finder.castView(view, R.id.multipleStatusView, "field 'mMultipleStatusView'");
  }

  /**
   * After this the activity's null check on mMultipleStatusView skips late network callbacks.
   */
  @Override public void unbind(T target) {
    target.mContentView = null;
    target.mMultipleStatusView = null;
  }
}
