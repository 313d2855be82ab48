/*
 * ButterKnife binding for PhotoGalleryCardFragment: bind finds the iv_image view in source, casts
 * it and stores it in the target, failing if absent; unbind clears it.
 */
package cn.com.lordatix.jinfu.common.photo_preview;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;

public class PhotoGalleryCardFragment$$ViewBinder<T extends PhotoGalleryCardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
  }

  @Override public void unbind(T target) {
    target.iv_image = null;
  }
}
