/*
 * Plays the URL from the "URL" extra full screen in a NativeVideoView with the screen kept on.
 * Each lifecycle callback is forwarded to the view before the superclass call, and pause and
 * resume are also reported to StatsManage.
 */
package com.sytenex.cuentame.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.sytenex.cuentame.R;
import com.sytenex.cuentame.views.NativeVideoView;
import com.sytenex.stats.StatsManage;

/**
 * 
 * Activity que muestra un vídeo en modo native fullscreen
 * 
 *
 */
public class VideoFullScreenDirectoActivity extends Activity{

	
	private NativeVideoView videoView;
	private String url;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actividad_video_full_screen);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The launching intent must carry a "URL" extra; without extras, getExtras() returns null
		// and this line throws.
		url =  this.getIntent().getExtras().getString("URL");
		videoView = (NativeVideoView) findViewById(R.id.videoFullScreen);
		videoView.iniciarVideo(url, false);
	}

	@Override
	protected void onPause() {
		videoView.onPause();
		super.onPause();
		StatsManage.pauseActivity();
	}

	@Override
	protected void onResume() {
		videoView.onResume();
		super.onResume();
		StatsManage.resumeActivity(this);
	}

	@Override
	protected void onStart() {
		videoView.onStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		videoView.onStop();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		videoView.onDestroy();
		super.onDestroy();
	}

}
