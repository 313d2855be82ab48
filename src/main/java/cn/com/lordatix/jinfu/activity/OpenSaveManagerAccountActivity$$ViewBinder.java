/*
 * Connects the account-opening screen's layout views to the activity's fields and routes taps on
 * the next button to the activity's onClick through a debouncing listener. Unbind clears those
 * fields again.
 */
package cn.com.lordatix.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.lordatix.jinfu.R;

public class OpenSaveManagerAccountActivity$$ViewBinder<T extends OpenSaveManagerAccountActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent from the layout,
        // and the quoted text names the field in that failure.
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.idBankNumber, "field 'mIdNumber'");
        target.mIdNumber = finder.castView(view, R.id.idBankNumber, "field 'mIdNumber'");
        view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
        target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
        // The debouncing listener filters rapid repeated taps, so a double tap cannot start two
        // registration requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases the activity's references to its views after unbinding.
        target.mName = null;
        target.mIdNumber = null;
        target.mNext = null;
    }
}
