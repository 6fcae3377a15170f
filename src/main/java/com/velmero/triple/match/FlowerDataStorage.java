/*
 * Persists small app-wide values in one private SharedPreferences file named by
 * DATA_STORAGE_TITLE. Each accessor opens that file by name and reads or writes a single key, so
 * callers need only a Context and never an instance. Writes use apply(), which updates the
 * in-memory copy at once and saves to disk in the background, so a read right after a set already
 * sees the new value. Keys that were never written return fixed defaults: an empty string for
 * most, "-10" for the group and 0 for the ad counter.
 */
package com.velmero.triple.match;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class FlowerDataStorage {
    private static final String FLOWER_COUNTRY = "flower_country";
    private static final String FLOWER_KS_SUPPORT_COUNTRY = "flower_ks_support_country";
    private static final String FLOWER_GROUP_VALUE = "flower_group_value";
    private static final String FLOWER_DEVICE_ID_VALUE = "flower_device_id_value";
    private static final String FLOWER_STARTUP_ID = "flower_startup_id";
    private static final String FLOWER_AD_NUMBER = "flower_ad_number";
    /**
     * Renaming this file name or any key above strands the values already saved on installed
     * devices, because reads would then look somewhere new.
     */
    private static final String DATA_STORAGE_TITLE = "Flower's Data Storage";

    /**
     * set country value
     *
     * @param context        context
     * @param country country value
     */
    public static void setCountry(Context context, String country) {
        SharedPreferences preferences =
                context.getSharedPreferences(DATA_STORAGE_TITLE,
                        Context.MODE_PRIVATE);
        preferences.edit().putString(FLOWER_COUNTRY, country).apply();
    }

    /**
     * get country value
     *
     * @param context context
     * @return country value
     */
    public static String getCountry(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(DATA_STORAGE_TITLE,
                        Context.MODE_PRIVATE);
        return preferences.getString(FLOWER_COUNTRY, "");
    }

    public static void setKsSupportCountry(Context context,
                                           String countryList) {
        SharedPreferences preferences =
                context.getSharedPreferences(DATA_STORAGE_TITLE,
                        Context.MODE_PRIVATE);
        preferences.edit().putString(FLOWER_KS_SUPPORT_COUNTRY, countryList).apply();
    }

    /**
     * get supported country value
     *
     * @param context context
     * @return supported country value
     */
    public static String getKsSupportCountry(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(DATA_STORAGE_TITLE,
                        Context.MODE_PRIVATE);
        return preferences.getString(FLOWER_KS_SUPPORT_COUNTRY, "");
    }

    public static void setFlowerGroupValue(Context context,
                                           String groupValue) {
        SharedPreferences preferences =
                context.getSharedPreferences(DATA_STORAGE_TITLE,
                        Context.MODE_PRIVATE);
        preferences.edit().putString(FLOWER_GROUP_VALUE, groupValue).apply();
    }


    public static String getFlowerGroupValue(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(DATA_STORAGE_TITLE,
                        Context.MODE_PRIVATE);
        // The "-10" default marks that no group has been assigned yet.
        // FlowerInteractionSdk.getGroupValue looks for it and replaces it with a random group.
        return preferences.getString(FLOWER_GROUP_VALUE, "-10");
    }

    public static void setFlowerDeviceIdValue(Context context,
                                              String deviceId) {
        SharedPreferences preferences =
                context.getSharedPreferences(DATA_STORAGE_TITLE,
                        Context.MODE_PRIVATE);
        preferences.edit().putString(FLOWER_DEVICE_ID_VALUE, deviceId).apply();
    }

    public static String getFlowerDeviceIdValue(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(DATA_STORAGE_TITLE,
                        Context.MODE_PRIVATE);
        return preferences.getString(FLOWER_DEVICE_ID_VALUE, "");
    }


    /**
     * Creates the id lazily: the first call stores the current time in milliseconds as a decimal
     * string, such as a 13-digit count. Every later call returns that same stored string until it
     * is overwritten.
     */
    public static String getStartupId(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(DATA_STORAGE_TITLE,
                        Context.MODE_PRIVATE);
        String value = preferences.getString(FLOWER_STARTUP_ID, "");
        // An empty stored value counts as missing, so storing "" forces a new id on the next read.
        if (TextUtils.isEmpty(value)) {
            value = System.currentTimeMillis() + "";
            setStartupId(context, value);
        }
        return value;
    }

    public static void setStartupId(Context context,
                                    String startupId) {
        SharedPreferences preferences =
                context.getSharedPreferences(DATA_STORAGE_TITLE,
                        Context.MODE_PRIVATE);
        preferences.edit().putString(FLOWER_STARTUP_ID, startupId).apply();
    }

    /**
     * Stores the running count of revenue events. FlowerStatistics.onRevenueEventToAdjust reads
     * it, adds one and writes it back here.
     */
    public static void setAdNumber(Context context, int adNumber) {
        SharedPreferences preferences =
                context.getSharedPreferences(DATA_STORAGE_TITLE,
                        Context.MODE_PRIVATE);
        preferences.edit().putInt(FLOWER_AD_NUMBER, adNumber).apply();
    }

    public static int getAdNumber(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(DATA_STORAGE_TITLE,
                        Context.MODE_PRIVATE);
        // Returns zero until the first revenue event is recorded.
        return preferences.getInt(FLOWER_AD_NUMBER, 0);
    }

}
