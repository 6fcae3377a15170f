/*
 * Stand-in for the Kwai rewarded ad listener: the show events and the reward.
 */
package com.kwai.network.sdk.loader.business.reward.interf;

import com.kwai.network.sdk.loader.common.interf.IKwaiAdListener;

public interface IKwaiRewardAdListener extends IKwaiAdListener {
    void onRewardEarned();
}
