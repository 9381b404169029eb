/*
 * Tracks live activities by registering lifecycle callbacks in init. Each created activity is
 * appended to a list and removed when it is destroyed. The most recently created, started or
 * resumed activity is held through a weak reference. init must run before getApplication, which
 * throws otherwise. Only activities created after init are seen.
 */
package com.qihoo360.bang.recyclingserving.utils.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/** activity管理的工具类 */
public final class ActivityTracker {

    /**
     * Ordered by creation. The list holds strong references until each activity's
     * onActivityDestroyed runs.
     */
    static List<Activity> activities = new LinkedList<>();
    static WeakReference<Activity> topActivityRef;

    @SuppressLint("StaticFieldLeak")
    private static Application application;

    public static void init(@NonNull Application application) {
        ActivityTracker.application = application;
        // The Application does not remove duplicate callbacks, so a second init would make every
        // lifecycle event arrive twice.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public static Application getApplication() {
        if (application == null) {
            throw new NullPointerException("u should init first");
        }
        return application;
    }

    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
            updateTopActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            updateTopActivity(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            updateTopActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };

    private static void updateTopActivity(Activity activity) {
        // A new reference is made when the activity differs from the current one, or when the old
        // one has been collected, since get() then returns null and equals fails.
        if (topActivityRef == null || !activity.equals(topActivityRef.get())) {
            topActivityRef = new WeakReference<>(activity);
        }
    }

}
