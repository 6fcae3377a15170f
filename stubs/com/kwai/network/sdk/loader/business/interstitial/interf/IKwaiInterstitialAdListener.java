/*
 * Stand-in for the Kwai interstitial ad listener: the show events.
 */
package com.kwai.network.sdk.loader.business.interstitial.interf;

import com.kwai.network.sdk.loader.common.interf.IKwaiAdListener;

public interface IKwaiInterstitialAdListener extends IKwaiAdListener {
}
