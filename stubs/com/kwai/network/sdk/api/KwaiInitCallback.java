/*
 * Stand-in for Kwai's init callback.
 */
package com.kwai.network.sdk.api;

public interface KwaiInitCallback {
    void onSuccess();

    void onFail(int errorCode, String errorMsg);
}
