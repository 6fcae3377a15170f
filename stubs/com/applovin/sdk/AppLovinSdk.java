/*
 * Stand-in for the AppLovin MAX SDK (the ad service is not rebuilt here). initialize answers on the
 * main looper with a configuration whose country is the device's network country.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

public class AppLovinSdk {
    private final Context context;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static AppLovinSdk getInstance(Context context) {
        return new AppLovinSdk(context.getApplicationContext());
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration,
                           SdkInitializationListener listener) {
        Log.i("AppLovinSdk", "initialize " + configuration);
        new Handler(Looper.getMainLooper()).post(() -> {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String country = telephonyManager == null ? "" : telephonyManager.getNetworkCountryIso();
            listener.onSdkInitialized(
                    new AppLovinSdkConfiguration(country.toUpperCase(Locale.ROOT)));
        });
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
