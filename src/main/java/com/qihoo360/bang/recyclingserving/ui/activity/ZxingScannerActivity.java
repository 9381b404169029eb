/*
 * Runs a camera QR scanner and returns a text result to the caller through `setResult`, under
 * request code 1002. The caller's `zxingScannerActivityBoolean` flag is read in `initData` and
 * echoed back with the text, so the caller learns where the result should go. A `finishing` flag,
 * set in `finish()`, moves the scanner's pause from `onPause` to `onDestroy` when the screen is
 * closing.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;
import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.ui.activity.base.BaseActivity;

/**
 * @Title: ZxingScannerActivity
 * @Package com.qihoo360.bang.recyclingserving.ui.activity
 */
public class ZxingScannerActivity extends BaseActivity implements OnScannerCompletionListener {

    @BindView(R.id.scanner_view)
    ScannerView mScannerView;

    // 是否需要把扫描结果交给网页处理
    private boolean webNeed;

    @Override
    protected void preCreate() {
        super.preCreate();
        setTranslucentStatus();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // The flag defaults to false when the extra is absent.
        if (intent != null)
            webNeed = intent.getBooleanExtra("zxingScannerActivityBoolean", false);
    }

    public static void start(@NonNull Activity activity, boolean webNeed) {
        Intent intent = new Intent(activity, ZxingScannerActivity.class);
        intent.putExtra("zxingScannerActivityBoolean", webNeed);
        // The activity is started for a result so that `WebActivity.onActivityResult` receives the
        // scan. The scale-in animation is applied to the entering screen only.
        activity.startActivityForResult(intent, 1002);
        activity.overridePendingTransition(R.anim.scale_in, 0);
    }

    @Override
    protected void initParams() {
        setContentView(R.layout.activity_zxing_scanner);
    }

    @Override
    protected void initViews() {
        super.initViews();

        setStatusBarColor(getResources().getColor(R.color.zXingScannerTopColor));
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mScannerView.setOnScannerCompletionListener(this);
    }

    @Override
    public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        // A null parse shows the retry toast and keeps scanning.
        if(parsedResult == null) {
            Toast.makeText(this,"扫描失败请重试",Toast.LENGTH_SHORT).show();
            return;
        }
        // Only TEXT results are returned. Any other parsed type, such as a URL, is ignored without
        // a message, and the scanner stays open.
        if(ParsedResultType.TEXT.equals(parsedResult.getType())) {
            if(TextUtils.isEmpty(rawResult.getText())) {
                Toast.makeText(this,"扫描失败请重试",Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("zxingScannerActivityString", rawResult.getText());
                intent.putExtra("zxingScannerActivityBoolean", webNeed);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.onResume();
    }

    /**
     * Becomes true only in `finish()`; it decides whether the scanner is paused in `onPause` or in
     * `onDestroy`.
     */
    private boolean finishing;

    @Override
    protected void onPause() {
        // When closing through `finish()`, the pause is skipped here and done in `onDestroy`, so
        // the scanner is paused exactly once on either path.
        if (!finishing)
            mScannerView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (finishing)
            mScannerView.onPause();
        super.onDestroy();
    }

    @Override
    public void finish() {
        finishing = true;
        super.finish();
        // Removes the exit animation, so closing is instant, unlike the scaled entry set in
        // `start`.
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.ll_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

}
