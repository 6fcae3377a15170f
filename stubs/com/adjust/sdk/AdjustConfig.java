/*
 * Stand-in for Adjust's start settings: holds what the app sets, for Adjust.onCreate to log.
 */
package com.adjust.sdk;

import android.content.Context;

/**
 * Stores the set fields for logging but ignores the Context, whereas Adjust's real AdjustConfig
 * keeps the application context.
 */
public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    private final String appToken;
    private final String environment;
    private boolean sendInBackground;
    private LogLevel logLevel;
    private String processName;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    @Override
    public String toString() {
        return "appToken=" + appToken + " environment=" + environment + " sendInBackground="
                + sendInBackground + " logLevel=" + logLevel + " processName=" + processName;
    }
}
