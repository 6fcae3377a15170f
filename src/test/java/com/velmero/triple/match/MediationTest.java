/*
 * Checks ad mediation. Once Unity is created and the SDKs start for BR, each unit loads at the
 * price set for it. A show picks the ready ad with the highest revenue among the units it allows,
 * plays it, tells Unity, tracks the revenue in Adjust and reports it. It fails when nothing is
 * ready, the activity is gone or the show does not open within 7902 ms. Failed loads are retried,
 * and revenue totals fire Adjust milestone events once each.
 */
package com.velmero.triple.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayerActivity;
import com.velmero.triple.match.mediation.FlowerKwsInter;
import com.velmero.triple.match.mediation.FlowerKwsReward;
import com.velmero.triple.match.mediation.FlowerMaxInter;
import com.velmero.triple.match.mediation.FlowerMaxReward;
import com.velmero.triple.match.mediation.FlowerMediationCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediationTest extends FlowerTestBase {
    /**
     * The prices and no-fill logs are keyed by these unit ids.
     */
    static final String MAX_REWARD = "YOUR_MAX_REWARDED_AD_UNIT_ID";
    static final String MAX_INTER = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
    static final String KWAI_REWARD = "YOUR_KWAI_REWARDED_UNIT_ID";
    static final String KWAI_INTER = "YOUR_KWAI_INTERSTITIAL_UNIT_ID";
    /**
     * Price arguments follow this order, and so does the tie order a show uses.
     */
    static final String[] UNITS = {MAX_REWARD, MAX_INTER, KWAI_REWARD, KWAI_INTER};

    /** Prices in the order of UNITS (Kwai's in thousandths); null is no fill. */
    private ActivityController<UnityPlayerActivity> adsLoaded(String... prices) {
        // A missing or null price leaves the unit unpriced, so its load gets no fill.
        for (int i = 0; i < prices.length; i++) {
            if (prices[i] != null) {
                price(UNITS[i], prices[i]);
            }
        }
        // BR is set before the start work runs so Kwai starts too; the second idle lets the loads
        // started for the new activity land.
        networkCountry("br");
        idle();
        ActivityController<UnityPlayerActivity> unity = unityActivity();
        idle();
        return unity;
    }

    private static List<String> adRevenues() {
        List<String> revenues = new ArrayList<>();
        for (String log : logs("Adjust")) {
            if (log.startsWith("trackAdRevenue ")) {
                revenues.add(log.substring("trackAdRevenue ".length()));
            }
        }
        return revenues;
    }

    @Test
    public void rewardAdPlaysTheReadyAdWithTheHighestRevenueAndReportsIt() throws Exception {
        // Kwai's thousandths make 30 and 10 into 0.03 and 0.01; the reward show also considers
        // interstitials, so the Max interstitial at 0.05 beats 0.02, 0.03 and 0.01.
        adsLoaded("0.02", "0.05", "30", "10");
        FlowerInteractionSdk.showRewardAd();
        idle();

        assertEquals(List.of("mediationPlay", "mediationOver"), unityActions());
        assertEquals(List.of("source=applovin_max_sdk revenue=0.05 USD network=AppLovin"
                + " unit=" + MAX_INTER + " placement=null"), adRevenues());
        assertEquals(0.05, report("revenue").getDouble("value"), 0);
    }

    @Test
    public void interAdSkipsRewardedAdsAndReportsAKwaiShow() throws Exception {
        // The interstitial show leaves out both rewarded units, 0.09 each, so of 0.01 and 0.02 the
        // Kwai interstitial wins.
        adsLoaded("0.09", "0.01", "90", "20");
        FlowerInteractionSdk.showInterAd();
        idle();

        assertEquals(List.of("mediationPlay", "mediationOver"), unityActions());
        // Kwai revenue is tracked with publisher_sdk as the source and interstitial as the
        // placement, while Max's has no placement.
        assertEquals(List.of("source=publisher_sdk revenue=0.02 USD network=kwai"
                + " unit=" + KWAI_INTER + " placement=interstitial"), adRevenues());
        assertEquals(0.02, report("revenue").getDouble("value"), 0);
    }

    @Test
    public void equalRevenuesKeepTheEarlierOfMaxRewardMaxInterKwaiRewardKwaiInter() {
        // All four come to 0.02 once Kwai's thousandths are converted, so the first in UNITS order
        // is played.
        adsLoaded("0.02", "0.02", "20", "20");
        FlowerInteractionSdk.showRewardAd();
        idle();
        assertTrue(adRevenues().get(0).contains(" unit=" + MAX_REWARD + " "));
    }

    @Test
    public void withNothingReadyOrAFailedShowUnityHearsMediationFail() throws Exception {
        // With no prices every load failed, so the first show fails at once.
        ActivityController<UnityPlayerActivity> unity = adsLoaded();
        FlowerInteractionSdk.showRewardAd();
        idle();
        assertEquals(List.of("mediationFail"), unityActions());

        price(MAX_REWARD, "0.02");
        // With no time passing the second show fails as well, and after finish() the third does
        // too.
        FlowerInteractionSdk.showRewardAd();
        idle();
        unity.get().finish();
        FlowerInteractionSdk.showRewardAd();
        idle();
        assertEquals(List.of("mediationFail", "mediationFail", "mediationFail"), unityActions());
    }

    @Test
    public void showThatNeverOpensFailsAfter7902ms() throws Exception {
        ActivityController<UnityPlayerActivity> unity = adsLoaded("0.02");
        unity.pause();
        FlowerInteractionSdk.showRewardAd();
        idleFor(7901);
        // Resuming at 7901 ms delivers no held message, showing that nothing was sent yet; the
        // fail comes exactly at 7902 ms.
        unity.resume();
        assertEquals(Collections.emptyList(), unityActions());

        idleFor(1);
        assertEquals(List.of("mediationFail"), unityActions());
    }

    @Test
    public void aShowWhoseLoadOutlastsTheTimeoutFailsAndKeepsTheLateAdForTheNextShow() {
        Activity activity = adsLoaded().get();
        // Loads now take 8000 ms, longer than the 7902 ms show timeout.
        System.setProperty("stub.ad.latency", "8000");
        for (String unit : UNITS) {
            price(unit, "1");
        }
        List<String> heard = new ArrayList<>();
        FlowerMediationCallback callback = new FlowerMediationCallback() {
            @Override
            public void onMediationPlay() {
                heard.add("play");
            }

            @Override
            public void onMediationFail() {
                heard.add("fail");
            }

            @Override
            public void onMediationOver() {
                heard.add("over");
            }
        };
        // Each wrapper is asked to show before its first load lands, 98 ms after the timeout.
        FlowerMaxReward maxReward = FlowerMaxReward.create(activity);
        FlowerMaxInter maxInter = FlowerMaxInter.create(activity);
        FlowerKwsReward kwsReward = FlowerKwsReward.create(activity);
        FlowerKwsInter kwsInter = FlowerKwsInter.create(activity);
        maxReward.showRewardedAd(callback);
        maxInter.showInterstitialAd(callback);
        kwsReward.showRewardedAd(callback);
        kwsInter.showInterstitialAd(callback);
        idleFor(7902);
        assertEquals(List.of("fail", "fail", "fail", "fail"), heard);

        // Once the loads land no ad is played, since the fails already ended the shows, but each
        // wrapper keeps its ad: Max at 1.0 and Kwai at one thousandth, 0.001.
        idleFor(100);
        assertEquals(Collections.emptyList(), adRevenues());
        assertEquals(List.of(1.0, 1.0, 0.001, 0.001), List.of(maxReward.getCurrentAdRevenue(),
                maxInter.getCurrentAdRevenue(), kwsReward.getCurrentAdRevenue(),
                kwsInter.getCurrentAdRevenue()));
    }

    @Test
    public void failedLoadsOfEveryUnitAreRetriedAfter2000And4000ms() {
        networkCountry("br");
        // create() alone starts the loads; no unit has a price, so each one fails.
        Robolectric.buildActivity(UnityPlayerActivity.class).create();
        idle();
        List<String> loads = new ArrayList<>();
        // The steps reach 0, 1999, 2000, 5999, 6000 and 66000 ms in total: a retry lands at 2000
        // ms, the next 4000 ms later at 6000, and none follow within the next minute.
        for (long step : new long[]{0, 1999, 1, 3999, 1, 60000}) {
            idleFor(step);
            String counts = "";
            for (String unit : UNITS) {
                // Kwai units log under KwaiAdSDK and Max units under AppLovinSdk; each digit is
                // one unit's count of no-fill lines.
                counts += Collections.frequency(logs(unit.contains("KWAI") ? "KwaiAdSDK"
                        : "AppLovinSdk"), "no fill for " + unit);
            }
            loads.add(counts);
        }
        assertEquals(List.of("1111", "1111", "2222", "2222", "3333", "3333"), loads);
    }

    @Test
    public void revenueMilestonesFireTheirAdjustEventsOnce() {
        List<String> fired = new ArrayList<>();
        // Each call adds 0.01, so the totals 0.05, 0.08, 0.12, 0.15 and 0.20 at calls 5, 8, 12, 15
        // and 20 fire one event each, and call 21 fires nothing.
        for (int count = 1; count <= 21; count++) {
            int before = logs("Adjust").size();
            FlowerStatistics.onRevenue(0.01);
            for (String log : logs("Adjust").subList(before, logs("Adjust").size())) {
                fired.add(count + " " + log);
            }
        }
        assertEquals(List.of("5 trackEvent awrimx", "8 trackEvent qi6ytb", "12 trackEvent eghgh8",
                "15 trackEvent g4avfs", "20 trackEvent ie031t"), fired);
    }
}
