// Stand-in for the picking screen of the unserved photo picker library (cn.finalteam.galleryfinal);
// written from the app's calls, not the library's code.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no screen of its own: it asks the system's picker for images (several when more than one
 * is allowed), takes at most the allowed number, copies each one it gets as a content address
 * into the app's cache so it has a file path, hands the paths to
 * {@link GalleryFinal}'s callback and closes.
 */
public class PhotoSelectActivity extends Activity {

    static final String EXTRA_MAX_SIZE = "galleryfinal.maxSize";

    private static final int REQUEST_PICK = 1;

    private int maxSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, 1);
        if (savedInstanceState != null) {
            // Recreated while the system's picker is open: its answer still comes here.
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSize > 1)
                .putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            GalleryFinal.deliverFailure("No picture picker on this device");
            close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            GalleryFinal.cancel();
            close();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // The system picker does not stop at the cap, so extra pictures are dropped after the
        // pick; the library's own grid refuses selections past the maximum instead.
        if (uris.size() > maxSize) {
            uris = uris.subList(0, maxSize);
        }

        List<PhotoInfo> photos = new ArrayList<>();
        for (Uri uri : uris) {
            String path = toFilePath(uri, photos.size());
            if (path != null) {
                // photoId is the picture's place among the readable ones in this pick, where the
                // library puts the media store's id.
                photos.add(new PhotoInfo(photos.size(), path));
            }
        }
        if (photos.isEmpty()) {
            GalleryFinal.deliverFailure("No picture could be read");
        } else {
            GalleryFinal.deliverSuccess(photos);
        }
        close();
    }

    /** A file address gives its path; anything else is copied into the cache first. */
    private String toFilePath(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File dir = new File(getCacheDir(), "galleryfinal");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // A copy is made for every address that is not a file, where the library hands back the
        // media store's own file path without copying.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + "." + (extension != null ? extension : "jpg"));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing more to do with it.
            }
        }
    }

    private void close() {
        finish();
        CoreConfig config = GalleryFinal.getCoreConfig();
        if (config != null && config.isNoAnimcation()) {
            overridePendingTransition(0, 0);
        }
    }
}
