/*
 * Works out region and network facts about the device for the rest of the app. isSpecialArea
 * checks the app locale first, then the SIM and network operator codes, and returns true on the
 * first match. checkNetwork looks for a system HTTP proxy or an active tun0 or ppp0 interface.
 * getDeviceCountry picks a country from the SIM, the default locale and the configuration locale,
 * and limits it to FlowerConfiguration.flowerCountryCodeList, falling back to "US". Every method
 * swallows its own exceptions, so a failure reads as a negative answer rather than a crash.
 */
package com.velmero.triple.match;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velmero.triple.match.mediation.FlowerMediation;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class Env {
    /**
     * The context comes from FlowerMediation, so the Application must already be set there. The
     * cheaper locale checks run before the telephony lookups, and any single match returns true at
     * once.
     */
    public static boolean isSpecialArea() {
        Context applicationContext = FlowerMediation.getInstance().getApplication();
        Locale locale =
                applicationContext.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            // The comparison ignores case, so both "CN" and "cn" match. An empty country falls
            // through to the display name check.
            if (country.equalsIgnoreCase("cn")) {
                return true;
            }
        }
        String displayName = locale.getDisplayName();
        // This is a second check on the same locale: it matches when the display name contains the
        // Simplified Chinese label, even if the country part was empty.
        if (!TextUtils.isEmpty(displayName) && displayName.contains(
                "简体中文")) {
            return true;
        }
        // A missing telephony service or permission throws here. The empty catch lets the network
        // operator check still run.
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) applicationContext.getSystemService(
                            Context.TELEPHONY_SERVICE);
            // The first three characters of an operator code are the mobile country code, so
            // "46001" yields "460" and returns true. Null codes and codes shorter than three
            // characters are skipped.
            String operatorCode = telephonyManager.getSimOperator();
            if (operatorCode != null) {
                if (operatorCode.length() >= 3) {
                    String mcc = operatorCode.substring(0, 3);
                    if (!TextUtils.isEmpty(mcc)) {
                        if (mcc.equals("460")) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) applicationContext.getSystemService(
                            Context.TELEPHONY_SERVICE);
            // The same test runs against the currently registered network, which can differ from
            // the SIM while roaming.
            String operatorCode = telephonyManager.getNetworkOperator();
            if (operatorCode != null) {
                if (operatorCode.length() >= 3) {
                    String mcc = operatorCode.substring(0, 3);
                    if (!TextUtils.isEmpty(mcc)) {
                        if (mcc.equals("460")) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean checkNetwork() {
        // check proxy set
        try {
            // A non-numeric port makes parseInt throw, and the catch treats that as no proxy and
            // moves on to the interface scan. A host set without a port keeps the default -1, so
            // it does not count.
            String host = System.getProperty("http.proxyHost");
            int port = Integer.parseInt(System.getProperty("http.proxyPort",
                    "-1"));
            if (!TextUtils.isEmpty(host) && port != -1) {
                return true;
            }
        } catch (Exception e) {
        }
        // check vpn
        try {
            // Only interfaces that are up and have at least one address count, so a tun0 that is
            // down is ignored.
            for (NetworkInterface networkInterface :
                    Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() &&
                        !networkInterface.getInterfaceAddresses().isEmpty()) {
                    String name = networkInterface.getName();
                    if ("tun0".equals(name) || "ppp0".equals(name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Later sources overwrite earlier ones, so the configuration locale beats the default locale,
     * which beats the SIM country ISO. For example, SIM "br", default "en_US" and configuration
     * "fr_FR" give "FR", which is in the list and is returned.
     */
    public static String getDeviceCountry(Context context) {
        String countryCode = null;
        try {
            TelephonyManager telephonyManager =
                    ((TelephonyManager) context.getSystemService(
                            Context.TELEPHONY_SERVICE));
            String country =
                    telephonyManager != null ? telephonyManager.getSimCountryIso() : null;
            if (!TextUtils.isEmpty(country)) {
                countryCode = country.toUpperCase(Locale.ROOT);
            }
        } catch (Exception e) {
        }
        try {
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                countryCode = country.toUpperCase(Locale.ROOT);
            }
        } catch (Exception e) {
        }

        String configurationCountry = getConfigureCountry(context);
        if (!TextUtils.isEmpty(configurationCountry)) {
            countryCode = configurationCountry.toUpperCase(Locale.ROOT);
        }
        // Verify whether the value is valid
        if (!TextUtils.isEmpty(countryCode)) {
            // This is an exact, case-sensitive match against the upper-cased candidate. A code
            // outside the list, or no candidate at all, yields "US".
            for (String countryInfo :
                    FlowerConfiguration.flowerCountryCodeList) {
                if (countryInfo.equals(countryCode)) {
                    return countryCode;
                }
            }
        }
        return "US";
    }

    private static String getConfigureCountry(Context context) {
        String country;
        try {
            Locale locale;
            // From API 24 the configuration holds a list of locales, and entry 0 is the primary
            // one. Older versions only have the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            country = locale.getCountry();
        } catch (Exception e) {
            // The empty string makes getDeviceCountry skip this source instead of failing.
            return "";
        }
        return country;
    }

}
