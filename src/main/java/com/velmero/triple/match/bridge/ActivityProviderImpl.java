/*
 * Holds the current Activity through a weak reference, so it never keeps that Activity alive, plus
 * a volatile paused flag readable from any thread.
 */
package com.velmero.triple.match.bridge;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityProviderImpl implements IActivityProvider {
    private WeakReference<Activity> activityRef;
    private volatile boolean isPaused;

    @Override
    public void setCurrentActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public Activity getCurrentActivity() {
        // Null until an Activity is set, and again once that Activity has been collected.
        return activityRef != null ? activityRef.get() : null;
    }

    @Override
    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    @Override
    public boolean isPaused() {
        return isPaused;
    }
}
