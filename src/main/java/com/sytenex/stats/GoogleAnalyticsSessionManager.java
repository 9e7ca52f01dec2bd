package com.sytenex.stats;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sytenex.estadisticaslib.R;

import java.util.concurrent.TimeUnit;

/**
 * All state is static: each constructor or getInstance call replaces the shared key and context
 * for every caller.
 */
@SuppressLint("DefaultLocale")
public class GoogleAnalyticsSessionManager {

    private static String TAG = "GoogleAnalyticsSessionManager";
    protected static String apiKey;
    protected static Context context;
    protected Integer dispatchIntervalSecs;
    protected static GoogleAnalyticsSessionManager INSTANCE = null;
    private static int activityCount = 0;
    private static long tiempoPausado = 0;
    private static long inicioTiempoPausa = 0;
    protected static long inicioTiempo;

    private static Tracker mTracker;

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        GoogleAnalyticsSessionManager.activityCount = activityCount;
    }

    public long getTiempoPausado() {
        return tiempoPausado;
    }

    public void setTiempoPausado(long tiempoPausado) {
        GoogleAnalyticsSessionManager.tiempoPausado = tiempoPausado;
    }

    public long getInicioTiempoPausa() {
        return inicioTiempoPausa;
    }

    public void setInicioTiempoPausa(long inicioTiempoPausa) {
        GoogleAnalyticsSessionManager.inicioTiempoPausa = inicioTiempoPausa;
    }

    protected GoogleAnalyticsSessionManager(String apiKey, Application application) {
        GoogleAnalyticsSessionManager.apiKey = apiKey;
        GoogleAnalyticsSessionManager.context = application;
    }

    protected GoogleAnalyticsSessionManager(String apiKey, int dispatchIntervalSecs, Application application) {
        GoogleAnalyticsSessionManager.apiKey = apiKey;
        this.dispatchIntervalSecs = dispatchIntervalSecs;
        GoogleAnalyticsSessionManager.context = application;
    }

    public void incrementActivityCount(String appClassName) {

        // Only the first activity starts a session: pause time is reset, the start is stamped and
        // the app view is sent.
        if (activityCount == 0) {
            tiempoPausado = 0;
            inicioTiempoPausa = 0;
            inicioTiempo = System.currentTimeMillis();
            GoogleAnalytics.getInstance(context);
            // mTracker is set by getInstance with a key type, or through setTracker.
            mTracker.setScreenName(appClassName.toUpperCase());
            mTracker.send(new HitBuilders.AppViewBuilder().build());
        }

        activityCount++;
    }

    public void decrementActivityCount() {
        // Closing is sent only when the count drops exactly to zero; extra decrements go negative
        // and never send it again.
        activityCount--;
        if (activityCount == 0) {
            sendClose();
        }
    }

    /**
     * Envia stadistica especial para el cierre de la app
     */
    public static void sendClose() {
        long tiempoActual = System.currentTimeMillis();

        GoogleAnalytics.getInstance(context);

        // Reported time is in seconds excluding paused time, e.g. 125000 ms elapsed minus 5000 ms
        // paused sends 120.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(StatsManage.CAT_GOOGLE_ANALYTICS)
                .setAction("CIERRE_" + StatsManage.APP)
                .setLabel("TIEMPO")
                .setValue(TimeUnit.MILLISECONDS.toSeconds(tiempoActual - inicioTiempo - tiempoPausado))
                .build());
    }

    /**
     * Envía stats de pantalla
     * @param view nombre de la pantalla
     */
    public static void sendView(String view) {
        // Any failure, including a null view or tracker, is silently ignored.
        try {
            GoogleAnalytics.getInstance(context);
            mTracker.setScreenName(view.toUpperCase());
            mTracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
        }
    }

    /**
     * Envía stats de eventos
     * @param category nombre de la categoría
     * @param action nombre del evento
     * @param label etiqueta
     * @param value valor
     */
    public static void sendEvent(String category, String action, String label, long value) {
        // Failures are logged but not rethrown, so callers never see them.
        try {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());

        } catch (Exception ex) {
            Log.e(TAG, context.getString(R.string.stats_error));
            ex.printStackTrace();
        }
    }

    /**
     * Enviar el stat del usuario único
     */
    public void sendUUID(String uid) {
        if (context != null) {
            GoogleAnalytics.getInstance(context);
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(StatsManage.CAT_GOOGLE_ANALYTICS)
                    .setAction(context.getString(R.string.stats_status))
                    .setLabel(uid)
                    .setValue(1)
                    .build());
        }
    }

    /**
     * Tipos de envíos de datos GA:
     * - estandar: realiza estadisticas generales
     * - errores
     * - CDN
     */
    public enum STATS {
        STANDARD,
        ERRORS,
        CDN
    }

    /**
     * Crea una instancia con la clave de GA del tipo de envío indicado
     * @param application
     * @param valor valor del tipo de envío: errores, estandar, CDN
     * @return instancia de la clase GoogleAnalyticsSessionManager
     */
    public static GoogleAnalyticsSessionManager getInstance(Application application, int valor) {
        // Any value other than 1 or 2 keeps the standard key.
        String apiKeyLoc = application.getString(R.string.id_google);
        switch (valor) {
            case 0:
                break;
            case 1:
                apiKeyLoc = application.getString(R.string.ga_tracking_error);
                break;
            case 2:
                apiKeyLoc = application.getString(R.string.ga_tracking_cdn);
                break;
        }
        context = application;
        apiKey = apiKeyLoc;
        mTracker = GoogleAnalytics.getInstance(application).newTracker(apiKey);
        // Instantiate the singleton
        INSTANCE = new GoogleAnalyticsSessionManager(apiKey,30, application);
        return INSTANCE;
    }

    /**
     * Obtiene una instancia de la clase GoogleAnalyticsSessionManager que permite el envío de
     * estadísticas de pantalla, evento, etc...
     * @return instancia de la clase GoogleAnalyticsSessionManager
     */
    public static GoogleAnalyticsSessionManager getInstance() {
        return INSTANCE;
    }

    public static void setTracker(Tracker t){
        mTracker = t;
    }
}
