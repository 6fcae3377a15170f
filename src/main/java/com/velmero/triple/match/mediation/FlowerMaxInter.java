/*
 * Wraps one AppLovin MAX interstitial so a caller can request a show at any time and hear back
 * through a FlowerMediationCallback. The constructor starts loading at once. showInterstitialAd
 * either shows a ready ad or marks a pending show that onAdLoaded carries out. A main-thread timer
 * reports failure if nothing is displayed in time, and the SDK listener methods report start,
 * finish or failure and then drop the callback. Load failures are retried with growing delays, and
 * paid revenue goes to FlowerStatistics and Adjust.
 */
package com.velmero.triple.match.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.velmero.triple.match.FlowerStatistics;

import java.util.concurrent.TimeUnit;

/**
 * MAX插页广告处理类
 */
public class FlowerMaxInter implements MaxAdListener, MaxAdRevenueListener {

    /**
     * The counter is incremented before this cap is checked, so at most two delayed retries follow
     * the first failure in a streak.
     */
    private static final int MAX_RETRY_ATTEMPTS = 3;
    /**
     * Base for the backoff delay, which doubles with each failed attempt counted.
     */
    private static final long BASE_RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(1);
    /**
     * Milliseconds (about 7.9 s) allowed between a show request and onAdDisplayed before the
     * caller is told the show failed.
     */
    private static final long AD_SHOW_TIMEOUT_MS = 7902;

    private final Activity mActivity;
    private final MaxInterstitialAd mInterstitialAd;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private int mRetryAttempts = 0;
    /**
     * True only while a show was requested before an ad was ready; onAdLoaded consumes it to show
     * the freshly loaded ad.
     */
    private boolean mIsPendingAdShow = false;

    /**
     * Set for each show request and nulled after the final outcome, so later events reach no one.
     */
    private FlowerMediationCallback mAdCallback;
    /**
     * Last ad passed to onAdLoaded; its revenue is what getCurrentAdRevenue reports.
     */
    private MaxAd mCurrentAd;

    // 超时处理
    private final Runnable mAdShowTimeoutRunnable = () -> {
        // Fires when nothing was displayed in time; the cleanup after it means a late display or
        // hide for this request is not reported to the old callback, and a late load only stores
        // its ad.
        resetPendingState();
        notifyAdFailure();
        cleanupCallback();
    };

    private FlowerMaxInter(Activity activity) {
        mActivity = activity;
        // Loading starts here, so an ad may already be ready by the first show request.
        mInterstitialAd = initializeInterstitialAd();
    }

    public static FlowerMaxInter create(Activity activity) {
        return new FlowerMaxInter(activity);
    }

    private MaxInterstitialAd initializeInterstitialAd() {
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd(
                "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID",
                mActivity
        );
        // Both listeners are this object, so every SDK event for this unit arrives at the
        // overrides below.
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
        interstitialAd.loadAd();
        return interstitialAd;
    }

    /**
     * 显示插页广告
     */
    public void showInterstitialAd(FlowerMediationCallback callback) {
        // Replaces any earlier callback; an earlier request still waiting is never notified.
        mAdCallback = callback;

        // The pending flag and the old timer are cleared first, so a previous delayed request
        // cannot show an ad or fire a failure on behalf of this one.
        resetPendingState();
        cancelPendingTimeout();

        if (isAdReadyToShow()) {
            showAdImmediately();
        } else {
            prepareForDelayedShow();
        }
    }

    /**
     * 获取当前广告收益
     */
    public double getCurrentAdRevenue() {
        // Returns 0.0 whenever no ad is ready, which the selector treats as unavailable; in that
        // case it also starts a fresh load, so a later query may find an ad.
        if (isAdReadyToShow() && mCurrentAd != null) {
            return mCurrentAd.getRevenue();
        }
        mInterstitialAd.loadAd();
        return 0.0;
    }

    // MaxAdListener 实现
    @Override
    public void onAdLoaded(MaxAd ad) {
        // Success resets the retry counter, so the next failure streak starts its backoff at 2000
        // ms again.
        mCurrentAd = ad;
        mRetryAttempts = 0;

        // A show requested during loading is performed now; no new timer is set, and the one from
        // prepareForDelayedShow keeps running until onAdDisplayed cancels it.
        if (mIsPendingAdShow) {
            mIsPendingAdShow = false;
            mInterstitialAd.showAd(mActivity);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Once the ad is on screen the timeout is cancelled, so only hide or display failure can
        // end the request.
        notifyAdStart();
        cancelPendingTimeout();
        trackAdImpressionRevenue(ad);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Starts loading the next ad, then tells the callback the ad finished and releases it.
        reloadAd();
        notifyAdCompletion();
        cleanupCallback();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        handleAdLoadFailure();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Display failure also starts a new load before reporting failure and releasing the
        // callback.
        reloadAd();
        notifyAdFailure();
        cleanupCallback();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // MAX reports paid revenue through this event, separately from display.
        trackAdRevenueWithAdjust(ad);
    }

    // 私有辅助方法
    private boolean isAdReadyToShow() {
        return mInterstitialAd.isReady();
    }

    private void showAdImmediately() {
        mInterstitialAd.showAd(mActivity);
        scheduleShowTimeout();
    }

    /**
     * Resetting the counter gives this request a full set of retries; the timer bounds the wait
     * even if loading never succeeds.
     */
    private void prepareForDelayedShow() {
        mRetryAttempts = 0;
        mIsPendingAdShow = true;
        mInterstitialAd.loadAd();
        scheduleShowTimeout();
    }

    private void handleAdLoadFailure() {
        // Example: the first failure makes the count 1 and schedules a retry after 2000 ms; the
        // second makes it 2 with 4000 ms; the third reaches 3 and schedules nothing, so loading
        // resumes only when some other code calls loadAd.
        mRetryAttempts++;

        if (mRetryAttempts < MAX_RETRY_ATTEMPTS) {
            scheduleRetryLoad();
        }

        // A waiting show is failed at the first load error, even though a retry may still be
        // scheduled; that retried load then only prepares an ad for later requests.
        if (mIsPendingAdShow && mAdCallback != null) {
            mIsPendingAdShow = false;
            notifyAdFailure();
            cleanupCallback();
        }
    }

    private void scheduleRetryLoad() {
        long delay = calculateExponentialBackoffDelay();
        // Posted on the main looper, so the retry runs on the main thread whichever thread
        // reported the failure.
        mMainHandler.postDelayed(mInterstitialAd::loadAd, delay);
    }

    private long calculateExponentialBackoffDelay() {
        // delay = 1000 × 2^count; with count 1 or 2 this gives 2000 or 4000 ms.
        return (long) (BASE_RETRY_DELAY_MS * Math.pow(2, mRetryAttempts));
    }

    private void reloadAd() {
        mInterstitialAd.loadAd();
    }

    private void scheduleShowTimeout() {
        // The same Runnable instance is posted every time, so removeCallbacks in
        // cancelPendingTimeout can find and remove it.
        mMainHandler.postDelayed(mAdShowTimeoutRunnable, AD_SHOW_TIMEOUT_MS);
    }

    private void cancelPendingTimeout() {
        mMainHandler.removeCallbacks(mAdShowTimeoutRunnable);
    }

    private void resetPendingState() {
        mIsPendingAdShow = false;
    }

    private void notifyAdStart() {
        if (mAdCallback != null) {
            mAdCallback.onMediationPlay();
        }
    }

    private void notifyAdCompletion() {
        if (mAdCallback != null) {
            mAdCallback.onMediationOver();
        }
    }

    private void notifyAdFailure() {
        if (mAdCallback != null) {
            mAdCallback.onMediationFail();
        }
    }

    private void cleanupCallback() {
        mAdCallback = null;
    }

    // 统计相关方法
    private void trackAdImpressionRevenue(MaxAd ad) {
        // 广告展示收益追踪
    }

    private void trackAdRevenueWithAdjust(MaxAd ad) {
        // The game's own statistics receive the same revenue value before Adjust does.
        FlowerStatistics.onRevenue(ad.getRevenue());

        // Adjust gets the revenue with source "applovin_max_sdk" in USD, tagged with the network,
        // unit and placement taken from the MAX ad.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setRevenue(ad.getRevenue(), "USD");
        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adRevenue);
    }
}
