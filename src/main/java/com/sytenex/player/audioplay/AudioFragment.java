/*
 * A dialog fragment plays a playlist of Audio items with play, pause, next, previous, rewind and
 * forward buttons, a seek bar and two time labels. Commands go either to the static IMusicService
 * as action strings through processRequest, or to a PlayRadioListener from ChromeCastPlayer. The
 * cast path is chosen when the cast manager reports a connection and Utils.mP.isVideoChromeCast()
 * is true. newInstance must run first, because it stores the service that onCreateView and every
 * button use. onCreateView then reads the playlist, builds the views and starts a one-second
 * progress loop, and onDestroyView stops that loop and unregisters the broadcast receiver.
 */
package com.sytenex.player.audioplay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.MediaRouteButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.sample.castcompanionlibrary.utils.LogUtils;
import com.sytenex.apiclient.model.Audio;
import com.sytenex.player.R;
import com.sytenex.player.chromecast.ChromeCastPlayer;
import com.sytenex.player.customviews.utils.AppConnectedListener;
import com.sytenex.player.customviews.utils.TitleListener;
import com.sytenex.player.customviews.utils.Utils;
import com.sytenex.ztnr.encrypt.ZtnrFilter;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

/**
 * Implements AppConnectedListener so that the cast setup in initChromecast can report connection
 * changes back through applicationConnected.
 */
public class AudioFragment extends DialogFragment implements View.OnClickListener, AppConnectedListener {

	/**
	 * Also used as the log tag through TAG.
	 */
	public static String NAME_SCREEN = "AUDIO_PLAYER";
	private static final String TAG = NAME_SCREEN;
	
	/**
	 * Static and shared by all instances; onClick, playByPosition and pause pass it to
	 * Utils.getCastManager to pick the playback route.
	 */
	public static Context context;
	
	private BroadcastReceiver receiver; 
	
	/**
	 * Shown when local playback starts from position zero, and dismissed by the progress loop at
	 * the first tick that reports a position above zero.
	 */
	private ProgressDialog mLoading;

	/**
	 * Static, so it is set by newInstance rather than per view; every local command and every
	 * local progress read goes through it.
	 */
	public static IMusicService mIRemoteService;
	
	//Chromecast
	private VideoCastConsumerImpl mCastConsumer;
	private VideoCastManager mCastManager;
	private MediaRouteButton mMediaRouteButton;
	private float mVolumeIncrement;
	/**
	 * Set by initChromecast and applicationConnected; the routing in the click, pause and seek
	 * code asks the cast manager directly rather than reading this value.
	 */
	public enum PlaybackLocation {
		LOCAL, REMOTE
	}
	private PlaybackLocation mLocation;
	
	private Bitmap b = null;

	//SEEKER
	private Handler musicMethodsHandler;
	private Runnable musicRun;
	public static final float DEFAULT_VOLUME_INCREMENT = 0.05f;
	/**
	 * Static flag, true while playback is expected to run; the buttons, pause, playByPosition and
	 * the broadcast receiver all flip it.
	 */
	public static  boolean mPlay;
	/**
	 * Both are passed to formatMillis, so they hold milliseconds; musicTotTime stays 0 until a
	 * duration is known, which guards the divisions in the progress loop.
	 */
	private int musicCurTime, musicTotTime;
	
	
	public static String sPref = null;
	
	//Views
	private ImageButton mPauseButton;
	private ImageButton mPlayButton;
	
	private ImageButton mNextButton;
	private ImageButton mPrevButton;
	
	private ImageButton mRewButton;
	private ImageButton mFfwdButton;
	
	private ProgressBar mProgress;
	private TextView mEndTime;
	private TextView mCurrentTime;
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;

	/**
	 * Both come from the fragment arguments in onCreateView, and mActualPosition indexes mList in
	 * every command sent.
	 */
	private ArrayList<Audio> mList ;
	private int mActualPosition;
	/**
	 * When true, findViews hides the next and previous buttons.
	 */
	private boolean bDirecto;

	/**
	 * When non-null, it receives the current track title from playByPosition and from the Prev
	 * broadcast.
	 */
	private static TitleListener mTl;

	
	
	/**
	 * Cast-side playback sink; mListener is the instance returned by ChromeCastPlayer.getInstance.
	 */
	public interface PlayRadioListener {
		public void playAudio(Audio audio);
		public void pauseAudio();
		public void seekerAudio();
	}
	
	//Listener
	PlayRadioListener mListener;
	
	/**
	 * The two layout arrays go in only when non-null, under "vertParams" and "horizParams". An
	 * actual of -1 means no track is selected. The service is stored in the static field and not
	 * in the bundle, so it is shared by every instance.
	 */
	public static AudioFragment newInstance(int num, ArrayList<Audio> playList, int[] vertParams, int[]horParams, IMusicService remoteservice, int actual) {
		AudioFragment f = new AudioFragment();
		Bundle args = new Bundle();
		
		args.putInt("num", num);
		args.putParcelableArrayList("playlist", (ArrayList<Audio>) playList);
		
		if (vertParams != null){
			args.putIntArray("vertParams", vertParams);
		}
		
		if (horParams != null){
			args.putIntArray("horizParams", horParams);
		}
		
		mIRemoteService = remoteservice;
		
		args.putInt("position", actual);
		
		f.setArguments(args);
		return f;
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If getInstance throws CastException, mListener stays null.
			mListener = ChromeCastPlayer.getInstance(getActivity().getApplicationContext());
		} catch (CastException e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reads two string-array resources and passes them to ZtnrFilter.getZtnrClient; the
		// returned value is not kept.
		String[] prefijos = getActivity().getResources().getStringArray(R.array.prefix);
		String[] callbacks = getActivity().getResources().getStringArray(R.array.keys);
		
		ZtnrFilter.getZtnrClient(prefijos, callbacks);

	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Creamos el listener para el servicio del player
		super.onActivityCreated(savedInstanceState);
		try
		{
			// The null check avoids a second registration while a receiver is still registered.
			// onDestroyView clears the field, so a recreated view registers it again.
			if(receiver==null)
				registerBroadcastPlayer();
		}catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
			
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Pans the activity window rather than resizing it when the soft keyboard opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		try{
			// getDialog() is null when the fragment is not shown as a dialog; catching the
			// exception lets the layout still inflate.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}catch(NullPointerException e){
			
		}

		View view = inflater.inflate(R.layout.simple_player_rtve, container, false);
		
		if(getArguments().containsKey("playlist")){
			
			mList = getArguments().getParcelableArrayList("playlist");
			
			if(getArguments().containsKey("position")){
				mActualPosition = getArguments().getInt("position");
				
				// For example, position 3 selects index 3 and sets mPlay, while -1 falls back to
				// index 0 and leaves mPlay unchanged.
				if (mActualPosition != -1){
					mPlay = true;
				}
				else{
					mActualPosition = 0;
				}
			}else{
				mActualPosition = 0;
			}
		}
	    
	    try {
	    	// A non-null savedInstanceState means the view is being restored, and then the running
	    	// playback is left alone.
	    	if (mIRemoteService != null && savedInstanceState == null){
	    		// Sends STOP to the service when the view is created without saved state, so a
	    		// fresh dialog always starts from a stopped local player.
	    		mIRemoteService.processRequest("com.sytenex.player.action.STOP", mList, mActualPosition);
	    	}
		} catch (RemoteException e) {
		}
	    
		// Must come after the arguments are read, since findViews reads the current track's
		// duration for the end-time label.
		findViews(view);
		
		setStyleDialog(getArguments().getInt("num"));
		
		// Runs after findViews because the progress loop writes to mProgress, mCurrentTime and
		// mEndTime.
		inicSeekerManage();

		
		return view;
	}
	
	
	
	
	
	/**
	 * Looks up each control and wires it to this fragment as click listener. Missing buttons are
	 * skipped, but both time labels must exist in the layout.
	 */
	private void findViews(View v){
		
		//Chromecast
		mMediaRouteButton = (MediaRouteButton) v.findViewById(R.id.media_route_button);
		if (mMediaRouteButton != null) {
			mMediaRouteButton.setVisibility(View.VISIBLE);
		}
		
		mPauseButton = (ImageButton) v.findViewById(R.id.pause);
		if (mPauseButton != null)
			mPauseButton.setOnClickListener(this);
		
		mPlayButton = (ImageButton) v.findViewById(R.id.play);
		if (mPlayButton != null){
			mPlayButton.requestFocus();
			mPlayButton.setOnClickListener(this);
		}

		mFfwdButton = (ImageButton) v.findViewById(R.id.ffwd);
		if (mFfwdButton != null) {
			mFfwdButton.setOnClickListener(this);
			if (!bDirecto){
			}
		}
		
		mRewButton = (ImageButton) v.findViewById(R.id.rew);
		if (mRewButton != null) {
			mRewButton.setOnClickListener(this);
			if (!bDirecto){
			}
		}
		
		mNextButton = (ImageButton) v.findViewById(R.id.next);
		// Hides next when the playlist has fewer than two items; for a single track there is
		// nothing to skip to.
		if (mNextButton != null && (bDirecto || (mList!= null && mList.size() < 2))) {
			mNextButton.setVisibility(View.GONE);
		}else if(mNextButton != null){
			mNextButton.setOnClickListener(this);
		}
		
		mPrevButton = (ImageButton) v.findViewById(R.id.prev);
		if (mPrevButton != null && (bDirecto || (mList.size() < 2)) ) {
			mPrevButton.setVisibility(View.GONE);
		}else if(mPrevButton != null){
			mPrevButton.setOnClickListener(this);
		}

		mProgress = (ProgressBar) v.findViewById(R.id.mediacontroller_progress);
		// Only a SeekBar gets the drag listener; a plain ProgressBar would only display progress.
		if (mProgress != null
				&& mProgress instanceof SeekBar) {
			SeekBar seeker = (SeekBar) mProgress;
			seeker.setOnSeekBarChangeListener(mSeekListener);
			seeker.setProgress(0);
		}

		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		mEndTime = (TextView) v.findViewById(R.id.time);
		// Starts with the duration stored in the Audio item; the progress loop overwrites it once
		// the player reports a duration above zero.
		mEndTime.setText(com.google.sample.castcompanionlibrary.utils.Utils.formatMillis((int)mList.get(mActualPosition).getDuration()));

		mCurrentTime = (TextView) v.findViewById(R.id.time_current);
		mCurrentTime.setText("00:00");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Cast setup runs only when the fragment is shown as a dialog.
		if (getDialog() != null) {
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			initChromecast();
		}
		
	}

	
	@Override
	public void onClick(View target) {
		
		if (target == mPlayButton) {
			
			// On the cast route the local service is stopped first if it is playing, so only the
			// cast device plays the track.
			if ( Utils.getCastManager(context) != null && Utils.getCastManager(context).isConnected() && (Utils.mP.isVideoChromeCast()) ) {
				
				try {
					if (mIRemoteService.isPlaying()){
						mIRemoteService.processRequest("com.sytenex.player.action.STOP", mList, mActualPosition);
					}
				} catch (RemoteException e) {
				}
				
				mListener.playAudio(mList.get(mActualPosition));
			} else {
				
				try {
					// A zero position means playback has not started yet, so the loading dialog
					// appears only for a fresh start and not on resume.
					if (musicCurTime == 0){
						mLoading = ProgressDialog.show(getActivity(), "", "Cargando...");
						mLoading.setCancelable(true); // Si se pulsa la tecla atrás se descarta el ProgressDialog
					}
					// Player local
					mIRemoteService.processRequest("com.sytenex.player.action.PLAY", mList, mActualPosition);
				} catch (RemoteException e) {
				}
			}
			// The buttons swap whether or not the request succeeded, since RemoteException is
			// ignored.
			mPlayButton.setVisibility(View.GONE);
			mPauseButton.setVisibility(View.VISIBLE);
			mPlay = true;
			
			
		} else if (target == mPauseButton) {
			
			// The listener is told to pause before the route check; the check below then decides
			// whether the cast side is paused again or the local service gets PAUSE.
			mListener.pauseAudio();
			mPauseButton.setVisibility(View.GONE);
			mPlayButton.setVisibility(View.VISIBLE);
			mPlay = false;
			
			try {
				
				// Takes the cast route also when the local service is not playing, so local PAUSE
				// is sent only while local playback runs.
				if ( Utils.getCastManager(context) != null && Utils.getCastManager(context).isConnected() && ((Utils.mP.isVideoChromeCast()) || !mIRemoteService.isPlaying()) ) {
					mListener.pauseAudio();
				} else {
					// Player local
					mIRemoteService.processRequest("com.sytenex.player.action.PAUSE", mList, mActualPosition);
				}
				
				
			} catch (RemoteException e) {
			}
			
		} else if (target == mNextButton) {

			try {
				// Sends the current index; the service picks the next track, and mActualPosition
				// is not changed here.
				mIRemoteService.processRequest("com.sytenex.player.action.SKIP", mList, mActualPosition);
			} catch (RemoteException e) {
			}
			
			mPlay = true;

		} else if (target == mRewButton) {
			
			try {
				mIRemoteService.processRequest("com.sytenex.player.action.REWIND", mList, mActualPosition);
			} catch (RemoteException e) {
			}
			
		} else if (target == mFfwdButton) {
			
			try {
				mIRemoteService.processRequest("com.sytenex.player.action.FWD", mList, mActualPosition);
			} catch (RemoteException e) {
			}
			
		}else if (target == mPrevButton) {
			
			try {
				mIRemoteService.processRequest("com.sytenex.player.action.PREV", mList, mActualPosition);
			} catch (RemoteException e) {
			}
			
			mPlay = true;
		}
		
	}

	/**
	 * Maps num to a dialog style and theme. setRetainInstance(true) keeps the fragment across
	 * configuration changes, which is why onActivityCreated checks the receiver field before
	 * registering.
	 */
	private void setStyleDialog(int num) {
		
		setRetainInstance(true);
		
		int mNum = num;
		
        int style = DialogFragment.STYLE_NORMAL, theme = 0;
        // Worked values: num 1 gives 0, so STYLE_NORMAL with theme 0; num 3 gives 2, so
        // STYLE_NO_FRAME; num 6 gives 5, so STYLE_NORMAL.
        switch ((mNum-1)%6) {
            case 1: style = DialogFragment.STYLE_NO_TITLE; break;
            case 2: style = DialogFragment.STYLE_NO_FRAME; break;
            case 3: style = DialogFragment.STYLE_NO_INPUT; break;
            case 4: style = DialogFragment.STYLE_NORMAL; break;
            case 5: style = DialogFragment.STYLE_NORMAL; break;
            case 6: style = DialogFragment.STYLE_NO_TITLE; break;
            case 7: style = DialogFragment.STYLE_NO_FRAME; break;
            case 8: style = DialogFragment.STYLE_NORMAL; break;
        }
        // Only the 4 and 5 cases set a theme for positive num: num 5 gives Theme_Holo and num 6
        // gives Theme_Holo_Light_Dialog.
        switch ((mNum-1)%6) {
        	case 4: theme = android.R.style.Theme_Holo; break;
        	case 5: theme = android.R.style.Theme_Holo_Light_Dialog; break;
        	case 6: theme = android.R.style.Theme_Holo_Light; break;
        	case 7: theme = android.R.style.Theme_Holo_Light_Panel; break;
        	case 8: theme = android.R.style.Theme_Holo_Light; break;
        }
        setStyle(style, theme);
	}


	/**
	 * Selects a track by index from outside, updates the title and buttons, then starts it on the
	 * cast device or in the local service.
	 */
	public void playByPosition(int position) {
		
		if (mTl != null) {
			mTl.setTitle(mList.get(position).getTitle());
		}
		
		mActualPosition = position;
		mPlayButton.setVisibility(View.GONE);
		mPauseButton.setVisibility(View.VISIBLE);
		mPlay = true;
		
		if ( Utils.getCastManager(context).isConnected() && (Utils.mP.isVideoChromeCast()) ) {
			mListener.playAudio(mList.get(mActualPosition));
		} else {
			try {
				mIRemoteService.processRequest("com.sytenex.player.action.PLAY", mList, mActualPosition);
			} catch (RemoteException e) {
			}
		}
	}

	
	/**
	 * Toggles on mPlay: playing becomes paused, paused becomes playing, on the same route rule as
	 * playByPosition.
	 */
	public void pause(){
		
		if(mPlay){
			
			mPauseButton.setVisibility(View.GONE);
			mPlayButton.setVisibility(View.VISIBLE);
			mPlay = false;

			if ( Utils.getCastManager(context).isConnected() && (Utils.mP.isVideoChromeCast()) ) {
				mListener.pauseAudio();
			} else {
				try {
					mIRemoteService.processRequest("com.sytenex.player.action.PAUSE", mList, mActualPosition);
				} catch (RemoteException e) {
				}
			}
			
			
		}else{
			mPlayButton.setVisibility(View.GONE);
			mPauseButton.setVisibility(View.VISIBLE);
			mPlay = true;
			
			if ( Utils.getCastManager(context).isConnected() && (Utils.mP.isVideoChromeCast()) ) {
				mListener.playAudio(mList.get(mActualPosition));
			} else {
				try {
					mIRemoteService.processRequest("com.sytenex.player.action.PLAY", mList, mActualPosition);
				} catch (RemoteException e) {
				}
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try{
			// Stops the once-per-second progress loop before the receiver is unregistered.
			musicMethodsHandler.removeCallbacks(musicRun);
			// The receiver is unregistered when the view goes away and the field is cleared, so
			// onActivityCreated registers it again for a recreated view on a retained instance.
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		} 
		
		catch(IllegalArgumentException e)
		{
			Log.e(TAG, e.toString());
		}
		
		
	}
	
	
	/**
	 * The receiver listens for the plain actions "Next", "Pause" and "Prev" and keeps the buttons
	 * and mPlay in step with playback controlled elsewhere.
	 */
	public void registerBroadcastPlayer(){

		IntentFilter filter = new IntentFilter();
		filter.addAction("Next");
		filter.addAction("Pause");
		filter.addAction("Prev");
		
		receiver = new  BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					
					if (intent.getAction().equals("Next")) {
						// Next only marks playback as running; the title is not refreshed here.
						mPlay = true;
					}
					else if (intent.getAction().equals("Prev")) {
						mPlay = true;
						
						if (mTl != null) {
							mTl.setTitle(mList.get(mActualPosition).getTitle());
						}
					}
					else if (intent.getAction().equals("Pause")){
						
						// Only the cast side is told to pause; no PAUSE request goes to the local
						// service from this branch.
						mPauseButton.setVisibility(View.GONE);
						mPlayButton.setVisibility(View.VISIBLE);
						
						mPlay = false;
						
						if ( Utils.getCastManager(context).isConnected() && (Utils.mP.isVideoChromeCast()) ) {
							mListener.pauseAudio();
						}
					}
				}
		};
		try
		{
			getActivity().registerReceiver(receiver,filter);
		}catch(IllegalArgumentException e)
		{
			Log.e(TAG, e.toString());
		}

	}
	
	
	// ---------------------------------------------------------------------
	// SeekBar Management
	// ---------------------------------------------------------------------
	private void inicSeekerManage() {

		// The Handler is created in onCreateView on the UI thread, so the runnable runs on the
		// thread that owns the views.
		musicMethodsHandler = new Handler();
		musicRun = new Runnable() {

			@Override
			public void run() {
				
				// Comprobamos si estamos en Chromecast
				if ( Utils.getCastManager(getActivity().getApplicationContext()).isConnected() && (Utils.mP.isVideoChromeCast()) ) {
					
					if ( Utils.getCastManager(getActivity().getApplicationContext()).isConnected() && (Utils.mP.isVideoChromeCast()) ) {
						try {
							if (Utils.getCastManager(getActivity().getApplicationContext()).isRemoteMediaLoaded() ) {
		
								try {
							
									// Por medio de Chromecast obtenemos los datos
									musicTotTime = (int) Utils.getCastManager(getActivity().getApplicationContext()).getMediaDuration();
									
									mProgress.setMax(musicTotTime);
		
									if (musicTotTime > 0) {
								
								
										try {
											
											musicCurTime = (int) Utils.getCastManager(getActivity().getApplicationContext()).getCurrentMediaPosition();
											
											if (mLoading != null && musicCurTime > 0) { 
												mLoading.dismiss();
												mLoading = null;
												
											}
											
										} catch (Exception e) {
									    	LogUtils.LOGE(TAG, "Failed to get current media position", e);
										}
									}
									
								}catch (TransientNetworkDisconnectionException e) {
						    		LogUtils.LOGE(TAG, "Failed to update the progress bar due to network issues", e);
						    	} catch (NoConnectionException e) {
						    		LogUtils.LOGE(TAG, "Failed to update the progress bar due to network issues", e);
						    	}
		
							}
							
						}catch (TransientNetworkDisconnectionException e) {
						} catch (NoConnectionException e) {
						}
					}

				
				} else {
					
					try {
						
						// Duration is read from the service on every tick, so the bar maximum
						// follows track changes.
						int duration = mIRemoteService.getDuration();
						if (duration != musicTotTime) {
							musicTotTime = duration;
							mProgress.setMax(musicTotTime);
						}
						
						musicCurTime = mIRemoteService.getPosition();
						
						// The loading dialog closes at the first tick with a position above zero,
						// so it stays up until audio actually advances.
						if (mLoading != null && ( musicCurTime > 0 ) ) {
							mLoading.dismiss();
							mLoading = null;
							
						}
				
					} catch (RemoteException e) {
					} 
				}

				if (mProgress != null && musicTotTime > 0) {
					// Scales to parts per thousand; for example, 30000 ms of 120000 ms gives 250.
					long pos =  1000L * musicCurTime / musicTotTime;
					mProgress.setProgress((int) pos);
				}

				//Actualizamos las barras de progreso
				mProgress.setProgress(musicCurTime);
				mCurrentTime.setText(com.google.sample.castcompanionlibrary.utils.Utils.formatMillis(musicCurTime));
				
				if (musicTotTime > 0)
					mEndTime.setText(com.google.sample.castcompanionlibrary.utils.Utils.formatMillis(musicTotTime));
				
				// Reschedules itself every 1000 ms until onDestroyView removes the callbacks.
				musicMethodsHandler.postDelayed(this, 1000);
			}
		};

		// The first tick runs one second after the view is created.
		musicMethodsHandler.postDelayed(musicRun, 1000);
	}
	
	/**
	 * Listener para el SeekBar
	 */
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			
			// Only user drags seek; the progress loop's own setProgress calls report fromuser as
			// false, so they do not seek back to the reported position.
			if(fromuser){
							
				if ( Utils.getCastManager(getActivity().getApplicationContext()).isConnected() && (Utils.mP.isVideoChromeCast()) ) {
					
					try {
						// The bar maximum is the duration, so progress is a position in the same
						// units the player reports.
						Utils.getCastManager(getActivity().getApplicationContext()).seekAndPlay(progress);
					} catch (TransientNetworkDisconnectionException e) {
					} catch (NoConnectionException e) {
					} catch (Exception e1) {
						e1.toString();
					}
				}else{
					try {
						mIRemoteService.seekTo(progress);
					} catch (RemoteException e) {
					}
				}
			}
			
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			
			if ( Utils.getCastManager(getActivity().getApplicationContext()).isConnected() && (Utils.mP.isVideoChromeCast()) ) {
				
				
				// On release, cast playback resumes from the bar position only when a duration is
				// known.
				if (musicTotTime > 0) {
		        	
		        	try {
						Utils.getCastManager(getActivity().getApplicationContext()).play(bar.getProgress());
					} catch (TransientNetworkDisconnectionException e) {
					} catch (NoConnectionException e) {
					} catch (Exception e) {
					}
		        }
				
			}else{

				try {
					// Refreshes the bar and both labels right away instead of waiting for the next
					// tick; 45000 ms of 180000 ms gives 250.
					int position = mIRemoteService.getPosition();
					int duration = mIRemoteService.getDuration();
		
					if (mProgress != null && duration > 0) {
						long pos = 1000L * position / duration;
						mProgress.setProgress((int) pos);
					}
					
					if (mEndTime != null) {
						mEndTime.setText(com.google.sample.castcompanionlibrary.utils.Utils.formatMillis(duration));
					}
					if (mCurrentTime != null) {
						mCurrentTime.setText(com.google.sample.castcompanionlibrary.utils.Utils.formatMillis(position));
					}
				} catch (RemoteException e) {
				}
			}
		}
	};
	
		
	// ---------------------------------------------------------------------
	// Cast Management
	// ---------------------------------------------------------------------
	
	private void initChromecast() {
		
		// Chromecast
		VideoCastManager.checkGooglePlayServices(getActivity());
		// Runs from onStart so the media route button already exists from findViews.
		mCastManager = Utils.getCastManager(getActivity().getApplicationContext());
		
		// The boolean from initChromCastData picks the starting location; this fragment is passed
		// in so connection changes come back to applicationConnected.
		if (Utils.initChromCastData(getActivity().getApplicationContext(), this, mMediaRouteButton)) {
			mLocation = PlaybackLocation.REMOTE;
		} else {
			mLocation = PlaybackLocation.LOCAL;
		}
		
		// Chromecast
		mCastConsumer = Utils.getCastConsumer();
		mVolumeIncrement = 0.5f;
		if (mVolumeIncrement == Float.MIN_VALUE) {
			mVolumeIncrement = DEFAULT_VOLUME_INCREMENT;
		}

	}
	

	@Override
	public void applicationConnected(boolean connected) {
		
		// On connect, the current track goes to the cast listener first, then local playback is
		// stopped if running; any exception is ignored, so a failed cast start still leaves the
		// location REMOTE.
		if ( connected ) {
			
			Log.i(TAG,"Applicaci\u0413\u0456n conectada");
			
			mLocation = PlaybackLocation.REMOTE;
			
			try {
				mListener.playAudio(mList.get(mActualPosition));

				if(mIRemoteService.isPlaying()){
					mIRemoteService.processRequest("com.sytenex.player.action.STOP", mList, mActualPosition);	
			    }
			} 
			catch (RemoteException e) {
				
			} catch (Exception e) {
			}
			
		} else {
			mLocation = PlaybackLocation.LOCAL;
		}
	}
	


}
