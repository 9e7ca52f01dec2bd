/*
 * Implements an on-screen playback control bar that sits over a video anchor and drives a
 * MediaPlayerControl, switching play, pause and seek to a cast session when the cast manager is
 * connected and the player configuration allows casting. setAnchorView inflates the bar and wires
 * its buttons, and setMediaPlayer then attaches the player and applies the configuration's button
 * visibility; it must come second because initView uses buttons found during inflation without
 * null checks. show attaches the bar and queues messages on a MessageHandler, which refreshes the
 * seek bar about once a second and hides the bar after a timeout. The lock flag bLock blocks most
 * actions, and the static fields are shared by every instance and by the static handler.
 */
package com.sytenex.player.customviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.MediaRouteButton;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.sytenex.apiclient.model.QualityVideo;
import com.sytenex.apiclient.model.Video;
import com.sytenex.login.views.FvButton;
import com.sytenex.player.Player;
import com.sytenex.player.R;
import com.sytenex.player.chromecast.ChromeCastPlayer;
import com.sytenex.player.customviews.utils.AppConnectedListener;
import com.sytenex.player.customviews.utils.StatsListener;
import com.sytenex.player.customviews.utils.Utils;
import com.sytenex.player.customviews.utils.VolleySingleton;
import com.sytenex.player.stats.IntraVideoStats;
import com.sytenex.utils.Dates;
import com.sytenex.utils.Screens;
import com.sytenex.utils.constants.CustomPreferences;
import com.sytenex.ztnr.encrypt.ZtnrFilter;
import com.sytenex.ztnr.utils.TokenDateException;
import com.sytenex.ztnr.utils.TokenException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * Overlay control bar built as a FrameLayout; it also receives stats identifiers through
 * StatsListener and cast connection changes through AppConnectedListener.
 */
@SuppressLint("NewApi")
public class CustomMediaController extends FrameLayout implements StatsListener,AppConnectedListener{
	
	private static final String TAG 					= "MEDIA_CONTROLLER";
	private MediaPlayerControl 	mPlayer;
	/**
	 * Static, so each constructor overwrites it for every instance. The static MessageHandler
	 * reads it to reach the hosting ActionBarActivity and the application context.
	 */
	private static Context 		mContext;
	private ViewGroup 			mAnchor;
	private View 				mRoot;
	private ProgressBar 		mProgress;
	private TextView 			mEndTime, mCurrentTime;
	private boolean 			mShowing;
	private boolean 			mDragging;
	/**
	 * Auto-hide delay in milliseconds used by show() and by every user interaction that calls
	 * show(sDefaultTimeout).
	 */
	private static final int 	sDefaultTimeout 		= 3000;
	/**
	 * Message code that hides the controller and adjusts the action bar; each show() call
	 * reschedules it.
	 */
	private static final int 	FADE_OUT 				= 1;
	/**
	 * Message code that refreshes progress and reposts itself while the bar is visible and
	 * playback runs.
	 */
	private static final int 	SHOW_PROGRESS 			= 2;
	private static final int    SEEK_FORWARD 			= 1;
	private static final int    SEEK_BACK				= 2;
	private static final int    SEEK_INCREMENT			= 10;
	
	/**
	 * When true, the fast-forward and rewind buttons keep the visibility set in the layout, and
	 * mUseFastForward is not applied.
	 */
	private boolean 			mFromXml;
	StringBuilder				mFormatBuilder;
	Formatter 					mFormatter;
	private ImageButton			mPauseButton;
	private ImageButton 		mPrevButton,mNextButton;
	private ImageButton			mFfwdButton;
	private ImageButton			mRewButton;
	private ImageButton			mLockerButton;
	private ImageButton			mFullscreenButton;
	private ImageButton			mSubtitleButton;
	private ImageButton			mQualityButton;
	private ImageButton			mInfoButton;
	private ImageButton			mMuteButton;
	private FvButton			mFv;
	private MediaRouteButton 	mMediaRouteButton;
	private boolean 			mUseFastForward;
	private boolean 			mListenersSet;
	private View.OnClickListener mNextListener, mPrevListener;
	/**
	 * Static flag for playback running on the cast device, which the local isPlaying() does not
	 * report. doPauseResume uses it to pick play or pause, and the handler keeps ticking while it
	 * is set.
	 */
	private static boolean		bPlaying;	
	/**
	 * Static error flag that is only set and read through the static accessors below.
	 */
	private static boolean 		errorDesconocido=false;
	private ListView 			mQualityList;
	private LinearLayout 		mLyList;
	private boolean				bInfo;
	/**
	 * Static player configuration taken from Utils.mP, or from Player.getInstance when that is
	 * null. It decides which buttons are shown and whether casting and the action bar are used.
	 */
	private static Player 		mConfiguration;
	/**
	 * Lock state. While true, most button actions, key events and progress updates are ignored.
	 */
	private boolean				bLock;
	private boolean 			bSubtitle;
	private boolean 			bMute;
	private String 				mKey;
	private String 				mSecret;
	private String 				mFbId;
	private String 				idActual;
	private PopupWindow 		popupWindow;
	private String 				mVideoKind;
	private String 				mStreamKind;
	private String 				mVideoProgram;
	private LinearLayout		rlSocial;
	/**
	 * Static copy of mShowing, readable without an instance through isMenuShowing().
	 */
	private static boolean 		menuShowing;
	/**
	 * Created at field initialisation, so messages go to the Looper of the thread that constructs
	 * the view.
	 */
	private Handler 			mHandler 				= new MessageHandler(this);
	private final String 		VIDEO_PREFERENCES 		= "VIDEO_PREFERENCES";
	private final String 		VIDEO_STATE 			= "VIDEO_STATE";
	
	private float 				mVolumeIncrement;
	public final static float	DEFAULT_VOLUME_INCREMENT = 0.05f;
    private final static double VOLUME_INCREMENT = 0.05;
    protected final static double MAX_VOLUME_LEVEL = 20;
    
    /**
     * Receives play and pause commands for the cast device. It stays null if
     * ChromeCastPlayer.getInstance throws CastException.
     */
    PlayVideoListener 			mListener;
    
	/**
	 * REMOTE once cast initialisation succeeds or the cast application connects, LOCAL otherwise
	 * or after a disconnect.
	 */
	public enum PlaybackLocation {
		LOCAL, REMOTE
	}
	
	private PlaybackLocation 	mLocation;
    
	public interface ToggleFullScreen {
        void isFullScreen(boolean isFullScreen);
    }
	
	/**
	 * Constructor used for XML inflation. It marks the view as coming from XML, and a
	 * CastException from the cast player lookup is swallowed so that local playback still works.
	 */
	public CustomMediaController(Context context,AttributeSet attrs) {
		super(context, attrs);
		mContext  = context;
		mUseFastForward = true;
		mFromXml  = true;
		bMute =false;
		try {
			mListener = ChromeCastPlayer.getInstance(mContext.getApplicationContext());
		} catch (CastException e1) {
		}
	}
	
	/**
	 * Programmatic constructor. mFromXml stays false, so initControllerView shows or hides
	 * fast-forward and rewind according to useFastForward.
	 */
	public CustomMediaController(Context context, boolean useFastForward) {
	    super(context);
		mContext  = context;
	    mUseFastForward = useFastForward;
	    bMute =false;
	    try {
			mListener = ChromeCastPlayer.getInstance(mContext.getApplicationContext());
		} catch (CastException e1) {
		}
	}

	/**
	 * Delegates to the two-argument constructor, then forces fast-forward on and marks the view as
	 * coming from XML, so the layout's visibility for those buttons is kept.
	 */
	public CustomMediaController(Context context) {
		this(context, true);
		mContext  = context;
		mUseFastForward = true;
		mFromXml  = true;
		bMute =false;
		try {
			mListener = ChromeCastPlayer.getInstance(mContext.getApplicationContext());
		} catch (CastException e) {	
		}
	}

	@Override
	public void onFinishInflate() {
	    // mRoot is only set by makeControllerView, so after plain XML inflation this does nothing
	    // until setAnchorView runs.
	    if (mRoot != null) {
	        initControllerView(mRoot);
	    }
	}
		
	private void initChromecast() {
		
        // Casts mContext to Activity, so cast setup needs an Activity context.
        VideoCastManager.checkGooglePlayServices((Activity) mContext);
        Utils.getCastManager(mContext.getApplicationContext());
        // The return value of the cast data initialisation decides the starting playback location.
        boolean init=Utils.initChromCastData(mContext.getApplicationContext(),this,mMediaRouteButton);
        if(init){
        	mLocation = PlaybackLocation.REMOTE;
        }
        else{
        	mLocation = PlaybackLocation.LOCAL;
        }
        Utils.getCastConsumer();  
        mVolumeIncrement = 0.5F;
        if(mVolumeIncrement == Float.MIN_VALUE){
            mVolumeIncrement = DEFAULT_VOLUME_INCREMENT;
        }
    }
	
	/**
	 * Updates the three toggle icons first, then applies configuration-driven visibility and cast
	 * setup in initView.
	 */
	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
		updateFullScreen();
		updateMute();
		initView();
    }
	
	private void initView() {
		// Prefers the shared configuration in Utils.mP and falls back to the Player singleton
		// created with an empty key.
		if(Utils.mP!=null)
			mConfiguration=Utils.mP;
		else
			mConfiguration=Player.getInstance("",mContext.getApplicationContext());
		// The quality button is always hidden here, whatever the configuration says.
		mQualityButton.setVisibility(View.GONE);
		// The fullscreen button is hidden when the configuration is already fullscreen or when its
		// orientation value differs from 2.
		if(mConfiguration.isFullScreen() || mConfiguration.getOrientation()!=2)
			mFullscreenButton.setVisibility(View.GONE);
		if(!mConfiguration.isLocked() && mLockerButton!=null)
			mLockerButton.setVisibility(View.GONE);
			
		if(!mConfiguration.isSubtitle())
			mSubtitleButton.setVisibility(View.GONE);
		if(!mConfiguration.isConnected())
			mFv.setVisibility(View.GONE);
		if(!mConfiguration.isInfo())
			mInfoButton.setVisibility(View.GONE);
		// Cast setup runs only when the configuration enables casting and the route button exists
		// in the layout; otherwise the route button is hidden.
		if(mConfiguration!=null && mConfiguration.isVideoChromeCast()){
			if (mMediaRouteButton != null) {
				mMediaRouteButton.setOnClickListener(mMediaRouteListener);
				initChromecast();
            }
		}
		else
			mMediaRouteButton.setVisibility(View.GONE);
	}
	
	
	
	public void setAnchorView(ViewGroup view) {
		mAnchor = view;
		// The controller view fills this FrameLayout aligned to the bottom, while the anchor
		// itself is laid out at the bottom of R.id.videoView.
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
		RelativeLayout.LayoutParams rel=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		rel.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoView);
		rel.setMargins(0, 0, 0, 0);
		// The RelativeLayout rule only takes effect when the anchor's parent is a RelativeLayout
		// that contains R.id.videoView.
		mAnchor.setLayoutParams(rel);
		// Clears previous children so repeated calls rebuild one fresh control layout instead of
		// stacking copies.
		removeAllViews();
		View v = makeControllerView();
		setBackgroundColor(getResources().getColor(R.color.black));
		addView(v, frameParams);
	}
	
	protected View makeControllerView() {
		LayoutInflater inflate 	= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TelephonyManager  mgr 	= (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE); 
        // Inflated without a parent; setAnchorView adds it with its own layout params.
        mRoot 					= inflate.inflate(R.layout.media_controller_rtve, null);
		initControllerView(mRoot);
		return mRoot;
	}
	
	private void initControllerView(View v) {
		// Reads the shared configuration directly, so mConfiguration can be null here until
		// initView or show fills it.
		mConfiguration			= Utils.mP;
		mMediaRouteButton 		= (MediaRouteButton) v.findViewById(R.id.media_route_button);
		if (mMediaRouteButton != null) {
			mMediaRouteButton.requestFocus();
			mMediaRouteButton.setOnClickListener(mMediaRouteListener);
		}
		mPauseButton 			= (ImageButton) v.findViewById(R.id.pause);
		if (mPauseButton != null) {
			mPauseButton.requestFocus();
			updatePausePlay();
			mPauseButton.setOnClickListener(mPauseListener);
		}
		mFullscreenButton 		= (ImageButton) v.findViewById(R.id.fullscreen);
		if (mFullscreenButton != null) {
			mFullscreenButton.requestFocus();
			// The fullscreen listener is a non-null field initialiser, so the button is normally
			// left visible at this point.
			if(mFullscreenListener==null){
				mFullscreenButton.setVisibility(View.GONE);
			}
			mFullscreenButton.setOnClickListener(mFullscreenListener);
		}
		mFfwdButton 			= (ImageButton) v.findViewById(R.id.ffwd);
		if (mFfwdButton != null) {
			mFfwdButton.setOnClickListener(mFfwdListener);
			// Programmatic controllers apply mUseFastForward; XML ones keep the layout's
			// visibility.
			if (!mFromXml) {
				mFfwdButton.setVisibility(mUseFastForward ? View.VISIBLE : View.GONE);
			}
		}

		mRewButton 				= (ImageButton) v.findViewById(R.id.rew);
		if (mRewButton != null) {
			mRewButton.setOnClickListener(mRewListener);
	        if (!mFromXml) {
	            mRewButton.setVisibility(mUseFastForward ? View.VISIBLE : View.GONE);
	        }
		}
		mProgress = (ProgressBar) v.findViewById(R.id.mediacontroller_progress);
		if (mProgress != null) {
		    if (mProgress instanceof SeekBar) {
		        SeekBar seeker = (SeekBar) mProgress;
		        seeker.setOnSeekBarChangeListener(mSeekListener);
		    }
		    // Progress is kept in thousandths of the duration, so setProgress and
		    // onProgressChanged both scale by 1000.
		    mProgress.setMax(1000);
		}
		mEndTime				= (TextView) v.findViewById(R.id.time);
		mCurrentTime 			= (TextView) v.findViewById(R.id.time_current);
		mFormatBuilder 			= new StringBuilder();
		// Shares mFormatBuilder, which stringForTime clears before each format call.
		mFormatter 				= new Formatter(mFormatBuilder, Locale.getDefault());
		mQualityButton 			= (ImageButton) v.findViewById(R.id.quality);
		if (mQualityButton != null) {
			mQualityButton.requestFocus();
			mQualityButton.setOnClickListener(mQualityListener);
		}
		mLockerButton 			= (ImageButton) v.findViewById(R.id.locker);
		if (mLockerButton != null) {
			mLockerButton.requestFocus();
			mLockerButton.setOnLongClickListener(mLockerListener);
			mLockerButton.setOnClickListener(mLockerListenerClick);
		}
		mInfoButton 			= (ImageButton) v.findViewById(R.id.info);
		if(mInfoButton!=null){
			mInfoButton.requestFocus();
			mInfoButton.setOnClickListener(mInfoListener);
		}
		mSubtitleButton 		= (ImageButton) v.findViewById(R.id.subtitle);
		if (mSubtitleButton != null) {
			mSubtitleButton.requestFocus();
			mSubtitleButton.setOnClickListener(mSubtitleListener);
		}
        mFv 				    = (FvButton) v.findViewById(R.id.fvBtn);
        // The only lookup here used without a null check, so the layout must contain R.id.fvBtn;
        // it stays hidden until initData.
        mFv.setVisibility(View.GONE);
        
		// The quality list uses the platform list id, and its container lyList is shown by
		// showList.
		mQualityList 			= (ListView) v.findViewById(android.R.id.list);
		mLyList 				= (LinearLayout) v.findViewById(R.id.lyList);
		
	}
	
	/**
	 * Passes the credentials to the FvButton and makes it visible; needs the controller view to be
	 * inflated first.
	 */
	public void initData(String key,String secret,String fb){
		this.mKey 		        = key;
		this.mSecret 		    = secret;
		this.mFbId 			    = fb;
		mFv.initData(mKey,mSecret,mFbId);
		mFv.setVisibility(View.VISIBLE);
	}
	
	public void show() {
		show(sDefaultTimeout);
	}

	/**
	 * Only disables buttons and never enables them again; setEnabled(true) re-enables them and
	 * then calls this to reapply the player's limits.
	 */
	private void disableUnsupportedButtons() {
		try {
			if (mPlayer!=null) {
				if (mPauseButton != null && !mPlayer.canPause()) {
					mPauseButton.setEnabled(false);
				}
				if (mRewButton != null && !mPlayer.canSeekBackward()) {
					mRewButton.setEnabled(false);
				}
				if (mFfwdButton != null && !mPlayer.canSeekForward()) {
					mFfwdButton.setEnabled(false);
				}
				if (mFullscreenButton!= null && !mPlayer.canFullScreen())
					mFullscreenButton.setVisibility(View.GONE);
			}
		} catch (IncompatibleClassChangeError ex) {}
	}

	public void show(int timeout) {
		// The view is attached to the anchor only once per visible period, which prevents adding
		// the same child twice.
		if (!mShowing && mAnchor != null) {
			if(mConfiguration==null)
				mConfiguration=Utils.mP;
			try {
				// The action bar is shown only when the configuration asks for it, the bar is
				// unlocked and the screen is not small. Any exception, such as a context that is
				// not an ActionBarActivity, is ignored.
				if (mConfiguration!=null && mConfiguration.isbActionBar() && ((ActionBarActivity)mContext).getSupportActionBar()!=null && !bLock)
					if(!Screens.isSmall(mContext))
						((ActionBarActivity)mContext).getSupportActionBar().show();
			}catch(Exception e){
				
			}
			setProgress();
			if (mPauseButton != null) {
				mPauseButton.requestFocus();
			}
			FrameLayout.LayoutParams tlp 	= new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mAnchor.addView(this, tlp);
			mShowing 						= true;
			menuShowing						= true;
		}
		// Runs on every call, visible or not, so icons and progress also refresh when an already
		// visible bar is touched.
		updatePausePlay();
		updateFullScreen();
		updateMute();
		disableUnsupportedButtons();
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		Message msg = mHandler.obtainMessage(FADE_OUT);
		// A timeout of 0 keeps the bar up until hide(). Any other value replaces the pending fade,
		// so repeated touches at 3000 ms keep pushing the hide back.
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}
	/**
	 * Metodo para establecer el tama\u00f1o del reproductor
	 * @param isFullScreen
	 */
	public void setfullScreen(boolean isFullScreen){
		// Builds new layout params for the anchor at the bottom of the video view, with a top
		// margin chosen from orientation, the hardware menu key, tablet size and device model.
		RelativeLayout.LayoutParams rel	= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		rel.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoView);
		boolean bMenu					= false;
		// Permanent menu key detection is only attempted above API 14; below that bMenu stays
		// false.
		if(Build.VERSION.SDK_INT >14){
			bMenu						= ViewConfiguration.get(mContext).hasPermanentMenuKey();
		}
		// In landscape above API 10: a tablet without a menu key (not a Nexus 7) gets status plus
		// navigation bar height, a device with a menu key gets minus the navigation bar height,
		// and others get the status bar height. API 10 and below get no margin.
		if(((ActionBarActivity)mContext).getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			if(Build.VERSION.SDK_INT >10)
				if(!bMenu && !Build.MODEL.equals("Nexus 7") && Screens.isTableta(mContext))
					rel.setMargins(0,Screens.getStatusBarHeight(mContext)+Screens.getNavigationBarHeight(mContext),0,0);
				else if(bMenu)
					rel.setMargins(0, -Screens.getNavigationBarHeight(mContext), 0, 0);
				else
					rel.setMargins(0,Screens.getStatusBarHeight(mContext), 0, 0);
			else
				rel.setMargins(0, 0, 0, 0);
		}else if(((ActionBarActivity)mContext).getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			// Portrait shows the action bar when configured, and only tablets without a menu key
			// get a status-bar-height margin.
			if(mConfiguration!=null && mConfiguration.isbActionBar() && ((ActionBarActivity)mContext).getSupportActionBar()!=null)
				((ActionBarActivity)mContext).getSupportActionBar().show();
			if(!bMenu && !Build.MODEL.equals("Nexus 7") && Screens.isTableta(mContext))
				rel.setMargins(0, Screens.getStatusBarHeight(mContext), 0, 0);
			else
				rel.setMargins(0, 0, 0, 0);
		
		}
		mAnchor.setLayoutParams(rel);
	}

	public boolean isShowing() {
		return mShowing;
	}
	
	public static boolean isMenuShowing(){
		return menuShowing;
	}
	
	public static boolean isErrorDesconocido(){
		return errorDesconocido;
	}
	
	public static void setErrorDesconocido(boolean isError){
		errorDesconocido=isError;
	}

	/**
	 * Does nothing until setAnchorView has set an anchor. The flags are cleared even if the view
	 * is not attached.
	 */
	public void hide() {
		if (mAnchor != null) {
			mShowing 		= false;
			menuShowing		= false;
			try {
				// removeView throwing IllegalArgumentException also skips the removal of
				// SHOW_PROGRESS messages; the handler stops ticking anyway because mShowing is
				// false.
				mAnchor.removeView(this);
				mHandler.removeMessages(SHOW_PROGRESS);
			} catch (IllegalArgumentException ex) {}
			// In landscape the system UI is dimmed on API 11 to 13, or hidden with immersive flags
			// on API 14 and later, each time the bar hides.
			if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
				if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 14) {
					((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
				} else if (Build.VERSION.SDK_INT >= 14) {
					((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				} 
			}
		}
	}
	
	/**
	 * Converts milliseconds to a clock string. For example, 3725000 gives 3725 s, which is 1 hour,
	 * 2 minutes and 5 seconds, so "1:02:05"; 65000 has no hours and gives "01:05".
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds 		= timeMs / 1000;
		int seconds 			= totalSeconds % 60;
		int minutes 			= (totalSeconds / 60) % 60;
		int hours 				= totalSeconds / 3600;
		// The builder is shared, so it is cleared first, and toString copies the text before the
		// next call reuses it.
		mFormatBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d",minutes, seconds).toString();
	}
	
	/**
	 * Returns the position shown, or 0 when there is no player, the user is dragging the seek bar
	 * or the bar is locked. The handler uses the result to align its next tick.
	 */
	private int setProgress() {
		int position 			= 0;
		if (mPlayer == null || mDragging || bLock) 
			return 0;
		// While casting, the position comes from the cast manager, and only when the local
		// duration is positive. Any failure leaves position at 0.
		if(Utils.getCastManager(mContext.getApplicationContext()).isConnected() && Utils.mP.isVideoChromeCast() ){
			if (mPlayer.getDuration() > 0) {
				try {
					position = (int) Utils.getCastManager(mContext.getApplicationContext()).getCurrentMediaPosition();
				} catch (TransientNetworkDisconnectionException e) {
				} catch (NoConnectionException e) {
				} catch (Exception e) {
				}
			}
		}else{
			position = mPlayer.getCurrentPosition();
		}
		int duration = mPlayer.getDuration();
		if (mProgress != null) {
			if (duration > 0) {
				// Per-mille scaling in long arithmetic: 45000 ms of 180000 gives 250. With int,
				// 1000 × position would overflow past about 2147483 ms.
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
			}
			int percent = mPlayer.getBufferPercentage();
			// Buffer percentage is scaled to the 0 to 1000 range, so 40 percent buffered becomes
			// 400.
			mProgress.setSecondaryProgress(percent * 10);
		}
		if (mEndTime != null)
			mEndTime.setText(stringForTime(duration));
		if (mCurrentTime != null)
			mCurrentTime.setText(stringForTime(position));
		return position;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch on the bar shows it or restarts its timeout, and the event is consumed.
		show(sDefaultTimeout);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
	    // Trackball motion also restarts the timeout, but the event is not consumed.
	    show(sDefaultTimeout);
	    return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean 			handled = true;
		// When locked, every key, Back included, is consumed and only a toast appears.
		if(bLock){
			Toast.makeText(mContext, "Back button pressed", Toast.LENGTH_LONG).show();
		}
		else if (mPlayer != null) {
			int 			keyCode = event.getKeyCode();
			final boolean 	uniqueDown 	= (event.getRepeatCount() == 0)&& (event.getAction() == KeyEvent.ACTION_DOWN);
			// Back and Menu only hide the bar, on the first down event without repeats, and are
			// not passed to the parent.
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU ) {
				if (uniqueDown) {
		           hide();
		        }
			} else {
				if(!bLock){
					// Headset hook, play/pause and space toggle playback through the same path as
					// the pause button, local or cast.
					if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)
					{
		            	if (uniqueDown) {
		            		doPauseResume(false);
		            		show(sDefaultTimeout);
		            		if (mPauseButton != null) 
		            			mPauseButton.requestFocus();
		            	}
		            	} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
		            		if (uniqueDown && !mPlayer.isPlaying()) {
		            			mPlayer.start();
		            			updatePausePlay();
		            			show(sDefaultTimeout);
		            		}
		            	} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
		            		if (uniqueDown && mPlayer.isPlaying()) {
		            			mPlayer.pause();
		            			updatePausePlay();
		            			show(sDefaultTimeout);
		            		}
		            	} else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
		            		// Mute is passed on without showing the bar; any other key shows the
		            		// bar and is then dispatched normally.
		            		handled = super.dispatchKeyEvent(event);
		            	} else {
		            		show(sDefaultTimeout);
		            		handled = super.dispatchKeyEvent(event);
		            	}
		            }
			}
		}
		return handled;
	}

	private View.OnClickListener mMediaRouteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Makes the cast mini controllers visible when the route button is clicked.
			Utils.getCastManager(mContext.getApplicationContext()).updateMiniControllersVisibility(true);
		}
	};
	
	private View.OnClickListener mPauseListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Toggling is blocked while locked, but the bar still shows so that the lock button
			// can be reached.
			if(!bLock)
				doPauseResume(false);
			show(sDefaultTimeout);
		}
	};
	
	private View.OnClickListener mFullscreenListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(!bLock)
				doToggleFullscreen();
			show(sDefaultTimeout);
		}
	};
	
	private View.OnClickListener mMuteListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(!bLock){
				mPlayer.setMute(!bMute);
				bMute 			= !bMute;
			}
			show(sDefaultTimeout);
		}
	};
	
	private View.OnClickListener mSubtitleListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Flips the player's subtitles and the local flag together, then refreshes the icon,
			// which onSubtitleClicked leaves alone while locked.
			if(!bLock){
				mPlayer.setSubtitle(!bSubtitle);
				bSubtitle 		= !bSubtitle;
			}
			onSubtitleClicked();
			show(sDefaultTimeout);
		}
	};
	
	private View.OnClickListener mQualityListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(!bLock)
				showList();
		}
	};
	
	private View.OnLongClickListener mLockerListener = new View.OnLongClickListener() {
		// A long press toggles the lock through lock(), which also changes button visibility, and
		// then hides the bar after 1 s instead of the default timeout.
		public boolean onLongClick(View v) {
			lock();
			Message msg 	= mHandler.obtainMessage(FADE_OUT);
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, 1000);
			return true;
		}
	};
	
	private View.OnClickListener mLockerListenerClick = new View.OnClickListener() {
		public void onClick(View v) {
			// A plain click only flips the flag and shows a toast; button visibility and the lock
			// icon are left as they are.
			bLock 			= !bLock;
			if(bLock)
				Toast.makeText(mContext, R.string.lock, Toast.LENGTH_LONG).show();
			else
				Toast.makeText(mContext, R.string.unlock, Toast.LENGTH_LONG).show();
		}
	};

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			if(!bLock){
				// Keeps the bar up for an hour while dragging and stops the periodic refresh, so
				// setProgress does not move the thumb under the finger.
				show(3600000);
				mDragging = true;
				mHandler.removeMessages(SHOW_PROGRESS);
			}
		}
		
		public void onProgressChanged(SeekBar bar, int progress,boolean fromuser) {
			if (mPlayer == null || bLock) 
				return;
			// Thumb moves made in code by setProgress are ignored, so only user drags seek.
			if (!fromuser)
		        return;
			    Integer duration=mPlayer.getDuration();
			    long newposition = 0;
		      	if(duration!=null && duration>0 && progress>0){
		      		// Maps the per-mille value to milliseconds: progress 250 of a 600000 ms video
		      		// gives 150000. A progress of 0 leaves newposition at 0, and then no seek
		      		// happens.
		      		newposition = ((long) duration.intValue() * progress) / 1000L;
		      		if (mCurrentTime != null && mPlayer.getCurrentPosition()>0 && duration>0)	
		      			mCurrentTime.setText(stringForTime( (int) newposition));
		      	}
			    // Seeks on every user change during the drag, not only on release; while casting
			    // it seeks the remote media and resumes playback there.
			    if(newposition> 0){
			    	if(Utils.getCastManager(mContext.getApplicationContext()).isConnected() && Utils.mP.isVideoChromeCast() ){
			    		try {
							Utils.getCastManager(mContext.getApplicationContext()).seekAndPlay((int)newposition);
						} catch (TransientNetworkDisconnectionException e) {
							
						} catch (NoConnectionException e) {
							
						}catch(Exception e){
							Log.e(TAG, e.toString());
						}
			    	}
			    	else
			    		mPlayer.seekTo( (int) newposition);
			    } 	
		     }

		public void onStopTrackingTouch(SeekBar bar) {
			if(!bLock){
				mDragging = false;
				setProgress();
				updatePausePlay();
				show(sDefaultTimeout);
				// Builds the stats label from the stream kind, video kind and current id set by
				// setStatsData, then sends the position reached after the drag.
				String streamSuffix = String.format(mContext.getString(
						R.string.label_ga), mStreamKind,mVideoKind,idActual);
				if(mPlayer!=null)
					IntraVideoStats.sendStat(streamSuffix,mPlayer.getCurrentPosition(),2);
				// Restarts the per-second refresh that onStartTrackingTouch stopped.
				mHandler.sendEmptyMessage(SHOW_PROGRESS);
			}
		}
	};

	@Override
	public void setEnabled(boolean enabled) {
		if (mPauseButton != null) 
			mPauseButton.setEnabled(enabled);
		if (mFfwdButton != null) 
			mFfwdButton.setEnabled(enabled);
		if (mRewButton != null) 
			mRewButton.setEnabled(enabled);
		if (mNextButton != null) 
			mNextButton.setEnabled(enabled && mNextListener != null);
		if (mPrevButton != null) 
			mPrevButton.setEnabled(enabled && mPrevListener != null);
		if (mProgress != null) 
			mProgress.setEnabled(enabled);
		// Reapplies the player's capabilities after enabling, so enabling never turns on an action
		// the player cannot perform.
		disableUnsupportedButtons();
		super.setEnabled(enabled);
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(CustomMediaController.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(CustomMediaController.class.getName());
	}

	/**
	 * Static with a WeakReference, so queued delayed messages do not keep the controller alive; a
	 * message that arrives after collection is dropped.
	 */
	private static class MessageHandler extends Handler {
		CustomMediaController view;
	    private final WeakReference<CustomMediaController> mView; 
		MessageHandler(CustomMediaController view) {
	        mView = new WeakReference<CustomMediaController>(view);
		}
		@Override
		public void handleMessage(Message msg) {
			view 		= mView.get();
			if (view == null) 
				return;
			int pos;
			switch (msg.what) {
			case FADE_OUT:
				// In landscape the action bar hides at fade time unless casting; in other
				// orientations it is shown again. Exceptions from the Activity cast are ignored.
				if(mConfiguration.isbActionBar()){
					try{
						if(((ActionBarActivity)mContext).getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE && ((ActionBarActivity)mContext).getSupportActionBar()!=null){
							if(Utils.getCastManager(mContext.getApplicationContext()).isConnected() && Utils.mP.isVideoChromeCast() )
							{
								// no hacer nada...
							}
							else
								((ActionBarActivity)mContext).getSupportActionBar().hide();
						}else{
							if(((ActionBarActivity)mContext).getSupportActionBar()!=null)
								((ActionBarActivity)mContext).getSupportActionBar().show();
						}
					}catch(Exception e){}
				}
				// While casting, the bar stays visible at fade time so the remote controls remain
				// available.
				if(Utils.getCastManager(mContext.getApplicationContext()).isConnected() && Utils.mP.isVideoChromeCast() )
				{
					// no hacer nada...
				}
				else
					view.hide();
				break;
			case SHOW_PROGRESS:
				pos = view.setProgress();
				// The tick continues only while the bar shows, no drag is in progress, and
				// playback runs locally or on the cast device. At position 45300 the next tick
				// comes after 1000 − 300 = 700 ms, on the next whole second.
				if (!view.mDragging && view.mShowing && (view.mPlayer.isPlaying() || bPlaying)) {
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			}
		}
	}
	
	public void updatePausePlay() {
		if (mRoot == null || mPauseButton == null || mPlayer == null) 
			return;
		// Reflects only local playback; the cast path sets its own icon after a delay.
		mPauseButton.setBackgroundResource(mPlayer.isPlaying() ? R.drawable.icono_pause2_a : R.drawable.icono_play2_a);
	}
	
	protected void showList(){
		mLyList.setVisibility(View.VISIBLE);
		// Index 1 is checked before the adapter is set, then the calidad string array fills the
		// list.
		mQualityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mQualityList.setItemChecked(1, true);
		mQualityList.setAdapter(new ArrayAdapter<String>(mContext,R.layout.item_quality,mContext.getResources().getStringArray(R.array.calidad)));
		mQualityList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				mQualityList.setItemChecked(position, true);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
				}
				mLyList.setVisibility(View.GONE);
				// The quality string passed to the player is the calidad array entry at the tapped
				// position.
				mPlayer.setQuality(mContext.getResources().getStringArray(R.array.calidad)[position]);
				try{
					// Sends a quality-change stat with the current id as a long; a null or
					// non-numeric id makes parsing throw, and 0 is sent instead.
					IntraVideoStats.sendVideoErrorStats(mContext.getString(R.string.stat_error_change_quality),Long.parseLong(idActual));
				}catch(Exception e){
					IntraVideoStats.sendVideoErrorStats(mContext.getString(R.string.stat_error_change_quality),0L);
				}
			}
		});
	}
	
	public void lock(){
		// Needs next and previous buttons from setPrevNextListeners, since they are used without
		// null checks. Locking hides next, previous, fullscreen and the FvButton when connected,
		// and unlocking restores them.
		bLock 		= !bLock;
		if(bLock){
			mNextButton.setVisibility(View.INVISIBLE);
			mPrevButton.setVisibility(View.INVISIBLE);
			mFullscreenButton.setVisibility(View.INVISIBLE);
			if(mConfiguration.isConnected())
				mFv.setVisibility(View.INVISIBLE);
			Toast.makeText(mContext, R.string.locked, Toast.LENGTH_SHORT).show();
		}else{
			mNextButton.setVisibility(View.VISIBLE);
			mPrevButton.setVisibility(View.VISIBLE);
			// Fullscreen comes back only under the same configuration condition initView uses to
			// show it.
			if(!mConfiguration.isFullScreen() && mConfiguration.getOrientation()==2)
				mFullscreenButton.setVisibility(View.VISIBLE);
			if(mConfiguration.isConnected())
				mFv.setVisibility(View.VISIBLE);
			Toast.makeText(mContext, R.string.unlocked, Toast.LENGTH_SHORT).show();
		}
		updateLockIcon();
	}
	
	public void updateFullScreen() {
		if (mRoot!= null && mFullscreenButton != null && mPlayer != null && !bLock){
			String streamSuffix=String.format(mContext.getString(R.string.label_ga), mStreamKind,mVideoKind,idActual);
			// The icon follows the static CustomPlayer.bFullScreen flag, not the player's
			// isFullScreen().
			mFullscreenButton.setBackgroundResource(CustomPlayer.bFullScreen ? R.drawable.icono_rotar_b : R.drawable.icono_rotar_a);
		}
	}
	
	public void updateMute(){
		if(mRoot!=null && mMuteButton!=null && mPlayer!=null && !bLock){
			// The icon follows the local bMute flag; nothing is updated while locked.
			mMuteButton.setBackgroundResource(this.isMute() ? R.drawable.ic_action_volume_muted : R.drawable.ic_action_volume_on);
		}
	}
	
	private void onSubtitleClicked(){
		if (mRoot!= null && mSubtitleButton != null && mPlayer != null && !bLock){
			mSubtitleButton.setSelected(this.bSubtitle);
			mSubtitleButton.setBackgroundResource(bSubtitle ? R.drawable.icono_subtitulos_b : R.drawable.icono_subtitulos_a);
		}
	}
	
	public void updateLockIcon(){
		if (mRoot!= null && mLockerButton != null && mPlayer != null){
			// Not gated by bLock, since it has to show the locked state too.
			mLockerButton.setBackgroundResource(bLock ? R.drawable.icono_bloqueo_a : R.drawable.icono_bloqueo_b);
		}
	}
	
	/**
	 * Metodo encargado de saber si el reproductor debe estar en Play o Pause o Cargar un video en el Chromecast
	 * @param isCc
	 */
	public void doPauseResume(boolean isCc) {
		// isCc with local playback running pauses locally near the start and clears bPlaying, so
		// the check below succeeds and the same call starts cast playback.
		if (mPlayer == null) 
			return;
		
		if(mPlayer.isPlaying() && isCc){
			mPlayer.seekTo(5);
			mPlayer.pause();
			bPlaying = false;
			mPlayer.isChromecast(true);
		}
		// When nothing is playing locally or remotely, start: on the cast device when connected
		// and allowed, otherwise the local player.
		if(!mPlayer.isPlaying() && !bPlaying){
			
			if(Utils.getCastManager(mContext.getApplicationContext()).isConnected() && Utils.mP.isVideoChromeCast() )
			{
				Video mVideo = mPlayer.getActualVideo();
				String urlVideoChromecast = mPlayer.getActualVideoId();
				Log.i(TAG,"url Video Actual: "+urlVideoChromecast);
				String date 					= CustomPreferences.getPreferencesDate(mContext);
				// If no date is stored, Dates.getDate is asked to fetch one, and the preference is
				// read again only when it reports success.
				if(date == null){
					if(Dates.getDate(mContext)){
						date 					= CustomPreferences.getPreferencesDate(mContext);
					}
				}
				// Get url ZTNR
				if (urlVideoChromecast != null){
					try {
							// Builds the cast stream address from the current video id with
							// quality "hd" and the stored date, resolves it through the player,
							// and stores the result as the video URL. Failures are only printed,
							// so the video keeps its previous URL.
							String urlZTNRChromeCast  = ZtnrFilter.getURLZtnr(mContext,urlVideoChromecast,true,"hd",date);
							Log.i(TAG,"url ZTNR ChromeCast: "+urlZTNRChromeCast);
							String urlResponse = mPlayer.getRedirectUrlZtnr(urlZTNRChromeCast);
							Log.i(TAG,"url mp4 video: "+urlResponse);
							mVideo.setUrlVideo(urlResponse);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (TokenDateException e) {
						e.printStackTrace();
					} catch (TokenException e) {
						e.printStackTrace();
					}
				}
				if(mVideo!=null){
					Log.i(TAG,"Cargamos video en ChromeCast: "+mVideo.getUrlVideo());
					// Hands the video and the current local position to the cast listener, then
					// marks remote playback as running.
					mListener.playVideo(mVideo,false,mPlayer.getCurrentPosition());
					bPlaying = true;
				}
				else
					Toast.makeText(mContext, "Video null", Toast.LENGTH_SHORT).show();
				// The pause icon is set after 150 ms instead of through updatePausePlay, which
				// would show the paused local state.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPauseButton.setBackgroundResource(R.drawable.icono_pause2_a);
					}
				}, 150);
			}
			else{
				mPlayer.start();
			}
		}else{
			// Otherwise pause: the local player if it is running, and the cast session when
			// connected and allowed.
			if(mPlayer.isPlaying()){
				mPlayer.pause();
			}
			if(Utils.getCastManager(mContext.getApplicationContext()).isConnected() && Utils.mP.isVideoChromeCast() )
			{
				mListener.pauseVideo();
				bPlaying = false;
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPauseButton.setBackgroundResource(R.drawable.icono_play2_a);
					}
				}, 150);
			}
		}
		// The icon is refreshed from local state only when not casting, because while casting the
		// local player reports paused.
		if(!Utils.getCastManager(mContext.getApplicationContext()).isConnected() || !Utils.mP.isVideoChromeCast())
			updatePausePlay(); 
	}

	/**
	 * Metodo encargado de establecer el tama\u00f1o del reproductor
	 */
	public void doToggleFullscreen() {
		// Toggles only when the configuration orientation value is 2, passing whether the current
		// orientation is landscape to both the player and the anchor layout.
		if (mPlayer == null || bLock) 
			return;
		if(mConfiguration.getOrientation()==2){
			mPlayer.toggleFullScreen(((ActionBarActivity)mContext).getResources().getConfiguration().orientation      == Configuration.ORIENTATION_LANDSCAPE);
			setfullScreen(((ActionBarActivity)mContext).getResources().getConfiguration().orientation      == Configuration.ORIENTATION_LANDSCAPE ? true : false);
		}
	}

	private View.OnClickListener mRewListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mPlayer == null || bLock) 
				return;
			// guess where we are in the stream
			int pos = mPlayer.getCurrentPosition();
			// jump 10 sec
			pos -= 10000;
			mPlayer.seekTo(pos);
			setProgress();
			show(sDefaultTimeout);
		}
	};

	private View.OnClickListener mFfwdListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mPlayer == null || bLock) 
				return;
			// guess where we are in the stream
			int pos = mPlayer.getCurrentPosition();
			// jump 10 sec
			pos += 10000;
			mPlayer.seekTo(pos);
			setProgress();
			show(sDefaultTimeout);
		}
	};
	
	private View.OnClickListener mInfoListener = new View.OnClickListener() 
	{
		public void onClick(View v) {
			if (mPlayer == null || bLock) 
				return;
			// Shows details of the current video, which must be non-null with at least one quality
			// entry, as displayPopup needs.
			displayPopup(mContext,mPlayer.getActualVideo());
			show(sDefaultTimeout);
		}
	};
	
	private View.OnClickListener mSocialListener = new View.OnClickListener() 
	{
		public void onClick(View v) {
			if (mPlayer == null || bLock) 
				return;
			if(rlSocial.getVisibility()==View.INVISIBLE)
				rlSocial.setVisibility(View.VISIBLE);
			else
				rlSocial.setVisibility(View.INVISIBLE);
			show(sDefaultTimeout);
		}
	};

	private void installPrevNextListeners() {
		if (mNextButton != null) {
			// Each button is enabled only when a listener exists for it, so a null listener leaves
			// the button unclickable.
			mNextButton.setOnClickListener(mNextListener);
			mNextButton.setEnabled(mNextListener != null);
		}
		if (mPrevButton != null) {
			mPrevButton.setOnClickListener(mPrevListener);
			mPrevButton.setEnabled(mPrevListener != null);
		}
	}
	
	public void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev) {
		mNextListener 		= next;
		mPrevListener 		= prev;
		// mListenersSet becomes true only when both listeners are given, and is never cleared
		// here.
		if(mNextListener!=null && mPrevListener!=null)
			mListenersSet 	= true;
		// The buttons are looked up from mRoot, so this has an effect only after inflation. Both
		// buttons are set to GONE whether or not a listener exists; lock() can make them visible
		// again.
		if (mRoot != null) {
			mNextButton 	= (ImageButton) mRoot.findViewById(R.id.next);
			if (mNextButton != null && mNextListener!=null) {
				mNextButton.setVisibility(View.GONE);
			}
			else if(mNextButton!=null)
				mNextButton.setVisibility(View.GONE);
			mPrevButton 	= (ImageButton) mRoot.findViewById(R.id.prev);
			if (mPrevButton != null && mPrevListener!=null) {
				mPrevButton.setVisibility(View.GONE);
			}
			else if(mPrevButton!=null)
				mPrevButton.setVisibility(View.GONE);
			installPrevNextListeners();
		}
	}
	
    public boolean isLocked()
    {
    	return this.bLock;
    }
	
	private boolean isMute(){
		return this.bMute;
	}
	
	@Override
	public void setStatsData(String idActual, String videoKind,String streamMedia,String program) {
		// These values fill the stats labels built on seek-bar release and in updateFullScreen,
		// and the id is parsed for the quality stat.
		this.idActual = idActual;
		this.mVideoKind = videoKind;
		this.mStreamKind = streamMedia;
		// Only a program value containing the fixed API address is used. The address is stripped
		// and the remainder is stored and set as the FvButton's tag.
		if(program!=null && program.contains("http://www.broadcaster.example/api/programas/")){
			String p = program.replaceAll("http://www.broadcaster.example/api/programas/", "");
			mVideoProgram = p;
			mFv.setTag(p);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// While locked, key downs are consumed before default handling.
		if(bLock)
			return true;
	    return super.onKeyDown(keyCode, event);
	}	
	
	public void displayPopup(Context context, Video video){
		// This first PopupWindow is replaced two lines below by one built around the inflated
		// layout.
		popupWindow 		= new PopupWindow(context);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View layout    		= layoutInflater.inflate(R.layout.popup_info, null, true);
		// Created focusable and wrapping its content, then shown centred over the window.
		popupWindow     	= new PopupWindow(layout,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation);
		NetworkImageView thumb  			= (NetworkImageView)layout.findViewById(R.id.thumb);
		// The thumbnail loads through the shared Volley image loader.
		thumb.setImageUrl(video.getThumbnail(),VolleySingleton.getInstance(context).getImageLoader());
		TextView title      	= (TextView)  layout.findViewById(R.id.title);
		title.setText(video.getShortDescription());
		TextView duration      	= (TextView)  layout.findViewById(R.id.duration);
		// Duration comes from the first QualityVideo entry, so the video needs at least one
		// quality, and the long value is cut to an int of milliseconds.
		int milisegundos		= (int) ((QualityVideo) video.getQualities().get(0)).getDuration();
		duration.setText("Duraci\u00f3n: "+Dates.getTime(milisegundos));
		TextView emissionDate 	= (TextView)  layout.findViewById(R.id.emissionDate);
		emissionDate.setText("Fecha de publicaci\u00f3n: "+video.getPublicationDate());
		TextView description      = (TextView)  layout.findViewById(R.id.description);
		// The description is treated as HTML and rendered with Html.fromHtml.
		description.setText(Html.fromHtml(video.getDescription()));
		Button dismiss      		= (Button)  layout.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
	
	public void setSubtitleVisible(boolean significa){
		mSubtitleButton.setVisibility(significa ? View.VISIBLE : View.GONE);
	}
	
	public void disableSubtitleButton(){
		// Resets the subtitle flag and icon without calling player.setSubtitle.
		this.bSubtitle = false;
		mSubtitleButton.setSelected(this.bSubtitle);
		mSubtitleButton.setBackgroundResource(R.drawable.icono_subtitulos_a);
	}
	
	/**
	 * Metodo que guarda la posicion del reproductor
	 */	
	public void saveVideoPosition(){
		
		// Writes the resume position synchronously to the VIDEO_PREFERENCES file under
		// VIDEO_STATE.
		SharedPreferences settings 	= mContext.getSharedPreferences("VIDEO_PREFERENCES", 0);
	    SharedPreferences.Editor editor = settings.edit();
    	try{
		    try{
		    	Log.i(TAG, "Save video position "+mPlayer.getCurrentPosition()+" duration "+mPlayer.getDuration());
			    // A position at or past the duration is saved as 0: 180000 of 180000 stores 0,
			    // while 90000 stores 90000.
			    if(mPlayer.getCurrentPosition()<mPlayer.getDuration())
			    	editor.putInt("VIDEO_STATE", mPlayer.getCurrentPosition());
			    else
			    	editor.putInt("VIDEO_STATE", 0);
			    // StrictMode is relaxed for disk reads and writes around the blocking commit, then
			    // the earlier policy is restored.
			    StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(old).permitDiskWrites().permitDiskReads().build());
			    editor.commit();
			    StrictMode.setThreadPolicy(old);
		    }catch(IllegalStateException e){

		    }
    	}catch(Exception e){
    		Log.e(TAG, e.toString());
    	}
	    
	}
 
	@Override
	public void applicationConnected(boolean isConnected) {
		if(isConnected){
			Log.i(TAG,"Applicaci\u0413\u0456n conectada");
			this.mLocation = PlaybackLocation.REMOTE;
			try{
				// Setting bPlaying before the click sends doPauseResume down its pause branch: the
				// local player pauses if running, and the cast session is paused with bPlaying
				// cleared. While locked the click only shows the bar.
				bPlaying = true;
				mPauseButton.performClick();
				mPlayer.isChromecast(true);
			}catch(Exception e){
			}
		}else{
			// On disconnect the location goes back to LOCAL and the player is told casting has
			// ended; this needs a player to be attached.
			this.mLocation = PlaybackLocation.LOCAL;
			mPlayer.isChromecast(false);
		}
	}
	
	public void isDirecto(boolean isDirecto){
		Log.i(TAG,"es directo "+isDirecto);
		// The route button is hidden for live content and shown otherwise.
		if(mMediaRouteButton!=null)
			mMediaRouteButton.setVisibility(isDirecto ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Contract the controller uses to drive playback; times and positions are in milliseconds, as
	 * stringForTime assumes.
	 */
	public interface MediaPlayerControl {
		void start();
		void pause();
		int getDuration();
		int getCurrentPosition();
		boolean isPlaying();
		int getBufferPercentage();
		boolean canPause();
		boolean canSeekBackward();
		boolean canSeekForward();
		void seekTo(int i);
		void toggleFullScreen(boolean isFullScreen );
		boolean isFullScreen();
		boolean canFullScreen();
		void setQuality(String quality);
		void setMute(boolean mute);
		void setSubtitle(boolean subtitle);
		/**
		 * Returns the address the cast path stores as the video URL after resolving the built
		 * stream address.
		 */
		String getRedirectUrlZtnr(String url);
		String getActualVideoId();
		Video getActualVideo();
        /**
         * Tells the player whether playback has moved to the cast device; called on cast start and
         * on connection changes.
         */
        void isChromecast(boolean isCc);
	}
		
	/**
	 * Cast-side playback target. playVideo receives the local position in milliseconds as its
	 * third argument so remote playback can start from there.
	 */
	public  interface PlayVideoListener{
		public void playVideo(Video video,boolean autoPlay,int duration_actual);
		public void pauseVideo();
		public void seekerVideo();
		
	}
	
}
