/*
 * Stand-in for the show events that every Kwai ad type reports.
 */
package com.kwai.network.sdk.loader.common.interf;

import com.kwai.network.sdk.constant.KwaiError;

public interface IKwaiAdListener {
    void onAdShow();

    void onAdClick();

    void onAdPlayComplete();

    void onAdShowFailed(KwaiError error);

    void onAdClose();
}
