// Stand-in for GFImageView of the unserved photo picker library (cn.finalteam.galleryfinal);
// written from the app's PicassoImageLoader, not the library's code.
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view the picker's {@link cn.finalteam.galleryfinal.ImageLoader} draws into.
 */
public class GFImageView extends ImageView {

    /**
     * Lacks the library's OnImageViewListener for attach, detach and draw.
     */
    public GFImageView(Context context) {
        super(context);
    }

    public GFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
