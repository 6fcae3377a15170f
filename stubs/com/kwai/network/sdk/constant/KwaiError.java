/*
 * Stand-in for a Kwai load or show error: what went wrong.
 */
package com.kwai.network.sdk.constant;

public class KwaiError {
    private final String message;

    public KwaiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
