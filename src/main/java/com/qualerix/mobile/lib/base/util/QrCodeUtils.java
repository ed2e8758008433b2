package com.qualerix.mobile.lib.base.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * QR codes as PNG files in the app's cache folder "qr" (encoded with zxing).
 */
public class QrCodeUtils {

    private static final String QR_DIR = "qr";

    /**
     * Encodes the content into a size x size QR code with a quiet zone of margin modules; null
     * when it can't be made.
     */
    public static File createQrFile(String content, int size, int margin) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            File dir = new File(AppContextHolder.getInstance().getCacheDir(), QR_DIR);
            dir.mkdirs();
            File file = new File(dir, "qr_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (WriterException | IOException | RuntimeException e) {
            LogUtils.error("createQrFile failed: " + e);
            return null;
        }
    }

    /**
     * Deletes a file made by createQrFile, by its name; a null name is ignored.
     */
    public static void deleteQrFile(String fileName) {
        if (fileName != null) {
            new File(new File(AppContextHolder.getInstance().getCacheDir(), QR_DIR), fileName).delete();
        }
    }
}
