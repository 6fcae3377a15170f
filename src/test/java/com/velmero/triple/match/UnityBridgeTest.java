/*
 * Checks the bridge to Unity. A created UnityPlayerActivity is handed to FlowerUnityBridgeSdk, and
 * all four ad units load once the SDKs are up. Messages sent while no Unity activity is resumed
 * are held and delivered in send order on resume. A message needs a non-empty action, and a null
 * content is sent as an empty object.
 */
package com.velmero.triple.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayerActivity;
import com.velmero.triple.match.bridge.FlowerUnityBridgeSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class UnityBridgeTest extends FlowerTestBase {

    @Test
    public void createdUnityActivityGoesToTheBridgeAndGetsAdsOnceTheSdksAreReady() {
        // BR makes the start work bring up Kwai as well, so both SDKs load their two units.
        networkCountry("br");
        ActivityController<UnityPlayerActivity> unity = unityActivity();
        idle();

        assertSame(unity.get(), FlowerUnityBridgeSdk.getInstance().getActivity());
        // Nothing is priced, so after initialize each unit logs one no fill.
        assertEquals(List.of("initialize mediationProvider=max",
                "no fill for YOUR_MAX_REWARDED_AD_UNIT_ID",
                "no fill for YOUR_MAX_INTERSTITIAL_AD_UNIT_ID"), logs("AppLovinSdk"));
        assertEquals(List.of("no fill for YOUR_KWAI_REWARDED_UNIT_ID",
                "no fill for YOUR_KWAI_INTERSTITIAL_UNIT_ID"), logs("KwaiAdSDK"));
    }

    @Test
    public void pausedUnityActivityHoldsMessagesUntilResumedWhileAdjustSeesEveryActivity()
            throws Exception {
        ActivityController<UnityPlayerActivity> unity = unityActivity();
        // A plain Activity is set up and paused too; Adjust logs its lifecycle, but Unity's queue
        // follows only the Unity activity.
        Robolectric.buildActivity(Activity.class).setup().pause();
        unity.pause();
        FlowerUnityBridgeSdk.getInstance().sendToUnity("first", "1");
        FlowerUnityBridgeSdk.getInstance().sendToUnity("second", "2");
        idle();
        assertTrue(unityActions().isEmpty());

        unity.resume();
        assertEquals(List.of("first", "second"), unityActions());
        // After the first Adjust line come: Unity's resume, the plain activity's resume, the plain
        // activity's pause, Unity's pause, then Unity's resume.
        List<String> adjust = logs("Adjust");
        assertEquals(List.of("onResume", "onResume", "onPause", "onPause", "onResume"),
                adjust.subList(1, adjust.size()));
    }

    @Test
    public void messagesReachUnityAsActionAndContentAndNeedAnAction() throws Exception {
        unityActivity();
        FlowerUnityBridgeSdk.getInstance().sendToUnity("reward", "{\"n\":1}");
        // A null content arrives as {}, while an empty or null action drops the message.
        FlowerUnityBridgeSdk.getInstance().sendToUnity("none", null);
        FlowerUnityBridgeSdk.getInstance().sendToUnity("", "lost");
        FlowerUnityBridgeSdk.getInstance().sendToUnity(null, "lost");
        idle();

        List<String> received = new ArrayList<>();
        for (JSONObject message : unityMessages()) {
            received.add(message.getString("action") + " " + message.getString("content"));
        }
        assertEquals(List.of("reward {\"n\":1}", "none {}"), received);
    }

    @Test
    public void messagesSentBeforeAnyActivityAreHeldInOrder() throws Exception {
        // With no activity the messages wait; setting one up delivers them in send order.
        FlowerUnityBridgeSdk.getInstance().sendToUnity("first", "1");
        FlowerUnityBridgeSdk.getInstance().sendToUnity("second", "2");
        idle();
        assertTrue(unityActions().isEmpty());

        unityActivity();
        assertEquals(List.of("first", "second"), unityActions());
    }
}
