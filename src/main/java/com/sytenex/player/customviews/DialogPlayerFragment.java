/*
 * Hosts a video player view inside a dialog fragment. It wires the player to media-button events
 * and audio focus, and sizes it to the screen orientation. The static factory methods pack
 * arguments into a Bundle and also set static fields (listeners and start position). onCreate and
 * onCreateView read those fields later, so a factory call must come before the fragment is
 * created. onCreateView inflates one of two layouts, hands the player its Player config and
 * credentials, and starts the playlist; a one-shot layout listener then calls setOrientation. The
 * sizing methods refill the width and height fields from the screen, derive a 16:9 height and push
 * the size to the player.
 */
package com.sytenex.player.customviews;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sytenex.apiclient.model.Video;
import com.sytenex.player.Player;
import com.sytenex.player.R;
import com.sytenex.player.audiomanage.RemoteControlReceiver;
import com.sytenex.player.customviews.utils.PlayListener;
import com.sytenex.player.customviews.utils.Utils;
import com.sytenex.utils.Screens;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragmento que maneja al reproductor.
 * @see CustomVideoView
 *
 */
public class DialogPlayerFragment extends DialogFragment implements
		CustomVideoView.NativeVideoListener, PlayListener, CustomMediaController.ToggleFullScreen  {
	private static final String TAG = "PLAYER_FRAGMENT";
	private AudioManager am;
	private int mNum;
	/**
	 * Static, so it is shared by every instance: the playlist index used by onCreateView, set by
	 * the factory methods.
	 */
	private static int videoPos=0;
	
	/**
	 * Static credentials, only overwritten in onCreate when the arguments hold "key", so an
	 * instance created without a key keeps the previous instance's values.
	 */
	private static String mKey;
	private static String mFb;
	private static String mSecret;
	
	/**
	 * Static listener passed to the player in onCreateView; the most recent factory call decides
	 * which listener every instance gets.
	 */
	private static com.sytenex.player.customviews.CustomVideoView.NativeVideoListener mListener;
	private static ChangeListener mChange;
	private View view;
	/**
	 * Scratch size fields, overwritten by getDimens or getDimensFull and then scaled before being
	 * sent to the player.
	 */
	private int height;
	private int width;
	private Video mVideo;
	private CustomPlayerBase rlPlayer;
	private ComponentName cn;

	/**
	 * Pausa el player.
	 */
	public void pauseVideo() {
		// Any exception is swallowed, for example when rlPlayer is still null because onCreateView
		// has not run.
		try {
			rlPlayer.pause();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onPause() {
		// Forwards the lifecycle event to the player's video view when there is one.
		if ((CustomVideoView)rlPlayer.getVideoView() !=null)
			((CustomVideoView)rlPlayer.getVideoView()).onPause();
		super.onPause();
	}

	@Override
	public void onStart() {
		if ((CustomVideoView) rlPlayer.getVideoView() !=null)
			((CustomVideoView) rlPlayer.getVideoView()).onStart();
		super.onStart();
	}
	
	/**
	 * Start time for single-URL playback, read from the "progress" argument; neither factory
	 * method here puts "progress" or "url" into the arguments.
	 */
	private  int mills;
	public DialogPlayerFragment() {

	}

	/**
	 * Devuelve una nueva instancia del player seteando todos los parametros requeridos:
	 * @param mNum 
	 * @param mPlayList lista de videos
	 * @param mListener
	 * @param mPlayer
	 * @param bVitamio
	 * @param key
	 * @param secret
	 * @param fb
	 * @param changelistener
	 */
	public static DialogPlayerFragment newInstance(int mNum,ArrayList<Video> mPlayList,
			CustomVideoView.NativeVideoListener mListener, Player mPlayer, boolean bVitamio, String key, 
			String secret, String fb, ChangeListener changelistener) {
		DialogPlayerFragment f = new DialogPlayerFragment();
		// Registers the new fragment as the static RemoteControlReceiver listener before any view
		// exists.
		RemoteControlReceiver.setListener(f);
		videoPos=0;
		DialogPlayerFragment.mListener=mListener;
		mChange=changelistener;
		
		Bundle args = new Bundle();
	    args.putInt("num", mNum);
	    // Secret and fb are stored only together with a non-null key, even when they are
	    // themselves null.
	    if (key!=null) {
	    	args.putString("key", key);
	    	args.putString("secret", secret);
	    	args.putString("fb", fb);
	    }
	    args.putBoolean("vitamio", bVitamio);
	    args.putParcelableArrayList("playlist",mPlayList);
	    args.putSerializable("Player", mPlayer);
	    f.setArguments(args);
		return f;
	}
	/**
	 * Devuelve una nueva instancia del player seteando todos los parametros requeridos y llevandole a una posicion concreta:
	 * @param mNum 
	 * @param mPlayList
	 * @param mListener
	 * @param mPlayer
	 * @param bVitamio
	 * @param key
	 * @param secret
	 * @param fb
	 * @param changelistener
	 * @param pos
	 */
	public static DialogPlayerFragment newInstance(int mNum,
			ArrayList<Video> mPlayList,
			CustomVideoView.NativeVideoListener mListener, Player mPlayer, boolean bVitamio, String key, String secret,
			String fb, ChangeListener changelistener, int pos) {
		DialogPlayerFragment f = new DialogPlayerFragment();
		RemoteControlReceiver.setListener(f);
		DialogPlayerFragment.mListener=mListener;
		mChange=changelistener;
		
		Bundle args = new Bundle();
	    args.putInt("num", mNum);
	    if (key!=null) {
	    	args.putString("key", key);
	    	args.putString("secret", secret);
	    	args.putString("fb", fb);
	    }
	    args.putBoolean("vitamio", bVitamio);
	    args.putParcelableArrayList("playlist",mPlayList);
	    args.putSerializable("Player", mPlayer);
	    // videoPos is static. The overload that takes no position resets it to 0.
	    videoPos=pos;
	    f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance is retained across configuration changes, so its fields survive
		// while the view is rebuilt.
		setRetainInstance(true);
		
		mNum = getArguments().getInt("num");
		am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		if (getArguments().containsKey("key")) {
			mKey = getArguments().getString("key");
			mFb = getArguments().getString("fb");
			mSecret = getArguments().getString("secret");
		}
		
		int style = DialogFragment.STYLE_NORMAL, theme = 0;
		// Java's remainder keeps the sign, so for example mNum 3 gives 2 and STYLE_NO_FRAME, while
		// mNum 1 gives 0 and mNum 0 gives -1, both falling through to STYLE_NORMAL.
		switch ((mNum - 1) % 6) {
		case 1:
			style = DialogFragment.STYLE_NO_TITLE;
			break;
		case 2:
			style = DialogFragment.STYLE_NO_FRAME;
			break;
		case 3:
			style = DialogFragment.STYLE_NO_INPUT;
			break;
		case 4:
			style = DialogFragment.STYLE_NORMAL;
			break;
		case 5:
			style = DialogFragment.STYLE_NORMAL;
			break;
		case 6:
			style = DialogFragment.STYLE_NO_TITLE;
			break;
		case 7:
			style = DialogFragment.STYLE_NO_FRAME;
			break;
		case 8:
			style = DialogFragment.STYLE_NORMAL;
			break;
		}

		// A theme of 0 leaves the theme choice to the dialog fragment; for example mNum 5 gives 4
		// and Theme_Holo, and mNum 6 gives 5 and Theme_Holo_Light_Dialog.
		switch ((mNum - 1) % 6) {
		case 4:
			theme = android.R.style.Theme_Holo;
			break;
		case 5:
			theme = android.R.style.Theme_Holo_Light_Dialog;
			break;
		case 6:
			theme = android.R.style.Theme_Holo_Light;
			break;
		case 7:
			theme = android.R.style.Theme_Holo_Light_Panel;
			break;
		case 8:
			theme = android.R.style.Theme_Holo_Light;
			break;
		}
		setStyle(style, theme);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	/**
	 * 
	 * @return vista del reproductor
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		// A false "vitamio" flag selects fragment_player and a true flag selects
		// fragment_player_vitamio; the player is then looked up by the same id in either layout.
		if (getArguments() != null && getArguments().containsKey("vitamio")) {	
			if (!getArguments().getBoolean("vitamio")) {	
				view = inflater.inflate(R.layout.fragment_player,
						container, false);
			}
			else 
				view = inflater.inflate(R.layout.fragment_player_vitamio,
					container, false);
		}
		rlPlayer = (CustomPlayerBase) view.findViewById(R.id.customPlayer1);
		// The player reports to the external listener and to this fragment as its second listener.
		rlPlayer.setListeners(mListener, DialogPlayerFragment.this);
		// Media buttons are routed to RemoteControlReceiver; this registration is undone in
		// onDestroyView.
		cn = new ComponentName(getActivity().getPackageName(),
				RemoteControlReceiver.class.getName());
		am.registerMediaButtonEventReceiver(cn);

		if (getArguments() != null) {
			if (getArguments().containsKey("progress"))
				mills = getArguments().getInt("progress", 0);
			if (getArguments().containsKey("Player")) {
				// Utils.mP is static and is read later by setOrientation, onConfigurationChanged
				// and isFullScreen; if the serialized Player is null, an "http" instance from
				// Player.getInstance is used instead.
				Utils.mP = (Player) getArguments().getSerializable("Player");
				if (Utils.mP == null)
					Utils.mP = Player.getInstance("http", getActivity());
				rlPlayer.setInitParams(Utils.mP, mKey, mSecret, mFb, mChange);
			}
			// A playlist takes precedence over a single URL.
			if (getArguments().containsKey("playlist")) {
				ArrayList<Video> mVideos = getArguments().getParcelableArrayList("playlist");
				iniciarPlayList(mVideos, videoPos);
			} else if (getArguments().containsKey("url")) {
				rlPlayer.playVideo(getArguments().getString("url"), mills, -1);
			}
		}
		
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		getActivity()
				.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		final ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
		    public void onGlobalLayout() {
				// Removing the listener on its first call makes setOrientation run once per layout
				// of a new view, after the view has real dimensions.
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				setOrientation();
		    }
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// In landscape every touch hides the system UI again: API 11 to 13 use
				// STATUS_BAR_HIDDEN, and API 14 and above use the layout-fullscreen and immersive
				// flags. Returning false leaves the touch unconsumed for other handlers.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					    if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 14) 
					      getActivity().getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
					    else if (Build.VERSION.SDK_INT >= 14) 
					      getActivity().getWindow().getDecorView().setSystemUiVisibility(
					    		  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					    		  | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
					  }
				rlPlayer.showController();
				return false;
			}
		});
		return view;
	}
	
	/**
	 * Ajusta el tamaño del video y la orientación de la pantalla según la configuración del Player.
	 */
	public void setOrientation(){
		getDimens();
		// With orientation 2 and not fullscreen, portrait gets a scaled 16:9 box. For example,
		// width 1080 with widthPg 0.5 gives 540 by 303, since 540 × 0.5625 = 303.75 truncates to
		// 303. Landscape gets the full-screen format.
		if (!Utils.mP.isFullScreen() && ((Player)Utils.mP).getOrientation() == 2) {
			if (((ActionBarActivity)getActivity()).getResources().getConfiguration().orientation == 1) {
				if (Utils.mP.getWidthPg() != 0)
					width = (int) (width * Utils.mP.getWidthPg());
				height = (int) (width * 0.5625f);
				setVideoParams(height, width);
				rlPlayer.setNavVisibility(true);
			}
			else {
				getDimensFull();
				fullScreenFormat();					
				isFullScreen(true);
			}
		}	
		else if (!Utils.mP.isFullScreen() && ((Player)Utils.mP).getOrientation() != 1){	
			if (((Player)Utils.mP).getOrientation() == 0) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);			
				// Uses the raw screen width from getDimens, without the widthPg scaling of the
				// branch above.
				height = (int) (width * 0.5625f);
				rlPlayer.setSize(height, width);
			}
		}
		else {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);		
			getDimensFull();
			fullScreenFormat();					
			isFullScreen(true);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getDimens();
		// Rotation is only handled when the Player is not fullscreen: landscape hides the status
		// bar and fills the screen, and portrait restores the status bar and a scaled 16:9 box.
		if (!Utils.mP.isFullScreen()) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			    hideStatusBar();
				getDimensFull();
				fullScreenFormat();		
				isFullScreen(true);
		    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		    	showStatusBar();
		    	if (Utils.mP.getWidthPg() != 0)
					width = (int) (width * Utils.mP.getWidthPg());
				height = (int) (width * 0.5625f);
				setVideoParams(height, width);
				isFullScreen(false);
		    }
		}
		
	}

	public void hideStatusBar() {
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void showStatusBar() {
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * seteamos el alto y ancho del video.
	 * @param height
	 * @param width
	 */
	public void setVideoParams(int height, int width) {
		rlPlayer.setSize(height, width);
	}
	/**
	 * Pide el foco de audio e inicia la lista de reproducción en la posición dada.
	 */
	private void iniciarPlayList(List<Video> mPlayList2, int position) {
		// Audio focus is requested first; the playlist is then handed to the player, but resume is
		// only called when focus was granted.
		startPlaying();
		rlPlayer.iniciaPlayList(mPlayList2, null, position);
	}
	public void iniciaVideo(int position) {
		startPlaying();
		// Restarts at the given playlist position, passing a null URL and the player's current
		// time as the start time.
		rlPlayer.playVideo(null, rlPlayer.getCurrentTime(), position);
	}

	public void pararVideo() {
		rlPlayer.pause();
	}

	public boolean isPlaying() {
		return rlPlayer.isPlaying();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the registration made in onCreateView; startPlaying may register the same
		// receiver again.
		am.unregisterMediaButtonEventReceiver(cn);
	}

	@Override
	public void onDestroy() {
		try {
			// Exceptions are swallowed, for example when rlPlayer is null because no view was ever
			// created.
			if ((CustomVideoView)rlPlayer.getVideoView() !=null)
				((CustomVideoView)rlPlayer.getVideoView()).onDestroy();
		}
		catch (Exception e) {}
		super.onDestroy();
	}

	@Override
	public void onErrorListener() {

	}

	@Override
	public void onVideoSizeChanged() {

	}

	@Override
	public void onCompletionListener() {

	}

	@Override
	public void onPrepareListener() {
		
	}

	@Override
	public void onClickView() {

	}

	@Override
	public void play() {
			// Toggles between pause and resume according to the player's current state.
			if (rlPlayer.isPlaying())
				rlPlayer.pause();
			else
				rlPlayer.resume();
	
	}

	public int getCurrentTime() {
		// Returns 0 before onCreateView has created the player.
		return rlPlayer != null ? rlPlayer.getCurrentTime() : 0;
	}

	private void startPlaying() {
		// Asks for lasting focus on the music stream; when focus is denied, nothing is registered
		// or resumed.
		int result = am.requestAudioFocus(afChangeListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

			am.registerMediaButtonEventReceiver(cn);

			rlPlayer.resume();
		}
	}

	/**
	 * A transient loss pauses playback, and a permanent loss unregisters the media buttons,
	 * abandons focus and stops. A can-duck loss saves the volume and lowers it one step; regaining
	 * focus restores the saved volume, for example 10 after it was lowered to 9, and resumes
	 * playback.
	 */
	AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		// Music-stream volume saved just before ducking, restored when focus returns.
		private int volume;
		// Indica si se ha bajado el volumen y hay que restaurarlo al recuperar el foco
		private boolean ducked;

		@Override
		public void onAudioFocusChange(int focusChange) {
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				rlPlayer.pause();
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				if (getActivity() != null) {
					AudioManager amanager = (AudioManager) getActivity()
							.getSystemService(Context.AUDIO_SERVICE);
					if (ducked) {
						amanager.setStreamVolume(AudioManager.STREAM_MUSIC,
								volume, 0);
						ducked = false;
					}
					if (rlPlayer != null)
						rlPlayer.resume();
				}
			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				am.unregisterMediaButtonEventReceiver(cn);
				am.abandonAudioFocus(afChangeListener);
				if (rlPlayer != null)
					rlPlayer.stop();
			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
				if (getActivity() != null) {
					AudioManager amanager = (AudioManager) getActivity()
							.getSystemService(Context.AUDIO_SERVICE);
					volume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
					ducked = true;
					amanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
				}
			}
		}
	};

	@SuppressLint("NewApi")
	private void getDimens() {
		// Overwrites both size fields with the screen size reported by Screens, discarding any
		// earlier scaling.
		height = Screens.getScreenHeight(getActivity());
		width = Screens.getScreenWidth(getActivity());
	}

	@SuppressLint("NewApi")
	private void getDimensFull() {
		// Tablets first add the navigation bar height to the height.
		if (Screens.isTableta(getActivity())) {
			height = Screens.getScreenHeight(getActivity())
					+ Screens.getNavigationBarHeight(getActivity());
			width = Screens.getScreenWidth(getActivity());
		} else {
			height = Screens.getScreenHeight(getActivity());
			width = Screens.getScreenWidth(getActivity());
		}
		// Applies from API 15 on. Without a permanent menu key, phones add the navigation bar to
		// the width, for example 1794 + 126 = 1920. Tablets subtract it again plus 5, so their net
		// height is the screen height minus 5.
		if (Build.VERSION.SDK_INT > 14) {			
			boolean hasMenuKey = ViewConfiguration.get(getActivity())
					.hasPermanentMenuKey();
			if (!hasMenuKey){
				if (!Screens.isTableta(getActivity())) {
					width = width + Screens.getNavigationBarHeight(getActivity()) ;
				} else {
					height = height - Screens.getNavigationBarHeight(getActivity()) - 5;	
				}
			}
		}
	}

	@Override
	public void isFullScreen(boolean is) {
		// The root view gets new RelativeLayout params: true gives the full-screen size aligned to
		// the parent's left, and false gives the screen width scaled by widthPg (when non-zero)
		// with a 16:9 height.
		View view = getView();

		if (is) {
			getDimensFull();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width, height);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			view.setLayoutParams(params);

		} else {
			getDimens();
			if (Utils.mP.getWidthPg() != 0)
				width = (int) (width * Utils.mP.getWidthPg());
			height = (int) (width * 0.5625f);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width, height);
			view.setLayoutParams(params);
		}
	}
	/**
	 * 
	 * @param show
	 * @param url
	 */
	public void hidePlayer(boolean show, String url) {
		rlPlayer.hide(show, url);
	}
	/**
	 * Ajusta el video a 16:9 dentro de las dimensiones de pantalla completa.
	 */
	public void fullScreenFormat() {
		// A wider screen keeps its height and gets a 16:9 width, for example 2340 by 1080 becomes
		// 1920 by 1080. An exact 16:9 ratio recomputes the height from the width, for example 1920
		// / 16 = 120 and 120 × 9 = 1080. A narrower screen, such as 1600 by 1200, uses the whole
		// area.
		float widthRatio = (float) width / height;
		float videoRatio = 16f / 9f;
		if (widthRatio > videoRatio) {
			setVideoParams(height, (int) (height * videoRatio));
		} else if (widthRatio == videoRatio) {				
			float originalWidth = 16f;
			float originalHeight = 9f;
			float factor = width / originalWidth;
			int newHeight = (int) (originalHeight * factor);
			setVideoParams(newHeight, width);			
		} else {			
			setVideoParams(height, width);		
		}		
	}
}
