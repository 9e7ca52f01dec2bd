/*
 * Hosts an audio player fragment beside a navigation drawer that lists the playlist, and binds to
 * MusicService for playback. onCreate takes the playlist from saved state, the intent extras or a
 * nested mBundle, or else downloads it from AUDIOS_URL. Each source fills the drawer through
 * inicDrawer, and showAudioPlayer then builds a fresh AudioFragment. Drawer taps pass a position
 * to the current fragment, and headset play/pause keys send a toggle intent to the service.
 */
package com.sytenex.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.support.v7.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sytenex.apiclient.controller.ApiClientRTVE;
import com.sytenex.player.audioplay.AudioFragment;
import com.sytenex.player.audioplay.IMusicService;
import com.sytenex.player.audioplay.MusicService;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AudioPlayerActivity extends ActionBarActivity {

	private static final String TAG = "PLAYER_ACTIVITY";
	private static final String AUDIOS_URL = "http://www.media.example/api/audios.json";
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	private SimpleVideoAdapter mAdapter;
	/**
	 * Current playlist; inicDrawer keeps it equal to the list shown in the drawer adapter.
	 */
	private ArrayList<?> mAudios;

	private ProgressDialog pd;
	/**
	 * Start position given to the player; 0 unless the intent or a bundle supplies one.
	 */
	private int mPosition;

	private String mDrawerTitle;
	private String mTitle;
	private int width;
	private int height;
	private AudioFragment mAudioPlayer;
	// El servicio de música que toca los audios; lo recibe el AudioFragment.
	private IMusicService mMusicService;
	/**
	 * Binding is asynchronous, so mMusicService is still null when onCreate builds the first
	 * fragment; the static AudioFragment.mIRemoteService assignment hands the service to fragments
	 * created before the connection arrived.
	 */
	private final ServiceConnection mMusicConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mMusicService = (IMusicService) service;
			AudioFragment.mIRemoteService = mMusicService;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mMusicService = null;
		}
	};
	/**
	 * Incremented for each player shown and passed to AudioFragment.newInstance.
	 */
	int mStackLevel;
	private boolean bSmall;
	private boolean bAudios;
	
	/**
	 * Hides the action bar; onCreate posts it to run 3000 ms later.
	 */
	Runnable mNavHider = new Runnable() {
        @Override public void run() {
        	ActionBar action = getSupportActionBar();
        	action.hide();
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_video_player);
		// Bound first so the connection is under way while the player is set up; BIND_AUTO_CREATE
		// creates the service if it is not running. The binding is released in onDestroy.
		bindService(new Intent(this, MusicService.class), mMusicConnection, Context.BIND_AUTO_CREATE);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerTitle = "VIDEOS";
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);

			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Recoger lista de audios
		if (savedInstanceState != null && savedInstanceState.containsKey("Audios")) {
			mAudios = savedInstanceState.getParcelableArrayList("Audios");
			inicDrawer(mAudios);
		}
		if (getIntent().hasExtra("playlist")) {
			mAudios = getIntent().getParcelableArrayListExtra("playlist");
			inicDrawer(mAudios);
		}
		if (getIntent().hasExtra("position")) {
			mPosition = getIntent().getIntExtra("position", -1);
		}
		if (getIntent().hasExtra("bAudios")) {
			bAudios = getIntent().getBooleanExtra("bAudios", false);
		}
		// Verificamos si viene por mBundle
		Bundle b = null;
		// A nested mBundle always sets bAudios; without its own playlist, the list is downloaded
		// and the player is shown when the download finishes.
		if (getIntent() != null
				&& getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("mBundle")) {
			b = getIntent().getExtras().getBundle("mBundle");
			bAudios = true;
			// Recoger lista de audios
			if (b.containsKey("playlist")) {
				mAudios = b.getParcelableArrayList("playlist");
				inicDrawer(mAudios);
				showAudioPlayer(b);
			} else {
				getAudios();
			}
		}

		// Builds a bundle from the plain extras when none came nested, so showAudioPlayer reads
		// the same playlist and position keys either way.
		if (b == null && mAudios != null) {
			b = new Bundle();
			b.putParcelableArrayList("playlist", (ArrayList) mAudios);
			b.putInt("position", mPosition);
		}
		// Can also run after the mBundle branch has shown a player; showAudioPlayer removes the
		// previous fragment, so only one player remains.
		if (mAudios != null) {
			showAudioPlayer(b);
		}
		
		setDefaultParams();
		// Para arrancar el auto ocultado de la barra de acción
		Handler h = new Handler();
	    if (h != null) {
	    		h.removeCallbacks(mNavHider);
			h.postDelayed(mNavHider, 3000);
		}
	    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);


	}

	private void getAudios() {

		// get Audios
		pd = new ProgressDialog(this);
		pd.setMessage("Cargando");
		pd.show();
		ApiClientRTVE apiClient = new ApiClientRTVE(this);
		apiClient.getListaAudiosByUrl(AUDIOS_URL,
				new ApiClientRTVE.ApiClientRTVEListener() {

					@Override
					public void onFinish(List<?> audios) {
						bAudios = true;
						// Only a non-empty list dismisses the dialog and builds the drawer and
						// player.
						if (audios != null && audios.size() > 0) {
							Log.v(TAG, "audios size " + audios.size());
							// progressbar false
							if (pd != null)
								pd.dismiss();
							inicDrawer((ArrayList) audios);
							Bundle b = new Bundle();
							b.putParcelableArrayList("playlist", (ArrayList) audios);
							// Reuses mPosition as read from the intent in onCreate.
							b.putInt("position", mPosition);
							showAudioPlayer(b);
						}

					}
				});

	}

	/**
	 * Looks up the drawer views itself, so it works whichever branch of onCreate or the download
	 * callback calls it first.
	 */
	private void inicDrawer(ArrayList<?> audios) {
		// Playlist drawer
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mAdapter = new SimpleVideoAdapter(this, R.layout.video_simple_item,
				(ArrayList) audios);
		mDrawerList.setAdapter(mAdapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		mAudios = audios;

	}

	/* The click listener for ListView in the navigation drawer */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under Audios, the key onCreate checks when restoring state.
		outState.putParcelableArrayList("Audios", (ArrayList) mAudios);
		outState.putBoolean("bAudios", bAudios);

	}

	private void setDefaultParams() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		// The reported size follows the current orientation; for example, a 1080x1920 screen gives
		// x = 1920 in landscape.
		display.getSize(size);
		width = size.x;
		height = size.y;

	}

	private void showAudioPlayer(Bundle b) {
		// Quitamos el reproductor que se esté mostrando y ponemos uno nuevo
		mStackLevel++;
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"audioPlayer");
		if (prev != null) {
			ft.remove(prev);
		}
		// Records the swap on the back stack, although onBackPressed removes the player and
		// finishes the activity instead of popping it.
		ft.addToBackStack(null);

		int actual = -1;
		if (b != null && b.containsKey("position")) {
			mPosition = b.getInt("position");
		}
		// Landscape swaps the pair so the first array is short side first in both branches: a
		// landscape size of 1920x1080 gives {1080, 1920} and then {1920, 1080}, the same as a
		// 1080x1920 portrait size. Only landscape passes mPosition; portrait passes actual, which
		// is -1.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mAudioPlayer = AudioFragment
					.newInstance(mStackLevel, (ArrayList) mAudios, new int[] {
							height, width }, new int[] { width, height }, mMusicService,
							mPosition);
		} else {
			mAudioPlayer = AudioFragment
					.newInstance(mStackLevel, (ArrayList) mAudios, new int[] {
							width, height }, new int[] { height, width }, mMusicService,
							actual);
		}

		ft.replace(R.id.frame, mAudioPlayer, "audioPlayer");
		ft.commit();

	}


	private void selectItem(int position) {
		// Taps made before any player exists do nothing.
		if (mAudioPlayer != null) {
			mAudioPlayer.playByPosition(position);
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = (String) title;
		getSupportActionBar().setTitle(mTitle);
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		// Removes the player fragment and then ends the activity directly, so back never steps
		// through earlier players.
		if (mAudioPlayer != null) {
			removeAudioPlayer();
		}
		this.finish();
	}

	@Override
	protected void onDestroy() {
		unbindService(mMusicConnection);
		super.onDestroy();
	}

	private void removeAudioPlayer() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.remove(mAudioPlayer);
		ft.commit();
	}

   	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true so the two media keys are reported as consumed.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            	// The headset and play/pause keys send a toggle intent to the player service. All
            	// other keys go to the default handling.
            	// Named by package: Android refuses an implicit service intent.
            	startService(new Intent("com.sytenex.player.action.TOGGLE_PLAYBACK").setPackage(getPackageName()));
                break;
           default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
	}

}
