/*
 * Stand-in for a Kwai reward ad loader's settings: who hears of loads and who of shows.
 */
package com.kwai.network.sdk.loader.business.reward.data;

import com.kwai.network.sdk.loader.business.reward.interf.IKwaiRewardAdListener;
import com.kwai.network.sdk.loader.common.interf.AdLoadListener;

/**
 * The Builder takes the load listener up front; the ad listener stays null unless set.
 */
public class KwaiRewardAdConfig {
    public final AdLoadListener<KwaiRewardAd> loadListener;
    public final IKwaiRewardAdListener adListener;

    private KwaiRewardAdConfig(Builder builder) {
        loadListener = builder.loadListener;
        adListener = builder.adListener;
    }

    public static class Builder {
        private final AdLoadListener<KwaiRewardAd> loadListener;
        private IKwaiRewardAdListener adListener;

        public Builder(AdLoadListener<KwaiRewardAd> loadListener) {
            this.loadListener = loadListener;
        }

        public Builder withKwaiRewardAdListener(IKwaiRewardAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public KwaiRewardAdConfig build() {
            return new KwaiRewardAdConfig(this);
        }
    }
}
