/*
 * Stores the current Activity and a paused flag for the bridge.
 */
package com.velmero.triple.match.bridge;

import android.app.Activity;

public interface IActivityProvider {
    void setCurrentActivity(Activity activity);
    Activity getCurrentActivity();
    void setPaused(boolean paused);
    boolean isPaused();
}
