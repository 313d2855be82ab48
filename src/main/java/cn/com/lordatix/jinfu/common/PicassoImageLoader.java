/*
 * Adapts GalleryFinal's ImageLoader to Picasso, loading a local file into a GFImageView with the
 * bitmap config chosen at construction.
 */
package cn.com.lordatix.jinfu.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PicassoImageLoader implements ImageLoader {


    private Bitmap.Config config;

    public PicassoImageLoader(Bitmap.Config config) {
        this.config = config;
    }

    public PicassoImageLoader() {
        // RGB_565 uses 2 bytes per pixel and no alpha channel.
        this(Bitmap.Config.RGB_565);
    }

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // The path must name a local file; one drawable serves as placeholder and error image, and
        // NO_CACHE plus NO_STORE skip Picasso's memory cache.
        Picasso.with(activity).load(new File(path)).placeholder(defaultDrawable).error(defaultDrawable).config(config).resize(width, height).centerInside().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
