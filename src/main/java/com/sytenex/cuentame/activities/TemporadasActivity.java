/*
 * Shows the seasons of a programme and the episodes of the chosen season. Tablets get a gallery
 * and a video grid sized for the current orientation; phones get a list with a gallery header and
 * stay in portrait. onCreate wires the buttons and the phone header, then cargarTemporadas fetches
 * the season list. Its callback stores the list and calls creaGaleriaTemporadas, which fills the
 * gallery and calls cargaVideosTemporada for the current season. Tapping a gallery item updates
 * the shared selection state (numeroTemporada, posicionTemporada, lastViewClicked) and reloads the
 * episodes, and tapping an episode opens PFVideoActivity with its URI. A single ProgressDialog,
 * pd, is shared by every load.
 */
package com.sytenex.cuentame.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenex.apiclient.controller.ApiClientRTVE;
import com.sytenex.apiclient.model.Season;
import com.sytenex.apiclient.model.Video;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.adapters.GalleryAdapterTemporadas;
import com.sytenex.cuentame.adapters.GridAdapter;
import com.sytenex.cuentame.adapters.TemporadasListAdapter;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.utils.Log;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.stats.StatsManage;

import java.util.List;

/**
 * 
 * Activity para la visualizacion del fragmento de lista de temporadas
 * 
 *
 */
public class TemporadasActivity extends Activity {

	private final String TAG = "TemporadasActivity";
	private Context context = this;
	private Activity thisActivity = this;
	private Gallery gallery;
	private ListView listView;
	private GridView gridView;
	private LinearLayout linearLayoutHorizontalListTemporadas;
	private GalleryAdapterTemporadas galleryAdapter;
	private ProgressDialog pd;
	/**
	 * Cached Configuration orientation, read by modificarOrientacion and galeriaTableta and
	 * refreshed in onConfigurationChanged.
	 */
	private int orientation;
	/**
	 * Null until the season request returns a list that Utils.checkLista accepts;
	 * modificarOrientacion uses it to rebuild the gallery after a rotation.
	 */
	private List<Season> listaTemporadas;
	/**
	 * Gallery item view tapped last; tapping it again reloads nothing, and tapping another item
	 * resets this one's overlay to the off drawable.
	 */
	private View lastViewClicked;
	private static final String PANTALLA_STATS = "TEMPORADAS_cuentame";
	private static final String PANTALLA_STATS_T = "TEMPORADA_T";
	/**
	 * Title of the selected season, used to build the TEMPORADA_T statistics names; it starts as
	 * "1".
	 */
	protected String numeroTemporada = "1";
	/**
	 * Index of the selected season; only the tablet gallery listener changes it, so on phones it
	 * stays 0.
	 */
	private int posicionTemporada = 0;

	/**
	 * Phone-only list header that holds the season gallery; it stays null on tablets.
	 */
	private View header;
	private ApiClientRTVE apiClientRTVE;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actividad_temporadas);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
		}
		apiClientRTVE = new ApiClientRTVE(context, false);

		linearLayoutHorizontalListTemporadas = (LinearLayout) findViewById(R.id.LinearLayoutHorizontalListTemporadas);
		gallery = (Gallery) findViewById(R.id.gallery);
		orientation = getResources().getConfiguration().orientation;
		// Tablets use the grid and size the panels for the current orientation; phones use the
		// list and are fixed to portrait.
		if (Utils.isTableta(context)) {
			gridView = (GridView) findViewById(R.id.gridVideos);
			modificarOrientacion();

		} else {
			// Cuando es un movil
			listView = (ListView) findViewById(R.id.listaVideos);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Order matters: cargarFondosYBotones inflates the phone header that galeriaMovil later
		// reads, so it must run before the season data arrives.
		cargarFondosYBotones();
		cargarTemporadas();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onConfigurationChanged(android.content.res.Configuration
	 * )
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		orientation = newConfig.orientation;
		// Phones are forced back to portrait, while tablets recompute the panel weights and
		// rebuild the gallery for the new orientation.
		if (!Utils.isTableta(context)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			modificarOrientacion();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatsManage.pauseActivity();

	}

	@SuppressWarnings("deprecation")
	public void modificarOrientacion() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// With a height of 0, each panel gets its weight's share of the parent's height. The
			// three weights add up to 100, so in landscape the header takes 8%, the season area
			// 49% and the grid 43%. Portrait below uses 5/45/50.
			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 8.f);
			View rl = findViewById(R.id.relativeLayoutTemporadas);
			rl.setLayoutParams(rlp);

			LinearLayout.LayoutParams rlp2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 49.f);
			View rl2 = findViewById(R.id.linearLayoutTemporadas);
			rl2.setLayoutParams(rlp2);

			LinearLayout.LayoutParams rlp3 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 43.f);
			View gridVideos = findViewById(R.id.gridVideos);
			gridVideos.setLayoutParams(rlp3);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 5.f);
			View rl = findViewById(R.id.relativeLayoutTemporadas);
			rl.setLayoutParams(rlp);

			LinearLayout.LayoutParams rlp2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 45.f);
			View rl2 = findViewById(R.id.linearLayoutTemporadas);
			rl2.setLayoutParams(rlp2);

			LinearLayout.LayoutParams rlp3 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 50.f);
			View gridVideos = findViewById(R.id.gridVideos);
			gridVideos.setLayoutParams(rlp3);

		}

		// The gallery is rebuilt because its item size depends on orientation; on the first call
		// from onCreate the list is still null, so this step is skipped.
		if (Utils.checkLista(listaTemporadas)) {
			creaGaleriaTemporadas(listaTemporadas);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsManage.resumeActivity(this);

	}

	public void cargarTemporadas() {
		/**
		 * Generamos un progress dialog para avisar al usuario que se está
		 * descargando datos de la API
		 */
		pd = new ProgressDialog(context);
		pd.setMessage(context.getString(R.string.downloading_data));
		pd.closeOptionsMenu();
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(true);
		pd.show();

		String url = "http://www.tvpublica.example/api/programas/1573/temporadas";
		apiClientRTVE.getListaSeasonsByUrl(url,
				new ApiClientRTVE.ApiClientRTVEListener() {

					@Override
					public void onFinish(List<?> response) {
						// The dialog is dismissed before the check, so an empty or failed response
						// leaves the screen empty and listaTemporadas unchanged; on success
						// cargaVideosTemporada shows it again.
						pd.dismiss();
						if (Utils.checkLista(response)) {
							// Unchecked cast: the client was asked for seasons, so the elements
							// are treated as Season.
							listaTemporadas = (List<Season>) response;
							creaGaleriaTemporadas(listaTemporadas);
						}
					}

				});
	}

	/**
	 * Builds the gallery for the device type and then loads the chapters of the picked season (the
	 * first until one is picked). It relies on the list holding at least one element, which the
	 * callers check with Utils.checkLista.
	 */
	public void creaGaleriaTemporadas(List<Season> listaTemporadas) {
		if (Utils.isTableta(context)) {
			galeriaTableta(listaTemporadas);
		} else {
			galeriaMovil(listaTemporadas);
		}
		// Loads the season at posicionTemporada, so after a tablet rotation the episodes of the
		// season picked earlier are fetched again.
		cargaVideosTemporada(listaTemporadas.get(posicionTemporada));

	}

	/**
	 * Este metodo crea la galeria horizontal de temporadas cuando se esta en
	 * tablet
	 * 
	 * @param listaTemporadas
	 */
	private void galeriaTableta(final List<Season> listaTemporadas) {
		if (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
			// Item size is a fraction of the screen: half the width in portrait, a quarter in
			// landscape, and 35% of the height in both. On an 800x1280 portrait screen that gives
			// 400x448.
			galleryAdapter = new GalleryAdapterTemporadas(context,
					listaTemporadas,
					(int) (Utils.getAnchoPantalla(context) * 0.5), 
					(int) (Utils.getAltoPantalla(context) * 0.35));
			gallery.setAdapter(galleryAdapter);
		} else if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
			galleryAdapter = new GalleryAdapterTemporadas(context,
					listaTemporadas,
					(int) (Utils.getAnchoPantalla(context) * 0.25), 
					(int) (Utils.getAltoPantalla(context) * 0.35));
			gallery.setAdapter(galleryAdapter);
		}
		// Restores the selection and the caption after a rebuild; the long title is preferred,
		// with the short title as the fallback when the long one is null or empty.
		gallery.setSelection(posicionTemporada);
		String title = listaTemporadas.get(posicionTemporada).getTitle();
		String texto = listaTemporadas.get(posicionTemporada).getLongTitle();
		if( (texto) != null && !( (texto).equalsIgnoreCase("") ) ) {
			((TextView) findViewById(R.id.texto1)).setText(texto);
		} else {
			((TextView) findViewById(R.id.texto1)).setText(title);	
		}
		
		
		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The dialog appears at once; it is dismissed here only when the same item is
				// tapped again, and otherwise by the episode request's callback.
				pd.show();
				Season temporada = listaTemporadas.get(position);

				numeroTemporada = temporada.getTitle();
				posicionTemporada = position;
				if (lastViewClicked != null) {
					// If the same item is tapped again there is nothing to reload; for another
					// item, the previous one's overlay is switched off. The casts assume each item
					// view is a RelativeLayout whose first child is a RelativeLayout holding the
					// overlay at index 1.
					if (lastViewClicked == v) {
						pd.dismiss();
						return;
					} else {
						RelativeLayout rl = (RelativeLayout) lastViewClicked;
						RelativeLayout rl2 = (RelativeLayout) rl.getChildAt(0);
						View vTemp = rl2.getChildAt(1);
						vTemp.setBackgroundResource(R.drawable.temporadas_portada_off_filter);
					}
				}
				StatsManage.sendEvent(StatsManage.CAT_GOOGLE_ANALYTICS,
						PANTALLA_STATS_T + numeroTemporada, Long.parseLong(listaTemporadas.get(position).getId()));
				lastViewClicked = v;
				String title = listaTemporadas.get(position).getTitle();
				String texto = listaTemporadas.get(position).getLongTitle();
				if( (texto) != null && !( (texto).equalsIgnoreCase("") ) ) {
					((TextView) findViewById(R.id.texto1)).setText(texto);
				} else {
					((TextView) findViewById(R.id.texto1)).setText(title);	
				}
				RelativeLayout rl = (RelativeLayout) v;
				RelativeLayout rl2 = (RelativeLayout) rl.getChildAt(0);
				View vTemp = rl2.getChildAt(1);
				// Highlights the tapped item with the on overlay, the counterpart of the off reset
				// above.
				vTemp.setBackgroundResource(R.drawable.temporadas_portada_on_filter);
				cargaVideosTemporada(temporada);
			}
		});

	}

	/**
	 * Este metodo muestra la lista de temporadas en un grid view horizontal
	 * cuando es un movil
	 * 
	 * @param listaTemporadas
	 */
	private void galeriaMovil(final List<Season> listaTemporadas) {

		// Phones always use half the width by 35% of the height. The gallery used is the one
		// inside the list header, so header must already be inflated; the caption starts at the
		// first season.
		galleryAdapter = new GalleryAdapterTemporadas(context, listaTemporadas,
				(int) (Utils.getAnchoPantalla(context) * 0.5),
				(int) (Utils.getAltoPantalla(context) * 0.35));
		((Gallery) header.findViewById(R.id.gallery)).setAdapter(galleryAdapter);
		String title = listaTemporadas.get(0).getTitle();
		String texto = listaTemporadas.get(0).getLongTitle();
		if( (texto) != null && !( (texto).equalsIgnoreCase("") ) ) {
			((TextView) findViewById(R.id.texto1)).setText(texto);
		} else {
			((TextView) findViewById(R.id.texto1)).setText(title);	
		}
		((Gallery) header.findViewById(R.id.gallery))
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						pd.show();
						Season temporada = listaTemporadas.get(position);
						// Unlike the tablet listener, this one leaves posicionTemporada untouched.
						numeroTemporada = temporada.getTitle();
						if (lastViewClicked != null) {
							if (lastViewClicked == v) {
								pd.dismiss();
								return;
							} else {
								RelativeLayout rl = (RelativeLayout) lastViewClicked;
								RelativeLayout rl2 = (RelativeLayout) rl
										.getChildAt(0);
								View vTemp = rl2.getChildAt(1);
								vTemp.setBackgroundResource(R.drawable.temporadas_portada_off_filter);
							}
						}
						lastViewClicked = v;
						String title = listaTemporadas.get(position).getTitle();
						String texto = listaTemporadas.get(position).getLongTitle();
						// Here the caption is looked up inside the header view.
						if( (texto) != null && !( (texto).equalsIgnoreCase("") ) ) {
							((TextView) header.findViewById(R.id.texto1)).setText(texto);
						} else {
							((TextView) header.findViewById(R.id.texto1)).setText(title);	
						}
						RelativeLayout rl = (RelativeLayout) v;
						RelativeLayout rl2 = (RelativeLayout) rl.getChildAt(0);
						View vTemp = rl2.getChildAt(1);
						vTemp.setBackgroundResource(R.drawable.temporadas_portada_on_filter);
						cargaVideosTemporada(temporada);
					}
				});
	}

	/**
	 * Requests every page of the season's videos from its URI plus "/videos", then fills the phone
	 * list or the tablet grid. texto2 shows the count; for example, 13 videos give "13 " followed
	 * by the capitulo string.
	 */
	public void cargaVideosTemporada(Season temporada) {
		// The dialog may already be up from a gallery tap, so it is only shown when hidden.
		if (!pd.isShowing()) {

			pd.show();
		}
		String url = temporada.getUri() + "/videos";
		apiClientRTVE.getListaPaginadosCompletaByUrl(url,
				"Video",
				new ApiClientRTVE.ApiClientRTVEListener() {
					@Override
					public void onFinish(List<?> response) {
						if (pd.isShowing()) {
							pd.dismiss();
						}
						
						if (Utils.checkLista(response)) {
							List<Video> listaVideos = (List<Video>) response;
							((TextView) findViewById(R.id.texto2))
									.setText(String.valueOf(listaVideos.size())
											+ " " + getString(R.string.capitulo));

							if (!Utils.isTableta(context)) {
								cargaListaVideosMovil(listaVideos);
							} else {
								cargaListaVideosTableta(listaVideos);
							}
						} else {
							// An empty or failed response keeps the previous list or grid and only
							// shows an alert.
							Utils.showAlertDialog(context, "No se han podido descargar los videos");
						}
							

					}
				});
	}

	public void cargaListaVideosMovil(final List<Video> listaVideos) {
		// Thumbnails are 30% of the screen width by 20% of its height, the same fractions the
		// tablet grid uses.
		TemporadasListAdapter adapter = new TemporadasListAdapter(
				getApplicationContext(), listaVideos,
				(int) (Utils.getAnchoPantalla(context) * 0.3),
				(int) (Utils.getAltoPantalla(context) * 0.2));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// La posicion 0 de la lista es la cabecera
				if (position == 0) {
					return;
				}
				Intent intent = new Intent(
						context.getApplicationContext(), PFVideoActivity.class);
				// Because the header occupies row 0, row n maps to video n-1; for example, tapping
				// row 3 opens listaVideos.get(2).
				intent.putExtra("URL", listaVideos.get(position - 1).getUri());
				
				// The view name joins the season title and the video id; for example, season "5"
				// and id "123" give TEMPORADA_T5_CUENTAME/123/.
				StatsManage.sendView(PANTALLA_STATS_T + numeroTemporada
						+ "_CUENTAME/"
						+ listaVideos.get(position - 1).getId() + "/");
				startActivity(intent);

			}
		});

	}

	public void cargaListaVideosTableta(final List<Video> listaVideos) {
		GridAdapter adapter = new GridAdapter(context, listaVideos,
				(int) (Utils.getAnchoPantalla(context) * 0.3),
				(int) (Utils.getAltoPantalla(context) * 0.2));
		// Items fade in, with each column and row starting 20% of the animation's duration after
		// the previous one.
		GridLayoutAnimationController animation = new GridLayoutAnimationController(
				AnimationUtils.loadAnimation(context, android.R.anim.fade_in),
				.2f, .2f);

		gridView.setLayoutAnimation(animation);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(
						context.getApplicationContext(), PFVideoActivity.class);
				// The grid has no header, so the position indexes the list directly.
				intent.putExtra("URL", listaVideos.get(position).getUri());

				StatsManage.sendView(PANTALLA_STATS_T + numeroTemporada
						+ "_CUENTAME/"
						+ listaVideos.get(position).getId() + "/");
				startActivity(intent);

			}
		});

	}

	public void cargarFondosYBotones() {

		if (!Utils.isTableta(context)) {
			findViewById(R.id.boton_share).setVisibility(View.GONE);
		}

		// Home reopens PortadaActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities
		// above an existing instance of it.
		findViewById(R.id.layout_home).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Log.d(TAG, "Seleccionado Boton Home");
						findViewById(R.id.boton_home).setBackgroundResource(
								R.drawable.go_to_home_over);
						Intent intent = new Intent(thisActivity,
								PortadaActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					}
				});

		if (!Utils.isTableta(context)) {
			// The header is added here, before cargaListaVideosMovil sets the list's adapter, and
			// it shifts every list position by one.
			header = View.inflate(this, R.layout.header_list_view_temporadas,
					null);
			listView.addHeaderView(header);
		}

	}

	public void liberaMemoria() {
		// Unbinds the drawables under the root view through the shared ImageCache; onDestroy calls
		// it.
		ImageCache.getInstance().unbindDrawables(findViewById(R.id.parent));
	}

	@Override
	protected void onStart() {
		// Sends the screen view and the first season's view on every start, whatever season is
		// selected.
		StatsManage.sendView(PANTALLA_STATS);
		StatsManage.sendView(PANTALLA_STATS_T + "1");
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Lets the API client react to the activity stopping; onDestroy does the same for
		// destruction before releasing drawables.
		apiClientRTVE.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		apiClientRTVE.onDestroy();
		super.onDestroy();

		liberaMemoria();
	}

}
