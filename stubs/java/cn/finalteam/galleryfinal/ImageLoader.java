// Stand-in for the ImageLoader interface of the unserved photo picker library
// (cn.finalteam.galleryfinal); written from the app's PicassoImageLoader, not the library's code.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * Loads pictures for the picker. The app hands one to {@link CoreConfig.Builder}.
 */
public interface ImageLoader {

    /** Shows the local image file at {@code path}, scaled to {@code width} x {@code height}. */
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    /** Drops any pictures the loader keeps in memory. */
    void clearMemoryCache();
}
