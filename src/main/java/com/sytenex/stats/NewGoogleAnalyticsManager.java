/*
 * Keeps an anonymous per-install visitor record: a random user id, the first-seen time, the
 * current session start and a session count. The record is stored through CustomPreferences and
 * used to build a hit URL that is sent periodically. newInstanceWithApplication must run before
 * send, because send reads lastAccess and the session fields it sets. appStarted then fires send
 * immediately and every 15 minutes through a Timer whose task hands off to a Handler. send opens a
 * new session after 30 idle minutes and issues the request on a background thread, and appClosed
 * stops the timer.
 */
package com.sytenex.stats;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sytenex.utils.Dates;
import com.sytenex.utils.connection.ConnectionManager;
import com.sytenex.utils.constants.Constants;
import com.sytenex.utils.constants.CustomPreferences;

import java.math.BigInteger;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class NewGoogleAnalyticsManager {
    private static final String TAG = "USUARIO_UNICO";

    private static Context appContext = null;
    private static long startSession;
    private static long startUser;
    private static long numberSessions;
    private static long idUser;
    private static Date lastAccess;
    private static int peticionesSession;
    private static String app;

    private static Timer newGAMTimer;

    public static void appStarted(Context pAppContext) {
        appContext = pAppContext;
        newGAMTimer = new Timer();
        // A period of 900000 ms is 15 minutes, and the first run has a delay of 0.
        newGAMTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts a message; send itself runs on the looper thread of
                // mainThreadHandlernewGAM, so the session fields change there rather than on the
                // timer thread.
                mainThreadHandlernewGAM.sendMessage(Message.obtain(mainThreadHandlernewGAM, 0));
            }
        }, 0, 900000);
    }

    public static void appClosed() {
        if (newGAMTimer != null) {
            newGAMTimer.cancel();
            // Cleared so that a later appStarted starts from a fresh Timer.
            newGAMTimer = null;
        }

    }

    /**
     * Inicia una instancia
     */
    public static void newInstanceWithApplication(Context pAppContext) {
        appContext = pAppContext;
        // Depends on StatsManage.NameApp, which StatsManage.inicValues sets.
        String myapp = Constants.application.replaceAll("/Ap_moviles/ios/test", StatsManage.NameApp);

        long[] datos = CustomPreferences.getPreferencesAnalytics(appContext);
        long mytime = System.currentTimeMillis();
        // A zero in slot 0 (the saved startSession) means no record was stored yet, so a new user
        // is created. Otherwise the saved user continues and this launch counts as one more
        // session.
        if (datos[0] == 0) {
            initWithTime(mytime, myapp);
        } else {
            initWithDictionary(datos, mytime, myapp);
            numberSessions++;
        }
        CustomPreferences.setPreferencesAnalytics(appContext, NewGoogleAnalyticsManager.empaqueta());
        peticionesSession = 1;
    }

    public static void initWithTime(long mytime, String myapp) {
        startSession = mytime;
        startUser = startSession;
        numberSessions = 1;
        // A 32-bit random BigInteger, so the id lies in 0 to 2^32 − 1 and is never negative.
        idUser = new BigInteger(32, new Random()).longValue();
        lastAccess = Dates.millisToDate(System.currentTimeMillis());
        peticionesSession = 1;
        app = myapp;
    }

    public static void initWithDictionary(long[] datos, long mytime, String myapp) {
        startSession = mytime;
        startUser = datos[1];
        numberSessions = datos[2];
        idUser = datos[3];
        lastAccess = Dates.millisToDate(System.currentTimeMillis());
        peticionesSession = 1;
        app = myapp;
    }

    /**
     * The slot order here must match the indices read in initWithDictionary and the slot-0 check
     * in newInstanceWithApplication.
     */
    public static long[] empaqueta() {
        long[] datos = new long[4];
        datos[0] = startSession;
        datos[1] = startUser;
        datos[2] = numberSessions;
        datos[3] = idUser;
        return datos;
    }

    public static String utma() {
        // Example: startUser 1000, startSession 2000 and numberSessions 3 give "1000.1000.2000.3".
        return startUser + "." + startUser + "." + startSession + "." + numberSessions;
    }

        public static void send()
        {
            Date actual = Dates.millisToDate(System.currentTimeMillis());
            // 1800000 ms is 30 minutes. Example: with the last send at 10:00, a send at 10:31
            // opens a new session; with only the 15-minute timer, sends at 10:00 and 10:15 stay in
            // one session.
            Date lastPlus = Dates.millisToDate(lastAccess.getTime() + 1800000);
            // Tras 30 minutos sin envíos se considera una nueva sesión
            if (actual.after(lastPlus)) {
                numberSessions++;
                peticionesSession = 1;
                startSession = System.currentTimeMillis();
                CustomPreferences.setPreferencesAnalytics(appContext, NewGoogleAnalyticsManager.empaqueta());
            }
            lastAccess = actual;
            // peticionesSession numbers the requests within the current session and is bumped
            // after each one, so the first hit of a session carries 1.
            String cadena = com.sytenex.utils.constants.Constants.prefix + peticionesSession + NewGoogleAnalyticsManager.app + idUser + "." + NewGoogleAnalyticsManager.utma() + com.sytenex.utils.constants.Constants.separator + startUser + ".1" + com.sytenex.utils.constants.Constants.taskManager;
            peticionesSession++;
            NewGoogleAnalyticsManager.processPetition(cadena);
    }

    static Handler mainThreadHandlernewGAM = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            send();
        }
    };

    /**
     * Runs the request on a new thread so no network work happens on the handler's thread. Any
     * exception is dropped, so a failed hit is not retried.
     */
    private static void processPetition(final String url)
    {
        Thread th1 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ConnectionManager.getExecuteHttp(url, false);
                } catch (Exception ex) {
                }
            }
        });
        th1.start();
    }

}
