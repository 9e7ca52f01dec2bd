/*
 * Hosts a media player inside a fragment. The factory methods put credentials and a Player into
 * the arguments and store the playlist source and start position in static fields. onStart checks
 * connectivity and asks ParserVideo for the list, passing this fragment as listener; the getVideos
 * or getAudios callback stores the result, fills the drawer adapter and swaps a
 * DialogPlayerFragment or AudioFragment into R.id.frame_p. Drawer clicks go through selectItem,
 * which pauses the current video and starts the chosen index. Utils.mP and the static fields here
 * are shared by every instance, so the latest newInstance call decides what loads.
 */
package com.sytenex.player;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.sytenex.apiclient.model.Audio;
import com.sytenex.apiclient.model.Video;
import com.sytenex.login.fragments.LoginFragment;
import com.sytenex.player.audioplay.AudioFragment;
import com.sytenex.player.customviews.ChangeListener;
import com.sytenex.player.customviews.DialogPlayerFragment;
import com.sytenex.player.customviews.utils.Constants;
import com.sytenex.player.customviews.utils.TitleListener;
import com.sytenex.player.customviews.utils.Utils;
import com.sytenex.player.models.ParserAudio;
import com.sytenex.player.models.ParserVideo;
import com.sytenex.player.stats.IntraVideoStats;
import com.sytenex.utils.Screens;
import com.sytenex.utils.constants.NetworkPreferences;
import com.sytenex.utils.network.NetworkReceiver;
import com.sytenex.utils.network.Networks;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the title, change and parser listener interfaces so the parsers and player fragments
 * can call back into it; drawer setup is guarded at run time by SDK_INT > 10.
 */
@SuppressLint("NewApi")
public class VideoPlayer extends Fragment implements TitleListener, ChangeListener, ParserVideo.VideosListener,
		ParserAudio.AudiosListener {

	private static final String TAG = "VIDEO_PLAYER";

	private static final String VIDEOS_URL = "http://www.media-api.example/api/videos.json";
	private static final String AUDIOS_URL = "http://www.media-api.example/api/audios.json";

	private String mDrawerTitle;
	/**
	 * Last title given to setTitle; onDrawerClosed puts it back on the action bar.
	 */
	private String mTitle;
	/**
	 * Created with the fragment so the same instance is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private final NetworkReceiver mNetworkReceiver = new NetworkReceiver();

	/**
	 * Holds Video items from the parser or from the "video" argument; typed as a wildcard list and
	 * cast to ArrayList<Video> where used.
	 */
	private ArrayList<?> mVideos;
	/**
	 * Audio items from getAudios, passed to AudioFragment and written out in onSaveInstanceState.
	 */
	private ArrayList<?> mAudios;

	/**
	 * Assigned on the UI thread after onCreate; read for isConnected on drawer clicks and to add
	 * the route button to the menu.
	 */
	private VideoCastManager mCastManager;
	private AudioFragment mAudioPlayer;
	private DialogPlayerFragment mPlayer;
	/**
	 * Screen size, filled only by setDefaultParams during initDrawer; it feeds the size arrays
	 * given to AudioFragment, so it stays 0 when the drawer was never set up.
	 */
	private int height;
	private int width;
	private Bundle b;

	/**
	 * Incremented before each player or audio fragment is created and passed as its first
	 * argument.
	 */
	int mStackLevel;

	/**
	 * Root view inflated in onCreateView; initDrawer looks up its children and the margin code
	 * adjusts it.
	 */
	private View view;

	/**
	 * Single source id set by the second factory; getVideos uses it only when url_videos_list is
	 * null.
	 */
	private static String url_videos = null;

	//Lista de urls de los videos a reproducir
	private static ArrayList<String> url_videos_list;
	private static int videosTotales;
	/**
	 * Index of the video being played; set by the factories, selectItem and onDrawerOpened, used
	 * to pick the title and passed to DialogPlayerFragment. Being static, it starts wherever the
	 * last factory or selection left it.
	 */
	private static int posVideo = 0;

	/**
	 * True when the audio list is the active content; saved together with the audio list in
	 * onSaveInstanceState.
	 */
	private boolean bAudios;

	/**
	 * Rebuilt each time a list arrives or the drawer opens, then attached to mDrawerList.
	 */
	private SimpleVideoAdapter mAdapter;

	private ShareActionProvider mShareActionProvider;

	/**
	 * Static so getActionBar can hand it to other classes; set in onCreateView from the hosting
	 * ActionBarActivity.
	 */
	private static ActionBar mActionBar;

	/**
	 * Copied from the arguments only when a "key" was supplied, then forwarded to
	 * DialogPlayerFragment and LoginFragment.
	 */
	private String mFb;
	private String mKey;
	private String mSecret;

	// VARIABLES DEL ACTIONBAR
	private MenuItem mediaRouteMenuItem;

	/**
	 * Builds a fragment with no playlist source of its own; key, secret and fb are stored only
	 * when key is non-null, so a null key drops all three. The static source fields keep whatever
	 * a previous factory set.
	 */
	public static VideoPlayer newInstance(String key, String secret, String fb, Player pPlayer) {
		final VideoPlayer f = new VideoPlayer();
		final Bundle args = new Bundle();
		if (key != null) {
			args.putString("key", key);
			args.putString("secret", secret);
			args.putString("fb", fb);
		}
		if (pPlayer != null) {
			args.putSerializable("player", pPlayer);
		}
		f.setArguments(args);
		return f;
	}

	// constructor que recibe la url de los videos y la posición del video
	// principal
	public static VideoPlayer newInstance(String key, String secret, String fb, Player pPlayer, String pId, int pIdVideo) {
		final VideoPlayer f = new VideoPlayer();
		final Bundle args = new Bundle();
		if (key != null) {
			args.putString("key", key);
			args.putString("secret", secret);
			args.putString("fb", fb);
		}
		if (pPlayer != null) {
			args.putSerializable("player", pPlayer);
		}
		// Writing static fields here also changes what any other VideoPlayer instance loads in
		// onStart; nulling the list makes getVideos fall back to pId.
		url_videos = pId;
		url_videos_list = null;
		posVideo = pIdVideo;
		f.setArguments(args);
		return f;
	}

	// constructor que recibe una lista de urls de videos
	public static VideoPlayer newInstance(String key, String secret, String fb, Player pPlayer, ArrayList<String> pIds,
			int pIdVideo, int pIdsTotales, int page) {
		final VideoPlayer f = new VideoPlayer();
		final Bundle args = new Bundle();
		if (key != null) {
			args.putString("key", key);
			args.putString("secret", secret);
			args.putString("fb", fb);
		}
		if (pPlayer != null) {
			args.putSerializable("player", pPlayer);
		}
		// The list takes priority over url_videos in getVideos; url_videos itself is left
		// unchanged here.
		url_videos_list = pIds;
		// pIdVideo is the starting position and pIdsTotales the total count. The page argument is
		// never stored.
		posVideo = pIdVideo;
		videosTotales = pIdsTotales;
		f.setArguments(args);
		return f;
	}

	/**
	 * For a Video already in hand: onCreateView wraps it in a one-item list and opens the player
	 * at once, without waiting for the parser.
	 */
	public static VideoPlayer newInstance(Video pVideo, Player pPlayer) {
		final VideoPlayer f = new VideoPlayer();
		final Bundle args = new Bundle();
		if (pVideo != null) {
			args.putParcelable("video", pVideo);
		}
		if (pPlayer != null) {
			args.putSerializable("player", pPlayer);
		}
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// lazily initialize the cast manager
		VideoCastManager.checkGooglePlayServices(getActivity());
		// The worker thread only posts the lookup to the UI thread, and join waits for the post,
		// not for the posted Runnable. Since onCreate itself runs on that thread, mCastManager is
		// assigned only after onCreate returns.
		Thread th = new Thread(new Runnable() {
			public void run() {
				getActivity().runOnUiThread(new Runnable() {

					public void run() {
						mCastManager = Utils.getCastManager(getActivity().getApplicationContext());
					}

				});
			}
		});
		th.start();
		try {
			th.join();
		} catch (InterruptedException e) {
			Log.e(TAG, "Error Creating VideoPlayer mCastManager");
		}
		// Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
		// fragment.
		setHasOptionsMenu(true);
		// Connectivity changes reach NetworkReceiver only through a receiver registered at run time.
		getActivity().registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Chooses the layout, reads the arguments into fields and Utils.mP, and opens the player at
	 * once when a Video argument was given; otherwise playback waits for the parser callback
	 * started in onStart.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container the fragment has no UI, so nothing below is set up.
		if (container == null) {
			return null;
		}
		// The playlist layout is chosen only when Player.getInstance() exists, requests a
		// playlist, and the API level is above 10.
		if (Player.getInstance() != null && Player.getInstance().isShowPlayList() && android.os.Build.VERSION.SDK_INT > 10) {
			view = inflater.inflate(R.layout.fragment_video_player, container, false);
		} else {
			view = inflater.inflate(R.layout.fragment_video_player_no, container, false);
		}

		if (getArguments().containsKey("key")) {
			mKey = getArguments().getString("key");
			mFb = getArguments().getString("fb");
			mSecret = getArguments().getString("secret");
		}

		// Utils.mP is global: the Player argument overrides whatever was there, otherwise
		// Player.getInstance is called with an empty string.
		if (getArguments().containsKey("player")) {
			Utils.mP = (Player) getArguments().getSerializable("player");
		} else {
			Utils.mP = Player.getInstance("", getActivity());
		}

		// After this, mVideos is no longer null, so onStart skips the network load.
		if (getArguments().containsKey("video")) {
			List<Video> list = new ArrayList<Video>();
			Video mVideo = (Video) getArguments().getParcelable("video");
			list.add(mVideo);
			mVideos = (ArrayList) list;
			showPlayerDialog(Utils.mP.isVitamio());
		}

		// actualizamos las stats del player
		IntraVideoStats.getInstance(getActivity().getApplication());

		try {
			// The cast assumes the host is an ActionBarActivity; a NullPointerException here is
			// only logged and setup continues.
			mActionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
			if (mActionBar != null) {
				if (Utils.mP.isbActionBar()) {
					mActionBar.setDisplayHomeAsUpEnabled(true);
					mActionBar.setHomeButtonEnabled(true);
				}
			}
		} catch (NullPointerException e) {
			Log.i("VIDEO_PLAYER", e.toString());
		}

		// A null Utils.mP also enables the drawer; the SDK check keeps it off on API 10 and below.
		if ((Utils.mP != null && Utils.mP.isShowPlayList()) || (Utils.mP == null)) {
			if (android.os.Build.VERSION.SDK_INT > 10) {
				initDrawer();
			}

		}
		// Hardware volume keys then adjust the music stream while this activity is in front.
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The listener removes itself on the first layout, so the portrait top margin (navigation
		// bar plus status bar height) is applied once; onConfigurationChanged handles later
		// rotations.
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				if (((ActionBarActivity) getActivity()).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					Utils.setMargins(view, 0, Screens.getNavigationBarHeight(getActivity()) + Screens.getStatusBarHeight(getActivity()),
							0, 0);
				}
			}
		});

		return view;
	}

	/*
	 * INICIALIZAMOS EL DRAWER CON LOS ITEMS QUE FORMARÁN LA LISTA DE
	 * REPRODUCCION
	 */
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Creates the drawer toggle with its open and close behaviour, records the screen size and
	 * wires the list click listener. It must run after onCreateView has inflated view, because it
	 * looks up drawer_layout and left_drawer there.
	 */
	private void initDrawer() {
		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
		R.string.drawer_open, /* "open drawer" description for accessibility */
		R.string.drawer_close /* "close drawer" description for accessibility */
		) {
			public void onDrawerClosed(View view) {
				// Restores the title saved in onDrawerOpened, shows the bar that was hidden and
				// rebuilds the options menu.
				mActionBar.setTitle(mTitle);
				mActionBar.show();
				getActivity().supportInvalidateOptionsMenu();

			}

			public void onDrawerOpened(android.view.View drawerView) {
				if (Constants.autoNext) {
					// When auto-advance has run past the last loaded video, playback wraps to the
					// first item; otherwise the auto-advance position is adopted. Either way the
					// flag is cleared.
					if (Constants.posList >= mVideos.size()) {
						posVideo = 0;
						Constants.posList = posVideo;
						Constants.autoNext = false;
					} else {
						posVideo = Constants.posList;
						Constants.autoNext = false;
					}
				} else {
					// Without auto-advance, the shared position follows this fragment's current
					// index.
					Constants.posList = posVideo;
				}
				// Rebuilt on every open so the drawer shows the current mVideos list.
				mAdapter = new SimpleVideoAdapter(getActivity(), R.layout.video_item, (ArrayList) mVideos);
				setTitle(((Video) mVideos.get(posVideo)).getShortDescription());
				if(mDrawerList != null){
					mDrawerList.setAdapter(mAdapter);
				}else{
					// If the list view is not set yet, initDrawer runs again to find it before the
					// adapter is attached.
					initDrawer();
					mDrawerList.setAdapter(mAdapter);
				}
				
				// Scrolls to the playing item; for example, posVideo 3 brings the fourth row into
				// view.
				mDrawerList.setSelection(posVideo);
				// Saved here so onDrawerClosed can put it back.
				mTitle = (String) mActionBar.getTitle();
				mActionBar.setTitle(mDrawerTitle);
				getActivity().supportInvalidateOptionsMenu();
				// The action bar is hidden while the drawer is open; onDrawerClosed restores
				// the title and shows it again.
				mActionBar.hide();

			}
		};

		// Drawer events go to the toggle, which calls the overridden open and close methods above.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		setDefaultParams();
		mDrawerList = (ListView) view.findViewById(R.id.left_drawer);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		// Top padding equal to the status bar height keeps the first row below the status bar.
		mDrawerList.setPadding(0, Screens.getStatusBarHeight(getActivity()), 0, 0);
	}

	/**
	 * Returns the toggle built in initDrawer, or null if initDrawer has not run.
	 */
	public ActionBarDrawerToggle getToggle() {
		return mDrawerToggle;
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Clicking the row already playing does nothing; any other row switches playback.
			if (position != posVideo) {
				selectItem(position, mCastManager.isConnected());
			}

		}
	}

	private void setDefaultParams() {
		height = Screens.getScreenHeight(getActivity());
		width = Screens.getScreenWidth(getActivity());
	}

	/**
	 * Replaces the content of R.id.frame_p with a new DialogPlayerFragment for mVideos, starting
	 * at posVideo, with this fragment as its listener. Any older fragment tagged dialogPlayer is
	 * removed in the same transaction. If creating or committing throws, the exception is dropped
	 * and no player appears.
	 */
	private void showPlayerDialog(boolean vitamio) {
		// Remove any currently showing player before replacing it.
		mStackLevel++;
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialogPlayer");
		if (prev != null) {
			ft.remove(prev);
		}
		// A back press reverts this transaction and restores the previous content of frame_p.
		ft.addToBackStack(null);

		// Create and show the dialog.
		try {
			mPlayer = DialogPlayerFragment.newInstance(
					mStackLevel,
					(ArrayList<Video>) mVideos,
					null,
					Utils.mP,
					vitamio,
					mKey,
					mSecret,
					mFb,
					this,
					posVideo);
			ft.replace(R.id.frame_p, mPlayer, "dialogPlayer");
			// commitAllowingStateLoss lets this run from parser callbacks even after the state has
			// been saved; such a change is lost on restore.
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds an AudioFragment over mAudios that starts at the bundle's "actual" index, or 0
	 * without one.
	 */
	private void showAudioPlayer(Bundle b) {
		// Remove any currently showing audio player before replacing it.
		mStackLevel++;
		bAudios = true;
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("audioPlayer");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		// k stays 0 when a bundle is given without "actual", which is the case for the bundle
		// built in getAudios().
		int k = 0;
		if (b != null) {
			if (b.containsKey("actual")) {
				k = b.getInt("actual");
			}
		} else {
			k = 0;
		}
		// Create and show the dialog.

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mAudioPlayer = AudioFragment.newInstance(mStackLevel, (ArrayList<Audio>) mAudios, new int[] { height, width }, new int[] {
					width, height }, null, k);
		} else {
			mAudioPlayer = AudioFragment.newInstance(mStackLevel, (ArrayList<Audio>) mAudios, new int[] { width, height }, new int[] {
					height, width }, null, k);
		}
		ft.replace(R.id.frame_p, mAudioPlayer, "audioPlayer");
		// A plain commit throws if the activity state has already been saved, unlike the commit in
		// showPlayerDialog.
		ft.commit();
	}

	/**
	 * Moves playback to position: records it in posVideo, pauses the current video, updates the
	 * title and drawer check mark, closes the drawer and starts that index. When no player exists
	 * yet, only posVideo changes.
	 */
	private void selectItem(int position, boolean b) {
		posVideo = position;
		if (mPlayer != null) {
			mPlayer.pauseVideo();
			setTitle(((Video) mVideos.get(position)).getShortDescription());
			if(mDrawerList != null){
				mDrawerList.setItemChecked(position, true);
				mDrawerLayout.closeDrawer(mDrawerList);	
			}			
			mPlayer.iniciaVideo(position);
		}
	}

	/**
	 * The title is always recorded for the drawer, but it reaches the action bar only when
	 * Utils.mP enables the action bar and one was found. A NullPointerException turns action-bar
	 * titles off in Utils.mP for later calls.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = (String) title;
		try {
			if (Utils.mP != null){
				if (Utils.mP.isbActionBar()) {
					if (mActionBar != null) {
						mActionBar.setTitle(mTitle);
					}
				}
			}
				
		} catch (NullPointerException e) {
			Utils.mP.setbActionBar(false);
		}
	}

	/**
	 * Re-applies the top margin on rotation: the navigation bar height alone in landscape, plus
	 * the status bar height in portrait; for example, a 48 px navigation bar and a 24 px status
	 * bar give 72 in portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Utils.setMargins(view, 0, Screens.getNavigationBarHeight(getActivity()), 0, 0);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Utils.setMargins(view, 0, Screens.getNavigationBarHeight(getActivity()) + Screens.getStatusBarHeight(getActivity()), 0,
					0);
		}
	}

	/**
	 * The audio list and flag are written only once an AudioFragment has been created.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mAudioPlayer != null) {
			outState.putParcelableArrayList("Audios", (ArrayList<Audio>) mAudios);
			outState.putBoolean("bAudios", bAudios);
		}
	}

	/**
	 * Each optional item depends on Utils.mP; with a null Utils.mP, share is hidden but login and
	 * settings stay visible. The cast route button is added only when mCastManager was already
	 * assigned.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu1, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.player, menu1);
		mediaRouteMenuItem = menu1.findItem(R.id.media_route_menu_item);
		if ((Utils.mP != null) && Utils.mP.isVideoChromeCast()) {
			// Set the MediaRouteActionProvider
			MediaRouteActionProvider actionProvider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(mediaRouteMenuItem);
			if (mCastManager != null) {
				mCastManager.addMediaRouterButton(menu1, R.id.media_route_menu_item);
			}
		}

		MenuItem shareItem = menu1.findItem(R.id.menu_item_share);
		if ((Utils.mP != null) && Utils.mP.isShared()) {
			mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
			// Until setShareIntent is called with real content, the intent carries only a text
			// MIME type.
			mShareActionProvider.setShareIntent(getDefaultIntent());
		} else {
			shareItem.setVisible(false);
		}

		if ((Utils.mP != null) && !Utils.mP.isConnected()) {
			menu1.findItem(R.id.action_login).setVisible(false);
		}

		if ((Utils.mP != null) && !Utils.mP.isInfo()) {
			menu1.findItem(R.id.action_settings).setVisible(false);
		}
	}

	/** Defines a default (dummy) share intent to initialize the action provider. However, as soon as the actual content to be used in the 
	 intent is known or changes, the provider must be updated by calling setShareIntent(). */
	private Intent getDefaultIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/*");
		return intent;
	}

	/**
	 * Login falls through to the superclass result, so it is not reported as consumed. Settings
	 * opens a popup with the Player's recipient, subject and body and returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_login) {
			showLogin(false);
		} else if (item.getItemId() == R.id.action_settings) {
			Utils.displayPopup(getActivity(), Utils.mP.getRecipient(), Utils.mP.getSubject(), Utils.mP.getBody());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A list of sources wins over the single id; this fragment is passed as the VideosListener.
	 */
	private void getVideos() {
		// load the video(s)
		if (url_videos_list != null) {
			ParserVideo.getVideos(this, getActivity(), url_videos_list);
		} else {
			ParserVideo.getVideos(this, getActivity(), url_videos);
		}
	}

	/**
	 * Clears the reference after removal, so selectItem and getVideos treat the video player as
	 * absent once audio takes over frame_p.
	 */
	private void removePlayer() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.remove(mPlayer);
		ft.commit();
		mPlayer = null;
	}

	/**
	 * Reads the preferred network type, refreshes the connection flags and loads the playlist only
	 * when some connection is up and no list is loaded yet.
	 */
	@Override
	public void onStart() {
		super.onStart();
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		// Preferencia del tipo de red que queremos usar para acceder a la API
		Thread th = new Thread(new Runnable() {
			public void run() {
				// Falls back to "Wi-Fi" when no value was stored.
				NetworkPreferences.sPref = sharedPrefs.getString("listPref", "Wi-Fi");
			}
		});
		th.start();
		try {
			th.join();
		} catch (InterruptedException e) {
		}
		Networks.updateConnectedFlags(getActivity().getApplicationContext());
		// An mVideos that is already loaded, from a Video argument or an earlier load, skips the
		// fetch, so returning to the fragment does not reload.
		if ((NetworkPreferences.wifiConnected || NetworkPreferences.mobileConnected || NetworkPreferences.ethernetConnected)
				&& (mVideos == null)) {
			getVideos();
		} else if (!NetworkPreferences.wifiConnected && !NetworkPreferences.mobileConnected && !NetworkPreferences.ethernetConnected) {
			Toast.makeText(getActivity(), "No hay conexi\u0413\u0456n", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Pairs with the registration in onCreate; unregisterReceiver throws for a receiver that is
	 * not registered, so the two calls must stay balanced.
	 */
	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy is called");
		getActivity().unregisterReceiver(mNetworkReceiver);
		super.onDestroy();
	}

	/**
	 * k is 2 for the normal dialog and 5 when bFullScreen is set, and goes to
	 * LoginFragment.newInstance as its first argument along with the stored key, secret and fb.
	 */
	void showLogin(boolean bFullScreen) {
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction. We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialogLogin");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		int k = 2;

		if (bFullScreen) {
			k = 5;
		}

		// Create and show the dialog.
		LoginFragment.newInstance(k, false, new boolean[] { true, true, true, true }, new String[] {
				mKey, mSecret }, mFb).show(ft, "dialogLogin");
	}

	/**
	 * Adds f to frame_p under the tag dialogChrome after detaching and removing any earlier
	 * fragment with that tag; the transaction goes on the back stack, and exceptions are dropped.
	 */
	public void changeFragment(Fragment f) {
		try {
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialogChrome");
			if (prev != null) {
				ft.detach(prev);
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			ft.attach(f);
			ft.add(R.id.frame_p, f, "dialogChrome");
			ft.commitAllowingStateLoss();
		} catch (Exception e) {

		}

	}

	public void nextVideo(Video data) {
	}

	/**
	 * Video parser callback. On success with a non-empty list, it stores the list, refreshes the
	 * drawer when a playlist is shown, and opens a new DialogPlayerFragment. A failed or empty
	 * result leaves everything unchanged.
	 */
	public void getVideos(boolean result, ArrayList<Object> videos) {
		Log.i(TAG, "Result " + result);
		if (result) {
			bAudios = false;
			if ((videos != null) && (videos.size() > 0)) {
				mVideos = videos;
				if (Utils.mP != null) {
					if (Utils.mP.isShowPlayList()) {
						mAdapter = new SimpleVideoAdapter(getActivity(), R.layout.video_item, videos);
						// posVideo must be a valid index into the new list; a start position of 2,
						// for example, needs at least three videos.
						setTitle(((Video) mVideos.get(posVideo)).getShortDescription());
						if(mDrawerList != null){
							mDrawerList.setAdapter(mAdapter);
						}else{
							// The drawer is built here if it does not exist yet, again only above
							// API level 10.
							if (android.os.Build.VERSION.SDK_INT > 10) {
								initDrawer();
								mDrawerList.setAdapter(mAdapter);
							}
						}						
					}
				}

				// An existing player is first moved to index 0, then replaced by a fresh one built
				// from posVideo, which selectItem has just set to 0.
				if (mPlayer != null) {
					selectItem(0, mCastManager.isConnected());
				}
				showPlayerDialog(Utils.mP.isVitamio());
			}
		}
	}

	/**
	 * Audio parser callback. A non-empty list drops any video player, puts audio titles in the
	 * drawer and starts an AudioFragment.
	 */
	public void getAudios(boolean result, ArrayList<Object> audios) {
		Log.i(TAG, "Result " + result);
		if (result) {
			bAudios = true;
			Log.v("AUDIOS", "Get " + (audios != null ? audios.size() : 0));
			if ((audios != null) && (audios.size() > 0)) {
				if (mPlayer != null) {
					removePlayer();
				}
				mAudios = audios;
				if (Utils.mP != null) {
					if (Utils.mP.isShowPlayList()) {
						mAdapter = new SimpleVideoAdapter(getActivity(), R.layout.video_simple_item, audios);
						setTitle(((Audio) mAudios.get(0)).getTitle());
						// The drawer list is null when initDrawer() never ran.
						if (mDrawerList != null) {
							mDrawerList.setAdapter(mAdapter);
						}
					}
				}

				// showAudioPlayer takes the list from mAudios rather than from this bundle.
				Bundle b = new Bundle();
				b.putParcelableArrayList("playlist", (ArrayList<Audio>) mAudios);
				b.putInt("position", 0);
				showAudioPlayer(b);
			}
		}
	}

	/**
	 * Forwards to the current DialogPlayerFragment; valid only while mPlayer is set, since
	 * removePlayer nulls it.
	 */
	public void pararVideo() {
		mPlayer.pararVideo();
	}

	/**
	 * Returns the action bar captured by the most recent onCreateView of any instance.
	 */
	public static ActionBar getActionBar() {
		return mActionBar;
	}

}
