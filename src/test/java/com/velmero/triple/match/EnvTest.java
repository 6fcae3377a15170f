/*
 * Checks the environment probes. checkEvnArea gives 1 for the operator codes and Chinese locales
 * shown here and 0 otherwise. checkNetwork gives 1 only for a proxy host with a numeric port.
 * Env.getDeviceCountry takes the configuration's region, then the default locale, then the SIM,
 * and falls back to US for a country outside its list.
 */
package com.velmero.triple.match;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Locale;

public class EnvTest extends FlowerTestBase {

    private ShadowTelephonyManager telephony() {
        return shadowOf(app.getSystemService(TelephonyManager.class));
    }

    @Test
    public void regionCheckIsOneForAChineseLocaleOrOperatorAndElseZero() {
        assertEquals(0, FlowerInteractionSdk.checkEvnArea());

        // SIM operator 46001 alone gives 1.
        telephony().setSimOperator("46001");
        assertEquals(1, FlowerInteractionSdk.checkEvnArea());
        // A SIM operator of 46 does not match, which leaves the network operator to decide: 46000
        // gives 1 and 31026 gives 0.
        telephony().setSimOperator("46");
        telephony().setNetworkOperator("46000");
        assertEquals(1, FlowerInteractionSdk.checkEvnArea());
        telephony().setNetworkOperator("31026");
        assertEquals(0, FlowerInteractionSdk.checkEvnArea());

        // Both of these locales give 1 even though the operators now give 0.
        app.getResources().getConfiguration().locale = new Locale("简体中文");
        assertEquals(1, FlowerInteractionSdk.checkEvnArea());
        app.getResources().getConfiguration().locale = new Locale("zh", "cn");
        assertEquals(1, FlowerInteractionSdk.checkEvnArea());
    }

    @Test
    public void networkCheckIsOneOnlyForAProxyWithANumericPort() {
        try {
            assertEquals(0, FlowerInteractionSdk.checkNetwork());
            // A host alone, or a host with a port that is not a number, counts as no proxy.
            System.setProperty("http.proxyHost", "127.0.0.1");
            assertEquals(0, FlowerInteractionSdk.checkNetwork());
            System.setProperty("http.proxyPort", "none");
            assertEquals(0, FlowerInteractionSdk.checkNetwork());
            System.setProperty("http.proxyPort", "8080");
            assertEquals(1, FlowerInteractionSdk.checkNetwork());
        } finally {
            // System properties are shared by the whole JVM, so they are cleared even when an
            // assertion fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    @Config(qualifiers = "fr")
    public void deviceCountryTakesConfigurationThenDefaultLocaleThenSimAndIsLimitedToTheList() {
        // The default locale is also JVM-wide and is put back afterwards.
        Locale defaultLocale = Locale.getDefault();
        try {
            // The configuration fr has no region, so the default locale JAPAN decides first; with
            // FRENCH, which also has no region, the SIM country BR is used.
            telephony().setSimCountryIso("br");
            Locale.setDefault(Locale.JAPAN);
            assertEquals("JP", Env.getDeviceCountry(app));
            Locale.setDefault(Locale.FRENCH);
            assertEquals("BR", Env.getDeviceCountry(app));
            // CN is outside the list, so US is returned.
            telephony().setSimCountryIso("cn");
            assertEquals("US", Env.getDeviceCountry(app));

            // A configuration with a region wins over both the default locale and the SIM.
            RuntimeEnvironment.setQualifiers("de-rDE");
            assertEquals("DE", Env.getDeviceCountry(app));
        } finally {
            Locale.setDefault(defaultLocale);
        }
    }
}
