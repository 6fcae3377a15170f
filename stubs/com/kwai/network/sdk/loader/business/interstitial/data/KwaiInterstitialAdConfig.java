/*
 * Stand-in for a Kwai interstitial ad loader's settings: who hears of loads and who of shows.
 */
package com.kwai.network.sdk.loader.business.interstitial.data;

import com.kwai.network.sdk.loader.business.interstitial.interf.IKwaiInterstitialAdListener;
import com.kwai.network.sdk.loader.common.interf.AdLoadListener;

/**
 * build() copies the load listener given to the Builder and the ad listener, null unless set.
 */
public class KwaiInterstitialAdConfig {
    public final AdLoadListener<KwaiInterstitialAd> loadListener;
    public final IKwaiInterstitialAdListener adListener;

    private KwaiInterstitialAdConfig(Builder builder) {
        loadListener = builder.loadListener;
        adListener = builder.adListener;
    }

    public static class Builder {
        private final AdLoadListener<KwaiInterstitialAd> loadListener;
        private IKwaiInterstitialAdListener adListener;

        public Builder(AdLoadListener<KwaiInterstitialAd> loadListener) {
            this.loadListener = loadListener;
        }

        public Builder withKwaiInterstitialAdListener(IKwaiInterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public KwaiInterstitialAdConfig build() {
            return new KwaiInterstitialAdConfig(this);
        }
    }
}
