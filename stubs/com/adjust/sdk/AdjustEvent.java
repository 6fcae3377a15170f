/*
 * Stand-in for an Adjust event: the event token that Adjust.trackEvent logs.
 */
package com.adjust.sdk;

public class AdjustEvent {
    private final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    @Override
    public String toString() {
        return eventToken;
    }
}
