/*
 * Stand-in for Kwai's load listener: start, success with the ad, or failure.
 */
package com.kwai.network.sdk.loader.common.interf;

import com.kwai.network.sdk.constant.KwaiError;

public interface AdLoadListener<T> {
    void onAdLoadStart(String adUnitId);

    void onAdLoadSuccess(String adUnitId, T ad);

    void onAdLoadFailed(String adUnitId, KwaiError error);
}
