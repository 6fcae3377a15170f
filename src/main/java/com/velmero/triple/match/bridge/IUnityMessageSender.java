/*
 * Accepts an action and its data for delivery to Unity.
 */
package com.velmero.triple.match.bridge;

public interface IUnityMessageSender {
    void sendToUnity(String action, String data);
}
