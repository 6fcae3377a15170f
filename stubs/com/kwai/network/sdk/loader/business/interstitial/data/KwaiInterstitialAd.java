/*
 * Stand-in for a loaded Kwai interstitial ad; see KwaiAd.
 */
package com.kwai.network.sdk.loader.business.interstitial.data;

import com.kwai.network.sdk.loader.business.interstitial.interf.IKwaiInterstitialAdListener;
import com.kwai.network.sdk.loader.common.KwaiAd;

public class KwaiInterstitialAd extends KwaiAd {
    public KwaiInterstitialAd(String price, IKwaiInterstitialAdListener listener) {
        super(price, listener);
    }
}
