/*
 * Decodes camera preview frames on the decoding thread's Looper and reports each outcome to the
 * result handler. A request message (what 5) carries the frame bytes, with width in arg1 and
 * height in arg2. The frame is rotated when the camera manager reports portrait, then turned into
 * a luminance source, binarised and passed to one reusable MultiFormatReader. Success sends what 1
 * with the Result and an optional JPEG thumbnail; failure sends what 2. A what 6 message quits the
 * Looper and makes later messages be ignored.
 */
package com.mylhyl.zxing.scanner.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.mylhyl.zxing.scanner.camera.CameraManager;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * 解码&返回解码结果类
 */
final class DecodeHandler extends Handler
{
    private final CameraManager cameraManager;
    private final Handler resultHandler;
    private final MultiFormatReader reader;
    /**
     * Cleared by the quit message, so any frames still queued after quitting are dropped without
     * decoding.
     */
    private boolean running = true;
    private boolean returnThumbnail = false;

    /**
     * 异步解码handler
     */
    DecodeHandler(CameraManager cameraManager, Handler scannerViewHandler,
                  Map<DecodeHintType, Object> hints, boolean returnThumbnail)
    {
        this.cameraManager = cameraManager;
        this.resultHandler = scannerViewHandler;
        this.returnThumbnail = returnThumbnail;
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message)
    {
        if (message == null || !running)
        {
            return;
        }
        switch (message.what)
        {
            // 解码请求
            case 5:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            // 退出解码线程
            case 6:
                running = false;
                // Quitting this Looper makes Looper.loop() in DecodeThread.run return, so the
                // decoding thread finishes.
                Looper.myLooper().quit();
                break;
        }
    }


    private void decode(byte[] data, int width, int height)
    {
        if (cameraManager.isPortrait())
        {
            // Rotate the image so that the viewfinder will match the image
            byte[] rotatedData = new byte[data.length];
            // Rotates 90 degrees clockwise: source pixel (x, y) lands in row x, column height-1-y
            // of an image that is height pixels wide. With width 4 and height 3, pixel (0,0) goes
            // to index 0*3+3-0-1 = 2, the right end of the first row.
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                    rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
            // The swap makes the luminance source use the rotated size, so 4x3 becomes 3x4. Only
            // the first width*height bytes are moved; the rest of the new array stays zero.
            int tmp = width; // Here we are swapping
            width = height;
            height = tmp;
            data = rotatedData;
        }

        Result rawResult = null;
        //根据预览数据构建亮度源
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        // A null source skips decoding entirely and falls through to the failure report.
        if (source != null)
        {
            //将亮度源转换成二值位图
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            // A ReaderException means no code was found in this frame; it is swallowed and
            // rawResult stays null.
            try
            {
                //解码
                rawResult = reader.decodeWithState(bitmap);
            } catch (ReaderException re)
            {
            } finally
            {
                // Runs on success and on exception, so the shared reader starts from a clean state
                // on the next frame.
                reader.reset();
            }
        }

        Handler handler = resultHandler;
        // A null source or a thrown ReaderException both leave rawResult null, and both report failure with code
        // 2.
        if (rawResult != null)
        {
            // 发送解析成功的消息
            if (handler != null)
            {
                Message message = Message.obtain(handler, 1, rawResult);
                Bundle bundle = new Bundle();
                // The thumbnail is added only if it was requested at construction; the bundle is
                // attached even when empty.
                if (returnThumbnail) putThumbnail(source, bundle);
                message.setData(bundle);
                message.sendToTarget();
            }
        } else
        {
            //// 解析失败的消息
            if (handler != null)
            {
                Message message = Message.obtain(handler, 2);
                message.sendToTarget();
            }
        }
    }

    /**
     * 转换成Bitmap时的压缩质量
     */
    private static final int QUALITY = 50;

    /**
     * 添加缩略图
     *
     * @param source 二维码图片
     * @param bundle 绑定缩略图
     */
    private static void putThumbnail(PlanarYUVLuminanceSource source, Bundle bundle)
    {
        // Renders the source's thumbnail as ARGB pixels and JPEG-compresses it at quality 50. The
        // bytes go into the bundle under BARCODE_BITMAP, followed by the thumbnail-to-source width
        // ratio.
        int[] intArray = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(intArray, 0, width, width, height,
                Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        byte[] bytesArray = out.toByteArray();
        bundle.putByteArray(DecodeThread.BARCODE_BITMAP, bytesArray);
        // This is width over source.getWidth(); for example, 400 over 800 gives 0.5.
        float scaleFactor = (float) width / source.getWidth();
        bundle.putFloat(DecodeThread.BARCODE_SCALED_FACTOR, scaleFactor);
    }
}
