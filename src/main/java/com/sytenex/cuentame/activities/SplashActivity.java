/*
 * Shows a splash image chosen by device kind and orientation while a two-second timer and a
 * background load of the home configuration run at once. Each one sets its own flag and then calls
 * inicio, which opens the home screen only once both flags are set, and then closes the splash. If
 * loading fails, a dialog lets the user close the app. Pausing cancels both the timer and the
 * load.
 */
package com.sytenex.cuentame.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.sytenex.cuentame.R;
import com.sytenex.cuentame.application.AppApplication;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.managers.OpmlManager;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.cuentame.ztnr.ZtnrFilterTester;
import com.sytenex.player.stats.IntraVideoStats;
import com.sytenex.stats.StatsManage;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class SplashActivity extends Activity {

	private Context context = this;

	/**
	 * bFinished is set by the timer and bdownload by a successful load; inicio needs both true.
	 */
	private boolean bFinished = false, bdownload = false;

	private Timer timer;
	/**
	 * Kept in a field so onPause can cancel it.
	 */
	private AsyncTask<Void, Void, Boolean> tarea;
	
	// Estadistica
	private static final String PANTALLA_STATS = "INICIO_cuentame"; 
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actividad_splash);
		
		// Inicializamos el modulo de estadisticas
		boolean editions[] = {true, true, true, false,  true};   
		StatsManage.inicApplication(getApplication(), "Cu\u00e9ntame", "Televisi\u00f3n", editions);  
		
		// Iniciamos la clase de estadisticas de video
	    IntraVideoStats.getInstance(getApplication());	
		
		// para evitar que se apague la pantalla
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Phones are locked to portrait; tablets keep following the device orientation.
		if (!Utils.isTableta(context)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Picks one of four splash backgrounds from the current orientation and whether the device
		// is a tablet.
		int orientation = this.getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			if(Utils.isTableta(context)){
				findViewById(R.id.relativeLayoutSplash).setBackgroundResource(R.drawable.splash_tablet_horizontal);
			} else {
				findViewById(R.id.relativeLayoutSplash).setBackgroundResource(R.drawable.splash_movil_horizontal);
			}
		} else {
			if(Utils.isTableta(context)){
				findViewById(R.id.relativeLayoutSplash).setBackgroundResource(R.drawable.splash_tablet_vertical);
			} else {
				findViewById(R.id.relativeLayoutSplash).setBackgroundResource(R.drawable.splash_movil_vertical);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		final SharedPreferences preferencias = getSharedPreferences(
				"MisPreferencias", Context.MODE_PRIVATE);

		// The random id under IDEST is written only when none is stored, so later resumes keep the
		// same value.
		if (null == preferencias.getString("IDEST", null)) {

			UUID uuid = UUID.randomUUID();
			SharedPreferences.Editor edit = preferencias.edit();
			edit.putString("IDEST", uuid.toString());
			edit.commit();
		}
		
		// Monitorización de entrada en la app
		StatsManage.resumeActivity(this);
		
		// Mostramos la barra de progreso mientras se cargan los datos
		setProgressBarVisibility(true);
		
		// The timer and the task are built anew on each resume because onPause cancels both, and a
		// cancelled Timer cannot schedule again.
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the timer's thread rather than the UI thread; inicio is also reached
				// from onPostExecute on the UI thread.
				bFinished = true;
				inicio();
			}
		}, 2000);

		tarea = (new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				ZtnrFilterTester.getDate(getString(R.string.dateConsumer), context);
				// The returned flag decides between opening the home screen and showing the error
				// dialog.
				Boolean b =  OpmlManager.loadOpmlSplash((AppApplication) getApplication());
				return b;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);

				if (result) {
					bdownload = true;
					inicio();
				} else {

					// On failure, accepting the dialog unbinds the drawables, recycles the image
					// cache and finishes, with no retry.
					final AlertDialog ad = new AlertDialog.Builder(context).create();
					ad.setMessage("Error al recibir los datos");
					ad.setButton(AlertDialog.BUTTON_POSITIVE,
							context.getString(R.string.aceptar),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									ad.dismiss();
									liberaMemoria();
									ImageCache.getInstance().recycle();
									finish();
								}
							});
					ad.show();
				}
			}

		}).execute();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
		}
		if (tarea != null) {
			// With cancel(false) a running doInBackground is not interrupted, but onPostExecute is
			// then skipped, so no navigation or error dialog follows.
			tarea.cancel(false);
		}
		StatsManage.pauseActivity();
	}

	/**
	 * Libera la memoria de los objetos cargados en la actividad
	 */
	public void liberaMemoria() {
		// llamamos a los metodos del drawable
		ImageCache.getInstance().unbindDrawables(findViewById(R.id.parent));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		liberaMemoria();
	}

	/**
	 * Returns true for every key, so all keys are consumed here; only Back does anything, closing
	 * the splash.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		}

		return true;
	}

	public void inicio() {

		// Whichever of the two arrives second opens the home screen: a load done at 1.2 s waits
		// for the timer at 2 s. Both flags are cleared first, so a repeat call does nothing.
		if (bdownload && bFinished) {

			bdownload = false;
			bFinished = false;

			// FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing home screen
			// in the task.
			Intent intent = new Intent(this, PortadaActivity.class);

			// Cerrar Actividades Anteriores (si existen).
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
}
