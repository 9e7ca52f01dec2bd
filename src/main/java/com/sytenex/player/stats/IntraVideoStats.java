package com.sytenex.player.stats;

import android.app.Application;
import android.content.Context;

import com.sytenex.player.R;
import com.sytenex.stats.GoogleAnalyticsSessionManager;
import com.sytenex.stats.StatsManage;
import com.sytenex.stats.doraemon.DoraemonStatsService;

/**
 * All state is static; the class only reads the context and names set up by getInstance.
 */
public class IntraVideoStats {

    private static String APP;
    private static Application mApp;
    private static Context mCtx;
    protected static IntraVideoStats INSTANCE = null;
    private static String mCdn;

    public static IntraVideoStats getInstance(Application application) {
        // INSTANCE is never assigned, so this always returns null and reinitialises the static
        // fields on every call, using the latest application.
        if (INSTANCE == null) {
            APP = StatsManage.CAT_GOOGLE_ANALYTICS;
            mCtx = application;
            mApp = application;
        }

        return INSTANCE;
    }

    /**
     * Envia stats de google para los estados del reproductor: play, pause, stop, seek,
     * pantalla completa, primer play, reproduciendo o chromecast.
     *
     * @param value    indica el ítem de vídeo que se envia. Su duración en google.
     * @param nombre   tipo de estadística (example: caratula).
     * @param origen   estado del reproductor que se envía
     */
    public static void sendStat(String nombre, long value, int origen) {

        // Codes 2 and 7 both map to the stop string; any code outside 0 to 10 leaves status null
        // and sends nothing.
        String status = null;
        switch (origen) {
            case 0:
                // mCtx is only set by getInstance; calling this first throws NullPointerException.
                status = mCtx.getString(R.string.play);
                break;
            case 1:
                status = mCtx.getString(R.string.pause);
                break;
            case 2:
                status = mCtx.getString(R.string.stop);
                break;
            case 3:
                status = mCtx.getString(R.string.seek);
                break;
            case 4:
                status = mCtx.getString(R.string.fullscreen_on);
                break;
            case 5:
                status = mCtx.getString(R.string.fullscreen_off);
                break;
            case 6:
                status = mCtx.getString(R.string.primer_play);
                break;
            case 7:
                status = mCtx.getString(R.string.stop);
                break;
            case 8:
                status = mCtx.getString(R.string.playing);
                break;
            case 9:
                status = mCtx.getString(R.string.cc_play);
                break;
            case 10:
                status = mCtx.getString(R.string.cc_connect);
                break;
        }

        if (status != null) {
            // Key type 0 selects the standard tracking id before the event is sent.
            GoogleAnalyticsSessionManager.getInstance(mApp, 0);
            GoogleAnalyticsSessionManager.sendEvent(APP, status, nombre, value);
        }
    }



    /**
     * Stats de google con la acción ERROR y los valores de error y duracion
     *
     * value   Valor de duración que contiene el vídeo
     * nombre  error
     */
    public static void sendVideoErrorStats(String nombre, long value) {
        if (mApp != null) {
            // Errors go under key type 1 and, when a CDN is set, are also sent as a CDN stat.
            GoogleAnalyticsSessionManager.getInstance(mApp, 1);
            GoogleAnalyticsSessionManager.sendEvent(APP, "ERROR", nombre, value);
            if (mCdn != null) {
                sendCDNStat(nombre, value);
            }
        }
    }

    /**
     * These four methods do nothing.
     */
    public static void sendOpen(String mediaName, double mediaDuration, String mediaPlayerName) {
    }

    public static void sendPlay(String mediaName, double mediaOffset) {
    }

    public static void sendPause(String mediaName, double mediaOffset) {
    }

    public static void sendEnd(String mediaName) {
    }

    /**
     * Para enviar estadisticas de ciertos CDN.
     *
     * value   Valor de duración que contiene el vídeo
     * nombre  error
     */
    public static void sendCDNStat(String nombre, long value) {
        if (mApp != null) {
            GoogleAnalyticsSessionManager.getInstance(mApp, 2);
            // The CDN name is used as the event action, so a null mCdn sends a null action.
            GoogleAnalyticsSessionManager.sendEvent(APP, mCdn, nombre, value);
        }
    }

    /**
     * Stats en para el CDN Doraemon.
     *
     * @param id        id del ítem
     * @param titulo    título
     * @param tipo      id de la categoria
     * @param vod
     */
    public static void sendDoraemonStat(String id, String titulo, int tipo, String vod) {
        // A type of -1 means no category and skips the stat.
        if (tipo != -1) {
            DoraemonStatsService.newInstance(mCtx);
            DoraemonStatsService.getStats(id, titulo, tipo, vod);
        }
    }

    /**
     * Setter del CDN.
     * @param cdn nombre del cdn.
     */
    public static void setCDN(String cdn) {
        mCdn = cdn;
    }
}
