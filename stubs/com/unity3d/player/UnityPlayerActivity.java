/*
 * Stand-in for the Unity game's screen: a plain Activity, so that the app's lifecycle hooks see it
 * come and go under its real class name.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
