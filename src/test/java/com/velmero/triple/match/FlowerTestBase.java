/*
 * Shared setup for the app's Robolectric checks. Each check gets the application and a report URL
 * aimed at one local ReportServer kept for the whole JVM. Helpers drive the main looper, set the
 * network country and ad prices, and build a Unity activity. Others read back what the app logged
 * to Adjust, the SDKs and Unity, and what it posted to the server.
 */
package com.velmero.triple.match;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.kwai.network.sdk.KwaiAdSDK;
import com.unity3d.player.UnityPlayerActivity;
import com.velmero.triple.match.bridge.FlowerUnityBridgeSdk;
import com.velmero.triple.match.mediation.FlowerMediation;
import com.velmero.triple.match.mediation.FlowerMediationSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import reportserver.ReportServer;

/**
 * Robolectric creates FlowerApplication from the manifest before each test; this base points the
 * reports at a local server and, after each test, drops the singletons and stand-in state that
 * would otherwise outlive it. Reports are told apart by the device id of the test's app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FlowerTestBase {
    /**
     * Started once and shared by every check, so reports from earlier checks can still be waiting
     * on it; report() filters them by device.
     */
    static ReportServer server;
    Application app;

    @Before
    public void pointReportsAtLocalServer() throws Exception {
        if (server == null) {
            server = ReportServer.start();
        }
        // The property is set again before each check, so the app's reports go to the shared
        // server.
        System.setProperty("flower.report.url", server.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void dropStatics() throws Exception {
        // Cleared after each check so the next one builds fresh instances instead of reusing the
        // previous check's.
        clear(FlowerMediation.class, "flowerMediation");
        clear(FlowerMediationSdk.class, "instance");
        clear(FlowerUnityBridgeSdk.class, "instance");
        clear(KwaiAdSDK.class, "loaderManager");
        // Prices set through price() live as stub.ad. properties, as does stub.ad.latency, and are
        // removed so they do not carry over.
        System.getProperties().keySet().removeIf(key -> key.toString().startsWith("stub.ad."));
    }

    /**
     * setAccessible lets this write fields it could not otherwise reach; the null receiver works
     * because the fields are static.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward and runs the tasks that fall due; the timeout checks
     * step through a deadline one millisecond at a time with it.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void networkCountry(String iso) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso(iso);
    }

    /**
     * Sets the price the ad stub returns for a unit; a unit with no price logs no fill.
     */
    static void price(String unit, String price) {
        System.setProperty("stub.ad." + unit, price);
    }

    /**
     * setup() takes the activity through create, start and resume, so it is live and resumed on
     * return.
     */
    static ActivityController<UnityPlayerActivity> unityActivity() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The actions Unity received, in order. */
    static List<String> unityActions() throws Exception {
        List<String> actions = new ArrayList<>();
        for (JSONObject message : unityMessages()) {
            actions.add(message.getString("action"));
        }
        return actions;
    }

    static List<JSONObject> unityMessages() throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (String log : logs("Unity")) {
            // Each Unity log line is the FlowerSdk.callback prefix followed by the message JSON;
            // the prefix is cut off by length before parsing.
            messages.add(new JSONObject(log.substring("FlowerSdk.callback ".length())));
        }
        return messages;
    }

    /** The next report with this action from this test's app that the server received. */
    static JSONObject report(String action) throws Exception {
        // Reports from other checks can still be on the shared server, so only one whose action
        // and device both match is returned; any others taken along the way are dropped.
        String device = FlowerInteractionSdk.getDeviceIdValue();
        // A null from take ends the search, and null is returned.
        for (String body; (body = server.take(5000)) != null; ) {
            JSONObject report = new JSONObject(body);
            if (action.equals(report.optString("action"))
                    && device.equals(report.optString("device"))) {
                return report;
            }
        }
        return null;
    }
}
