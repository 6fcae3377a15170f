/*
 * Stand-in for MAX's start settings: the SDK key and the mediation provider.
 */
package com.applovin.sdk;

import android.content.Context;

/**
 * Keeps only the mediation provider; the builder drops the SDK key, which AppLovin's real builder
 * keeps.
 */
public class AppLovinSdkInitializationConfiguration {
    private final String mediationProvider;

    private AppLovinSdkInitializationConfiguration(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public static Builder builder(String sdkKey, Context context) {
        return new Builder();
    }

    @Override
    public String toString() {
        return "mediationProvider=" + mediationProvider;
    }

    public static class Builder {
        private String mediationProvider;

        public Builder setMediationProvider(String mediationProvider) {
            this.mediationProvider = mediationProvider;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(mediationProvider);
        }
    }
}
