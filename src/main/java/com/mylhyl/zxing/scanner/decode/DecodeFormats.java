package com.mylhyl.zxing.scanner.decode;

import com.a.a.a_2;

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
    static final Set<a_2> qrCodeFormats = EnumSet.of(a_2.QR_CODE);
    /**
     * 二维码
     */
    static final Set<a_2> dataMatrixFormats = EnumSet.of(a_2.DATA_MATRIX);
    /**
     * 一维码
     */
    static final Set<a_2> productFormats = EnumSet.of(a_2.UPC_A,
            a_2.UPC_E,
            a_2.EAN_13,
            a_2.EAN_8,
            a_2.RSS_14,
            a_2.RSS_EXPANDED);
    /**
     * 工业生产条码
     */
    static final Set<a_2> industrialFormats = EnumSet.of(a_2.CODE_39,
            a_2.CODE_93,
            a_2.CODE_128,
            a_2.ITF,
            a_2.CODABAR);

    /**
     * Static initializers run in source order, so this copy is taken before the block below adds
     * the industrial set. productFormats itself stays unchanged.
     */
    private static final Set<a_2> oneDFormats =
            EnumSet.copyOf(productFormats);

    static
    {
        //产品条码+工业条码
        oneDFormats.addAll(industrialFormats);
    }

    private static final Map<String, Set<a_2>> hintMap = new HashMap<>();

    /**
     * The sets are stored by reference, so a change to one of the static sets shows through its
     * key.
     */
    static
    {
        hintMap.put("ONE_D_MODE", oneDFormats);
        hintMap.put("PRODUCT_MODE", productFormats);
        hintMap.put("QR_CODE", qrCodeFormats);
        hintMap.put("DATA_MATRIX_MODE", dataMatrixFormats);
    }
}
