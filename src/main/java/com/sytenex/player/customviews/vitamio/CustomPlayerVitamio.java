/*
 * A player view that inflates player_view_vitamio and wraps a VitamioView and a
 * CustomMediaController. It acts as the controller's MediaPlayerControl by forwarding calls to the
 * VitamioView. playVideo chooses between a playlist position and a URL or id. Start, pause, stop,
 * seek and full-screen changes report numeric codes through sendStatPlay: 0 start, 1 pause, 2
 * stop, 3 seek, 4 entering and 5 leaving full screen. Orientation and layout code casts the
 * context to ActionBarActivity, so the view must live in one.
 */
package com.sytenex.player.customviews.vitamio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.sytenex.apiclient.model.Video;
import com.sytenex.player.Player;
import com.sytenex.player.R;
import com.sytenex.player.customviews.ChangeListener;
import com.sytenex.player.customviews.CustomMediaController;
import com.sytenex.player.customviews.CustomPlayerBase;
import com.sytenex.player.customviews.utils.Constants;
import com.sytenex.player.customviews.utils.Utils;
import com.sytenex.utils.Screens;

import java.util.List;

@SuppressLint("NewApi")
public class CustomPlayerVitamio extends CustomPlayerBase implements CustomMediaController.MediaPlayerControl, View.OnTouchListener, View.OnClickListener {
	
	/**
	 * Created in initView, anchored to player_control and handed to the base class; setInitParams
	 * later makes this view its media player.
	 */
	private CustomMediaController controller;

	private boolean bFullScreen;

	private static String TAG = "CUSTOM_PLAYER";
	private Context mContext;

	private VitamioView mVideoView;

	int mLastSystemUiVis;
	boolean mMenusOpen;
	boolean mAddedMenuListener;
	Runnable mNavHider = new Runnable() {
		@Override
		public void run() {
			setNavVisibility(false);
		}
	};
	boolean mPaused;
	boolean mNavVisible;

	/**
	 * Told of each full-screen change before the layout switches; it may be null.
	 */
	CustomMediaController.ToggleFullScreen mFullListener;

	/**
	 * initView must run after super so the inflated layout attaches to this view.
	 */
	public CustomPlayerVitamio(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CustomPlayerVitamio(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Any position other than -1 plays from the playlist and ignores url and mills.
	 */
	@Override
	public void playVideo(String url, int mills,int position) {
		if (position!=-1){
			iniciarVideoByPosition(position);
		}else{
			iniciarVideo(url,mills);
		}


	}

	private void iniciarVideo(String url, int mills) {

		mVideoView.setVisibility(VISIBLE);

		// Stops the current source before loading the new one.
		if (mVideoView.isPlaying()) {
			mVideoView.stopPlayback();
		}

		// Url de la api
		if (url.contains(".json")) {
			int fin = url.indexOf(".json");
			String[] id = url.substring(0, fin).split("/");
			String id_final = id[id.length - 1];

			mVideoView.iniciarVideo(id_final, true, null,mills);
		} else if (url.startsWith("http")) {
			// A zero start offset uses the two-argument overload.
			if (mills==0) mVideoView.iniciarVideo(url, false);
			else mVideoView.iniciarVideo(url, false,null,mills);
		} else if (!url.startsWith("http")) { // Es un id
			mVideoView.iniciarVideo(url, true, null,mills);
		}

		mVideoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false lets the touch continue to other handlers after the controller
				// is shown.
				showController();

				return false;
			}
		});

	}

	/**
	 * Sends the stop code only when something was playing; a NullPointerException from that report
	 * is swallowed so the new position still plays.
	 */
	private void iniciarVideoByPosition(int position) {
		mVideoView.setVisibility(VISIBLE);

		if (mVideoView.isPlaying()) {
			mVideoView.stopPlayback();
			try{
				mVideoView.sendStatPlay(2);
			}catch(NullPointerException e){

			}

		}
		// La posicion es la posicion en la lista de reproduccion.
		mVideoView.playPositionPlayList(position);

	}

	/**
	 * The layout must be inflated before findViewById, and the controller must exist before
	 * super.setController receives it.
	 */
	private void initView(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.player_view_vitamio, this, true);

		mVideoView = (VitamioView) findViewById(R.id.videoView);
		controller = new CustomMediaController(context);

		controller.setAnchorView((RelativeLayout) findViewById(R.id.player_control));
		controller.setEnabled(true);

		mContext = context;

		super.setController(controller);

	}
	

	@Override
	public void stop() {
		// Stops first, then reports code 2, then lets the base class run its own stop logic.
		mVideoView.stopPlayback();

		mVideoView.sendStatPlay(2);

		super.stop();
	}

	/**
	 * Landscape gives a match-parent video, code 4, and navigation hidden after 1500 ms; portrait
	 * uses wrap-content height and code 5.
	 */
	@Override
	public void toggleFullScreen(boolean bFS) {

		if (mFullListener!=null){
			mFullListener.isFullScreen(bFS);
		}
		if (bFS) {

			((ActionBarActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			mVideoView.setLayoutParams(rlp);
			mVideoView.sendStatPlay(4);

			// A Handler created here needs a Looper on the calling thread, normally the UI thread.
			Handler p = new Handler();
			p.postDelayed(new Runnable() {

		        public void run() {
                    setNavVisibility(false);
		        }
		    }, 1500);

		} else {
			((ActionBarActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			mVideoView.setLayoutParams(
					new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			
			mVideoView.sendStatPlay(5);
		}

	}

	@Override
	public void setInitParams(Player player, String urlStats, String userAgent, String id, ChangeListener changeListener) {
		super.setInitParams(Utils.mP, urlStats, userAgent, id, changeListener);
		// Registering this view lets the controller's buttons reach pause, start and seekTo here.
		controller.setMediaPlayer(this);

		controller.setPrevNextListeners(null,null);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.next) {
			mVideoView.playNext();
		} else if (v.getId() == R.id.prev) {
			mVideoView.playNext();
		}

	}

	@Override
	public void setQuality(String quality) {
		mVideoView.setQuality(quality);
	}

	/**
	 * The whole resize sits in a try with an empty catch, so a failure, such as a
	 * non-ActionBarActivity context, stops the remaining steps silently.
	 */
	@Override
	public void setSize(int height, int width) {

		try {
			
			if (height == Screens.getScreenHeight(mContext)) {
				FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
				this.setLayoutParams(rlp);
				mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT));
				mVideoView.setSize(height, width);
			} else {
				FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(width, height);
				this.setLayoutParams(rlp);
				mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
				mVideoView.setSize(height, width);
			}
			FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(width, height);
			CustomPlayerVitamio.this.setLayoutParams(rlp);

			mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
			mVideoView.setSize(height, width);

			this.invalidate();
			this.forceLayout();

			boolean isLandscape = false;

			isLandscape = ((ActionBarActivity) mContext).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

			// The controller's full-screen state follows the current orientation, not the size
			// passed in.
			controller.setfullScreen(isLandscape);			
			
			if (!Constants.playing)
				controller.hide();
		} catch (Exception e) {

		}
	}

	/**
	 * Starts the playlist at VitamioView's default entry; the overload below takes an explicit
	 * start position.
	 */
	public void iniciaPlayList(List<Video> playList, String section) {
		mVideoView.iniciarListaDeVideos(playList, section);

	}

	@Override
	public void resume() {

		// Only acts when not already playing: it seeks to the current position, starts, refreshes
		// the controller button and reports code 0, after the codes already sent by seekTo and
		// start.
		if (mVideoView != null && !mVideoView.isPlaying()) {

			int length = getCurrentPosition();
			seekTo(length);

			start();
			controller.updatePausePlay();

			mVideoView.sendStatPlay(0);
		}
	}

	/**
	 * The controller may always offer pause and seeking in both directions.
	 */
	public boolean canPause() {
		return true;
	}

	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	public int getBufferPercentage() {
		return mVideoView.getBufferPercentage();
	}

	public int getCurrentPosition() {
		// The position is narrowed to int, which holds at most about 596 hours of milliseconds.
		return (int) mVideoView.getCurrentPosition();
	}

	public int getDuration() {
		return (int) mVideoView.getDuration();
	}

	public boolean isPlaying() {
		return mVideoView.isPlaying();
	}

	public void pause() {
		mVideoView.pause();
		controller.updatePausePlay();
		// Navigation is shown again while paused, the opposite of the full-screen hiding.
		setNavVisibility(true);

		mVideoView.sendStatPlay(1);
	}

	public void seekTo(int i) {
		mVideoView.seekTo(i);

		// Reports code 3 on every seek, including the one made inside resume.
		mVideoView.sendStatPlay(3);
	}

	public void start() {

		mVideoView.start();
		mVideoView.sendStatPlay(0);
	}

	public boolean isFullScreen() {
		return bFullScreen;
	}
	
	@Override
	protected int getCurrentTime() {
		return (int) mVideoView.getCurrentPosition();
	}

	@Override
	protected void hide(boolean fullScreen,String mUrlToDownload) {
		// False makes the video invisible but keeps its layout space; mUrlToDownload is not used.
		if (fullScreen)
			mVideoView.setVisibility(View.VISIBLE);
		else
			mVideoView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected VideoView getVideoView() {
		// Playback uses the VitamioView, so callers of this method get null and must handle it.
		return null;
	}

	@Override
	public void isChromecast(boolean isChromecast) {
		
	}

	@Override
	protected void iniciaPlayList(List<Video> playList, String section, int pos) {
		// Starts the playlist at pos rather than at VitamioView's default.
		mVideoView.iniciarListaDeVideos(playList, section, pos);
	}

	@Override
	public Video getActualVideo() {
		return null;
	}

	@Override
	public void setSubtitle(boolean status) {
		
	}

	@Override
	public String getRedirectUrlZtnr(String shortLink) {
		return null;
	}

	@Override
	public String getActualVideoId() {
		return null;
	}
}
