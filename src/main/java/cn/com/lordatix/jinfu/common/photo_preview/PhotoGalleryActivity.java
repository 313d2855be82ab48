/*
 * Shows a swipeable full-screen preview of several images. The launching Intent supplies the list
 * of image URLs and a start index; a fragment pager creates one PhotoGalleryCardFragment per URL,
 * and a counter text shows the current page as 1-based index over total. Pages shrink as they
 * slide off-centre, and Slidr lets a horizontal drag close the activity.
 */
package cn.com.lordatix.jinfu.common.photo_preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseCompatActivity;
import cn.com.lordatix.jinfu.util2.DisplayUtils;
import cn.com.lordatix.jinfu.widgets.ViewPagerFix;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryActivity extends BaseCompatActivity {
   @Bind(R.id.vp_viewPager)ViewPagerFix vp_viewPager;
   @Bind(R.id.page)TextView page;
    private List<String> imageUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate runs; closing by swipe is handled through Slidr below.
        swipeBackEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        ButterKnife.bind(this);

        // A touch size equal to the screen width lets the drag start anywhere; the activity closes
        // once velocity passes 2400 or the drag covers a quarter of the width.
        com.r0adkll.slidr.Slidr.attach(this, new com.r0adkll.slidr.model.SlidrConfig.Builder()
                .position(com.r0adkll.slidr.model.SlidrPosition.HORIZONTAL)
                .velocityThreshold(2400f)
                .distanceThreshold(0.25f)
                .edge(true)
                .touchSize(DisplayUtils.getScreenSize(this).x)
                .build());

        Intent i = getIntent();
        // The Intent must carry imageUrls; a missing extra leaves null here, and the adapter and
        // counter calls below then throw.
        imageUrls = i.getStringArrayListExtra("imageUrls");
        // Defaults to the first image when no position is given.
        int position = i.getIntExtra("position", 0);

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager(), imageUrls);
        vp_viewPager.setAdapter(adapter);

        vp_viewPager.setCurrentItem(position);

        // Set here because the page-change listener is added later and misses the initial
        // setCurrentItem; position 0 of 5 images reads "1 / 5".
        page.setText((position + 1) + " / " + imageUrls.size());

        // true draws pages in reverse order.
        vp_viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Shrink pages slightly as they move away from the centre
                if (position > -1 && position < 1) {// (-1,1)
                    // Position 0.5 gives scale 0.9, the centred page stays at 1, and pages at or
                    // beyond ±1 keep their last scale.
                    page.setScaleX(1 - Math.abs(position) * 0.2f);
                    page.setScaleY(1 - Math.abs(position) * 0.2f);                }
            }
        });

        vp_viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                page.setText((position+1) + " / " + imageUrls.size());
            }
        });

    }

    /**
     * Drops off-screen fragments and keeps only their saved state, so memory stays bounded for
     * long image lists.
     */
    private static class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> photoUrls;

        PhotoPagerAdapter(FragmentManager fm, List<String> photoUrls) {
            super(fm);
            this.photoUrls = photoUrls;
        }

        @Override
        public Fragment getItem(int position) {
            return PhotoGalleryCardFragment.newInstance(photoUrls.get(position));
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }
    }

}
