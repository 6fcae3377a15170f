/*
 * Loads and shows Kwai interstitial ads for a caller's FlowerMediationCallback and reports the
 * price of each shown ad as revenue. Loads start in the constructor, after each close or show
 * failure, and on a revenue query with no ready ad. This object is both load listener and ad
 * listener, so results return to the callbacks below. A show request either shows the ready ad or
 * marks a pending show for the next successful load, and a main-thread timeout reports failure
 * unless onAdShow cancels it.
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
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAd;
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAdConfig;
import com.kwai.network.sdk.loader.business.interstitial.data.KwaiInterstitialAdRequest;
import com.kwai.network.sdk.loader.business.interstitial.interf.IKwaiInterstitialAdListener;
import com.kwai.network.sdk.loader.common.interf.AdLoadListener;

import java.util.concurrent.TimeUnit;

/**
 * 插屏广告处理类
 */
public class FlowerKwsInter implements IKwaiInterstitialAdListener, AdLoadListener<KwaiInterstitialAd> {

    private final Activity mActivity;
    private KwaiInterstitialAd mInterstitialAd;
    /**
     * Set per show request and cleared after each fail, close or timeout; every notify method does
     * nothing while it is null.
     */
    private FlowerMediationCallback mAdCallback;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    // 插屏广告位ID
    private static final String INTERSTITIAL_UNIT_ID = "YOUR_KWAI_INTERSTITIAL_UNIT_ID";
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
     *
     * @param activity 当前的Activity
     */
    private FlowerKwsInter(Activity activity) {
        this.mActivity = activity;
        loadAd();  // 创建时立即开始加载广告
    }

    /**
     * 创建广告处理类的静态方法
     *
     * @param activity 当前的Activity
     * @return FlowerKwsInter实例
     */
    public static FlowerKwsInter create(Activity activity) {
        return new FlowerKwsInter(activity);
    }

    /**
     * 显示插屏广告
     *
     * @param callback 广告回调
     */
    public void showInterstitialAd(FlowerMediationCallback callback) {
        mAdCallback = callback;
        // Clears the pending flag and timer of an earlier request, so a stale timeout can't fail
        // this new one.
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
        // Returns 0 when no ready ad exists and starts a load, so a later query can report a
        // price.
        if (isAdReadyToShow()&&mInterstitialAd!=null) {
            bidPriceUsd = parseAdRevenue(mInterstitialAd.getPrice());
        } else {
            loadAd();
        }
        return bidPriceUsd;
    }

    /**
     * 检查广告是否准备好展示
     *
     * @return 如果广告准备好，返回true；否则返回false
     */
    private boolean isAdReadyToShow() {
        return mInterstitialAd != null && mInterstitialAd.isReady();
    }

    /**
     * 立即显示广告
     */
    private void showAdImmediately() {
        if (mInterstitialAd != null) {
            // The timeout is armed after show and cancelled in onAdShow; if the ad never reports
            // showing, the callback gets onMediationFail about 7.9 seconds later.
            mInterstitialAd.show(mActivity);
            scheduleShowTimeout();
        }
    }

    /**
     * 准备延迟显示广告
     */
    private void prepareForDelayedShow() {
        // Gives this request the full retry budget.
        mRetryCount = 0;
        mIsPendingShow = true;
        loadAd();
        // The same timeout also bounds the wait for the load, so a slow load ends as a failed
        // show.
        scheduleShowTimeout();
    }

    /**
     * 处理广告加载失败
     */
    private void handleAdLoadFailure() {
        // Retries only while the incremented count is below three. The first failure schedules a
        // retry after 2000 ms, the second after 4000 ms, and the third stops retrying.
        if (++mRetryCount < MAX_RETRY_ATTEMPTS) {
            scheduleRetryLoad();
        }

        // A pending show fails on the first load failure even though retries continue; a later
        // successful load then only stores the ad.
        if (mIsPendingShow) {
            if (mAdCallback != null) {
                mIsPendingShow = false;
                notifyAdFailed();
                cleanupCallback();
            }
        }
    }

    /**
     * 计划重试加载广告
     */
    private void scheduleRetryLoad() {
        // 按指数退避延迟重试
        long delay = calculateExponentialBackoffDelay();
        mMainHandler.postDelayed(this::loadAd, delay);
    }

    /**
     * 计算指数退避延迟时间
     *
     * @return 延迟时间
     */
    private long calculateExponentialBackoffDelay() {
        // The delay is 1000 ms times 2 to the retry count, read after handleAdLoadFailure has
        // incremented it, giving 2000 ms and then 4000 ms.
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
            KwaiInterstitialAdRequest interstitialAdRequest = new KwaiInterstitialAdRequest(INTERSTITIAL_UNIT_ID);
            KwaiInterstitialAdConfig interstitialAdConfig = new KwaiInterstitialAdConfig.Builder(this)
                    .withKwaiInterstitialAdListener(this)
                    .build();
            kwaiAdLoaderManager.buildInterstitialAdLoader(interstitialAdConfig).loadAd(interstitialAdRequest);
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

    // ------------------------- 回调相关方法 -------------------------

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

    private void cleanupCallback() {
        mAdCallback = null;
    }


    @Override
    public void onAdLoadSuccess(String idString, KwaiInterstitialAd kwaiInterstitialAd) {
        // Replaces any earlier ad and resets the count, so the next failure backs off from 2000 ms
        // again.
        mInterstitialAd = kwaiInterstitialAd;
        mRetryCount = 0;
        if (mIsPendingShow) {
            mIsPendingShow = false;
            // Shows straight away for a pending request; the timeout armed in
            // prepareForDelayedShow is still running, and onAdShow cancels it.
            kwaiInterstitialAd.show(mActivity);
        }
    }

    @Override
    public void onAdLoadFailed(String idString, KwaiError kwaiError) {
        handleAdLoadFailure();
    }

    @Override
    public void onAdLoadStart(String idString) {

    }

    @Override
    public void onAdShow() {
        // Revenue is reported before the caller hears onMediationPlay, and cancelling the timeout
        // stops a late onMediationFail after a successful show.
        trackAdRevenue();
        notifyAdStarted();
        cancelPendingTimeout();
    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdShowFailed(KwaiError kwaiError) {
        // Reloads first, so a fresh ad is loading for the next request, then reports failure and
        // drops the callback.
        reloadAd();
        notifyAdFailed();
        cleanupCallback();
    }

    @Override
    public void onAdClose() {
        reloadAd();
        notifyAdCompleted();
        cleanupCallback();
    }

    @Override
    public void onAdPlayComplete() {

    }

    private double parseAdRevenue(String price) {
        double priceValue = 0;
        try {
            priceValue = Double.parseDouble(price);
        } catch (Exception e) {
        }
        // Divides the parsed price by 1000, so "2.5" gives 0.0025; a null or unparseable price
        // gives 0.
        return priceValue / 1000;
    }

    private void trackAdRevenue() {
        if (mInterstitialAd == null) {
            return;
        }
        // The same parsed price goes to FlowerStatistics and to an Adjust ad revenue event in USD,
        // tagged with this unit, placement and network.
        double firstPrice = parseAdRevenue(mInterstitialAd.getPrice());
        FlowerStatistics.onRevenue(firstPrice);
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("publisher_sdk");
        adRevenue.setAdRevenueUnit(INTERSTITIAL_UNIT_ID);
        adRevenue.setAdRevenuePlacement("interstitial");
        adRevenue.setAdRevenueNetwork("kwai");
        adRevenue.setRevenue(parseAdRevenue(mInterstitialAd.getPrice()), "USD");
        Adjust.trackAdRevenue(adRevenue);
    }
}
