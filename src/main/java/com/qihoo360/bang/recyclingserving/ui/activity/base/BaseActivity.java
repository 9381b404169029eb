/*
 * Base activity that runs a fixed sequence of overridable setup hooks in onCreate, keeps each
 * instance registered in ActivityStack from creation until destruction, and logs each lifecycle
 * step. It also offers a status bar backdrop view, runtime permission requests through
 * EasyPermissions, and a camera capture flow. Permission results arrive in onPermissionsGranted
 * and onPermissionsDenied under request codes 1000 (camera), 1001 (feedback) and 1002 (scan). A
 * permanent denial opens the app settings dialog, whose return reaches onActivityResult under
 * 1001, 1003 or 1004 and retries the action if the permissions are now held. A granted camera
 * request leads to takePicture, whose result comes back under code 1000.
 */
package com.qihoo360.bang.recyclingserving.ui.activity.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.lifecycle.tracker.LifecycleTracker;
import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.common.ActivityStack;
import com.qihoo360.bang.recyclingserving.common.Permissions;
import com.qihoo360.bang.recyclingserving.ui.activity.ZxingScannerActivity;
import com.qihoo360.bang.recyclingserving.utils.Logger;
import com.qihoo360.bang.recyclingserving.utils.PermissionMessages;
import com.qihoo360.bang.recyclingserving.utils.activity.StatusBarUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that the results forwarded from
 * onRequestPermissionsResult are delivered to this activity.
 */
public class BaseActivity extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "BaseActivity";
    /**
     * Holds the ButterKnife binding made in bindViews so that onDestroy can clear the bound
     * fields.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.logInfo(TAG, getClass().getSimpleName() + "---> onCreate" + savedInstanceState);
        // Registered before any hook runs and removed in onDestroy, so the stack holds each live
        // instance of every subclass.
        ActivityStack.getInstance().addActivity(this);
        // The photo being taken survives a restart of the process while the camera app is open.
        if (savedInstanceState != null)
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        // preCreate is the only hook that runs before super.onCreate; every later hook runs after
        // it, in the order shown.
        preCreate();
        super.onCreate(savedInstanceState);
        // initData runs before binding, so @BindView fields are not yet set here.
        initData();
        // Views are bound before initListeners and initViews so that subclasses can use their
        // @BindView fields there.
        bindViews();
        initListeners();
        initViews();
        initAfterViews();
    }

    @Override
    protected void onResume() {
        Logger.logInfo(TAG, getClass().getSimpleName() + "---> onResume");
        super.onResume();
        ActivityStack.getInstance().setCurrentActivity(this);
        LifecycleTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        Logger.logInfo(TAG, getClass().getSimpleName() + "---> onPause");
        super.onPause();
        LifecycleTracker.onPause(this);
    }

    @Override
    protected void onStart() {
        Logger.logInfo(TAG, getClass().getSimpleName() + "---> onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.logInfo(TAG, getClass().getSimpleName() + "---> onStop");
        super.onStop();
    }

    @Override
    public void finish() {
        Logger.logInfo(TAG, getClass().getSimpleName() + "---> finish");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        Logger.logInfo(TAG, getClass().getSimpleName() + "---> destroy");
        super.onDestroy();
        // Unbinding sets the bound fields to null, so subclasses must finish with their views
        // before calling super.onDestroy, as XwalkViewActivity does.
        if (unbinder != null)
            unbinder.unbind();
        ActivityStack.getInstance().removeActivity(this);
    }

    protected void preCreate() {
    }

    protected void initData() {
    }

    private void bindViews() {
        initParams();
        // ButterKnife looks views up in this activity's window, so a layout must be set by
        // initParams or an earlier hook for required bindings to be found.
        unbinder = ButterKnife.bind(this);
    }

    protected void initParams() {
    }

    protected void initListeners() {
    }

    protected void initViews() {
    }

    protected void initAfterViews() {
    }

    /**
     * Created on first use by ensureStatusBarView and then reused for every colour change.
     */
    private ImageView statusBarView;

    protected final void ensureStatusBarView() {
        // The null check keeps a single view in the decor view however often the colour is set.
        if (statusBarView == null) {
            statusBarView = new ImageView(this);
            // Full width and exactly the status bar's height; with no gravity set, it sits at the
            // top of the decor view.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight());
            statusBarView.setLayoutParams(layoutParams);
            // The cast assumes the window's decor view is a FrameLayout; any other type throws
            // ClassCastException.
            FrameLayout decorView = ((FrameLayout) getWindow().getDecorView());
            decorView.addView(statusBarView);
        }
    }

    protected final void setStatusBarColor(int color) {
        ensureStatusBarView();
        statusBarView.setBackgroundColor(color);
    }

    /**
     * Lets content draw under the status bar, where the view from setStatusBarColor then supplies
     * the visible colour.
     */
    protected final void setTranslucentStatus() {
        /**status bar translucent **/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Code 1000: a full grant leads to takePicture, and a permanent denial opens settings, which
     * return under 1001.
     */
    protected final void requestCameraPermission() {
        EasyPermissions.requestPermissions(this, PermissionMessages.getCameraRationale(this), 1000,
                Permissions.PermissionGroups.CAMERA);
    }

    /**
     * Code 1002: a full grant opens the scanner, and a permanent denial opens settings, which
     * return under 1004.
     */
    public final void requestScanPermission() {
        EasyPermissions.requestPermissions(this, PermissionMessages.getScanRationale(this), 1002,
                Permissions.PermissionGroups.SCAN);
    }

    /**
     * Asks for the VIDEO group under code 1001: a full grant opens feedback, and a permanent
     * denial opens settings, which return under 1003.
     */
    public final void requestFeedbackPermission() {
        EasyPermissions.requestPermissions(this, PermissionMessages.getFeedbackRationale(this), 1001,
                Permissions.PermissionGroups.VIDEO);
    }


    /**
     * createPictureUri sets both fields together. photoFile is also saved in onSaveInstanceState
     * and restored in onCreate, so onActivityResult can still locate the photo after the activity
     * is recreated.
     */
    private Uri pictureUri;
    private File photoFile;

    protected void takePicture() {
        Uri takePictureUri = createPictureUri();
        // If the directory cannot be created, the method returns without starting the camera.
        if (takePictureUri == null || takePictureUri.getPath() == null) return;
        Logger.logInfo(TAG, "mPictureUri -->" + pictureUri.getPath());

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the image to this content URI, which maps to photoFile.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        // Every activity that can handle the capture intent gets read and write access, because
        // other apps cannot open a FileProvider URI without a grant.
        List<ResolveInfo> resInfoList =
                getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, takePictureUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The result reaches onActivityResult under code 1000. The camera permission request also
        // uses 1000, but it returns through onPermissionsGranted instead.
        startActivityForResult(takePictureIntent, 1000);
    }


    /**
     * Builds <cache>/pictures/photo/Pic<millis>.jpg, for example Pic1234.jpg when millis is 1234.
     * It keeps both the File and the URI in fields for takePicture and onActivityResult; the File
     * is also kept in the saved instance state.
     * getUriForFile throws IllegalArgumentException if the path is not covered by the provider
     * with this authority.
     */
    private Uri createPictureUri() {
        photoFile = new File(getCacheDir(), "pictures");
        photoFile = new File(photoFile, "photo");
        // exists() is checked first so that an existing directory skips mkdirs. If both fail, the
        // method returns null with photoFile still pointing at the directory.
        if (!(photoFile.exists() || photoFile.mkdirs())) {
            return null;
        }
        photoFile = new File(photoFile.getPath() + File.separator + "Pic" + System.currentTimeMillis() + ".jpg");
        pictureUri = FileProvider.getUriForFile(this, "com.qihoo360.bang.recyclingserving.fileprovider.takephoto", photoFile);
        return pictureUri;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity still knows where the camera wrote its photo; the
        // value is null if no picture was started.
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the camera result. 1001, 1003 and 1004 are returns from the camera, feedback and
        // scan settings dialogs opened in onPermissionsDenied. Each settings return checks the
        // group again, because the user can leave settings without granting anything.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK)
                    onTakePictureSuccess(Uri.fromFile(photoFile));
                else
                    onTakePictureCancel();
                break;
            case 1001:
                if (EasyPermissions.hasPermissions(this, Permissions.PermissionGroups.CAMERA)) {
                    Toast.makeText(this, R.string.setting_permissions_success_message, Toast.LENGTH_SHORT).show();
                    // With the camera group now granted, the capture that the denial had stopped
                    // is started again.
                    takePicture();
                } else {
                    Toast.makeText(this, PermissionMessages.getCameraDeniedRationale(this),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 1003:
                if (EasyPermissions.hasPermissions(this, Permissions.PermissionGroups.VIDEO)) {
                    Toast.makeText(this, R.string.setting_permissions_success_message, Toast.LENGTH_SHORT).show();
                    openFeedback();
                } else {
                    String feedback = PermissionMessages.buildDeniedRationale(this, Permissions.PermissionGroups.VIDEO, Permissions.PermissionGroups.PermissionLabels.VIDEO_LABEL);
                    Toast.makeText(this, feedback, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1004:
                if (EasyPermissions.hasPermissions(this, Permissions.PermissionGroups.SCAN)) {
                    Toast.makeText(this, R.string.setting_permissions_success_message, Toast.LENGTH_SHORT).show();
                    openScanner();
                } else {
                    String scan = PermissionMessages.buildDeniedRationale(this, Permissions.PermissionGroups.SCAN, Permissions.PermissionGroups.PermissionLabels.CAMERA_ONLY_LABEL);
                    Toast.makeText(this, scan, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * The default only logs; subclasses override it to use the photo.
     */
    protected void onTakePictureSuccess(Uri uri) {
        Logger.logInfo(TAG, "takePictureSuccess uri ---> " + uri);
    }

    /**
     * Called for any result code other than RESULT_OK; the default shows a short toast.
     */
    protected void onTakePictureCancel() {
        Logger.logInfo(TAG, "takePictureCancel uri ---> ");
        Toast.makeText(this, "拍照已取消!", Toast.LENGTH_SHORT).show();
    }


    protected void openScanner() {
        ZxingScannerActivity.start(this, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions splits the results and calls onPermissionsGranted, onPermissionsDenied
        // or both on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 1000://to show take picture
                // containsAll requires the whole group. If a group lists two permissions and only
                // one is granted, perms holds one entry and nothing is opened.
                if (perms.containsAll(Arrays.asList(Permissions.PermissionGroups.CAMERA)))
                    takePicture();
                break;
            case 1001:
                if (perms.containsAll(Arrays.asList(Permissions.PermissionGroups.VIDEO)))
                    openFeedback();
                break;
            case 1002:
                if (perms.containsAll(Arrays.asList(Permissions.PermissionGroups.SCAN)))
                    openScanner();
                break;
        }
    }

    private void openFeedback() {
        // The back icon and translucency are configured before the feedback screen is opened.
        FeedbackAPI.setBackIcon(R.drawable.feed_back_back_icon);
        FeedbackAPI.setTranslucent(false);
        FeedbackAPI.openFeedbackActivity();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial is handled; for an ordinary denial this method does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            switch (requestCode) {
                case 1000:
                    // Each dialog's request code is what onActivityResult receives on return, so
                    // 1000 maps to 1001, 1001 to 1003 and 1002 to 1004.
                    new AppSettingsDialog.Builder(this)
                            .setTitle(R.string.permissions_dialog_rationale_title)
                            .setRationale(PermissionMessages.getCameraSettingsRationale(this))
                            .setRequestCode(1001)
                            .build()
                            .show();
                    break;
                case 1001:
                    new AppSettingsDialog.Builder(this)
                            .setTitle(R.string.permissions_dialog_rationale_title)
                            .setRationale(PermissionMessages.getFeedbackSettingsRationale(this))
                            .setRequestCode(1003)
                            .build()
                            .show();
                    break;
                case 1002:
                    new AppSettingsDialog.Builder(this)
                            .setTitle(R.string.permissions_dialog_rationale_title)
                            .setRationale(PermissionMessages.getScanSettingsRationale(this))
                            .setRequestCode(1004)
                            .build()
                            .show();
                    break;
            }
        }
    }
}
