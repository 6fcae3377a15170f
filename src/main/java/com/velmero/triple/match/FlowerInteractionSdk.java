/*
 * Static entry points for device checks, ads, store reviews, vibration and identifiers. Each is a
 * thin wrapper over Env, FlowerMediationSdk, FlowerDataStorage or FlowerStatistics. Boolean checks
 * come back as 1 or 0, and the result of asynchronous work is sent through
 * FlowerUnityBridgeSdk.sendToUnity instead of being returned. Methods that need a Context take it
 * from the Application held by FlowerMediation, so that Application must already be set.
 */
package com.velmero.triple.match;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import com.velmero.triple.match.bridge.FlowerUnityBridgeSdk;
import com.velmero.triple.match.mediation.FlowerMediation;
import com.velmero.triple.match.mediation.FlowerMediationSdk;
import com.velmero.triple.match.mediation.FlowerMediationToast;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class FlowerInteractionSdk {

    /**
     * Returns 1 when Env.isSpecialArea finds a locale or operator match, otherwise 0.
     */
    public static int checkEvnArea() {
        return Env.isSpecialArea() ? 1 : 0;
    }

    public static int checkNetwork() {
        return Env.checkNetwork() ? 1 : 0;
    }

    public static void flowerReport(String action, String data) {
        FlowerStatistics.doEvent(action, data);
    }

    /**
     * Returns immediately. Later, the callback given to getCountryForMax reads the stored country
     * and the area and sends them as JSON under the message name "getCountryForSdk", for example
     * countryValue "BR" with the area from getAreaForCountry.
     */
    public static void getCountryForSdk() {
        FlowerMediation.getInstance().getCountryForMax(() -> {
            Context context = FlowerMediation.getInstance().getApplication();
            String country = FlowerDataStorage.getCountry(context);
            String area =
                    FlowerMediation.getInstance().getAreaForCountry();
            Map<String, String> valueHashMap = new HashMap<>();
            valueHashMap.put("countryValue", country);
            valueHashMap.put("areaValue", area);
            FlowerUnityBridgeSdk.getInstance().sendToUnity("getCountryForSdk"
                    , new Gson().toJson(valueHashMap));
        });
    }

    public static void showRewardAd() {
        // The rewarded path passes false to showAd and the interstitial path passes true.
        FlowerMediationSdk.getInstance().showAd(false);
    }

    public static void showInterAd() {
        FlowerMediationSdk.getInstance().showAd(true);
    }

    public static void setKsSupportCountry(String countryListString) {
        FlowerDataStorage.setKsSupportCountry(FlowerMediation.getInstance().getApplication(),
                countryListString);
    }

    public static void jumpReview() {
        Activity activity =
                FlowerMediationSdk.getInstance().getActivity();
        // The review flow needs a live activity, so a missing, finishing or destroyed activity
        // makes this call do nothing.
        if (activity != null) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    ReviewManager manager = ReviewManagerFactory.create(activity);
                    Task<ReviewInfo> request = manager.requestReviewFlow();
                    // requestReviewFlow is asynchronous, and only a successful request yields the
                    // ReviewInfo needed to launch the flow. A failed request is dropped silently.
                    request.addOnCompleteListener(completedRequest -> {
                        if (completedRequest.isSuccessful()) {
                            // We can get the ReviewInfo object
                            ReviewInfo reviewInfo = completedRequest.getResult();
                            Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                            flow.addOnSuccessListener(result -> {
                                // The flow has finished. The API does not indicate whether the user
                                // reviewed or not, or even whether the review dialog was shown. Thus, no
                                // matter the result, we continue our app flow.
                            });
                            flow.addOnFailureListener(result -> {
                                // There was some problem, continue regardless of the result.
                            });
                            flow.addOnCanceledListener(() -> {
                            });
                            flow.addOnCompleteListener(result -> {
                            });
                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }

    public static void vibration(long timeMillis) {
        Activity activity =
                FlowerMediationSdk.getInstance().getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Zero or negative durations do nothing. Below API 26 the duration-only vibrate call
            // is used; from API 26 a one-shot effect at default amplitude is used.
            if (timeMillis > 0) {
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        if (vibrator.hasVibrator()) {// 判断是否有振动器
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                vibrator.vibrate(timeMillis);
                            } else {
                                vibrator.vibrate(VibrationEffect.createOneShot(timeMillis,
                                        VibrationEffect.DEFAULT_AMPLITUDE));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public static void showToastByType(int type) {
        FlowerMediationToast.showToastByType(type);
    }

    /**
     * These fixed strings are reported with events; getVersionValue fills the "version" field of
     * every FlowerStatistics report.
     */
    public static String getVersionValue() {
        return "12001";
    }


    public static String getHeaderValue() {
        return "zforw3mtv";
    }

    /**
     * Gives each install a lasting random bucket from 0 to 19. On the first call the default "-10"
     * triggers nextInt(20), say 7, which is saved and returned as "7", and later calls read back
     * "7".
     */
    public static String getGroupValue() {
        Context context = FlowerMediation.getInstance().getApplication();
        String groupValue = FlowerDataStorage.getFlowerGroupValue(context);
        if (groupValue.contains("-10")) {
            Random random = new Random();
            int groupValueInt = random.nextInt(20);
            FlowerDataStorage.setFlowerGroupValue(context,
                    String.valueOf(groupValueInt));
            return groupValueInt + "";
        }
        return FlowerDataStorage.getFlowerGroupValue(context);
    }

    /**
     * Picks the id in this order: a previously stored id, then the Android ID from system
     * settings, then a random UUID. Whichever is chosen the first time is saved, so later calls
     * return it. Any exception returns "" without saving anything.
     */
    public static String getDeviceIdValue() {
        try {
            Context context = FlowerMediation.getInstance().getApplication();
            String value = FlowerDataStorage.getFlowerDeviceIdValue(context);
            if (TextUtils.isEmpty(value)) {
                value = Settings.System.getString(context.getContentResolver(),
                        "android_id");
                if (TextUtils.isEmpty(value)) {
                    value = UUID.randomUUID().toString();
                }
                FlowerDataStorage.setFlowerDeviceIdValue(context, value);
            }
            // Only the returned value is trimmed; the stored value keeps any surrounding
            // whitespace.
            return value.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
