/*
 * Stand-in for MAX's rewarded ad listener: the ad events and the reward.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
