package com.velmero.triple.match;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import reportserver.ReportServer;

/**
 * An example, not a test: it plays the host's part. Robolectric is Android, which creates
 * FlowerApplication from the manifest; this class is the game, calling FlowerInteractionSdk as its
 * C# code would. It prints what Unity, the report server, Adjust and Play review received.
 * Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    // The input: the country MAX sees the device in, and each ad unit's fill price (MAX in USD,
    // Kwai in thousandths of a USD). An empty price means no fill.
    static final String NETWORK_COUNTRY = "br";
    static final String[][] PRICES = {
            {"YOUR_MAX_REWARDED_AD_UNIT_ID", "0.02"},
            {"YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", "0.015"},
            {"YOUR_KWAI_REWARDED_UNIT_ID", "30"},
            {"YOUR_KWAI_INTERSTITIAL_UNIT_ID", "10"}};

    @Test
    public void run() throws Exception {
        ReportServer server = ReportServer.start();
        System.setProperty("flower.report.url", server.url());
        for (String[] price : PRICES) {
            if (!price[1].isEmpty()) {
                System.setProperty("stub.ad." + price[0], price[1]);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setNetworkCountryIso(NETWORK_COUNTRY);

        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idle();

        FlowerInteractionSdk.getCountryForSdk();
        System.out.println("checkEvnArea() = " + FlowerInteractionSdk.checkEvnArea());
        System.out.println("checkNetwork() = " + FlowerInteractionSdk.checkNetwork());
        System.out.println("getDeviceIdValue() = " + FlowerInteractionSdk.getDeviceIdValue());
        System.out.println("getGroupValue() = " + FlowerInteractionSdk.getGroupValue());
        FlowerInteractionSdk.flowerReport("level_start", "{\"level\":3}");
        FlowerInteractionSdk.showRewardAd();
        idle();
        FlowerInteractionSdk.showInterAd();
        idle();
        FlowerInteractionSdk.showToastByType(1);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text);
        System.out.println("toast: " + text.getText());
        FlowerInteractionSdk.vibration(300);
        System.out.println("vibrated for "
                + shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds() + " ms");
        FlowerInteractionSdk.jumpReview();
        FlowerInteractionSdk.setKsSupportCountry("ID,BR");
        System.out.println("getKsSupportCountry = "
                + FlowerDataStorage.getKsSupportCountry(activity.getApplication()));
        idle();

        while (server.take(2000) != null) {
            // the server prints each report as it comes
        }
        server.stop();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.matches("Unity|Adjust|AppLovinSdk|PlayReview")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
