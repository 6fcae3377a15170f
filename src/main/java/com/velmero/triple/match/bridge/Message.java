/*
 * One pending message for Unity: the action and its content, kept until the queue is drained.
 */
package com.velmero.triple.match.bridge;

public class Message {
    private final String action;
    private final String content;

    public Message(String action, String content) {
        this.action = action;
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }
}
