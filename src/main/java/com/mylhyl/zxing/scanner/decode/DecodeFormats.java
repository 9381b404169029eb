/*
 * Groups ZXing barcode formats into fixed sets, which DecodeThread unions into its default
 * POSSIBLE_FORMATS hint. Static initialisation runs top to bottom. The 1D set is therefore copied
 * from the product set before the industrial formats are added, and the mode map is filled last.
 */
package com.mylhyl.zxing.scanner.decode;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 存储并实现算法，以确定解码提示
 */

public final class DecodeFormats
{
    /**
     * 二维码
     */
    static final Set<BarcodeFormat> qrCodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
    /**
     * 二维码
     */
    static final Set<BarcodeFormat> dataMatrixFormats = EnumSet.of(BarcodeFormat.DATA_MATRIX);
    /**
     * 一维码
     */
    static final Set<BarcodeFormat> productFormats = EnumSet.of(BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14,
            BarcodeFormat.RSS_EXPANDED);
    /**
     * 工业生产条码
     */
    static final Set<BarcodeFormat> industrialFormats = EnumSet.of(BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
            BarcodeFormat.ITF,
            BarcodeFormat.CODABAR);

    /**
     * A copy is needed because the static block below adds to this set; adding straight to
     * productFormats would also widen the product mode and the defaults drawn from it.
     */
    private static final Set<BarcodeFormat> oneDFormats =
            EnumSet.copyOf(productFormats);

    static
    {
        //产品条码+工业条码
        oneDFormats.addAll(industrialFormats);
    }

    /**
     * Mode names map to the sets above; ONE_D_MODE gets the merged product plus industrial set.
     */
    private static final Map<String, Set<BarcodeFormat>> hintMap = new HashMap<>();

    static
    {
        hintMap.put("ONE_D_MODE", oneDFormats);
        hintMap.put("PRODUCT_MODE", productFormats);
        hintMap.put("QR_CODE", qrCodeFormats);
        hintMap.put("DATA_MATRIX_MODE", dataMatrixFormats);
    }
}
