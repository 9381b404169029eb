package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * 扫描结果回调
 */
public interface OnScannerCompletionListener
{
    /**
     * 扫描成功后将调用
     *
     * @param rawResult    扫描结果
     * @param parsedResult ResultParser 解析后的结果
     * @param barcode      二维码缩略图,没有要求缩略图时为 null
     */
    void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
