/*
 * First-in, first-out store of pending action and data messages.
 */
package com.velmero.triple.match.bridge;

public interface IMessageQueue {
    void addMessage(String action, String data);
    Message getNextMessage();
    boolean hasMessages();
}
