/*
 * Shows a project's document images in a two-column grid, built from the List4 entries of a
 * BorrowDetailsBean.JsonBean passed under the "item" extra. Each entry's name is paired with every
 * path in its value list, so an entry with three paths gives three cells that share its name.
 * Paths are stored relative and prefixed with a fixed host both for loading and for the gallery
 * list. Tapping a cell opens the gallery at that cell's position. Nothing is built when the extra
 * is null.
 */
package cn.com.lordatix.jinfu.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.bean.BorrowDetailsBean;
import cn.com.lordatix.jinfu.bean.ProjectResourceBean;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.util2.DisplayUtils;
import cn.com.lordatix.jinfu.util2.ImagePreviewLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目资料
 */

public class ProjectResourceActivity extends BaseTitleActivity {
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private BorrowDetailsBean.JsonBean borrowDetailsJson;
    private CommonAdapter<ProjectResourceBean> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_resource;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("项目资料");
        borrowDetailsJson = (BorrowDetailsBean.JsonBean) getIntent().getExtras().getSerializable("item");
        if (borrowDetailsJson != null) {
            // imageUrls and dataList are filled in the same loop, so index i in one matches index
            // i in the other. The click handler relies on this when it passes the adapter position
            // as the gallery index.
            final List<String> imageUrls = new ArrayList<>();
            final List<ProjectResourceBean> dataList = new ArrayList<>();
            for (BorrowDetailsBean.JsonBean.List4Bean item : borrowDetailsJson.getList4()) {
                // An entry whose value list is null adds no cells, and its name is not shown.
                if (item.getValue() != null)
                    for (String path : item.getValue()) {
                        imageUrls.add("http://www.resources.example" + path);
                        ProjectResourceBean resource = new ProjectResourceBean();
                        resource.setName(item.getName());
                        resource.setUrl(path);
                        dataList.add(resource);
                    }
            }
            adapter = new CommonAdapter<ProjectResourceBean>(this, R.layout.item_project_resource, dataList) {
                @Override
                protected void convert(RecyclerViewHolder holder, final ProjectResourceBean item, final int position) {
                    // Both size arguments are a third of the screen width, so each image is
                    // requested as a square.
                    holder.setImageUrl(R.id.image, "http://www.resources.example" + item.getUrl(), DisplayUtils.getScreenSize(ProjectResourceActivity.this).x / 3, DisplayUtils.getScreenSize(ProjectResourceActivity.this).x / 3);
                    holder.setText(R.id.text, item.getName());
                    holder.setOnClickListener(R.id.image, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // imageUrls is captured in full, so the gallery can page through every
                            // image, starting at the tapped one.
                            ImagePreviewLauncher.openGallery(ProjectResourceActivity.this, position, imageUrls);
                        }
                    });
                }
            };
            // 两列网格：外侧留整边距，内侧留半边距
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // With margin m, an even position (left column) gets left m, right m/2 and top
                    // and bottom m/2, and an odd position gets left m/2 and right m. Two
                    // neighbouring cells therefore leave m between them, matching the outer edges,
                    // and rows are also m apart. Parity picks the column only because every item
                    // takes one of the two spans.
                    int margin = DensityUtils.dp2px(parent.getContext(), 10.0F);
                    if (parent.getChildAdapterPosition(view) % 2 == 0) {
                        outRect.set(margin, margin / 2, margin / 2, margin / 2);
                    } else {
                        outRect.set(margin / 2, margin / 2, margin, margin / 2);
                    }
                }
            });
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setAdapter(adapter);
        }
    }
}
