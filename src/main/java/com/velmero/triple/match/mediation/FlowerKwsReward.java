/*
 * Loads and shows Kwai rewarded ads for a FlowerMediationCallback and reports the price of each
 * shown ad as revenue. This object is both load listener and ad listener for every loader it
 * builds. Loads start in the constructor and after each close or show failure, and end in
 * onAdLoadSuccess or onAdLoadFailed. showRewardedAd shows a ready ad or sets a pending flag that
 * the next successful load uses. A main-thread timeout reports failure unless onAdShow cancels it,
 * and every final outcome clears the callback.
 */
package com.velmero.triple.match.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.velmero.triple.match.FlowerStatistics;
import com.kwai.network.sdk.KwaiAdSDK;
import com.kwai.network.sdk.api.KwaiAdLoaderManager;
import com.kwai.network.sdk.constant.KwaiError;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAd;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAdConfig;
import com.kwai.network.sdk.loader.business.reward.data.KwaiRewardAdRequest;
import com.kwai.network.sdk.loader.business.reward.interf.IKwaiRewardAdListener;
import com.kwai.network.sdk.loader.common.interf.AdLoadListener;

import java.util.concurrent.TimeUnit;

/**
 * 激励广告处理
 */
public class FlowerKwsReward implements AdLoadListener<KwaiRewardAd>, IKwaiRewardAdListener {

    private final Activity mActivity;
    private KwaiRewardAd mRewardAd;
    /**
     * Holds the caller for the current request only; the notify methods do nothing while it is
     * null.
     */
    private FlowerMediationCallback mAdCallback;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    // 激励广告位ID
    private static final String REWARDED_UNIT_ID = "YOUR_KWAI_REWARDED_UNIT_ID";
    // 最大重试次数
    private static final int MAX_RETRY_ATTEMPTS = 3;
    // 当前重试计数器
    private int mRetryCount = 0;
    // 广告展示超时时间
    private static final long SHOW_TIMEOUT_MS = 7902L;
    // 基础重试延迟（1秒）
    private static final long BASE_RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(1);
    // 等待加载完成后展示标记
    private boolean mIsPendingShow = false;
    // 广告展示超时任务
    private final Runnable mShowTimeoutRunnable = () -> handleShowTimeout();

    /**
     * 私有构造函数，防止外部直接创建实例
     * @param activity 当前的Activity
     */
    private FlowerKwsReward(Activity activity) {
        this.mActivity = activity;
        loadAd();
    }

    /**
     * 创建广告处理类的静态方法
     * @param activity 当前的Activity
     * @return FlowerKwsReward实例
     */
    public static FlowerKwsReward create(Activity activity) {
        return new FlowerKwsReward(activity);
    }

    /**
     * 显示激励广告
     * @param callback 广告回调
     */
    public void showRewardedAd(FlowerMediationCallback callback) {
        mAdCallback = callback;
        // Drops the pending flag and timer of any earlier request before handling this one.
        resetPendingState();
        cancelPendingTimeout();

        if (isAdReadyToShow()) {
            showAdImmediately();
        } else {
            prepareForDelayedShow();
        }
    }

    public double getCurrentAdRevenue() {
        double bidPriceUsd = 0;
        // A query with no ready ad returns 0 and starts a load.
        if (isAdReadyToShow()&&mRewardAd!=null) {
            bidPriceUsd = parseAdRevenue(mRewardAd.getPrice());
        } else {
            loadAd();
        }
        return bidPriceUsd;
    }

    /**
     * 检查广告是否准备好展示
     * @return 如果广告准备好，返回true；否则返回false
     */
    private boolean isAdReadyToShow() {
        return mRewardAd != null && mRewardAd.isReady();
    }

    /**
     * 立即显示广告
     */
    private void showAdImmediately() {
        if (mRewardAd != null) {
            mRewardAd.show(mActivity);
            // Arms the show timeout; unless onAdShow cancels it, the caller gets onMediationFail
            // about 7.9 seconds after show.
            scheduleShowTimeout();
        }
    }

    /**
     * 准备延迟显示广告
     */
    private void prepareForDelayedShow() {
        // Each new pending request gets the full budget of two delayed retries.
        mRetryCount = 0;   // 重置重试计数
        mIsPendingShow = true;
        loadAd();
        // The same timeout covers the load, so the caller hears failure if nothing shows in time.
        scheduleShowTimeout();
    }

    private void handleAdLoadFailure() {
        // The count goes 1, 2, 3 across failures; only 1 and 2 are below MAX_RETRY_ATTEMPTS, so at
        // most two retries are scheduled.
        if (++mRetryCount < MAX_RETRY_ATTEMPTS) {
            scheduleRetryLoad();
        }

        // A pending show is failed on the first load failure; a retry that later succeeds stores
        // the ad without showing it.
        if (mIsPendingShow) {
            if (mAdCallback != null) {
                mIsPendingShow = false;
                notifyAdFailed();
                cleanupCallback();
            }
        }
    }

    private void scheduleRetryLoad() {
        // 按指数退避延迟重试
        long delay = calculateExponentialBackoffDelay();
        mMainHandler.postDelayed(this::loadAd, delay);
    }

    /**
     * 计算指数退避延迟时间
     */
    private long calculateExponentialBackoffDelay() {
        // The count is already incremented, so the delays are 1000 × 2 = 2000 ms and 1000 × 4 =
        // 4000 ms.
        return (long) (BASE_RETRY_DELAY_MS * Math.pow(2, mRetryCount));
    }

    /**
     * 通知广告重新加载
     */
    private void reloadAd() {
        loadAd();
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        KwaiAdLoaderManager kwaiAdLoaderManager = KwaiAdSDK.getKwaiAdLoaderManager();
        if (kwaiAdLoaderManager != null) {
            KwaiRewardAdRequest rewardAdRequest = new KwaiRewardAdRequest(REWARDED_UNIT_ID);
            KwaiRewardAdConfig rewardAdConfig = new KwaiRewardAdConfig.Builder(this)
                    .withKwaiRewardAdListener(this)
                    .build();
            kwaiAdLoaderManager.buildRewardAdLoader(rewardAdConfig).loadAd(rewardAdRequest);
        }
    }

    /**
     * 计划广告展示超时处理
     */
    private void scheduleShowTimeout() {
        mMainHandler.postDelayed(mShowTimeoutRunnable, SHOW_TIMEOUT_MS);
    }

    /**
     * 取消待处理的超时任务
     */
    private void cancelPendingTimeout() {
        mMainHandler.removeCallbacks(mShowTimeoutRunnable);
    }

    /**
     * 重置待处理状态
     */
    private void resetPendingState() {
        mIsPendingShow = false;
    }

    /**
     * 处理广告展示超时
     */
    private void handleShowTimeout() {
        resetPendingState();
        notifyAdFailed();
        cleanupCallback();
    }


    @Override
    public void onAdLoadSuccess(String idString, KwaiRewardAd kwaiRewardAd) {
        mRewardAd = kwaiRewardAd;
        // Resetting the count means the next failure backs off from 2000 ms again.
        mRetryCount = 0;
        if (mIsPendingShow) {
            mIsPendingShow = false;
            // Goes through showAdImmediately, which posts the timeout a second time;
            // cancelPendingTimeout removes both postings.
            showAdImmediately();
        }
    }

    @Override
    public void onAdLoadFailed(String idString, KwaiError kwaiError) {
        handleAdLoadFailure();
    }

    @Override
    public void onAdLoadStart(String idString) {

    }

    // ------------------------- 回调相关方法 -------------------------

    private void notifyAdStarted() {
        if (mAdCallback != null) {
            mAdCallback.onMediationPlay();
        }
    }

    private void notifyRewardEarned() {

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

    private void cleanupCallback() {
        mAdCallback = null;
    }

    @Override
    public void onAdShow() {
        trackAdRevenue();
        notifyAdStarted();
        // Cancelling here stops the timeout from failing a request whose ad did show; revenue is
        // reported before onMediationPlay.
        cancelPendingTimeout();
    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onRewardEarned() {
        notifyRewardEarned();
    }

    @Override
    public void onAdPlayComplete() {

    }

    @Override
    public void onAdShowFailed(KwaiError kwaiError) {
        // Starts loading a replacement before reporting the failure and clearing the callback.
        reloadAd();
        notifyAdFailed();
        cleanupCallback();
    }

    @Override
    public void onAdClose() {
        // Reloads so the next request can show at once, then reports onMediationOver and clears
        // the callback.
        reloadAd();
        notifyAdCompleted();
        cleanupCallback();
    }

    private double parseAdRevenue(String price) {
        double priceValue = 0;
        try {
            priceValue = Double.parseDouble(price);
        } catch (Exception e) {
        }
        // The price string is divided by 1000: "4" gives 0.004, while null or unparseable input
        // gives 0.
        return priceValue / 1000;
    }


    private void trackAdRevenue() {
        if (mRewardAd == null) {
            return;
        }
        // One parsed price feeds both FlowerStatistics and an Adjust revenue event in USD labelled
        // rewarded and kwai.
        double firstPrice = parseAdRevenue(mRewardAd.getPrice());
        FlowerStatistics.onRevenue(firstPrice);
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("publisher_sdk");
        adRevenue.setAdRevenueUnit(REWARDED_UNIT_ID);
        adRevenue.setAdRevenuePlacement("rewarded");
        adRevenue.setAdRevenueNetwork("kwai");
        adRevenue.setRevenue(parseAdRevenue(mRewardAd.getPrice()), "USD");
        Adjust.trackAdRevenue(adRevenue);
    }

}
