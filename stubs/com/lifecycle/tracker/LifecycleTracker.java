package com.lifecycle.tracker;

import android.app.Activity;

/**
 * Stand-in for the analytics page tracker (not served by any registry). It keeps the screen it was
 * last told is in front.
 */
public class LifecycleTracker {

    public static Activity resumed;

    public static void onResume(Activity activity) {
        resumed = activity;
    }

    public static void onPause(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }
}
