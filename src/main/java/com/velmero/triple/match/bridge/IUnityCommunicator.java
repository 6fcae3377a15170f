/*
 * Delivers a message string to a named Unity object and method.
 */
package com.velmero.triple.match.bridge;

public interface IUnityCommunicator {
    void sendUnityMessage(String gameObject, String method, String message);
}
