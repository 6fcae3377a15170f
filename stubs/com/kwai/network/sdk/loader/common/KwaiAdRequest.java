/*
 * Stand-in for a Kwai ad request: the ad unit to load.
 */
package com.kwai.network.sdk.loader.common;

public class KwaiAdRequest {
    public final String adUnitId;

    public KwaiAdRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
