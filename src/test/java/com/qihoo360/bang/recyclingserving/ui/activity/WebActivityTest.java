/*
 * Robolectric tests for WebActivity, the in-app browser that is opened from a plain host Activity
 * through WebActivity.start. The open helper grants permissions, lets start fire its intent and
 * builds the WebActivity from that exact intent. Tests then drive the page through the shadow
 * WebView's chrome client and the JsBridge interface, and answer the activity's camera, scanner
 * and permission requests through its shadow. tearDown destroys the WebActivity, when one was
 * opened, and then the host.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.JsBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static final String PAGE = "https://example.com/a";
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screen a page link is opened from. */
    private final ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
    private ActivityController<WebActivity> controller;
    private WebActivity activity;
    private WebView web;

    /** Grants perms, then opens PAGE as a page link does. */
    private void open(String... perms) {
        shadowOf(app).grantPermissions(perms);
        WebActivity.start(host.get(), PAGE);
        // The activity is built from the intent that start really sent, so it reads the extras
        // start writes. getNextStartedActivity consumes that intent, so every start needs its own
        // read.
        controller = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        web = activity.findViewById(R.id.xwalk_view);
    }

    @After
    public void tearDown() {
        // controller is still null when a test ends before calling open.
        if (controller != null) controller.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private JsBridge bridge() {
        return (JsBridge) shadowOf(web).getJavascriptInterface("JsBridge");
    }

    /** The page asks for a file of acceptType; the answer replaces got[0]. */
    private Uri[][] choose(String acceptType) {
        // FileProvider caches its roots statically; each test has another cache dir.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The answer starts as an empty array, not null, so a test can tell "not answered yet"
        // from an answer of null.
        Uri[][] got = {new Uri[0]};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got[0] = v,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{acceptType}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        return got;
    }

    @Test
    public void showsPageAndTitleAndLoadsNewIntentUntilClosed() {
        // With an empty URL, start launches nothing.
        WebActivity.start(host.get(), "");
        assertNull(shadowOf(app).getNextStartedActivity());
        open();
        ShadowWebView page = shadowOf(web);
        assertEquals(PAGE, page.getLastLoadedUrl());
        // A title reported by the page must appear in the tv_title bar.
        page.getWebChromeClient().onReceivedTitle(web, "回收订单");
        assertEquals("回收订单", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebActivity.start(host.get(), "https://example.com/b");
        // A second start's intent, delivered to the live activity, reloads in the same WebView.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals("https://example.com/b", page.getLastLoadedUrl());
        click(R.id.ib_close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backExitsFullscreenThenGoesBackThenCloses() {
        open();
        ShadowWebView page = shadowOf(web);
        boolean[] hidden = {false};
        // While a custom view is shown, the first back press must hide it through this callback
        // and must not navigate.
        page.getWebChromeClient().onShowCustomView(new View(activity), () -> hidden[0] = true);
        // Two history entries let the second press call goBack once. After that the shadow is left
        // with one entry, so the third press closes the screen.
        page.pushEntryToHistory(PAGE);
        page.pushEntryToHistory("https://example.com/b");
        click(R.id.ib_back);
        assertTrue(hidden[0]);
        assertEquals(0, page.getGoBackInvocations());
        click(R.id.ib_back);
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        click(R.id.ib_back);
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageChooserTakesPhotoAndAnswersCompressedJpeg() throws Exception {
        // CAMERA is granted up front, so the chooser goes straight to capture with no permission
        // prompt.
        open(CAMERA);
        Uri[][] got = choose("image/*");
        // Capture uses request code 1000 and hands the camera a content URI for its output.
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1000, capture.requestCode);
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // The file behind that URI lies under cache/pictures/photo and is named by the URI's last
        // segment. The test writes a 2160x3840 JPEG there, as a camera would.
        File photo = new File(activity.getCacheDir(), "pictures/photo/" + out.getLastPathSegment());
        try (FileOutputStream os = new FileOutputStream(photo)) {
            Bitmap.createBitmap(2160, 3840, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The result carries no data, so the activity has to read the photo from the output URI it
        // picked.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals("file", got[0][0].getScheme());
        File sent = new File(got[0][0].getPath());
        // The page gets a file URI into pictures/compressImage, not the photo file itself.
        assertEquals(new File(activity.getCacheDir(), "pictures/compressImage"), sent.getParentFile());
        byte[] jpeg = Files.readAllBytes(sent.toPath());
        // The first two bytes must be FF D8, the JPEG start-of-image marker.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        Bitmap small = BitmapFactory.decodeFile(sent.getPath());
        // The compressed image has to fit 1080x1920, which here means at least halving the
        // 2160x3840 photo.
        assertTrue(small.getWidth() <= 1080 && small.getHeight() <= 1920);
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedIsStillReceived() {
        open(CAMERA);
        choose("image/*");
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // recreate replaces the activity. The capture result is delivered to the new instance,
        // which must take it without finishing.
        controller.recreate();
        activity = controller.get();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelledPhotoAndOtherTypesAnswerNull() {
        open(CAMERA);
        // A video type is answered at once with null, which replaces the empty starting array.
        assertNull(choose("video/*")[0]);
        Uri[][] got = choose("image/*");
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled capture also answers the page with null.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }

    /**
     * Builds the result the scanner returns: the text under zxingScannerActivityString and the web
     * flag under zxingScannerActivityBoolean.
     */
    private static Intent scanned(String text, boolean webNeed) {
        return new Intent().putExtra("zxingScannerActivityString", text)
                .putExtra("zxingScannerActivityBoolean", webNeed);
    }

    @Test
    public void pageScanOpensScannerAndResultReachesPage() {
        open(CAMERA);
        // The bridge's scan argument becomes the scanner's boolean extra, and the request uses
        // code 1002.
        bridge().scan(false);
        idle();
        IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ZxingScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(1002, scan.requestCode);
        assertFalse(scan.intent.getBooleanExtra("zxingScannerActivityBoolean", true));
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, scanned("码\"50%", true));
        assertEquals("javascript:js4AppFnQrScannerSuccess(\"码\\\"50\\u0025\")", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void scanResultWithoutFlagOrTextStaysOffPage() {
        open(CAMERA);
        bridge().scan(true);
        idle();
        IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // A result whose flag is false is ignored, and so is one with empty text. The page keeps
        // PAGE as its last loaded URL.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, scanned("abc", false));
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, scanned("", true));
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageFeedbackOpensFeedback() {
        open(CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        // openCount is a static counter that nothing here resets, so the check compares against
        // the value read before the call.
        int before = FeedbackAPI.openCount;
        bridge().feedback();
        idle();
        assertEquals(before + 1, FeedbackAPI.openCount);
    }

    @Test
    public void feedbackWaitsForStorageToo() {
        // Storage is not granted, so the feedback call must request permissions and must not open
        // feedback.
        open(CAMERA, RECORD_AUDIO);
        int before = FeedbackAPI.openCount;
        bridge().feedback();
        idle();
        assertEquals(before, FeedbackAPI.openCount);
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // new int[3] holds three zeros, and zero is PERMISSION_GRANTED, so every requested
        // permission is reported as granted and feedback opens.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[3]);
        assertEquals(before + 1, FeedbackAPI.openCount);
    }
}
