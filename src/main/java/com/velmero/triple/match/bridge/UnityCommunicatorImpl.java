/*
 * Looks up Unity's static UnitySendMessage method once by reflection, then invokes it for each
 * message and ignores any failure.
 */
package com.velmero.triple.match.bridge;

import java.lang.reflect.Method;

public class UnityCommunicatorImpl implements IUnityCommunicator {
    private final Method unitySendMethod;

    public UnityCommunicatorImpl() {
        try {
            Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            unitySendMethod = unityPlayerClass.getDeclaredMethod(
                    "UnitySendMessage", String.class, String.class, String.class);
            unitySendMethod.setAccessible(true);
        } catch (Exception e) {
            // A missing class or method makes construction fail outright, instead of every later
            // send failing.
            throw new RuntimeException("Failed to initialize Unity communicator", e);
        }
    }

    @Override
    public void sendUnityMessage(String gameObject, String method, String message) {
        try {
            // The receiver is null because the method is invoked as static.
            unitySendMethod.invoke(null, gameObject, method, message);
        } catch (Exception ignored) {}
    }
}
