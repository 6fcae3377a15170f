/*
 * Central constants for SDK setup and regional lookups. The three arrays are parallel: index i in
 * flowerCountryCodeList, flowerLanguageCodeList and flowerCountryAreaList describes the same
 * country, so index 6 gives "MX", "es" and "MEX". Adding or removing a country means editing all
 * three arrays at the same position. Env.getDeviceCountry uses flowerCountryCodeList as the list
 * of accepted two-letter codes, so a country missing from it is reported as "US".
 */
package com.velmero.triple.match;

public class FlowerConfiguration {
    // AdJust key
    public static final String CONFIG_ADJUST
            = "YOUR_ADJUST_APP_TOKEN";
    /**
     * CONFIG_MAX_1 and CONFIG_MAX_2 hold encoded strings rather than plain text. Keep them exactly
     * as they are, since nothing here checks their contents.
     */
    public static final String CONFIG_MAX_1 = "NUdpVkpVeXJLQ1BFaFM5bUR4VEQzSkZ0Tg==";
    public static final String CONFIG_MAX_2
            = "SXBoMEo0b2ZueUhraS1VSExCQVJOSXlCMlRTNVRLXzk4cHE0NlI0b0F4aFh1SVNJMWFzdlBkcXkxQkZjMA==";


    public static final String CONFIG_KW_APPID = "YOUR_KW_APP_ID";
    public static final String CONFIG_KW_TOKEN
            = "SDhrdWtRTjc=";
    public static final String CONFIG_KW_TOKEN2
            = "REFNRXR4cA==";
    // Interstitial placement id
    public static final String CONFIG_VIDEO_INTER = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static final String CONFIG_KW_VIDEO_INTER = "YOUR_KW_INTERSTITIAL_PLACEMENT_ID";
    // Reward placement id
    public static final String CONFIG_VIDEO_REWARD = "YOUR_REWARD_PLACEMENT_ID";
    public static final String CONFIG_KW_VIDEO_REWARD = "YOUR_KW_REWARD_PLACEMENT_ID";


    // Country code
    public static final String[] flowerCountryCodeList = {"BR",// Brazil
            "US",// United States
            "ID",// Indonesia
            "GB",// United Kingdom
            "CA",// Canada
            "AU",// Australia
            "MX",// Mexico
            "AR",// Argentina
            "RU", // Russia
            "JP",// Japan
            "DE",// Germany
            "FR"// France
    };
    // Language code
    public static final String[] flowerLanguageCodeList = {"pt",// Portuguese
            "en", // English
            "id",// Indonesian
            "en", // English
            "en", // English
            "en", // English
            "es", // Espanol
            "es", // Espanol
            "ru", // Russian
            "ja",// Japanese
            "de",// German
            "fr"// French
    };
    // Area code
    public static final String[] flowerCountryAreaList = {"BRA",// Brazil
            "USA",// United States
            "IDN",// Indonesia
            "GBR",// United Kingdom
            "CAN",// Canada
            "AUS",// Australia
            "MEX",// Mexico
            "ARG",// Argentina
            "RUS",  // Russia
            "JPN",// Japan
            "DEU",// Germany
            "FRA"// France
    };
}
