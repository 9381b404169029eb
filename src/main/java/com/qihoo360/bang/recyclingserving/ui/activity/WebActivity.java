package com.qihoo360.bang.recyclingserving.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.ui.activity.base.XwalkViewActivity;
import com.qihoo360.bang.recyclingserving.utils.Logger;
import com.qihoo360.bang.recyclingserving.utils.activity.ImageCompressor;
import com.qihoo360.bang.recyclingserving.widget.WebViewWarpper;
import com.qihoo360.bang.recyclingserving.widget.xwalkview.BangXwalkView;

import java.io.File;

import org.json.JSONObject;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public final class WebActivity extends XwalkViewActivity {
    private static final String TAG = "WebActivity";

    private static final String EXTRA_URL = "EXTRA_URL";

    @BindView(R.id.xwalk_view)
    BangXwalkView mXwalkView;

    @BindView(R.id.web_view_warpper)
    WebViewWarpper mWebViewWarpper;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Pending answer to the page's image chooser. It is set when the chooser opens and consumed by
     * the picture callbacks.
     */
    private ValueCallback<Uri> uploadCallback;

    /**
     * Starts true and is reset to true after a scan that did not return OK. Only `setWebNeed` sets
     * it to false.
     */
    private boolean webNeed = true;

    public static void start(@NonNull Context context, String url) {
        // An empty or null URL starts nothing, so callers get no error and no screen.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(EXTRA_URL, url);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTranslucentStatus();

        setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    protected void onXWalkReady() {
        mXwalkView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void initParams() {
        setContentView(R.layout.activity_web);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (isXWalkReady()) {
            String url = intent.getStringExtra(EXTRA_URL);
            if (url != null) {
                mXwalkView.loadUrl(url);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mXwalkView != null) {
            // Timers and visibility are resumed here and paused in `onPause`, so page scripts stop
            // running while the screen is hidden.
            mXwalkView.resumeTimers();
            mXwalkView.onShow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mXwalkView != null) {
            mXwalkView.pauseTimers();
            mXwalkView.onHide();
        }
    }

    @Override
    protected void onDestroy() {
        if (mXwalkView != null) {
            mXwalkView.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    protected void initViews() {
        super.initViews();
        mXwalkView.setUIClient(new XWalkUIClient(mXwalkView) {

            @Override
            public void onReceivedTitle(XWalkView view, String title) {
                mTvTitle.setText(title);
            }

            @Override
            public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                Logger.logInfo(TAG, "acceptType ---> " + acceptType);
                Logger.logInfo(TAG, "capture ---> " + capture);
                if ("image/*".equals(acceptType)) {
                    // 覆盖父类读取文件的方式
                    uploadCallback = uploadFile;
                    requestCameraPermission(); //先进行摄像头权限的验证
                } else {
                    super.openFileChooser(view, uploadFile, acceptType, capture);
                }
            }
        });
    }


    @Override
    protected void onTakePictureSuccess(Uri pictureUri) {
        super.onTakePictureSuccess(pictureUri);

        if (uploadCallback != null && pictureUri != null) {
            File picturesDir = new File(getCacheDir(), "pictures");
            File compressImageDir = new File(picturesDir, "compressImage");

            // Creates `cache/pictures/compressImage` on first use. If it cannot be created, the
            // uncompressed picture URI is sent instead, so the page still gets a file.
            if (compressImageDir.exists() || compressImageDir.mkdirs()) {
                // The millisecond timestamp in the name gives each picture its own file, for
                // example `Pic1700000000000.jpg`.
                File compressImageFile = new File(compressImageDir.getPath() + File.separator + "Pic" + System.currentTimeMillis() + ".jpg");

                // `ImageCompressor.compress` writes to `compressImageFile` synchronously before
                // the URI is taken; it is called with the fixed arguments 70, 1080 and 1920.
                ImageCompressor.compress(pictureUri.getPath(), compressImageFile.getPath(), 70, 1080, 1920);
                Logger.logInfo(TAG, "imageSize ---> " + compressImageFile.length());
                Uri compressImageUri = Uri.fromFile(compressImageFile);
                Logger.logInfo(TAG, "compressImageUri ---> " + compressImageUri);
                uploadCallback.onReceiveValue(compressImageUri);
            } else {
                Logger.logError(TAG, "创建文件夹失败!");
                uploadCallback.onReceiveValue(pictureUri);
            }
        }
    }

    @Override
    protected void onTakePictureCancel() {
        super.onTakePictureCancel();
        if (uploadCallback != null) {
            // A null value tells the page the chooser closed without a file. The callback is then
            // cleared so it is not answered twice.
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }


    public void setWebNeed(boolean webNeed) {
        this.webNeed = webNeed;
        // The flag is stored before the permission request, because `openScanner` reads it when
        // the permission flow reaches it.
        super.requestScanPermission();
    }

    @Override
    protected void openScanner() {
        ZxingScannerActivity.start(this,webNeed);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Request code 1002 is the one `ZxingScannerActivity.start` uses. The flag read from the
        // result is the one the scanner echoed back, not the field.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("zxingScannerActivityString");
            Logger.logInfo(TAG,"扫描结果 ---> "+result);
            if(!TextUtils.isEmpty(result)) {
                boolean webNeed = data.getBooleanExtra("zxingScannerActivityBoolean",false);
                if(webNeed) {
                    // When the echoed flag is false, a non-empty result is only logged and is not
                    // passed to the page.
                    Logger.logInfo(TAG,"将结果交给前端处理 ---> " + result);
                    // 转义为JS字符串字面量, 并避免URL解码改变内容
                    String jsArg = JSONObject.quote(result).replace("%", "\\u0025");
                    mXwalkView.loadUrl("javascript:js4AppFnQrScannerSuccess(" + jsArg + ")");
                }
            } else {
                Toast.makeText(this,"扫描失败,请重试!",Toast.LENGTH_SHORT).show();
            }
        }

        // Resetting only on non-OK results leaves the field as set by `setWebNeed` after a
        // successful scan.
        if (requestCode == 1002 && resultCode != RESULT_OK) {
            webNeed = true;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.ib_back, R.id.ib_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // The back button first leaves fullscreen, then steps back in page history, and
                // closes the screen only when neither applies.
                if (mXwalkView.isInFullscreen()) {
                    mXwalkView.exitFullscreen();
                } else if (mXwalkView.canGoBack()) {
                    mXwalkView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.ib_close:
                finish();
                break;
        }
    }
}
