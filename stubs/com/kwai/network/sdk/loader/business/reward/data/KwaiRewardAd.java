/*
 * Stand-in for a loaded Kwai rewarded ad; see KwaiAd. A shown ad earns the reward.
 */
package com.kwai.network.sdk.loader.business.reward.data;

import com.kwai.network.sdk.loader.business.reward.interf.IKwaiRewardAdListener;
import com.kwai.network.sdk.loader.common.KwaiAd;

public class KwaiRewardAd extends KwaiAd {
    private final IKwaiRewardAdListener listener;

    public KwaiRewardAd(String price, IKwaiRewardAdListener listener) {
        super(price, listener);
        this.listener = listener;
    }

    @Override
    protected void onShown() {
        listener.onRewardEarned();
    }
}
