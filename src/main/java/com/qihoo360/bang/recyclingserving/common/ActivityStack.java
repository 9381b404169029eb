/*
 * Process-wide singleton holding a list of activities plus a separately set current activity.
 * Activities are appended by addActivity and dropped by removeActivity or finishAll. getActivities
 * hands out the live list, which exitApp walks before calling finishAll.
 */
package com.qihoo360.bang.recyclingserving.common;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public class ActivityStack {

    private ArrayList<Activity> activities = new ArrayList<>();
    private Activity currentActivity;

    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        public final static ActivityStack INSTANCE = new ActivityStack();
    }

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void addActivity(@NonNull Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(@NonNull Activity activity) {
        // If the same activity was added twice, only the first match is removed.
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public void finishAll() {
        // Walks from the end, removing each entry before calling finish, so the most recently
        // added activity finishes first and the list ends empty. currentActivity is left
        // unchanged.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.remove(i);
            activity.finish();
        }
    }

    public ArrayList<Activity> getActivities() {
        return activities;
    }
}
