/*
 * Stand-in for a Kwai reward ad request: the ad unit to load.
 */
package com.kwai.network.sdk.loader.business.reward.data;

import com.kwai.network.sdk.loader.common.KwaiAdRequest;

public class KwaiRewardAdRequest extends KwaiAdRequest {
    public KwaiRewardAdRequest(String adUnitId) {
        super(adUnitId);
    }
}
