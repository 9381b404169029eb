/*
 * Wraps the android.hardware.Camera API for one back camera, from opening to frame delivery.
 * openDriver fills cameraInfo and the preview size, startPreview and stopPreview drive the
 * preview, and closeDriver releases the camera; each other method does nothing while cameraInfo is
 * null. Frames go out one per request: requestPreviewFrame stores a handler and registers a
 * one-shot callback, and the callback clears that handler as it sends the frame, so each request
 * yields at most one message.
 */
package com.mylhyl.zxing.scanner.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.mylhyl.zxing.scanner.camera.info.CameraFacing;
import com.mylhyl.zxing.scanner.camera.info.CameraInfo;

import java.io.IOException;

/**
 * 相机管理类:打开/关闭后置摄像头、预览,并把预览帧逐帧交给解码 Handler
 */
public final class CameraManager
{
    private static final String TAG = "CameraManager";

    private final Context context;
    /**
     * Null whenever no camera is open; every method uses it as the open flag.
     */
    private CameraInfo cameraInfo;
    /**
     * 预览帧的宽高,打开相机时读取一次
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * 等待下一帧的 Handler,每交出一帧就置空,所以一次请求只交出一帧
     */
    private Handler previewHandler;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback()
    {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera)
        {
            // Read into a local and cleared before sending, so a later callback or a stopPreview
            // cannot deliver the same request twice.
            Handler handler = previewHandler;
            if (handler == null)
            {
                return;
            }
            previewHandler = null;
            // Code 5 carries the frame in obj, with its width in arg1 and its height in arg2.
            handler.obtainMessage(5, previewWidth, previewHeight, data).sendToTarget();
        }
    };

    public CameraManager(Context context)
    {
        this.context = context;
    }

    /**
     * 打开后置摄像头
     *
     * @return 没有后置摄像头或打开失败时为 false
     */
    public boolean openDriver()
    {
        // Calling it again while open keeps the current camera and returns true.
        if (cameraInfo != null)
        {
            return true;
        }
        int numCameras = Camera.getNumberOfCameras();
        // Cameras are scanned by id; front cameras are skipped and only the first back-facing one
        // is tried.
        for (int cameraId = 0; cameraId < numCameras; cameraId++)
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            if (info.facing != Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                continue;
            }
            try
            {
                Camera camera = Camera.open(cameraId);
                // The size is read once per open from the camera's current parameters and is what
                // every frame message reports; it is not read again until the camera is reopened.
                Camera.Size size = camera.getParameters().getPreviewSize();
                previewWidth = size.width;
                previewHeight = size.height;
                cameraInfo = new CameraInfo(cameraId, camera, CameraFacing.BACK, info.orientation);
                return true;
            } catch (RuntimeException e)
            {
                // The camera is in use, or the permission is missing.
                Log.w(TAG, "Failed to open camera " + cameraId, e);
                // A failure ends the search at once with false and leaves cameraInfo null.
                return false;
            }
        }
        Log.w(TAG, "No back camera");
        return false;
    }

    /**
     * 关闭摄像头
     */
    public void closeDriver()
    {
        if (cameraInfo != null)
        {
            cameraInfo.getCamera().release();
            // Clearing it turns later startPreview, stopPreview and requestPreviewFrame calls into
            // no-ops until openDriver runs again.
            cameraInfo = null;
        }
    }

    /**
     * 在 holder 的 Surface 上开始预览
     */
    public void startPreview(SurfaceHolder holder)
    {
        if (cameraInfo == null)
        {
            return;
        }
        Camera camera = cameraInfo.getCamera();
        try
        {
            camera.setPreviewDisplay(holder);
        } catch (IOException e)
        {
            // The failure is only logged; the preview below still starts, without a display
            // surface.
            Log.w(TAG, "Failed to set preview display", e);
        }
        // The back camera's frames are landscape, so a portrait screen shows them turned by 90.
        camera.setDisplayOrientation(isPortrait() ? 90 : 0);
        camera.startPreview();
    }

    /**
     * 停止预览,已请求的帧不再交出
     */
    public void stopPreview()
    {
        // Cleared first, so a frame that arrives after this call is dropped by the callback.
        previewHandler = null;
        if (cameraInfo != null)
        {
            cameraInfo.getCamera().stopPreview();
        }
    }

    /**
     * 请求一帧预览数据,到达时以消息 5 交给 handler
     */
    public void requestPreviewFrame(Handler handler)
    {
        if (cameraInfo == null)
        {
            return;
        }
        previewHandler = handler;
        // Registered on every request because a one-shot callback is removed after it fires once.
        cameraInfo.getCamera().setOneShotPreviewCallback(previewCallback);
    }

    /**
     * 屏幕为竖屏时,横向的预览帧须旋转后再解码
     */
    public boolean isPortrait()
    {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 根据整帧预览数据构建亮度源
     *
     * @param data   预览帧(YUV,亮度平面在前)
     * @param width  宽
     * @param height 高
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height)
    {
        // The crop is the whole frame from 0,0 at full width and height, and false means the image
        // is not mirrored; data must hold at least width times height luminance bytes.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
