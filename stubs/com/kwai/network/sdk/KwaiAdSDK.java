/*
 * Stand-in for the Kwai ad SDK (the ad service is not rebuilt here). init answers on the main
 * looper: success when the app id and token are set, else failure. The loader manager is there
 * only once init has succeeded.
 */
package com.kwai.network.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwai.network.sdk.api.KwaiAdLoaderManager;
import com.kwai.network.sdk.api.SdkConfig;

public class KwaiAdSDK {
    private static KwaiAdLoaderManager loaderManager;

    public static void init(Context context, SdkConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.token)) {
                config.initCallback.onFail(1, "app id and token are required");
                return;
            }
            loaderManager = new KwaiAdLoaderManager();
            config.initCallback.onSuccess();
        });
    }

    public static KwaiAdLoaderManager getKwaiAdLoaderManager() {
        return loaderManager;
    }
}
