/*
 * Binds SettingActivity's four text fields to their layout views by ID and gives each a debouncing
 * listener, so a tap on any of them reaches the activity's one onClick. bind must run after the
 * layout exists. unbind then sets the four fields to null but leaves the listeners on the views.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The lookup result is kept in view so the listener goes on the same view that was just cast
    // into the field. A missing ID throws, with the field description as its message.
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'mUsername' and method 'onClick'");
    target.mUsername = finder.castView(view, R.id.username, "field 'mUsername'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.updatePassword, "field 'mUpdatePassword' and method 'onClick'");
    target.mUpdatePassword = finder.castView(view, R.id.updatePassword, "field 'mUpdatePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.saveManagerAccount, "field 'mSaveManagerAccount' and method 'onClick'");
    target.mSaveManagerAccount = finder.castView(view, R.id.saveManagerAccount, "field 'mSaveManagerAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.safeExit, "field 'mSafeExit' and method 'onClick'");
    target.mSafeExit = finder.castView(view, R.id.safeExit, "field 'mSafeExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mUsername = null;
    target.mUpdatePassword = null;
    target.mSaveManagerAccount = null;
    target.mSafeExit = null;
  }
}
