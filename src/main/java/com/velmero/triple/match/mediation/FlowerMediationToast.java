/*
 * Shows a long, centered toast built from the flower_toast layout, telling the user to watch a
 * full video for a reward. An int flag picks the props message or the cash-reward message. The
 * language is found by mapping the stored country to a language code through two parallel
 * configuration arrays, with English as the fallback at each step. Any failure while building or
 * showing the toast is logged rather than thrown.
 */
package com.velmero.triple.match.mediation;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velmero.triple.match.FlowerConfiguration;
import com.velmero.triple.match.FlowerDataStorage;
import com.velmero.triple.match.R;

import java.util.HashMap;

public class FlowerMediationToast {

    /**
     * Keyed by the language codes that getLanguageCodeForCountry returns; each value is two lines
     * joined by a newline, shown as-is in tv_text.
     */
    private static final HashMap<String, String> VIDEO_TOAST_TEXTS = new HashMap<String, String>() {
        {
            put("en", "Watch full video\nClaim cash reward");
            put("pt", "Assistir vídeo completo\nReivindicar recompensa");
            put("id", "Tonton video lengkap\nKlaim hadiah");
            put("es", "Ver video completo\nReclamar recompensa");
            put("ru", "Смотрите видео\nПолучите награду");
            put("ja", "動画を見る\n報酬を受け取る");
            put("de", "Video ansehen\nBelohnung erhalten");
            put("fr", "Regarder la vidéo\nRecevoir la récompense");
        }
    };

    private static final HashMap<String, String> PROPS_TOAST_TEXTS = new HashMap<String, String>() {
        {
            put("en", "Watch full video\nClaim props");
            put("pt", "Assistir vídeo completo\nReivindicar itens");
            put("id", "Tonton video lengkap\nKlaim item");
            put("es", "Ver video completo\nReclamar objetos");
            put("ru", "Смотрите видео\nПолучите предметы");
            put("ja", "動画を見る\nアイテムを受け取る");
            put("de", "Video ansehen\nRequisiten erhalten");
            put("fr", "Regarder la vidéo\nRecevoir des objets");
        }
    };


    /**
     * A flag of 1 selects the props text and any other value selects the cash-reward text; the
     * method quietly does nothing while the mediation singleton has no Application.
     */
    public static void showToastByType(int type) {
        Application context = FlowerMediation.getInstance().getApplication();
        if (context == null)
            return;
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.flower_toast, null);
            TextView text = view.findViewById(R.id.tv_text);
            // For example, a country matching the third entry of flowerCountryCodeList yields the
            // third entry of flowerLanguageCodeList, and that code is looked up in the map below.
            String languageCode = getLanguageCodeForCountry(FlowerDataStorage.getCountry(FlowerMediation.getInstance().getApplication()));
            String toastText = null;
            if (type == 1) {
                toastText = PROPS_TOAST_TEXTS.get(languageCode);
            } else {
                toastText = VIDEO_TOAST_TEXTS.get(languageCode);

            }
            // Covers a language code that the configuration returns but the maps lack, such as any
            // code outside the eight keys, by using the English text of the same type.
            if (TextUtils.isEmpty(toastText)) {
                toastText = type == 1 ? PROPS_TOAST_TEXTS.get("en") : VIDEO_TOAST_TEXTS.get("en");
            }
            text.setText(toastText);
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            // Swallowing the exception means callers never learn whether the toast appeared.
            Log.e("ToastUtil", "Show video toast error", e);
        }
    }

    /**
     * Matches the country without regard to case and returns the language at the same index, so
     * the two configuration arrays must stay aligned and the language list must be at least as
     * long as the country list. A null or empty country, or no match, gives "en".
     */
    private static String getLanguageCodeForCountry(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return "en";
        }
        for (int i = 0; i < FlowerConfiguration.flowerCountryCodeList.length; i++) {
            String code = FlowerConfiguration.flowerCountryCodeList[i];
            if (countryCode.equalsIgnoreCase(code)) {
                return FlowerConfiguration.flowerLanguageCodeList[i];
            }
        }
        return "en";
    }
}
