/*
 * Runs a dedicated Looper thread that owns a DecodeHandler, so frame decoding stays off the
 * caller's thread. The constructor builds the decode hints. run() prepares the Looper, creates the
 * handler on it and only then releases the latch that getHandler waits on, so callers must start
 * the thread before asking for its handler. Decoding ends when the handler receives its quit
 * message.
 */
package com.mylhyl.zxing.scanner.decode;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.mylhyl.zxing.scanner.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解析二维码类,这个类会被ScannerView调用解析二维码
 */
public final class DecodeThread extends Thread
{
    public static final String BARCODE_BITMAP = "barcode_bitmap";
    public static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private final CameraManager cameraManager;
    private final Handler resultHandler;
    private DecodeHandler handler;
    private final CountDownLatch readyLatch;
    private final Map<DecodeHintType, Object> hints;
    /**
     * 是否返回二维码缩略图片(可选)
     */
    private boolean returnThumbnail = false;

    /**
     * @param cameraManager       CameraManager
     * @param scannerViewHandler  扫描二维码是否成功 Handler
     * @param decodeFormats       支持的解码格式
     * @param returnThumbnail     是否返回二维码缩略图片(可选)
     */
    public DecodeThread(CameraManager cameraManager,
                        Handler scannerViewHandler,
                        Collection<BarcodeFormat> decodeFormats,
                        boolean returnThumbnail)
    {

        this.cameraManager = cameraManager;
        resultHandler = scannerViewHandler;
        this.returnThumbnail = returnThumbnail;
        readyLatch = new CountDownLatch(1);

        hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // 支持的解码格式
        if (decodeFormats == null || decodeFormats.isEmpty())
        {
            decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
            decodeFormats.addAll(DecodeFormats.productFormats);
            decodeFormats.addAll(DecodeFormats.industrialFormats);
            decodeFormats.addAll(DecodeFormats.qrCodeFormats);
            decodeFormats.addAll(DecodeFormats.dataMatrixFormats);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        Log.i("DecodeThread", "Hints: " + hints);
    }

    /**
     * 异步解码handler
     */
    public Handler getHandler()
    {
        // Blocks until run() has created the handler; if the wait is interrupted first, the
        // returned handler may still be null.
        try
        {
            readyLatch.await();
        } catch (InterruptedException ie)
        {
            // continue?
        }
        return handler;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        // Created after Looper.prepare, so the handler binds to this thread's Looper and its
        // handleMessage runs here.
        handler = new DecodeHandler(cameraManager, resultHandler, hints, returnThumbnail);
        readyLatch.countDown();
        Looper.loop();
    }
}
