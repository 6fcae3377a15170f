/*
 * Stand-in for Kwai's start settings: app id, token and the init callback.
 */
package com.kwai.network.sdk.api;

/**
 * build() copies the builder's values into final fields; any value never set stays null.
 */
public class SdkConfig {
    public final String appId;
    public final String token;
    public final KwaiInitCallback initCallback;

    private SdkConfig(Builder builder) {
        appId = builder.appId;
        token = builder.token;
        initCallback = builder.initCallback;
    }

    public static class Builder {
        private String appId;
        private String token;
        private KwaiInitCallback initCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder setInitCallback(KwaiInitCallback initCallback) {
            this.initCallback = initCallback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
