/*
 * Stand-in for a Kwai interstitial ad request: the ad unit to load.
 */
package com.kwai.network.sdk.loader.business.interstitial.data;

import com.kwai.network.sdk.loader.common.KwaiAdRequest;

public class KwaiInterstitialAdRequest extends KwaiAdRequest {
    public KwaiInterstitialAdRequest(String adUnitId) {
        super(adUnitId);
    }
}
