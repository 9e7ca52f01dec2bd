/*
 * Application subclass that builds the Analytics tracker from the id_google string resource at
 * startup and hands it to GoogleAnalyticsSessionManager, so the tracker exists before any activity
 * runs.
 */
package com.sytenex.stats;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.sytenex.estadisticaslib.R;

/**
 * Application base de las apps con estadísticas: crea el tracker de Google Analytics que usa
 * GoogleAnalyticsSessionManager antes de que StatsManage.inicApplication lo necesite.
 */
public class StatsLib extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		GoogleAnalyticsSessionManager.setTracker(GoogleAnalytics.getInstance(this).newTracker(getString(R.string.id_google)));
	}
}
