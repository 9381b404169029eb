package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

/**
 * Stand-in for the hosted feedback service's SDK (not served by any registry). It keeps what it is
 * given and counts the feedback screens asked for, so a run can see feedback reach it.
 */
public class FeedbackAPI {

    public static Application application;
    public static String appKey;
    public static String appSecret;
    public static int backIcon;
    public static boolean translucent;
    public static int openCount;

    public static void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
        appSecret = secret;
    }

    public static void setBackIcon(int resId) {
        backIcon = resId;
    }

    public static void setTranslucent(boolean value) {
        translucent = value;
    }

    public static void openFeedbackActivity() {
        // This stub opens no screen and only bumps openCount; the real SDK starts its feedback
        // activity.
        openCount++;
    }
}
