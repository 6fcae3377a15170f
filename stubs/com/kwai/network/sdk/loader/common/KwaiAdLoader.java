/*
 * Stand-in for a Kwai ad loader. A load answers on the main looper after the milliseconds in the
 * system property "stub.ad.latency" (default 0): it starts, then fills when the system property
 * "stub.ad.<ad unit id>" holds a price, else it fails.
 */
package com.kwai.network.sdk.loader.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kwai.network.sdk.constant.KwaiError;
import com.kwai.network.sdk.loader.common.interf.AdLoadListener;

import java.util.function.Function;

public class KwaiAdLoader<T> {
    private final AdLoadListener<T> loadListener;
    private final Function<String, T> adForPrice;

    public KwaiAdLoader(AdLoadListener<T> loadListener, Function<String, T> adForPrice) {
        this.loadListener = loadListener;
        this.adForPrice = adForPrice;
    }

    public void loadAd(KwaiAdRequest request) {
        String adUnitId = request.adUnitId;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            loadListener.onAdLoadStart(adUnitId);
            String price = System.getProperty("stub.ad." + adUnitId);
            if (price == null) {
                Log.i("KwaiAdSDK", "no fill for " + adUnitId);
                loadListener.onAdLoadFailed(adUnitId, new KwaiError("no fill for " + adUnitId));
            } else {
                loadListener.onAdLoadSuccess(adUnitId, adForPrice.apply(price));
            }
        }, Long.getLong("stub.ad.latency", 0));
    }
}
