/*
 * Robolectric tests that feed synthetic camera frames to ZxingScannerActivity's ScannerView. setUp
 * registers a back camera, starts the activity with the web flag set, reads the preview size of
 * the camera the view opened and keeps that camera's shadow for pushing frames. frame builds NV21
 * buffers of that size, and feedUntil keeps pushing a frame and idling the main looper until a
 * condition holds. tearDown destroys the activity and clears the registered camera info, so later
 * tests start with no cameras.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mylhyl.zxing.scanner.ScannerView;
import com.mylhyl.zxing.scanner.camera.info.CameraInfo;
import com.qihoo360.bang.recyclingserving.R;

import java.util.function.BiPredicate;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ZxingScannerActivityTest {

    private ActivityController<ZxingScannerActivity> controller;
    private ScannerView scannerView;
    private ShadowCamera camera;
    private int w;
    private int h;

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registering camera 0 as back-facing gives the scanner a rear camera to open during
        // setup.
        ShadowCamera.addCameraInfo(0, info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZxingScannerActivity.class)
                .putExtra("zxingScannerActivityBoolean", true);
        controller = Robolectric.buildActivity(ZxingScannerActivity.class, intent).setup();
        scannerView = controller.get().findViewById(R.id.scanner_view);
        // cameraManager and cameraInfo are private fields of the scanner view, read by reflection
        // to reach the Camera it actually opened.
        CameraInfo opened = ReflectionHelpers.getField(
                ReflectionHelpers.getField(scannerView, "cameraManager"), "cameraInfo");
        // Frames have to match the preview size the camera reports, so w and h are taken from its
        // parameters.
        Camera.Size size = opened.getCamera().getParameters().getPreviewSize();
        w = size.width;
        h = size.height;
        camera = shadowOf(opened.getCamera());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void qrFrameReturnsTextAndBlankFrameAsksForAnother() throws Exception {
        // An all-black frame holds no code. It is pushed first, so the first decode attempt fails.
        camera.invokePreviewCallback(frame((x, y) -> true));
        BitMatrix qr = new QRCodeWriter().encode("hello scanner", BarcodeFormat.QR_CODE, 300, 300);
        // These offsets centre the 300x300 code; a 640x480 preview, for example, gives left 170
        // and top 90.
        int left = (w - 300) / 2, top = (h - 300) / 2;
        byte[] qrFrame = frame((x, y) -> x >= left && y >= top && x < left + 300
                && y < top + 300 && qr.get(x - left, y - top));
        // One frame per request: the QR frame gets through only once the blank one has failed.
        Activity activity = controller.get();
        feedUntil(qrFrame, activity::isFinishing);
        // The activity finishes with RESULT_OK, the decoded text and the web flag it was started
        // with, which is true.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("hello scanner", result.getStringExtra("zxingScannerActivityString"));
        assertTrue(result.getBooleanExtra("zxingScannerActivityBoolean", false));
    }

    @Test
    @Config(qualifiers = "port")
    public void portraitFrameIsTurnedBeforeDecoding() throws Exception {
        // EAN-13 bars running down the frame: every row is flat until the frame is turned.
        BitMatrix bars = new EAN13Writer().encode("5901234123457", BarcodeFormat.EAN_13, h, 1);
        // Pixel (x, y) takes module h-1-y, so every row is a single colour and the bars change
        // only down the columns.
        byte[] data = frame((x, y) -> bars.get(h - 1 - y, 0));
        try {
            // Decoding the unturned frame has to find nothing, so the scanner's later success
            // shows that it turns the frame first.
            new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false))));
            fail();
        } catch (NotFoundException expected) {
        }
        Result[] got = new Result[1];
        // The listener stores the raw Result, so the test can read the decoded text directly.
        scannerView.setOnScannerCompletionListener((raw, parsed, bitmap) -> got[0] = raw);
        feedUntil(data, () -> got[0] != null);
        assertEquals("5901234123457", got[0].getText());
    }

    /** An NV21 frame, black where the predicate holds. */
    private byte[] frame(BiPredicate<Integer, Integer> black) {
        // NV21 holds w*h luminance bytes followed by w*h/2 chroma bytes; a 640x480 frame, for
        // example, is 460800 bytes. The chroma is left at zero.
        byte[] data = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                data[y * w + x] = black.test(x, y) ? 0 : (byte) 255;
        return data;
    }

    /** Offers the frame and idles the main looper until done, five seconds at most. */
    private void feedUntil(byte[] data, BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time. The sleep gives time to work done off the main thread,
        // and the idle then delivers anything that work posted.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            camera.invokePreviewCallback(data);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // When the five seconds run out without the condition, the test fails with "no result".
        assertTrue("no result", done.getAsBoolean());
    }
}
