/*
 * Application entry point that sets up every SDK once per process, in order: the WebView data
 * directory, attribution tracking, activity lifecycle hooks, then ad mediation.
 */
package com.velmero.triple.match;

import android.app.Application;

import androidx.multidex.MultiDex;

public class FlowerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        FlowerInitManager.initWebView(this);
        FlowerInitManager.initAdjustSdk(this);
        FlowerInitManager.initActivityLifecycle(this);
        FlowerInitManager.initMediationSdk(this);
    }
}
