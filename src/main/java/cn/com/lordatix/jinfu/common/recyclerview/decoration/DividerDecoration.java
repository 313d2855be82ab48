package cn.com.lordatix.jinfu.common.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.lordatix.jinfu.util2.DensityUtils;

/**
 * A 1dp gap below every row; the list's background shows through it as the divider line.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(0, 0, 0, DensityUtils.dp2px(parent.getContext(), 1.0F));
    }
}
