/*
 * Plays one video full screen and picks up its playback state from the Intent that launched it.
 * onCreate copies the extras into fields, then cargaEstadoPlayer builds the playlist, sets the
 * view's layout mode and backgrounds, and finally hands the saved state to the RTVEVideoView.
 * Tracking runs between onResume and onPause.
 */
package com.sytenex.cuentame.activities.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Window;

import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.TabletBackgrounds;
import com.sytenex.stats.TrackingHelper;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.cuentame.views.RTVEVideoView;

import java.util.ArrayList;
import java.util.List;

public class VideoFullScreenCameraActivity extends Activity {

	/**
	 * Read from the VIDEO_FILE_PATH extra; stays null when the Intent carries no extras.
	 */
	String videoFilePath;
	
	Context mContext = this;

	boolean parado = false;
	boolean pausado = false;
	boolean iniciado = false;
	boolean reproduciendo = false;
	boolean isCortinilla = false;
	/**
	 * Playback position passed back to the view, read from SEGUNDO_ACTUAL; defaults to 0.
	 */
	int segundoActual;
	
	RTVEVideoView mRTVEVideoView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actividad_camera_video_full_screen);
		TrackingHelper.configureAppMeasurement(this);
		// With no extras every flag stays false and segundoActual stays 0, so cargarEstado
		// receives only default values.
		if (getIntent().getExtras() != null){
			videoFilePath = getIntent().getExtras().getString("VIDEO_FILE_PATH");
			parado = getIntent().getExtras().getBoolean("PARADO");
			pausado = getIntent().getExtras().getBoolean("PAUSADO");
			iniciado = getIntent().getExtras().getBoolean("INICIADO");
			reproduciendo = getIntent().getExtras().getBoolean("REPRODUCIENDO");
			isCortinilla = getIntent().getExtras().getBoolean("IS_CORTINILLA");
			segundoActual = getIntent().getExtras().getInt("SEGUNDO_ACTUAL");

		}
		cargaEstadoPlayer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TrackingHelper.startActivity(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TrackingHelper.stopActivity();
	}
	
	private void cargaEstadoPlayer(){
		mRTVEVideoView = (RTVEVideoView) findViewById(R.id.video_view_frame);
		List<String> listaUrlVideos = new ArrayList<String>();
		// Example: a path such as /sdcard/clip.mp4 gives a two-entry list, intro first and the
		// clip second; a URL or an integer string gives a single entry.
		if (!Utils.isInteger(videoFilePath) && !Utils.isUrl(videoFilePath)){
			// Local files are preceded by the intro clip bundled as a raw resource
			listaUrlVideos.add("android.resource://" + getPackageName() + "/" + R.raw.super8_intro);
		}
		listaUrlVideos.add(videoFilePath);
		mRTVEVideoView.setmListaUrlVideos(listaUrlVideos);
		mRTVEVideoView.setPlayerRelative(true);
		mRTVEVideoView.setViewBackgroundDrawable(mContext.getResources().getDrawable(R.color.black));
		mRTVEVideoView.setRelativePlayerBackgroundDrawable(TabletBackgrounds.fondoCustomAlpha(
				mContext, R.color.negro_canales_A, R.color.black, GradientDrawable.Orientation.TOP_BOTTOM, 150));
		// Runs after the playlist, layout mode and backgrounds are set on the view, and passes the
		// state read in onCreate unchanged.
		mRTVEVideoView.cargarEstado(parado, pausado, iniciado, reproduciendo, isCortinilla, segundoActual);
	}
}
