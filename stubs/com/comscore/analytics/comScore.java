/*
 * Stand-in for the comScore analytics library (not served). It keeps the settings and the
 * foreground state that the app hands it and sends nothing: there is no analytics server here.
 */
package com.comscore.analytics;

import android.content.Context;

public final class comScore {

    private static Context appContext;
    private static String customerC2;
    private static String publisherSecret;
    private static int autoUpdateSeconds;
    private static boolean foreground;

    private comScore() {
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void setCustomerC2(String c2) {
        customerC2 = c2;
    }

    public static void setPublisherSecret(String secret) {
        publisherSecret = secret;
    }

    public static void enableAutoUpdate(int seconds, boolean foregroundOnly) {
        autoUpdateSeconds = seconds;
    }

    public static void onEnterForeground() {
        foreground = true;
    }

    public static void onExitForeground() {
        foreground = false;
    }
}
