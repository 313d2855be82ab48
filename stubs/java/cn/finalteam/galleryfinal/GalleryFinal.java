// Stand-in for GalleryFinal of the unserved photo picker library (cn.finalteam.galleryfinal);
// written from the app's calls, not the library's code.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

/**
 * Entry point of the picker: {@link #init(CoreConfig)} once, then {@link #openGalleryMuti} lets
 * the user choose pictures through the system's picker ({@link PhotoSelectActivity}) and hands
 * their local file paths to the callback.
 */
public class GalleryFinal {

    private static CoreConfig coreConfig;
    private static OnHanlderResultCallback callback;
    private static int requestCode;

    private GalleryFinal() {
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /**
     * Opens the picker for up to {@code maxSize} pictures. The callback gets the pictures, or an
     * error when the picker cannot open or no picture could be read; it hears nothing when the
     * user backs out.
     */
    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        if (coreConfig == null || coreConfig.getContext() == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "GalleryFinal is not initialised");
            }
            return;
        }
        if (maxSize <= 0) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "The largest number of pictures must be above 0");
            }
            return;
        }
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.callback = callback;
        Context context = coreConfig.getContext();
        Intent intent = new Intent(context, PhotoSelectActivity.class)
                .putExtra(PhotoSelectActivity.EXTRA_MAX_SIZE, maxSize);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (coreConfig.isNoAnimcation() && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    /** Hands the picked pictures to the waiting callback, once. */
    static void deliverSuccess(List<PhotoInfo> photos) {
        OnHanlderResultCallback target = callback;
        callback = null;
        if (target != null) {
            target.onHanlderSuccess(requestCode, photos);
        }
    }

    /** Hands an error to the waiting callback, once. */
    static void deliverFailure(String errorMsg) {
        OnHanlderResultCallback target = callback;
        callback = null;
        if (target != null) {
            target.onHanlderFailure(requestCode, errorMsg);
        }
    }

    /** Forgets the waiting callback when the user backs out of the picker. */
    static void cancel() {
        callback = null;
    }

    /** Result of one pick. */
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
