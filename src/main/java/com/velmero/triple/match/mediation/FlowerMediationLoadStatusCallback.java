/*
 * Receives fresh MAX and Kwai ad wrapper pairs once each SDK is ready, possibly immediately.
 */
package com.velmero.triple.match.mediation;

/** 广告载入回调 */
public interface FlowerMediationLoadStatusCallback {
    void onMediationMaxAlready(FlowerMaxReward maxReward, FlowerMaxInter maxInter);

    void onMediationKwsAlready(FlowerKwsReward kwsReward, FlowerKwsInter kwsInter);
}
