/*
 * Adds each state view as an extra full-size child and records it in statusViews. That list is how
 * show tells state views apart from the layout's own content children. Each show method builds its
 * view on first use, then calls show to set every child's visibility. The retry listener is kept
 * so that error views built later still get it.
 */
package cn.com.lordatix.jinfu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.lordatix.jinfu.util2.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FrameLayout that shows either its own children (the content) or one full-size state view:
 * loading, empty, error or no network. The state views are built the first time they are shown;
 * a tap on the error or no-network view calls the retry listener. Shows the content at first.
 */
public class MultipleStatusView extends FrameLayout {

    private View loadingView;
    private View emptyView;
    private View errorView;
    private View noNetworkView;
    /**
     * Membership in this list, not child order, decides whether show treats a child as a state
     * view or as content.
     */
    private final List<View> statusViews = new ArrayList<>();
    /**
     * May be null. An error view built before a listener is set then gets a null listener.
     */
    private OnClickListener onRetryClickListener;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also updates state views already built. Views built later take the stored listener when they
     * are created.
     */
    public void setOnRetryClickListener(OnClickListener listener) {
        onRetryClickListener = listener;
        if (errorView != null) {
            errorView.setOnClickListener(listener);
        }
        if (noNetworkView != null) {
            noNetworkView.setOnClickListener(listener);
        }
    }

    public void showLoading() {
        if (loadingView == null) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.addView(new ProgressBar(getContext()));
            TextView text = createText("加载中…");
            layout.addView(text);
            loadingView = addStatusView(layout);
        }
        show(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = addStatusView(createText("暂无数据"));
        }
        show(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = addStatusView(createText("加载失败，点击重试"));
            errorView.setOnClickListener(onRetryClickListener);
        }
        show(errorView);
    }

    public void showNoNetwork() {
        if (noNetworkView == null) {
            noNetworkView = addStatusView(createText("网络连接失败，点击重试"));
            noNetworkView.setOnClickListener(onRetryClickListener);
        }
        show(noNetworkView);
    }

    public void showContent() {
        show(null);
    }

    /**
     * Shows statusView alone, or the content children when statusView is null.
     */
    private void show(View statusView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A state view is visible only when it is the one asked for. Content is visible only
            // when none is asked for. For example, showEmpty leaves content and loading GONE and
            // empty VISIBLE. showContent makes every content child VISIBLE, including one hidden
            // elsewhere.
            boolean visible = statusViews.contains(child) ? child == statusView : statusView == null;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private TextView createText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(0xFF999999);
        view.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(getContext(), 12);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private View addStatusView(View view) {
        statusViews.add(view);
        // Full size and added after the content, so a state view fills the frame and draws on top.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }
}
