/*
 * Singleton that the Unity side calls to prepare and play ads, relaying each outcome back as a
 * Unity message. onLoadMediation records the activity weakly and asks FlowerMediation for the MAX
 * and Kwai wrappers, storing them as they arrive. showAd asks the stored wrappers for their
 * current revenue, builds a candidate for each positive value and plays the highest. One shared
 * callback forwards the play, fail and over events through FlowerUnityBridgeSdk.
 */
package com.velmero.triple.match.mediation;

import android.app.Activity;

import com.velmero.triple.match.bridge.FlowerUnityBridgeSdk;

import java.lang.ref.WeakReference;

/**
 * C# 调用Android原生代码，实现广告播放
 */
public class FlowerMediationSdk {

    /**
     * Created lazily once; volatile makes the assigned instance visible across threads.
     */
    private static volatile FlowerMediationSdk instance;

    public static FlowerMediationSdk getInstance() {
        if (instance == null) {
            synchronized (FlowerMediationSdk.class) {
                if (instance == null) {
                    instance = new FlowerMediationSdk();
                }
            }
        }
        return instance;
    }

    /**
     * A weak reference, so this singleton does not keep a finished activity alive; getActivity can
     * return null after collection.
     */
    private WeakReference<Activity> activity;

    public Activity getActivity() {
        try {
            if (activity != null) {
                return activity.get();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Null until FlowerMediation reports the matching SDK ready; showAd skips null wrappers.
     */
    private FlowerMaxReward maxReward;
    private FlowerMaxInter maxInter;

    private FlowerKwsReward kwsReward;
    private FlowerKwsInter kwsInter;

    /**
     * One callback is shared by every wrapper; Unity receives "mediationPlay", "mediationFail" or
     * "mediationOver" with an empty payload.
     */
    private final FlowerMediationCallback callback = new FlowerMediationCallback() {
        @Override
        public void onMediationPlay() {
            FlowerUnityBridgeSdk.getInstance()
                    .sendToUnity("mediationPlay", "");
        }

        @Override
        public void onMediationFail() {
            FlowerUnityBridgeSdk.getInstance()
                    .sendToUnity("mediationFail", "");
        }

        @Override
        public void onMediationOver() {
            FlowerUnityBridgeSdk.getInstance()
                    .sendToUnity("mediationOver", "");
        }
    };

    public void onLoadMediation(Activity activity) {
        // Each call replaces the stored activity and registers a new load callback with
        // FlowerMediation.
        this.activity = new WeakReference<>(activity);
        FlowerMediation.getInstance().onLoadMediation(activity,
                new FlowerMediationLoadStatusCallback() {
                    @Override
                    public void onMediationMaxAlready(FlowerMaxReward maxReward,
                                                      FlowerMaxInter maxInter) {
                        // A later delivery overwrites the wrappers stored earlier.
                        FlowerMediationSdk.this.maxReward = maxReward;
                        FlowerMediationSdk.this.maxInter = maxInter;
                    }

                    @Override
                    public void onMediationKwsAlready(FlowerKwsReward kwsReward,
                                                      FlowerKwsInter kwsInter) {
                        FlowerMediationSdk.this.kwsReward = kwsReward;
                        FlowerMediationSdk.this.kwsInter = kwsInter;
                    }
                });
    }

    public void showAd(boolean interstitialOnly) {
        AdCandidate bestCandidate = findBestAd(interstitialOnly);

        if (bestCandidate != null) {
            bestCandidate.play();
        } else {
            // With no candidate, Unity gets the same "mediationFail" message that a failed show
            // would send.
            notifyVideoFailed();
        }
    }

    // 在已就绪的广告中选出收益最高的一个；interstitialOnly 为 true 时跳过激励视频
    private AdCandidate findBestAd(boolean interstitialOnly) {
        AdCandidate best = null;
        // On MAX wrappers, each revenue query also starts a load when no ad is ready, so calling
        // showAd while nothing is ready still gets ads loading.
        if (!interstitialOnly && maxReward != null) {
            // Revenue is read twice, once to test it and once to store it; zero means not ready
            // and never becomes a candidate.
            if (maxReward.getCurrentAdRevenue() > 0.0) {
                best = new AdCandidate(
                        maxReward.getCurrentAdRevenue(),
                        () -> maxReward.showRewardedAd(callback));
            }
        }

        if (maxInter != null) {
            if (maxInter.getCurrentAdRevenue() > 0.0) {
                // The order of checks sets the tie-break, because earlier candidates are kept on
                // equal revenue. Example: MAX rewarded at 0.02 and MAX interstitial at 0.02 keeps
                // the rewarded ad, while a later Kwai interstitial at 0.03 would replace it.
                best = getBetterAd(best, new AdCandidate(
                        maxInter.getCurrentAdRevenue(),
                        () -> maxInter.showInterstitialAd(callback)));
            }
        }

        if (!interstitialOnly && kwsReward != null) {
            if (kwsReward.getCurrentAdRevenue() > 0.0) {
                best = getBetterAd(best, new AdCandidate(
                        kwsReward.getCurrentAdRevenue(),
                        () -> kwsReward.showRewardedAd(callback)));
            }
        }

        if (kwsInter != null) {
            if (kwsInter.getCurrentAdRevenue() > 0.0) {
                best = getBetterAd(best, new AdCandidate(
                        kwsInter.getCurrentAdRevenue(),
                        () -> kwsInter.showInterstitialAd(callback)));
            }
        }
        return best;
    }

    private AdCandidate getBetterAd(AdCandidate current, AdCandidate next) {
        // Only strictly greater revenue replaces the current choice, and a null current takes
        // next, so the first candidate always fills an empty slot.
        if (current == null || (next != null && next.revenue > current.revenue)) {
            return next;
        }
        return current;
    }

    /**
     * Reported directly because no wrapper was asked to show.
     */
    private void notifyVideoFailed() {
        FlowerUnityBridgeSdk.getInstance()
                .sendToUnity("mediationFail", "");
    }

    /** 广告候选者 */
    private static class AdCandidate {
        /**
         * Revenue snapshot taken at selection time; playAction launches the show with the shared
         * callback.
         */
        final double revenue;
        final Runnable playAction;

        AdCandidate(
                double revenue,
                Runnable playAction) {
            this.revenue = revenue;
            this.playAction = playAction;
        }

        void play() {
            if (playAction != null) {
                playAction.run();
            }
        }
    }
}
