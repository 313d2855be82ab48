/*
 * Starts the photo gallery screen with a list of image URLs and the index to show first.
 */
package cn.com.lordatix.jinfu.util2;

import android.content.Context;
import android.content.Intent;

import cn.com.lordatix.jinfu.common.photo_preview.PhotoGalleryActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewLauncher {

    /**
     * Opens the full-screen gallery over imageUrls at the given 0-based position, through the
     * "imageUrls" and "position" extras PhotoGalleryActivity reads.
     */
    public static void openGallery(Context context, int position, List<String> imageUrls) {
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        // Copied into an ArrayList because the extra needs that type; a null list throws here
        // before anything starts.
        intent.putStringArrayListExtra("imageUrls", new ArrayList<>(imageUrls));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
