/*
 * Drives one AppLovin MAX rewarded ad through load, show and reload for a FlowerMediationCallback.
 * Creation fetches the SDK's rewarded-ad object for the unit and starts loading. showRewardedAd
 * shows at once if an ad is ready; otherwise it flags a pending show that onAdLoaded carries out.
 * A main-thread timeout, cancelled by onAdDisplayed, fails requests that never reach the screen.
 * The callback is held only for the current request and is cleared after completion, failure or
 * timeout. Failed loads are retried with doubling delays, and paid revenue is reported to
 * FlowerStatistics and Adjust.
 */
package com.velmero.triple.match.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.velmero.triple.match.FlowerStatistics;

import java.util.concurrent.TimeUnit;

public class FlowerMaxReward implements MaxRewardedAdListener, MaxAdRevenueListener {

    /**
     * Compared after the counter is incremented, so a failure streak yields at most two delayed
     * reloads.
     */
    private static final int MAX_LOAD_RETRIES = 3;
    private static final long BASE_RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(1);
    /**
     * Milliseconds allowed from a show request to onAdDisplayed before handleShowTimeout reports
     * failure.
     */
    private static final long SHOW_TIMEOUT_MS = 7902;

    /**
     * 当前活动
     */
    private final Activity mActivity;

    /**
     * 激励视频
     */
    private final MaxRewardedAd mRewardedAd;

    /**
     * 主线程处理器
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 加载重试次数
     */
    private int mLoadRetryCount = 0;

    /**
     * 是否准备展示
     */
    private boolean mIsPendingShow = false;

    /**
     * 广告回调
     */
    private FlowerMediationCallback mAdCallback;

    /**
     * 加载的广告信息
     */
    private MaxAd mCurrentAd;

    /**
     * Kept in one field so the same instance is both posted to the handler and later removed from
     * it.
     */
    private final Runnable mShowTimeoutRunnable = this::handleShowTimeout;

    private FlowerMaxReward(Activity activity) {
        mActivity = activity;
        // The constructor begins loading, so a rewarded ad may be ready before the first request.
        mRewardedAd = initializeRewardedAd();
    }

    public static FlowerMaxReward create(Activity activity) {
        return new FlowerMaxReward(activity);
    }

    private MaxRewardedAd initializeRewardedAd() {
        // The listeners set next route this unit's load, display, reward and revenue events to
        // this object.
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", mActivity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        rewardedAd.loadAd();
        return rewardedAd;
    }

    /**
     * 展示激励视频
     */
    public void showRewardedAd(FlowerMediationCallback callback) {
        // Any callback from an earlier unfinished request is dropped here without being notified.
        mAdCallback = callback;

        // Clearing the pending flag and the old timer keeps an earlier delayed request from
        // showing or failing on behalf of this one.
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
     *
     * @return double
     */
    public double getCurrentAdRevenue() {
        // Zero means not ready. The fallback load means that merely asking for revenue keeps an ad
        // coming; for example, before any load completes this returns 0.0 and calls loadAd again.
        if (isAdReadyToShow() && mCurrentAd != null) {
            return mCurrentAd.getRevenue();
        }
        mRewardedAd.loadAd();
        return 0.0;
    }

    // MaxAdListener 实现
    @Override
    public void onAdLoaded(MaxAd ad) {
        // The stored ad feeds getCurrentAdRevenue, and the retry counter restarts at 0 on success.
        mCurrentAd = ad;
        mLoadRetryCount = 0;

        // Shows right away for a request that arrived during loading; no new timer is set, so the
        // one from prepareForDelayedShow still applies.
        if (mIsPendingShow) {
            mIsPendingShow = false;
            mRewardedAd.showAd(mActivity);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Once the ad is displayed the timeout is cancelled, so only hide or display failure can
        // end this request.
        notifyAdStarted();
        cancelPendingTimeout();
        trackAdImpression(ad);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // After the ad is hidden a new load starts, then the callback hears onMediationOver and is
        // released.
        reloadAd();
        notifyAdCompleted();
        cleanupCallback();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        handleAdLoadFailure();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Display failure starts a reload, reports failure and releases the callback.
        reloadAd();
        notifyAdFailed();
        cleanupCallback();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        notifyUserRewardEarned(reward);
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Revenue reporting is driven by this paid event, not by display.
        trackAdRevenue(ad);
    }

    // 私有辅助方法
    /** 广告是否已经准备好 */
    private boolean isAdReadyToShow() {
        return mRewardedAd.isReady();
    }

    /** 立即展示 */
    private void showAdImmediately() {
        mRewardedAd.showAd(mActivity);
        scheduleShowTimeout();
    }

    /** 延迟准备展示 */
    private void prepareForDelayedShow() {
        // Each delayed request gets a fresh retry budget; the timer covers the case where every
        // load fails or never answers.
        mLoadRetryCount = 0;
        mIsPendingShow = true;
        mRewardedAd.loadAd();
        scheduleShowTimeout();
    }

    /** 广告加载失败 */
    private void handleAdLoadFailure() {
        // Example: count 1 retries in 2000 ms and count 2 in 4000 ms; at count 3 nothing is
        // scheduled until another loadAd call, such as a new request or getCurrentAdRevenue.
        mLoadRetryCount++;

        if (mLoadRetryCount < MAX_LOAD_RETRIES) {
            scheduleRetryLoad();
        }

        // A pending request is failed on the first load error even if a retry is scheduled; the
        // callback check skips this once the request has already ended.
        if (mIsPendingShow && mAdCallback != null) {
            mIsPendingShow = false;
            notifyAdFailed();
            cleanupCallback();
        }
    }

    /** 一段时间内重新加载 */
    private void scheduleRetryLoad() {
        long delay = calculateExponentialBackoffDelay();
        // Runs on the main looper whichever thread delivered the failure.
        mMainHandler.postDelayed(mRewardedAd::loadAd, delay);
    }

    /** 计算退避时间 */
    private long calculateExponentialBackoffDelay() {
        // 1000 ms × 2^count, computed after the increment, so the first delay is 2000 ms, not
        // 1000.
        return (long) (BASE_RETRY_DELAY_MS * Math.pow(2, mLoadRetryCount));
    }

    private void reloadAd() {
        mRewardedAd.loadAd();
    }

    private void scheduleShowTimeout() {
        // Both callers remove any earlier post first, so each request has at most one timeout
        // queued.
        mMainHandler.postDelayed(mShowTimeoutRunnable, SHOW_TIMEOUT_MS);
    }

    private void cancelPendingTimeout() {
        mMainHandler.removeCallbacks(mShowTimeoutRunnable);
    }

    private void resetPendingState() {
        mIsPendingShow = false;
    }

    private void handleShowTimeout() {
        // Ends the request as failed; a late load only stores its ad, and if a shown ad appears
        // later, the cleared callback means onMediationPlay and onMediationOver are not delivered.
        resetPendingState();
        notifyAdFailed();
        cleanupCallback();
    }

    private void notifyAdStarted() {
        if (mAdCallback != null) {
            mAdCallback.onMediationPlay();
        }
    }

    private void notifyAdCompleted() {
        if (mAdCallback != null) {
            mAdCallback.onMediationOver();
        }
    }

    private void notifyAdFailed() {
        if (mAdCallback != null) {
            mAdCallback.onMediationFail();
        }
    }

    private void notifyUserRewardEarned(MaxReward reward) {
    }

    private void cleanupCallback() {
        mAdCallback = null;
    }

    private void trackAdImpression(MaxAd ad) {
    }

    private void trackAdRevenue(MaxAd ad) {
        // Game statistics receive the same amount before Adjust does.
        FlowerStatistics.onRevenue(ad.getRevenue());

        // Adjust revenue is reported with source "applovin_max_sdk" in USD, tagged with the MAX
        // network, unit and placement.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setRevenue(ad.getRevenue(), "USD");
        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adRevenue);
    }
}
