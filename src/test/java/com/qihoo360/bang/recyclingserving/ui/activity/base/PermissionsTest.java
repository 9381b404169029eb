/*
 * Robolectric tests of BaseActivity's permission flow, using LoginActivity only as a host. A test
 * asks for a permission group. answerRequestAndOpenSettings then replays the system's answer from
 * the current grants, reads the settings dialog's message, presses its positive button and records
 * the settings intent. returnFromSettings delivers a cancelled result for that intent, so it has
 * to run after answerRequestAndOpenSettings has set settingsIntent.
 */
package com.qihoo360.bang.recyclingserving.ui.activity.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.qihoo360.bang.recyclingserving.ui.activity.LoginActivity;
import com.qihoo360.bang.recyclingserving.ui.activity.ZxingScannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * BaseActivity's permission flow on a plain screen: the system's answer, the settings dialog for a
 * permanent denial, and the return from settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private ActivityController<LoginActivity> controller;
    /**
     * The activity is held as BaseActivity, so the request methods are called through the base
     * type.
     */
    private BaseActivity activity;
    private Intent settingsIntent;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Answers the last request as the system would, with what is granted now; returns the settings dialog's message. */
    private String answerRequestAndOpenSettings(int expectedSettingsCode) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Each result mirrors what is granted right now. With nothing granted and no rationale in
        // play, the denial leads to the settings dialog.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(activity, request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The positive button opens the app details settings screen for a result, under the
        // request code of the group that was asked for.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(expectedSettingsCode, settings.requestCode);
        settingsIntent = settings.intent;
        return message;
    }

    private void returnFromSettings() {
        // Settings always comes back as cancelled, so the activity has to check the grants again
        // on its own.
        shadowOf(activity).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void permanentDenialOpensSettingsAndReturnNamesWhatIsStillMissing() {
        activity.requestCameraPermission();
        // A camera request uses code 1001. Coming back without granting anything shows a toast
        // naming the photo permission still missing.
        assertEquals("请到设置界面开启应用拍照权限!", answerRequestAndOpenSettings(1001));
        returnFromSettings();
        assertEquals("应用未获取到拍照相关权限!", ShadowToast.getTextOfLatestToast());

        // CAMERA is granted first, so the feedback request (code 1003) is left missing only
        // recording and storage, and both messages name just those.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.requestFeedbackPermission();
        assertEquals("请到设置界面开启应用录音、读写SD卡权限!", answerRequestAndOpenSettings(1003));
        returnFromSettings();
        assertEquals("应用未获取到录音、读写SD卡相关权限!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedInSettingsGoesOnToTheScanner() {
        // A scan request uses code 1004. Once camera is granted in settings, coming back confirms
        // with a toast and starts the scanner with code 1002.
        activity.requestScanPermission();
        answerRequestAndOpenSettings(1004);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        returnFromSettings();
        assertEquals("权限已开启", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ZxingScannerActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(1002, scanner.requestCode);
    }
}
