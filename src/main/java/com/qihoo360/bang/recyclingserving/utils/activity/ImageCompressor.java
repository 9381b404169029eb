/*
 * Reads an image file, decodes it no larger than needed and writes a JPEG that fits inside the
 * given width and height. An unreadable source or a failed write is logged and ends the method,
 * leaving no result.
 */
package com.qihoo360.bang.recyclingserving.utils.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qihoo360.bang.recyclingserving.utils.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

/** 图片压缩的工具类 */
public final class ImageCompressor {

    private static final String TAG = "ImageCompressor";

    /**
     * 把srcPath的图片缩小到maxWidth x maxHeight以内, 以quality的JPEG质量写到destPath
     */
    public static void compress(String srcPath, String destPath, int quality, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // A bounds-only decode returns no bitmap, so an unreadable file shows up as a size of zero
        // or less.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Logger.logError(TAG, "无法读取图片 ---> " + srcPath);
            return;
        }
        // 先按2的幂采样, 再缩放到限定尺寸以内
        int sampleSize = 1;
        // Doubles while the next halving would still reach either limit, so both limits must be
        // above zero for the loop to end. Example: a 4000x3000 source with limits 1080x1920 stops
        // at 2, giving about 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            Logger.logError(TAG, "无法读取图片 ---> " + srcPath);
            return;
        }
        // Never enlarges. Continuing the example, min(1080/2000, 1920/1500) is 0.54, so the output
        // is 1080x810.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        // destPath is created or overwritten, and the stream is closed even if compress throws.
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Logger.logError(TAG, "写入图片失败 ---> " + e.getMessage());
        }
    }
}
