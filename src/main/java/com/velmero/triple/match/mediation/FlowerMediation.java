/*
 * Process-wide entry point that starts the ad SDKs and tells callers when each one is usable.
 * initMediation starts AppLovin MAX. Its completion handler, in the main process only, marks MAX
 * ready, runs any waiting MAX runnable, settles the stored country and then starts the Kwai SDK
 * for certain countries. onLoadMediation either hands fresh ad wrappers to its callback at once or
 * parks a runnable that the matching readiness event runs later. The stored country, read through
 * FlowerDataStorage, can also come from a delayed fallback to the device country, and
 * getAreaForCountry maps it to an area name.
 */
package com.velmero.triple.match.mediation;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.velmero.triple.match.Env;
import com.velmero.triple.match.FlowerConfiguration;
import com.velmero.triple.match.FlowerDataStorage;
import com.velmero.triple.match.FlowerUtils;
import com.kwai.network.sdk.KwaiAdSDK;
import com.kwai.network.sdk.api.KwaiInitCallback;
import com.kwai.network.sdk.api.SdkConfig;

public class FlowerMediation {

    /**
     * Double-checked lazy singleton; volatile makes the constructed instance visible to other
     * threads once it is assigned.
     */
    private static volatile FlowerMediation flowerMediation;

    private Application application;

    /**
     * Written from SDK init callbacks and read by onLoadMediation, hence volatile.
     */
    private volatile boolean isMaxReady;

    private volatile boolean isKSReady;

    /**
     * Each runnable slot holds at most one waiter; a later registration replaces an earlier one.
     */
    private Runnable maxRunnable;

    private Runnable ksRunnable;

    private Runnable countryRunnable;

    public static FlowerMediation getInstance() {
        if (flowerMediation == null) {
            synchronized (FlowerMediation.class) {
                if (flowerMediation == null) {
                    flowerMediation = new FlowerMediation();
                }
            }
        }
        return flowerMediation;
    }

    public void initMediation(Application application) {
        this.application = application;
        // The MAX SDK key is assembled from two Base64-decoded pieces joined in order.
        String maxKey = new String(Base64.decode(FlowerConfiguration.CONFIG_MAX_1, Base64.DEFAULT));
        String maxKeys = new String(Base64.decode(FlowerConfiguration.CONFIG_MAX_2, Base64.DEFAULT));
        AppLovinSdkInitializationConfiguration configuration = AppLovinSdkInitializationConfiguration
                .builder(maxKey.concat(maxKeys), application)
                .setMediationProvider("max")
                .build();
        AppLovinSdk.getInstance(application).initialize(configuration, cfg -> {
            // Only the process whose name equals the package name acts on init; other processes of
            // the app leave the flags and runnables untouched.
            if (application.getPackageName().equals(FlowerUtils.getProcessName(application))) {
                isMaxReady = true;
                onExecuteRunnable(maxRunnable);
                // The country is settled before Kwai init because initKsMediation decides from the
                // stored country.
                onSetCountry(cfg);
                initKsMediation();
            }
        });
        // Fallback for when MAX init is slow or never completes: after 15022 ms with still no
        // stored country, the device country is used.
        if (TextUtils.isEmpty(FlowerDataStorage.getCountry(application))) {
            if (application.getPackageName().equals(FlowerUtils.getProcessName(application))) {
                // Handler() binds to the calling thread's looper, so this delayed check runs on
                // the thread that called initMediation.
                new Handler().postDelayed(() -> {
                    if (TextUtils.isEmpty(FlowerDataStorage.getCountry(application))) {
                        onAfterTimeoutSetCountry();
                    }
                }, 15022);
            }
        }
    }

    private void initKsMediation() {
        // Kwai starts only for a stored country of "ID" or "BR"; onSetCountry runs just before
        // this and stores a country whenever none was set.
        if (isKsCountry(FlowerDataStorage.getCountry(application))) {
            // Posted to the main looper, so Kwai init runs on the main thread whichever thread
            // delivered the MAX callback.
            new Handler(Looper.getMainLooper()).post(() -> {
                // The Kwai token is likewise two decoded pieces concatenated.
                String ksKey = new String(Base64.decode(FlowerConfiguration.CONFIG_KW_TOKEN, Base64.DEFAULT));
                String ksKeys = new String(Base64.decode(FlowerConfiguration.CONFIG_KW_TOKEN2, Base64.DEFAULT));
                KwaiAdSDK.init(application, new SdkConfig.Builder()
                        .appId("YOUR_KWAI_APP_ID")
                        .token(ksKey.concat(ksKeys))
                        .setInitCallback(new KwaiInitCallback() {
                            @Override
                            public void onSuccess() {
                                // The flag is set first, then any parked Kwai runnable runs;
                                // onFail leaves Kwai never ready, so its runnable never runs.
                                isKSReady = true;
                                onExecuteRunnable(ksRunnable);
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                            }
                        })
                        .build());
            });
        }
    }

    private void onExecuteRunnable(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    private void onSetCountry(AppLovinSdkConfiguration cfg) {
        // Only fills an empty country; a value stored earlier is kept, and countryRunnable is not
        // run from here.
        if (TextUtils.isEmpty(FlowerDataStorage.getCountry(application))) {
            String country = cfg.getCountryCode();
            String[] arrayCountry = FlowerConfiguration.flowerCountryCodeList;
            boolean isNotCountry = true;
            // Case-sensitive match against flowerCountryCodeList. If the MAX country code is found
            // in the list it is stored as is; otherwise the device country is stored instead.
            for (String s : arrayCountry) {
                if (s.equals(country)) {
                    isNotCountry = false;
                    FlowerDataStorage.setCountry(application, country);
                    onExecuteRunnable(countryRunnable);
                    break;
                }
            }
            if (isNotCountry) {
                onAfterTimeoutSetCountry();
            }
        }
    }

    private void onAfterTimeoutSetCountry() {
        // Stores whatever Env.getDeviceCountry returns and wakes the country waiter; the 15022 ms
        // timer uses this path too.
        String country = Env.getDeviceCountry(application);
        FlowerDataStorage.setCountry(application, country);
        onExecuteRunnable(countryRunnable);
    }

    public Application getApplication() {
        return application;
    }

    private boolean isKsCountry(String country) {
        // Exact, case-sensitive codes; country must not be null here, since equals is called on
        // it.
        return country.equals("ID") || country.equals("BR");
    }

    public void onLoadMediation(Activity activity,
                                FlowerMediationLoadStatusCallback
                                        flowerMediationLoadStatusCallback) {
        // An SDK that is already ready gets new wrappers built immediately; each MAX wrapper
        // starts its own ad load when it is created.
        if (isKSReady) {
            flowerMediationLoadStatusCallback.onMediationKwsAlready(
                    FlowerKwsReward.create(activity),
                    FlowerKwsInter.create(activity));
        } else {
            // Otherwise delivery is deferred, and it is skipped if the activity has finished or
            // been destroyed by the time the SDK is ready.
            ksRunnable = () -> {
                if (checkActivityStatus(activity)) {
                    flowerMediationLoadStatusCallback.onMediationKwsAlready(
                            FlowerKwsReward.create(activity),
                            FlowerKwsInter.create(activity));
                }
            };
        }
        if (isMaxReady) {
            flowerMediationLoadStatusCallback.onMediationMaxAlready(
                    FlowerMaxReward.create(activity),
                    FlowerMaxInter.create(activity));
        } else {
            maxRunnable = () -> {
                if (checkActivityStatus(activity)) {
                    flowerMediationLoadStatusCallback.onMediationMaxAlready(
                            FlowerMaxReward.create(activity),
                            FlowerMaxInter.create(activity));
                }
            };
        }
    }

    private boolean checkActivityStatus(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void getCountryForMax(Runnable runnable) {
        // Runs the runnable now if a country is known; otherwise parks it as the single country
        // waiter, replacing any earlier one.
        if (TextUtils.isEmpty(FlowerDataStorage.getCountry(getApplication()))) {
            countryRunnable = runnable;
        } else {
            runnable.run();
        }
    }

    public String getAreaForCountry() {
        String country = FlowerDataStorage.getCountry(getApplication());
        if (TextUtils.isEmpty(country)) {
            // An empty country defaults to "USA".
            return "USA";
        }
        boolean isCountry = false;
        int i;
        // Case-insensitive lookup. The matched index selects from flowerCountryAreaList, so both
        // arrays must stay aligned; for example, a code at index 3 of the code list returns the
        // area at index 3.
        for (i = 0; i < FlowerConfiguration.flowerCountryCodeList.length; i++) {
            if (country.equalsIgnoreCase(FlowerConfiguration.flowerCountryCodeList[i])) {
                isCountry = true;
                break;
            }
        }
        if (isCountry) {
            return FlowerConfiguration.flowerCountryAreaList[i];
        }
        // Codes not in the list also fall back to "USA".
        return "USA";
    }
}
