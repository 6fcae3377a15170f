/*
 * Stand-in for Kwai's loader factory: a loader for each ad type, whose ads report to the config's
 * ad listener.
 */
package com.kwai.network.sdk.api;

import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAd;
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAdConfig;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAd;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAdConfig;
import com.kwai.network.sdk.loader.common.KwaiAdLoader;

public class KwaiAdLoaderManager {
    public KwaiAdLoader<KwaiRewardAd> buildRewardAdLoader(KwaiRewardAdConfig config) {
        return new KwaiAdLoader<>(config.loadListener,
                price -> new KwaiRewardAd(price, config.adListener));
    }

    public KwaiAdLoader<KwaiInterstitialAd> buildInterstitialAdLoader(
            KwaiInterstitialAdConfig config) {
        return new KwaiAdLoader<>(config.loadListener,
                price -> new KwaiInterstitialAd(price, config.adListener));
    }
}
