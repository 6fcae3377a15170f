/*
 * Checks what happens as the app starts. Adjust and the AppLovin SDK are created. A country is
 * stored from the network country when it is in the list, and from the device otherwise. Kwai
 * starts only for ID or BR. After a wait with no country, the device's country is stored and sent
 * to Unity together with its three-letter area.
 */
package com.velmero.triple.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kwai.network.sdk.KwaiAdSDK;
import com.velmero.triple.match.mediation.FlowerMediation;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

public class AppStartTest extends FlowerTestBase {

    @Test
    @Config(qualifiers = "fr-rFR")
    public void startCreatesAdjustAndMaxAndStoresTheDeviceCountryWhenMaxHasNone() {
        // Idling the main looper runs the start work the application posted; with no network
        // country set, the device's French region is stored.
        idle();

        assertTrue(logs("Adjust").get(0).matches(
                "onCreate appToken=YOUR_ADJUST_APP_TOKEN environment=production .*"));
        assertEquals(List.of("initialize mediationProvider=max"), logs("AppLovinSdk"));
        assertEquals("FR", FlowerDataStorage.getCountry(app));
        // No Kwai loader manager means Kwai was not started for FR.
        assertNull(KwaiAdSDK.getKwaiAdLoaderManager());
    }

    @Test
    public void maxCountryInTheListIsStoredAndStartsKwaiForIdOrBr() {
        networkCountry("id");
        idle();

        assertEquals("ID", FlowerDataStorage.getCountry(app));
        assertNotNull(KwaiAdSDK.getKwaiAdLoaderManager());
    }

    @Test
    public void maxCountryInTheListOtherThanIdOrBrStartsNoKwai() {
        networkCountry("jp");
        idle();

        assertEquals("JP", FlowerDataStorage.getCountry(app));
        assertNull(KwaiAdSDK.getKwaiAdLoaderManager());
    }

    @Test
    public void withNoCountryAfter15022msTheDeviceCountryIsStoredAndSentToTheGame()
            throws Exception {
        idle();
        // Emptying the stored country after start leaves getCountryForSdk waiting for one.
        FlowerDataStorage.setCountry(app, "");
        FlowerInteractionSdk.getCountryForSdk();

        // At 15021 ms the country is still empty; one more millisecond reaches 15022 ms, and the
        // device country, US here, is stored.
        idleFor(15021);
        assertEquals("", FlowerDataStorage.getCountry(app));
        idleFor(1);
        assertEquals("US", FlowerDataStorage.getCountry(app));
        // The message was produced before any Unity activity existed and is delivered once one is
        // set up.
        unityActivity();
        assertEquals("{\"countryValue\":\"US\",\"areaValue\":\"USA\"}",
                unityMessages().get(0).getString("content"));
    }

    @Test
    public void gameGetsTheStoredCountryAndItsArea() throws Exception {
        networkCountry("br");
        unityActivity();
        FlowerInteractionSdk.getCountryForSdk();
        // The network country is set before idling, so the start work stores BR, and the pending
        // getCountryForSdk answers Unity with BR and its area BRA.
        idle();

        assertEquals(List.of("getCountryForSdk"), unityActions());
        assertEquals("{\"countryValue\":\"BR\",\"areaValue\":\"BRA\"}",
                unityMessages().get(0).getString("content"));
    }

    @Test
    public void areaIsFoundIgnoringCaseAndIsUsaForAnUnknownOrMissingCountry() {
        // Lower-case jp still maps to JPN, while CN and an empty country both give USA.
        FlowerDataStorage.setCountry(app, "jp");
        assertEquals("JPN", FlowerMediation.getInstance().getAreaForCountry());
        FlowerDataStorage.setCountry(app, "CN");
        assertEquals("USA", FlowerMediation.getInstance().getAreaForCountry());
        FlowerDataStorage.setCountry(app, "");
        assertEquals("USA", FlowerMediation.getInstance().getAreaForCountry());
    }
}
