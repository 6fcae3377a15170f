/*
 * Stand-in for what MAX's full-screen ads share (the ad service is not rebuilt here). A load
 * answers on the main looper after the milliseconds in the system property "stub.ad.latency"
 * (default 0): it fills when the system property "stub.ad.<ad unit id>" holds a price (revenue
 * in USD), else it fails. Showing a ready ad uses it up, then reports display, paid revenue, the
 * reward where there is one, and hide; with no ready ad, or a null or finishing activity, the
 * display fails. Over an activity that is not in the foreground the ad never opens, as Android
 * starts no activity from the background, and nothing is reported.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxFullscreenAd<L extends MaxAdListener> {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected L listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean loading;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ad != null;
    }

    public void loadAd() {
        // Like the real SDK, a load while one is running or an ad is ready does nothing.
        if (loading || ad != null) {
            return;
        }
        loading = true;
        handler.postDelayed(() -> {
            loading = false;
            String price = System.getProperty("stub.ad." + adUnitId);
            if (price == null) {
                Log.i("AppLovinSdk", "no fill for " + adUnitId);
                listener.onAdLoadFailed(adUnitId, new MaxError("no fill for " + adUnitId));
                return;
            }
            ad = new MaxAd(adUnitId, Double.parseDouble(price));
            listener.onAdLoaded(ad);
        }, Long.getLong("stub.ad.latency", 0));
    }

    public void showAd(Activity activity) {
        MaxAd shown = ad;
        ad = null;
        handler.post(() -> {
            if (shown == null || activity == null || activity.isFinishing()) {
                listener.onAdDisplayFailed(shown, new MaxError("nothing to show on " + activity));
                return;
            }
            if (!activity.isResumed()) {
                return;
            }
            listener.onAdDisplayed(shown);
            revenueListener.onAdRevenuePaid(shown);
            onShown(shown);
            listener.onAdHidden(shown);
        });
    }

    protected void onShown(MaxAd ad) {
    }
}
