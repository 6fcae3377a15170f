/*
 * Stand-in for what Kwai's ads share: the price, and a show on the main looper. Showing uses the
 * ad up, then reports show, the reward where there is one, play complete and close; an ad already
 * used, or a null or finishing activity, fails the show.
 */
package com.kwai.network.sdk.loader.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kwai.network.sdk.constant.KwaiError;
import com.kwai.network.sdk.loader.common.interf.IKwaiAdListener;

public class KwaiAd {
    private final String price;
    private final IKwaiAdListener listener;
    private boolean used;

    protected KwaiAd(String price, IKwaiAdListener listener) {
        this.price = price;
        this.listener = listener;
    }

    public String getPrice() {
        return price;
    }

    public boolean isReady() {
        return !used;
    }

    public void show(Activity activity) {
        boolean ready = !used;
        used = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ready || activity == null || activity.isFinishing()) {
                listener.onAdShowFailed(new KwaiError("nothing to show on " + activity));
                return;
            }
            listener.onAdShow();
            onShown();
            listener.onAdPlayComplete();
            listener.onAdClose();
        });
    }

    protected void onShown() {
    }
}
