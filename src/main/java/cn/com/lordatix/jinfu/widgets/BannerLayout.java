/*
 * Builds a ViewPager with a row of dots laid over its bottom and feeds the pager from itemViews,
 * which setViewUrls refills along with the dots. A single Runnable posted on the main handler
 * moves the pager forward. Touch, attach and detach start and stop it, and the playing flag keeps
 * only one copy pending. Every page change, by swipe or by the timer, repaints the dots through
 * the page listener.
 */
package cn.com.lordatix.jinfu.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.util2.DensityUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager: one image per URL, a row of dots marking the shown image, and a move to the next
 * image every few seconds (after the last comes the first again) while there is more than one
 * and no finger is down. A tap on an image reports its position.
 */
public class BannerLayout extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 4000L;
    /**
     * ARGB: opaque white for the shown image's dot, half-transparent white for the others.
     */
    private static final int DOT_SELECTED = 0xFFFFFFFF;
    private static final int DOT_NORMAL = 0x88FFFFFF;

    private final ViewPager pager;
    private final LinearLayout indicatorContainer;
    private final List<ImageView> itemViews = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBannerItemClickListener onBannerItemClickListener;
    private boolean playing;

    /**
     * Reschedules itself only while there are at least two images, so a shorter list ends the
     * chain on its next run.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int count = itemViews.size();
            if (count > 1) {
                // With 3 images and the third shown, (2 + 1) % 3 gives 0, the first image.
                int next = (pager.getCurrentItem() + 1) % count;
                // Jumps back to the first image rather than scrolling through all of them.
                pager.setCurrentItem(next, next != 0);
                handler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added first so that the dot row added next is drawn over it.
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Lifts the dots 8dp off the bottom edge of the banner.
        params.bottomMargin = DensityUtils.dp2px(getContext(), 8);
        addView(indicatorContainer, params);

        // Keeps the dots in step with every page change, whether it comes from a swipe or from
        // autoPlay.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * Shows one image per URL, replacing any shown before, from the first.
     */
    public void setViewUrls(List<String> urls) {
        // Stopped before the lists are emptied so that no pending move runs against half-built
        // content.
        stopAutoPlay();
        itemViews.clear();
        indicatorContainer.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            // Copied into a final local so each click listener reports its own index.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFEEEEEE);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            // Picasso loads in the background, and the grey background shows until it is done;
            // paths go through HttpClient.resolve first.
            Picasso.with(getContext()).load(HttpClient.resolve(urls.get(i))).into(imageView);
            itemViews.add(imageView);

            // Each dot is a 6dp square with 3dp on either side; updateIndicator gives it its round
            // shape and colour.
            View dot = new View(getContext());
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 6), DensityUtils.dp2px(getContext(), 6));
            dotParams.leftMargin = DensityUtils.dp2px(getContext(), 3);
            dotParams.rightMargin = DensityUtils.dp2px(getContext(), 3);
            indicatorContainer.addView(dot, dotParams);
        }
        // A single image needs no dots.
        indicatorContainer.setVisibility(urls.size() > 1 ? VISIBLE : GONE);
        // A new adapter makes the pager show the new list from its first page.
        pager.setAdapter(new BannerAdapter());
        // Paints the dots for the first page directly instead of waiting for a page-selected
        // notice.
        updateIndicator(0);
        startAutoPlay();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        onBannerItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled here rather than in onTouchEvent, so the banner sees every gesture even when the
        // image views consume the touch. A finger resting on the banner holds the current image.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes playing when the view returns to the window, since startAutoPlay refuses while
        // it is detached.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending move so the handler stops driving the view after it leaves.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void startAutoPlay() {
        // The playing flag stops a second post while one is pending. Play only begins with two or
        // more images while attached, so if setViewUrls runs before attach, onAttachedToWindow
        // starts it.
        if (!playing && itemViews.size() > 1 && isAttachedToWindow()) {
            playing = true;
            handler.postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(autoPlay);
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            // A fresh oval is made for each dot on every call, coloured by whether its index is
            // the shown page.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? DOT_SELECTED : DOT_NORMAL);
            indicatorContainer.getChildAt(i).setBackground(dot);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = itemViews.get(position);
            // The same stored ImageView goes into and out of the pager; it is never recreated.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
