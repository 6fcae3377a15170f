/*
 * Stand-in for the Unity engine's player (the engine is not rebuilt here). UnitySendMessage is what
 * the bridge finds by reflection; it logs, under the tag "Unity", what the game object's method
 * would receive.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
