/*
 * Activity and lifecycle entry points that decide when bridge messages are sent.
 */
package com.velmero.triple.match.bridge;

import android.app.Activity;

public interface IMessageQueueHandler {
    void setActivity(Activity activity);
    Activity getActivity();
    void onPause();
    void onResume();
}
