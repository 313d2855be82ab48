// Stand-in for CodeUtils of the unserved QR code library (com.uuzuche.lib_zxing); written from the
// app's calls, not the library's code. The encoding itself is done by zxing core's QRCodeWriter.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes QR code pictures.
 */
public class CodeUtils {

    /** Part of the code's width the logo may cover. */
    private static final float LOGO_SCALE = 0.2f;

    private CodeUtils() {
    }

    /**
     * Encodes {@code text} as a black-on-white QR code of {@code w} x {@code h} pixels, with
     * {@code logo} (when not null) scaled to a fifth of the width and drawn in the centre. The
     * highest error correction keeps the code readable under the logo. Returns null when the text
     * is empty or cannot be encoded.
     */
    public static Bitmap createImage(String text, int w, int h, Bitmap logo) {
        if (text == null || text.isEmpty() || w <= 0 || h <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            drawLogo(bitmap, logo);
        }
        return bitmap;
    }

    private static void drawLogo(Bitmap code, Bitmap logo) {
        float logoWidth = code.getWidth() * LOGO_SCALE;
        float logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
        float left = (code.getWidth() - logoWidth) / 2f;
        float top = (code.getHeight() - logoHeight) / 2f;
        Canvas canvas = new Canvas(code);
        canvas.drawBitmap(logo, new Rect(0, 0, logo.getWidth(), logo.getHeight()),
                new RectF(left, top, left + logoWidth, top + logoHeight), null);
    }
}
