/*
 * Checks calls Unity makes into FlowerInteractionSdk: storing the Kwai country list, launching a
 * review flow only on a live Unity activity, vibrating that activity's vibrator only for positive
 * durations, and showing long, centred toasts in the stored country's language, with English as
 * the fallback.
 */
package com.velmero.triple.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.List;

public class InteractionTest extends FlowerTestBase {

    /**
     * Every toast here must be centred and long; its text comes from the tv_text view.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        return ((TextView) toast.getView().findViewById(R.id.tv_text)).getText().toString();
    }

    @Test
    public void kwaiCountryListIsStoredAndReadBack() {
        FlowerInteractionSdk.setKsSupportCountry("ID,BR");
        assertEquals("ID,BR", FlowerDataStorage.getKsSupportCountry(app));
    }

    @Test
    public void reviewFlowIsLaunchedOnlyOnALiveActivity() {
        // With no Unity activity yet, nothing is launched.
        FlowerInteractionSdk.jumpReview();
        idle();
        assertTrue(logs("PlayReview").isEmpty());

        ActivityController<UnityPlayerActivity> unity = unityActivity();
        FlowerInteractionSdk.jumpReview();
        idle();
        // The second call runs before finish and shows the flow; the third finds the activity
        // finished and shows nothing, so exactly one line is logged.
        unity.get().finish();
        FlowerInteractionSdk.jumpReview();
        idle();
        assertEquals(List.of("review flow shown on com.unity3d.player.UnityPlayerActivity"),
                logs("PlayReview"));
    }

    @Test
    public void vibrationRunsTheActivityVibratorForPositiveTimesOnly() {
        ShadowVibrator vibrator =
                shadowOf(unityActivity().get().getSystemService(Vibrator.class));
        // Zero is not positive, so the vibrator stays off.
        FlowerInteractionSdk.vibration(0);
        assertFalse(vibrator.isVibrating());

        FlowerInteractionSdk.vibration(300);
        assertTrue(vibrator.isVibrating());
        assertEquals(300, vibrator.getMilliseconds());
    }

    @Test
    public void toastShowsPropsOrCashTextInTheStoredCountrysLanguage() {
        // The start work stores BR during idle, which picks Portuguese; type 1 gives the props
        // text and type 0 the reward text.
        networkCountry("br");
        idle();
        FlowerInteractionSdk.showToastByType(1);
        assertEquals("Assistir vídeo completo\nReivindicar itens", toastText());
        FlowerInteractionSdk.showToastByType(0);
        assertEquals("Assistir vídeo completo\nReivindicar recompensa", toastText());
    }

    @Test
    public void toastFallsBackToEnglishForACountryOutsideTheList() {
        // XX is not in the list, so English is used.
        FlowerDataStorage.setCountry(app, "XX");
        FlowerInteractionSdk.showToastByType(1);
        assertEquals("Watch full video\nClaim props", toastText());
    }
}
