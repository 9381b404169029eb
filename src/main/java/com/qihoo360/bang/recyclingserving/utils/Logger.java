/*
 * Thin wrappers over Android info and error logging. They print nothing while the static flag is
 * false, and print "null" in place of a null message.
 */
package com.qihoo360.bang.recyclingserving.utils;

import android.util.Log;

public class Logger {

    private static boolean enabled = false; // 为false时全局关闭Log打印

    public static void logInfo(String TAG, String info) {
        if (enabled) {
            Log.i(TAG, info == null ? "null" : info);
        }
    }

    public static void logError(String TAG, String error) {
        if (enabled) {
            Log.e(TAG, error == null ? "null" : error);
        }
    }
}
