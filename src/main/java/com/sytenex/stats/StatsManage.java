/*
 * Holds static tracking configuration and fans app lifecycle, screen and event calls out to the
 * enabled back ends: TrackingHelper, Google Analytics via GoogleAnalyticsSessionManager, comScore
 * and the Doraemon service. inicApplication must run first, since it fills the flags, category
 * strings and APC that the other methods read. resumeActivity and pauseActivity keep the Google
 * session's paused-time total. The close event subtracts that total when appClose brings the
 * activity count to zero. Screen views and events are sent on new threads.
 */
package com.sytenex.stats;

import android.app.Activity;
import android.app.Application;

import com.comscore.analytics.comScore;
import com.sytenex.stats.doraemon.DoraemonStatsService;
import com.sytenex.utils.Basic;
import com.sytenex.utils.constants.Constants;
import com.sytenex.utils.constants.CustomPreferences;

/**
 * Asociación de las diferentes categorías de las aplicaciones
 *
 *
 */
public class StatsManage
{

    public static String NameApp;
    public static Application APC;
    public static String APP;
    public static String CAT;
    public static String CAT_GOOGLE_ANALYTICS;
    public static boolean bAdobeEnabled;
    public static boolean bComScoreEnabled;
    public static boolean bGoogleEnabled;
    public static boolean bEventsEnabled;
    public static boolean bViewsEnabled;


    /**
     * configuration must hold at least five entries, read in this order: Adobe, comScore, Google,
     * events, views. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    private static void inicValues(String P_APP, String P_CAT , boolean[] configuration){

        APP = P_APP ;
        CAT_GOOGLE_ANALYTICS = Constants.ANDROID + P_APP;
        // NameApp gets the same value as the Google category, Constants.ANDROID followed by the
        // app name; NewGoogleAnalyticsManager reads it.
        NameApp = CAT_GOOGLE_ANALYTICS;
        CAT = P_CAT;
        bAdobeEnabled = configuration[0];
        bComScoreEnabled = configuration[1];
        bGoogleEnabled = configuration[2];
        bEventsEnabled = configuration[3];
        bViewsEnabled = configuration[4];

    }
    public static void inicApplication(Application appContext, String P_APP, String P_CAT , boolean[] configuration)
    {
        inicValues(P_APP,P_CAT,configuration);

        APC = appContext;
        if (bAdobeEnabled) {
            TrackingHelper.configureAppMeasurement(appContext.getApplicationContext());
            TrackingHelper.newInstance(appContext);
            TrackingHelper.appStarted(appContext);
        }
        if (bGoogleEnabled) {
            CustomPreferences.setPreferencesUIID(appContext);
            final String temp = CustomPreferences.getPreferencesUUID(appContext);
            // STANDARD.ordinal() is 0, which selects the standard tracking key. The count is
            // forced to 0 so the next increment starts a session: it resets the pause totals,
            // stamps the start time and sends a screen view named HOME_ plus the app name,
            // upper-cased.
            GoogleAnalyticsSessionManager.getInstance(appContext, GoogleAnalyticsSessionManager.STATS.STANDARD.ordinal()).setActivityCount(0);
            GoogleAnalyticsSessionManager.getInstance().incrementActivityCount("HOME_" + APP);

            // Each getInstance(application, valor) call builds a new tracker and replaces the
            // shared instance, so the UUID event goes out through a newly built standard tracker.
            if (temp != null && GoogleAnalyticsSessionManager.getInstance(appContext, GoogleAnalyticsSessionManager.STATS.STANDARD.ordinal()) != null)
                GoogleAnalyticsSessionManager.getInstance(appContext, GoogleAnalyticsSessionManager.STATS.STANDARD.ordinal()).sendUUID(temp);
            }
        if (bComScoreEnabled) {
            comScore.setAppContext(appContext.getApplicationContext());
            comScore.setCustomerC2("YOUR_COMSCORE_CUSTOMER_C2");
            comScore.setPublisherSecret("YOUR_COMSCORE_PUBLISHER_SECRET");
            // Turns on comScore's automatic updates with a 300-second interval.
            comScore.enableAutoUpdate(300, true);
        }

    }

    public static void resumeActivity(Activity activity)
    {
        if (bGoogleEnabled) {
            if (GoogleAnalyticsSessionManager.getInstance() != null) {
                // Zero means no pause was recorded yet. Example: a pause stamped at 100000 ms and
                // a resume at 220000 ms add 120000 ms to the paused total, which sendClose
                // subtracts from the session length.
                if (GoogleAnalyticsSessionManager.getInstance().getInicioTiempoPausa() != 0) {
                    long tiempoActual = System.currentTimeMillis();
                    long tiempoInicioPausa = GoogleAnalyticsSessionManager.getInstance().getInicioTiempoPausa();
                    long tiempoPausado = GoogleAnalyticsSessionManager.getInstance().getTiempoPausado();

                    long diferencia = tiempoActual - tiempoInicioPausa;
                    GoogleAnalyticsSessionManager.getInstance().setTiempoPausado(tiempoPausado + diferencia);
                }
            } else {
                // No Google session exists yet, so one is started here the same way
                // inicApplication does it.
                GoogleAnalyticsSessionManager.getInstance(activity.getApplication(), GoogleAnalyticsSessionManager.STATS.STANDARD.ordinal()).setActivityCount(0);
                GoogleAnalyticsSessionManager.getInstance().incrementActivityCount("HOME_" + APP);
            }
        }
        if (bAdobeEnabled) TrackingHelper.startActivity(activity);
        if (bComScoreEnabled) comScore.onEnterForeground();
    }

    public static void pauseActivity()
    {
        // Requires a Google instance to exist whenever Google is enabled, because getInstance()
        // returns null until one is created.
        if (bGoogleEnabled)
            GoogleAnalyticsSessionManager.getInstance().setInicioTiempoPausa(System.currentTimeMillis());
        if (bAdobeEnabled) TrackingHelper.stopActivity();
        if (bComScoreEnabled) comScore.onExitForeground();
    }

    public static void appClose()
    {
        if (GoogleAnalyticsSessionManager.getInstance() != null)
        {
            // When the count drops to zero, the close event is sent with the session length in
            // seconds, minus the paused time.
            if (bGoogleEnabled) GoogleAnalyticsSessionManager.getInstance().decrementActivityCount();
        }
        if (bAdobeEnabled)
            TrackingHelper.cancelTimer();
        Basic.sleep(500);
    }

    public static void  sendView(final String screen)
    {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run()
            {
                // Only ExceptionInInitializerError is caught, such as a failed static setup in a
                // tracker class; other exceptions end this thread.
                try{
                if (bViewsEnabled)
                    TrackingHelper.sendPantallaSimple(APC, screen.toUpperCase(), CAT);
                if (bGoogleEnabled)
                    GoogleAnalyticsSessionManager.sendView(screen.toUpperCase());
                } catch (ExceptionInInitializerError ex) {
                }
            }
        });
        // Runs off the caller's thread, and the upper-casing turns "home" into "HOME" for both
        // back ends.
        t.start();
    }

    public static void sendEvent(final String action, final String label, final long value)
    {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run()
            {
                // Both back ends get the action and label upper-cased. TrackingHelper takes the
                // value as text (5 becomes "5"), while Google takes it as a long. A null action or
                // label throws on this thread.
                if (bEventsEnabled) TrackingHelper.trackCustomEvents(action.toUpperCase(), label.toUpperCase(), value + "");
                if (bGoogleEnabled) GoogleAnalyticsSessionManager.sendEvent(CAT_GOOGLE_ANALYTICS, action.toUpperCase(), label.toUpperCase(), value);
            }
        });
        t.start();
    }
    
    /**
     * Stats en para el CDN Doraemon.
     *
     * id        id del ítem
     * titulo    título
     * tipo      id de la categoria
     * vod
     */
    public static void sendDoraemonStat(String id, String titulo, int tipo, String vod) {
        // A tipo of -1 means no stat is sent. Otherwise the service is created with APC, which
        // stays null until inicApplication has run.
        if (tipo != -1) {
            DoraemonStatsService.newInstance(APC);
            DoraemonStatsService.getStats(id, titulo, tipo, vod);
        }
    }
}
