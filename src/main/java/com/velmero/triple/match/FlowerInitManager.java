/*
 * Static setup steps that FlowerApplication.onCreate calls once per process. initWebView runs
 * first because a WebView data directory suffix can only be set before WebView is used in that
 * process. initActivityLifecycle hooks every activity, so Adjust gets resume and pause signals for
 * all of them. The activity whose class name contains the Unity player name is also handed to the
 * bridge and the mediation layer when it is created.
 */
package com.velmero.triple.match;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.velmero.triple.match.bridge.FlowerUnityBridgeSdk;
import com.velmero.triple.match.mediation.FlowerMediation;
import com.velmero.triple.match.mediation.FlowerMediationSdk;

public class FlowerInitManager {
    public static void initWebView(Application application) {
        // use a separate WebView data directory in non-main processes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = application.getPackageName();
            // The main process keeps the default directory and every other process gets its own
            // suffix. From API 28, processes may not share one WebView data directory.
            if (!processName.equals(packageName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public static void initActivityLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {
                // The match is a substring test on the class name, so any activity whose name
                // contains this text triggers it. The bridge receives the activity before
                // mediation starts loading with it.
                if (activity.getComponentName().getClassName().contains(
                        "unity3d.player" +
                                ".UnityPlayerActivity")) {
                    FlowerUnityBridgeSdk.getInstance().setActivity(activity);
                    FlowerMediationSdk.getInstance().onLoadMediation(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // These Adjust calls sit outside the class-name check, so session tracking sees
                // resume and pause for every activity, not only the Unity one.
                Adjust.onResume();
                if (activity.getComponentName().getClassName().contains(
                        "unity3d.player" +
                                ".UnityPlayerActivity")) {
                    FlowerUnityBridgeSdk.getInstance().onResume();
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
                if (activity.getComponentName().getClassName().contains(
                        "unity3d.player" +
                                ".UnityPlayerActivity")) {
                    FlowerUnityBridgeSdk.getInstance().onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Uses the production environment with SDK logging suppressed. Events are still sent while the
     * app is in the background.
     */
    public static void initAdjustSdk(Application application) {
        AdjustConfig config =
                new AdjustConfig(application,
                        FlowerConfiguration.CONFIG_ADJUST,
                        AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setSendInBackground(true);
        config.setLogLevel(LogLevel.SUPRESS);
        config.setProcessName(application.getPackageName());
        Adjust.onCreate(config);
    }

    public static void initMediationSdk(Application application) {
        FlowerMediation.getInstance().initMediation(application);
    }

}
