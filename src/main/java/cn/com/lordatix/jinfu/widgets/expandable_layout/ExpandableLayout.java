/*
 * Installs the header's click listener in onFinishInflate, so only children present when inflation
 * finishes are set up. applyState sets the visibility of every child after the first from the
 * expanded flag. setExpand changes that flag and applies it without calling the listener. The
 * header tap does both and then calls the listener.
 */
package cn.com.lordatix.jinfu.widgets.expandable_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header and whose other children are the content. A tap
 * on the header shows or hides the content and tells the {@link OnExpandListener}. Starts
 * collapsed.
 */
public class ExpandableLayout extends LinearLayout {

    public interface OnExpandListener {
        /**
         * Called after a tap on the header, with the new state.
         */
        void onExpand(boolean expand);
    }

    /**
     * False at first, so the content starts hidden.
     */
    private boolean expanded;
    private OnExpandListener onExpandListener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With no children there is no header, and nothing takes the tap.
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the state first, so the listener receives the new value.
                    setExpand(!expanded);
                    if (onExpandListener != null) {
                        onExpandListener.onExpand(expanded);
                    }
                }
            });
        }
        // Applies the starting state to the inflated content children, or a state set by setExpand
        // before inflation finished.
        applyState();
    }

    /**
     * Shows or hides the content at once, without telling the listener.
     */
    public void setExpand(boolean expand) {
        expanded = expand;
        applyState();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setOnExpandListener(OnExpandListener listener) {
        onExpandListener = listener;
    }

    private void applyState() {
        // Starts at 1 to skip the header. A child added later keeps its own visibility until the
        // next applyState.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
