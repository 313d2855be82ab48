/*
 * ButterKnife binding for PhotoGalleryActivity: bind finds the views with ids vp_viewPager and
 * page in source, casts them and stores them in the target's fields, failing if either view is
 * absent; unbind resets both fields to null.
 */
package cn.com.lordatix.jinfu.common.photo_preview;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;

public class PhotoGalleryActivity$$ViewBinder<T extends PhotoGalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_viewPager, "field 'vp_viewPager'");
    target.vp_viewPager = finder.castView(view, R.id.vp_viewPager, "field 'vp_viewPager'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
  }

  @Override public void unbind(T target) {
    target.vp_viewPager = null;
    target.page = null;
  }
}
