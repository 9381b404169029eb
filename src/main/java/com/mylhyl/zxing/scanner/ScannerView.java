/*
 * Shows a full-size camera preview and runs a one-frame-at-a-time scan loop between the camera, a
 * DecodeThread and the main thread. onResume opens the back camera, starts the preview and the
 * decode thread, then asks for one frame addressed to that thread's handler. The thread answers
 * through ScannerViewHandler on the main looper, which either hands a result to the listener or
 * asks for the next frame. onPause tells the thread to quit, clears decodeThread and closes the
 * camera, so onResume and onPause must be called in pairs from the main thread.
 */
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.mylhyl.zxing.scanner.camera.CameraManager;
import com.mylhyl.zxing.scanner.decode.DecodeThread;

/**
 * 扫描二维码的 View:相机预览铺满自身,预览帧交给 DecodeThread 解码
 */
public class ScannerView extends FrameLayout
{
    /**
     * Added as the only child and sized to match the parent, so the preview covers the whole view;
     * its holder is handed to the camera on each onResume.
     */
    private final SurfaceView surfaceView;
    private final CameraManager cameraManager;
    /**
     * Bound to the main looper, so listener callbacks and next-frame requests run on the main
     * thread whatever thread sends the message.
     */
    private final Handler scannerViewHandler = new ScannerViewHandler();
    /**
     * Non-null only while scanning; onResume and the handler both use it as the running flag.
     */
    private DecodeThread decodeThread;
    private OnScannerCompletionListener scannerCompletionListener;

    public ScannerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        cameraManager = new CameraManager(context);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener)
    {
        this.scannerCompletionListener = listener;
    }

    /**
     * 打开相机并开始扫描,在 Activity.onResume 中调用
     */
    public void onResume()
    {
        // A second onResume while scanning does nothing, and when the camera cannot be opened no
        // thread starts, so the next onPause only stops and closes an unopened camera manager.
        if (decodeThread != null || !cameraManager.openDriver())
        {
            return;
        }
        cameraManager.startPreview(surfaceView.getHolder());
        // null 即默认的解码格式:一维商品码、工业码、二维码和 Data Matrix
        decodeThread = new DecodeThread(cameraManager, scannerViewHandler, null, false);
        decodeThread.start();
        // Only this first frame is requested here; in this class later frames are requested only
        // by the handler after a failed decode.
        cameraManager.requestPreviewFrame(decodeThread.getHandler());
    }

    /**
     * 停止扫描并关闭相机,在 Activity.onPause 中调用
     */
    public void onPause()
    {
        if (decodeThread != null)
        {
            // 退出解码线程
            Message.obtain(decodeThread.getHandler(), 6).sendToTarget();
            // A result the thread still sends after this is dropped by the handler below.
            decodeThread = null;
        }
        // Runs even when nothing was scanning, because CameraManager only clears its frame handler
        // and skips the camera calls when no camera is open.
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    /**
     * 在主线程接收 DecodeThread 的解码结果
     */
    private final class ScannerViewHandler extends Handler
    {
        ScannerViewHandler()
        {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message)
        {
            // This check also keeps case 2 from calling getHandler on a null thread.
            if (decodeThread == null)
            {
                return;
            }
            switch (message.what)
            {
                // 解码成功:obj 为 Result,缩略图(要求时)在 data 中
                case 1:
                    Result rawResult = (Result) message.obj;
                    byte[] compressed = message.getData().getByteArray(DecodeThread.BARCODE_BITMAP);
                    Bitmap barcode = null;
                    if (compressed != null)
                    {
                        // The thumbnail arrives as compressed bytes and is turned back into a
                        // Bitmap here; when none was asked for the key is absent and barcode stays
                        // null.
                        barcode = BitmapFactory.decodeByteArray(compressed, 0, compressed.length);
                    }
                    ParsedResult parsedResult = ResultParser.parseResult(rawResult);
                    // This branch requests no new frame, so scanning stops after a success and
                    // needs onPause then onResume to start again.
                    if (scannerCompletionListener != null)
                    {
                        scannerCompletionListener.OnScannerCompletion(rawResult, parsedResult,
                                barcode);
                    }
                    break;
                // 解码失败:请求下一帧
                case 2:
                    cameraManager.requestPreviewFrame(decodeThread.getHandler());
                    break;
            }
        }
    }
}
