package cn.com.lordatix.jinfu.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.h.a.p;
import com.h.a.t;

import java.io.File;

public class PicassoImageLoader implements ImageLoader {


    private Bitmap.Config config;

    public PicassoImageLoader(Bitmap.Config config) {
        this.config = config;
    }

    /**
     * RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
     */
    public PicassoImageLoader() {
        this(Bitmap.Config.RGB_565);
    }

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // The path is wrapped in a File, so it must name a local file. defaultDrawable is passed
        // twice in the chain.
        t.a(activity).a(new File(path)).a(defaultDrawable).b(defaultDrawable).a(config).a(width, height).b().a(p.NO_CACHE, p.NO_STORE).a(imageView);
    }

    /**
     * This class keeps no cache of its own, so there is nothing to clear.
     */
    @Override
    public void clearMemoryCache() {

    }
}
