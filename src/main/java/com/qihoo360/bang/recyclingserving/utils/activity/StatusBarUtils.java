/*
 * Reads the status bar height in pixels from the platform's own dimension resource.
 */
package com.qihoo360.bang.recyclingserving.utils.activity;

import android.content.res.Resources;

/** 状态栏的工具类 */
public final class StatusBarUtils {

    /**
     * 系统状态栏的高度, 取不到时为0
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 for an unknown resource name, which becomes a height of 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
