/*
 * Shows one video page: it loads a video list from a URL, previews the chosen video's image and,
 * on tap, hosts a player fragment in frame_p, next to info text, comments, sharing and more lists
 * of videos. Startup branches by device. Tablets build horizontal rows of ItemVideoView for the
 * latest, complete, related and per-section lists, while phones put a header with tab buttons on a
 * ListView. Picking another video pushes the current URL onto a history list and reruns
 * cargaVideos, and back pops that list. The layout weights computed by loadDefaultVideoDimension
 * are shared state that orientation changes recompute before the layout methods apply them, and
 * the flags playing, haySecciones and isDestroy decide whether the image reloads, whether the
 * one-time lists load and whether late callbacks still add views.
 */
package com.sytenex.cuentame.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.facebook.Session;
import com.sytenex.apiclient.controller.ApiClientRTVE;
import com.sytenex.apiclient.controller.ApiClientRTVE.ApiClientRTVEListener;
import com.sytenex.apiclient.model.QualityVideo;
import com.sytenex.apiclient.model.Section;
import com.sytenex.apiclient.model.Video;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.adapters.GalleryAdapter;
import com.sytenex.cuentame.adapters.TemporadasListAdapter;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.drawables.TabletBackgrounds;
import com.sytenex.cuentame.managers.ShareManager;
import com.sytenex.cuentame.share.facebook.FacebookConnection;
import com.sytenex.cuentame.utils.Log;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.cuentame.views.ItemVideoView;
import com.sytenex.player.Player;
import com.sytenex.player.customviews.CustomMediaController;
import com.sytenex.player.customviews.DialogPlayerFragment;
import com.sytenex.stats.StatsManage;
import com.sytenex.utils.Screens;

import java.util.ArrayList;
import java.util.List;

public class PFVideoActivity extends ActionBarActivity {

	/**
	 * Baselines per orientation: loadDefaultVideoDimension sets weightVideoInicial by orientation
	 * and weightScrollIni to 48, and weightScroll is the scroll baseline shifted by the gap
	 * between the video baseline and the computed video weight.
	 */
	private int weightVideoInicial;
	private int weightScrollIni;
	
	private final int TIME_HIDE_ACTION = 1000;

	/**
	 * Weights for the video area and the info ScrollView, recomputed on each orientation change
	 * and applied in portrait, when the landscape info panel opens and when playback starts on a
	 * tablet.
	 */
	private int weightScroll;
	private int weightVideo;

	/**
	 * Set in onDestroy; section-video callbacks that arrive afterwards check it and add no views.
	 */
	private boolean isDestroy = false;

	/**
	 * Both context and thisActivity refer to this activity, for use inside the anonymous
	 * listeners.
	 */
	private Context context = this;
	private Activity thisActivity = this;
	private ApiClientRTVE apiClientRTVE;
	private final String TAG = "VideoPFActivity";

	private String urlActivity = "";
	/**
	 * Configuration orientation constant that drives every layout branch; phones fix it to
	 * portrait at creation, tablets read the current one, and onConfigurationChanged updates it.
	 */
	private int orientation;
	/**
	 * Id of the video shown. Null means the next cargaVideos result picks its first entry, which
	 * is why back navigation resets it to null.
	 */
	private String idVideo;
	protected String numeroTemporada;
	/**
	 * Result of the latest cargaVideos call; its first entry supplies the program, related and
	 * info data.
	 */
	private List<Video> listaVideos;

	private ListView listView;

	private TextView botonTemporadas;
	private GalleryAdapter directosGalleryAdapter;

	private String urlSecciones;
	private String urlCompletos;

	private TextView textDuracion;
	private TextView textDesc;
	private TextView textFechaEmision;
	private TextView textLongTitle;

	/**
	 * History stack of page URLs: each pick of another video pushes urlActivity, and onBackPressed
	 * pops the last one.
	 */
	private List<String> listaUrlVideosVistos;
	private View lastViewClicked;
	/**
	 * Initial label of the tablet seasons button.
	 */
	private String temporadaSeleccionada = "Temporadas";

	/**
	 * Share link prefix, joined directly with idVideo for every share option.
	 */
	public final String mShareUrl = "www.rtve.es/v/";
	/**
	 * Prefix for the comments page; cargaComentarios appends idVideo and loads the result into the
	 * tablet WebView.
	 */
	public String urlComentarios = "http://www.rtve.es/m/alacarta/comments.shtml?app=hdipad&ctvId=";
	private static final String PANTALLA_STATS = "VIDEO_CUENTAME";
	private static final String PLAYER_URL = "http://www.rtve.es/m/moviles/Player_Cuentame_ipad.json";
	/**
	 * Player fragment hosted in frame_p, created anew on every iniciarVideoWithPlayer call.
	 */
	private DialogPlayerFragment mPlayerDialog;


	/**
	 * Info texts filled by cargaInfo and shown by setInfo; the phone header also forwards them as
	 * extras to the info and comments screens.
	 */
	private String desc = "";
	private String fechaEmision = "";
	private String longTitle = "";
	private String programaYDuracion = "";
	private String name = "";
	private String duracion = "";
	private AlertDialog alertDialogo;
	private boolean isTableta;
	private LinearLayout linearLayoutHorizontalList;
	private View header;

	/**
	 * Phone tab buttons that pintaBotonSeleccionadoMovil highlights; it gains the videos button,
	 * each section button and the related button.
	 */
	private final List<Button> listaBotones = new ArrayList<Button>();
	private Button boton;
	/**
	 * Row items from the latest creaListaVideos call only, since each call replaces the list;
	 * recycle walks this list.
	 */
	private List<ItemVideoView> listaItems;
	/**
	 * Turns true after the first successful load, so the complete and section lists are fetched
	 * once per activity.
	 */
	private boolean haySecciones = false;
	private ProgressDialog pd;
	/**
	 * True once the player starts. While it is set, orientation changes keep the player instead of
	 * redrawing the preview, and tablet landscape starts the bar sync.
	 */
	private boolean playing = false;
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * handleMessage may touch views. The message body is ignored, and every message triggers the
	 * same layout sync.
	 */
	private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) 
        {
        	final ScrollView layoutCompartir = (ScrollView) findViewById(R.id.scroll);
        	RelativeLayout layoutVideo = (RelativeLayout)findViewById(R.id.RelativeLayoutVideo);
			RelativeLayout layoutShare = (RelativeLayout) findViewById(R.id.redesSociales);
			RelativeLayout layoutBotones = (RelativeLayout) findViewById(R.id.LayoutBotones);
 			RelativeLayout layoutBarra =(RelativeLayout) findViewById(R.id.RelativeLayoutBarra);
 			LinearLayout layoutDesc = (LinearLayout) findViewById(R.id.LinearLayout1);	
 			
 			// Nothing happens when the current layout lacks the bar or the video container.
 			if (layoutBarra!=null && layoutVideo!=null) {

				// In landscape the bottom bar follows the player menu. With the menu hidden the
				// bar shows and the video gets weight 95; with the menu shown the bar hides and
				// the video gets 100. Each branch acts only when the visibility differs.
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (!CustomMediaController.isMenuShowing() && layoutBarra.getVisibility() == View.GONE) {
						layoutBarra.setVisibility(View.VISIBLE);
						layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 95f));
					} else if (CustomMediaController.isMenuShowing() && layoutBarra.getVisibility() == View.VISIBLE) {
						layoutBarra.setVisibility(View.GONE);
						layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 100f));
					}
					// Calling run directly posts another message from this thread, so while the
					// orientation stays landscape each handled message queues the next one and the
					// check keeps repeating.
					if(!hideShowVerMas.isInterrupted())hideShowVerMas.interrupt();
					hideShowVerMas.run();
				} else {
					// In portrait the full page is restored with the computed weights and no new
					// message is queued, which ends the repetition.
					layoutBotones.setVisibility(View.VISIBLE);
					layoutCompartir.setVisibility(View.VISIBLE);
					layoutShare.setVisibility(View.VISIBLE);
					findViewById(R.id.cabecera).setVisibility(View.VISIBLE);
					layoutDesc.setVisibility(View.VISIBLE);
					layoutBarra.setVisibility(View.GONE);
					layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, weightVideo));
					layoutCompartir.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, weightScroll));
				}
 			}
        }
	};
	/**
	 * Its run is only ever invoked directly, so it executes on the caller's thread and just posts
	 * one message to handler.
	 */
	private Thread hideShowVerMas = new Thread(new Runnable() {
        public void run() {
            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putString("message", "show");
            msgObj.setData(b);
            handler.sendMessage(msgObj);
        }
    });
	
	/**
	 * Shows the bar and sets video weight 95 unless the player menu is visible; it reads
	 * mPlayerDialog, so the player must exist first.
	 */
	Runnable hideShowRunnable = new Runnable() {
        public void run() {
			if (!mPlayerDialog.isMenuVisible()) {
				findViewById(R.id.RelativeLayoutBarra).setVisibility(View.VISIBLE);
				findViewById(R.id.RelativeLayoutVideo).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 95f));
			}
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actividad_video_pf);

		// The player frame stays hidden and the preview image shown until the user taps to play.
		findViewById(R.id.frame_p).setVisibility(View.GONE);

		findViewById(R.id.imageViewVideo).setVisibility(View.VISIBLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (getIntent().getExtras() != null) {
			urlActivity = getIntent().getExtras().getString("URL");
		}

		// With no URL extra, or an empty one, a built-in list URL is used.
		if (urlActivity == null || urlActivity.equalsIgnoreCase("")) {
			urlActivity = "http://www.rtve.es/api/programas/1573/videos.json?type=39816";
		}
		listaUrlVideosVistos = new ArrayList<String>();

		this.apiClientRTVE = new ApiClientRTVE(this.context,false);
		// One progress dialog is reused: cargaVideos and cargaListaCompletos show it and dismiss
		// it in their callbacks, and neither back nor an outside tap can cancel it.
		pd = new ProgressDialog(context);
		pd.setMessage(context.getString(R.string.downloading_data));
		pd.closeOptionsMenu();
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);

		// Phones are fixed to portrait and build the ListView header; tablets follow the current
		// orientation and build horizontal rows.
		if (!Utils.isTableta(context)) {
			orientation = Configuration.ORIENTATION_PORTRAIT;
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			logicaMovil();
		} else {
			orientation = getResources().getConfiguration().orientation;
			logicaTableta();
		}
		 		
 		
	}
	
	
	/**
	 * Video weight is 58 percent of the short screen side, taken as a percentage of the long side
	 * in integer steps. Tablet landscape 1280x800: 800*58/100=464, 464*100/1280=36, so
	 * weightScroll=48+(55-36)=67. Portrait 720x1280: 720*58/100=417, 417*100/1280=32, so
	 * weightScroll=48+(35-32)=51.
	 */
	private void loadDefaultVideoDimension() {
		if(isTableta && orientation == Configuration.ORIENTATION_LANDSCAPE ){

			weightVideoInicial = 55;
			weightScrollIni = 48;

			weightVideo = ((Screens.getScreenHeight(context) * 58)/100) * 100 / Screens.getScreenWidth(context);
		}else{

			weightVideoInicial = 35;
			weightScrollIni = 48;

			weightVideo =  ((Screens.getScreenWidth(context) * 58)/100) * 100 / Screens.getScreenHeight(context);
		}

		// The scroll gets back whatever the video lost against its baseline, so the two weights
		// move in opposite directions.
		weightScroll = weightScrollIni + ( weightVideoInicial - weightVideo);
	}
	

	/**
	 * Tablet setup order matters: weights first, then the orientation layout that applies them,
	 * then the view lookups, and cargaVideos last, since its callbacks write to these views.
	 */
	public void logicaTableta() {
		this.isTableta=true;
		loadDefaultVideoDimension();
		modificarOrientacion();

		this.linearLayoutHorizontalList = (LinearLayout) findViewById(R.id.LinearLayoutHorizontalList);
		ScrollView view = (ScrollView) findViewById(R.id.scroll); 
		
		Integer.parseInt(Build.VERSION.SDK);
		
		botonTemporadas = (TextView) findViewById(R.id.botonTermporadas);
		botonTemporadas.setText(temporadaSeleccionada);
 		
		textDuracion = (TextView) findViewById(R.id.textViewDuracion);
		textDesc = (TextView) findViewById(R.id.textViewDesc);
		textFechaEmision = (TextView) findViewById(R.id.textViewFechaEmision);
		textLongTitle = (TextView) findViewById(R.id.textViewLongTitle);
		
		cargarFondosYBotonesTableta();
		
		cargaVideos();
	}
	

	/**
	 * The phone ListView header must exist before cargaVideos runs, because its callbacks read
	 * listView and header.
	 */
	public void logicaMovil() {
		this.isTableta=false;
		loadDefaultVideoDimension();
		cargarFondosYBotonesMovil();
		
		cargaVideos();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		orientation = newConfig.orientation;//Variable global
		loadDefaultVideoDimension();
		
		if (!Utils.isTableta(context)) {
			modificarOrientacionMobile();
		} else {
			modificarOrientacion();
		}

	}

	/**
	 * Tablet layout switch. Landscape reduces the page to the video plus a bar whose tap toggles
	 * the info panel; portrait shows everything with the computed weights.
	 */
	public void modificarOrientacion() {
		
			final ScrollView layoutCompartir = (ScrollView) findViewById(R.id.scroll);
		RelativeLayout layoutVideo = (RelativeLayout)findViewById(R.id.RelativeLayoutVideo);
		RelativeLayout layoutShare = (RelativeLayout) findViewById(R.id.redesSociales);
		RelativeLayout layoutBotones = (RelativeLayout) findViewById(R.id.LayoutBotones);
		RelativeLayout layoutBarra =(RelativeLayout) findViewById(R.id.RelativeLayoutBarra);
		final LinearLayout layoutDesc = (LinearLayout) findViewById(R.id.LinearLayout1);

		
 		final ImageView imageViewFlecha = (ImageView)findViewById(R.id.imageViewFlechaCategorias);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			layoutBotones.setVisibility(View.GONE);
			layoutCompartir.setVisibility(View.GONE);
			layoutShare.setVisibility(View.GONE);
			findViewById(R.id.cabecera).setVisibility(View.GONE);
			layoutBarra.setVisibility(View.VISIBLE);

			// The bar tap toggles the panel. With the info scroll open it closes it, shows the
			// description block and gives the video weight 95 with an up arrow. Otherwise it opens
			// the scroll at weightScroll, hides the description and restores weightVideo with a
			// down arrow.
			layoutBarra.setOnClickListener (new OnClickListener() {
   				public void onClick (View v) {
   					if (layoutCompartir.getVisibility() == View.VISIBLE) {
   						
   						layoutCompartir.setVisibility(View.GONE);
   						layoutDesc.setVisibility(View.VISIBLE);
   						RelativeLayout layoutVideo=(RelativeLayout)findViewById(R.id.RelativeLayoutVideo);
   						layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 95f));
   						imageViewFlecha.setImageDrawable(getResources().getDrawable(R.drawable.flecha_arriba));

   					} else {
   						
   						layoutCompartir.setVisibility(View.VISIBLE);
   						layoutDesc.setVisibility(View.GONE);			
   						RelativeLayout layoutVideo=(RelativeLayout)findViewById(R.id.RelativeLayoutVideo);
   						layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, weightVideo));
   						layoutCompartir.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, weightScroll));
   						imageViewFlecha.setImageDrawable(getResources().getDrawable(R.drawable.flecha_abajo));
   	
   					}
   				}
   		});

 
			
			
			// Landscape starts with the panel closed, matching the up arrow of the closed state in
			// the bar handler.
			layoutVideo.setLayoutParams (new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, 0, 95f));
			imageViewFlecha.setImageDrawable(getResources().getDrawable(R.drawable.flecha_arriba));
			
			//Ocultar barra y solapas
			if(!hideShowVerMas.isInterrupted())hideShowVerMas.interrupt();
			// Only while playing does landscape start the repeating bar sync that follows the
			// player menu.
			if(playing)
				hideShowVerMas.run();
			
			
			
										
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if(!hideShowVerMas.isInterrupted())hideShowVerMas.interrupt();
			layoutBotones.setVisibility(View.VISIBLE);
			layoutCompartir.setVisibility(View.VISIBLE);
			layoutShare.setVisibility(View.VISIBLE);
			findViewById(R.id.cabecera).setVisibility(View.VISIBLE);
			layoutDesc.setVisibility(View.VISIBLE);
			layoutBarra.setVisibility(View.GONE);
			layoutVideo.setLayoutParams (new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, 0, weightVideo));
			layoutCompartir.setLayoutParams (new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, 0, weightScroll));
		}
		layoutVideo.invalidate();
		layoutCompartir.invalidate();
		
		// Before the first load idVideo is null, and during playback the player is left in place,
		// so the preview is redrawn only for a loaded video that is not yet playing.
		if (idVideo != null) {
			if (!playing) {
				cargarImagen();
			}
		}
	}
	/**
	 * Phone layout switch: landscape hides the header and gives the video weight 100, portrait
	 * restores the header and weightVideo. The full screen button is hidden in both branches.
	 */
	public void modificarOrientacionMobile() {
		
		final RelativeLayout layoutVideo = (RelativeLayout)findViewById(R.id.RelativeLayoutVideo);
		RelativeLayout frameLayout = (RelativeLayout) findViewById(R.id.frame_p);
		final RelativeLayout barraPlayer=(RelativeLayout) findViewById(R.id.RelativeLayoutBarra);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
						
			findViewById(R.id.cabecera).setVisibility(View.GONE);
			findViewById(R.id.btnFullScreen).setVisibility(View.GONE);
			layoutVideo.setLayoutParams (new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT,0, 100f));
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			findViewById(R.id.cabecera).setVisibility(View.VISIBLE);
			findViewById(R.id.btnFullScreen).setVisibility(View.GONE);
			layoutVideo.setLayoutParams (new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, 0, weightVideo));
		}	
		layoutVideo.invalidate();
	
		if (idVideo != null) {
			if (!playing) {
				cargarImagen();
			}
		}
		
	}

	/**
	 * Loads the page list for urlActivity. When Utils.checkLista accepts the result, it becomes
	 * listaVideos, its first entry supplies the program URLs, and the dependent loads run. Related
	 * videos, preview, info and comments load every time; complete and section lists load only the
	 * first time. Otherwise an alert is shown.
	 */
	public void cargaVideos() {
		pd.show();
		if(!Utils.isTableta(context)) {
			findViewById(R.id.btnFullScreen).setVisibility(View.GONE);
		}
		// Each new load returns to the preview state and hides any running player's frame.
		findViewById(R.id.frame_p).setVisibility(View.GONE);
		findViewById(R.id.imageViewVideo).setVisibility(View.VISIBLE);
		apiClientRTVE.getListaVideosByUrl(urlActivity, new ApiClientRTVEListener() {
			@Override
			public void onFinish(List<?> resultado) {

 				pd.dismiss();
				if (Utils.checkLista(resultado)) {
					
					listaVideos = (List<Video>) resultado;
					// Keeps an id chosen by a tap; only a null id falls back to the first result.
					if (idVideo == null) {
						idVideo = listaVideos.get(0).getId();
					}
					String urlRelacionadosManuales = listaVideos.get(0).getRelacionadosRef();
					urlSecciones = listaVideos.get(0).getProgramRef();
					// For a program reference P this gives P followed by the complete-videos
					// query; urlSecciones keeps the bare P for cargaListaSecciones to extend.
					urlCompletos = listaVideos.get(0).getProgramRef() + "/videos.json?type=39816";
					
					if(isTableta){ 
						((LinearLayout)findViewById(R.id.LinearLayoutHorizontalListRelacionados)).removeAllViews();
						// Tablets rebuild the latest-videos row at index 0 of its container on
						// every load, and only when there is more than one video.
						if (listaVideos.size() > 1) {
							creaListaVideos(listaVideos, getString(R.string.ultimos), (LinearLayout) findViewById(R.id.LinearLayoutHorizontalListRelacionados),0);
						}
					}else{
						listView.invalidate();
						// Phones add the latest-videos tab button only on the first load, so
						// reloads add no duplicate.
						if (listaVideos.size() > 1 && !haySecciones) {
							cargaBotonesSeccionesMovil(listaVideos, getString(R.string.ultimos));
						}
					}
					// The flag is set as the calls start, not when they finish, so a second
					// cargaVideos before they return does not repeat them.
					if (!haySecciones) {
						cargaListaCompletos();
						cargaListaSecciones();
						haySecciones = true;
					}
					cargaRelacionadosManuales(urlRelacionadosManuales);
					cargarImagen();
					cargaInfo();
					cargaComentarios();

				} else {
					Utils.showAlertDialog(context,"No se han podido descargar los videos");
				}
			}
		});
	}

	/**
	 * Loads the complete videos into a tablet row or the phone videos tab. The progress dialog
	 * stays up until this callback runs, whether the load succeeded or not.
	 */
	public void cargaListaCompletos() {
		pd.show();
		apiClientRTVE.getListaVideosByUrl(urlCompletos, new ApiClientRTVEListener() {
			@Override
			public void onFinish(List<?> resultado) {
				if (Utils.checkLista(resultado)) {
					List<Video> listaVideos = (List<Video>) resultado;
					if(isTableta) 
						creaListaVideos(listaVideos, "Completos", (LinearLayout) findViewById(R.id.LinearLayoutHorizontalListCompletos), 0);
					else
						cargaListaVideosCompletoMovil(listaVideos);
				}
				pd.dismiss();
			}
		});
	}

	public void cargaRelacionadosManuales(String urlRelacionadosManuales) {
		// When the page has no related reference, the first video's manual related reference is
		// used.
		if (urlRelacionadosManuales == null || urlRelacionadosManuales.equalsIgnoreCase("")) {
			urlRelacionadosManuales = listaVideos.get(0).getRelManualesRef();
		}
		
		if(isTableta){ 
			// On tablets, if the first row of the horizontal list is not titled Completos, its
			// first two children are removed. creaListaVideos adds a bar and its scroller as a
			// pair, so this drops one whole row. The title is read as the first child of the first
			// LinearLayout child.
			if(linearLayoutHorizontalList.getChildAt(0) != null) {
				if(!((TextView)((LinearLayout)linearLayoutHorizontalList.getChildAt(0)).getChildAt(0)).getText().equals("Completos")){
					linearLayoutHorizontalList.removeViewAt(0);
					linearLayoutHorizontalList.removeViewAt(0);
				}
			}
		}else{
			// On phones the related tab is hidden and the videos tab selected until the new
			// related list arrives and cargaBotonRelacionadosMovil shows and selects it again.
			header.findViewById(R.id.botonRelacionados).setVisibility(View.GONE);
			header.findViewById(R.id.botonVideos).performClick();
		}
		
		apiClientRTVE.getListaVideosByUrl(urlRelacionadosManuales, new ApiClientRTVEListener() {
			@Override
			public void onFinish(List<?> resultado) {
				if (Utils.checkLista(resultado)) {
					List<Video> listaRelMan = (List<Video>) resultado;
					if (isTableta) {
						creaListaVideos(listaRelMan, "Relacionados", (LinearLayout) findViewById(R.id.LinearLayoutHorizontalListRelacionados), -1);
					} else {
						cargaBotonRelacionadosMovil(listaRelMan);
					}
				}
			}
		});
	}

	/**
	 * Builds the sections URL from the program reference, then fetches each section's videos with
	 * a separate request. Each finished section becomes a tablet row appended to the list or a
	 * phone tab button, in order of arrival rather than list order.
	 */
	public void cargaListaSecciones() {
		if (urlSecciones != null && !urlSecciones.equalsIgnoreCase("")) {
			// Appends the suffix to the stored field, so this relies on running only once, which
			// haySecciones ensures.
			urlSecciones = urlSecciones + "/secciones.json";
		} else {
			urlSecciones = listaVideos.get(0).getProgramRef() + "/secciones.json";
		}
		
		apiClientRTVE.getListaSectionsByUrl(urlSecciones, new ApiClientRTVEListener() {
			@Override
			public void onFinish(List<?> resultado) {
				if (Utils.checkLista(resultado)) {
					final List<Section> listaSecciones = (List<Section>) resultado;
					for (final Section seccion : listaSecciones) {

						// One request per section; the final seccion lets each callback label its
						// own row.
						apiClientRTVE.getListaVideosByUrl(seccion.getUri() + "/videos", new ApiClientRTVEListener() {
							@Override
							public void onFinish(List<?> resultado) {
								if (Utils.checkLista(resultado) && !isDestroy) {
									List<Video> listaVideos = (List<Video>) resultado;
									if(isTableta) 
										creaListaVideos(listaVideos, seccion.getTitle(), linearLayoutHorizontalList, -1);
									else
										cargaBotonesSeccionesMovil(listaVideos,seccion.getTitle());
								}
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Builds one titled row: a bar showing the list name, or Videos when the name is empty, and a
	 * horizontal scroller holding a single-row table of ItemVideoView that each open their video
	 * on tap.
	 */
	public void creaListaVideos(List<Video> listaVideos, String nombreLista, LinearLayout layoutToAdd, int position) {

		LinearLayout LinearLayoutBarraCategorias = new LinearLayout(context);
		LinearLayoutBarraCategorias.setBackgroundDrawable(TabletBackgrounds.fondoDestacados(context));
		LinearLayoutBarraCategorias.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		final TextView texto = new TextView(context);
		if (nombreLista == null || nombreLista.equalsIgnoreCase("")) {
			texto.setText("Videos");
		} else {
			texto.setText(nombreLista);
		}
		texto.setTextColor(getResources().getColor(R.color.black));
		texto.setTextSize(18);
		texto.setTypeface(null, Typeface.BOLD);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((ViewGroup.MarginLayoutParams) params).setMargins(15, 0, 0, 0);
		texto.setLayoutParams(params);
		LinearLayoutBarraCategorias.addView(texto);

		final HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
		horizontalScrollView.removeAllViews();

		// Tabla de una sola fila que contendra a todos los items de video
		TableLayout tableLayout = new TableLayout(PFVideoActivity.this);
		TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tableLayout.setLayoutParams(tableParams);
 		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   		
   		TableRow row1 = new TableRow(PFVideoActivity.this);
		row1.setLayoutParams(tableRowParams);


		// Replaced on each call, so recycle later sees only this row's items.
		listaItems = new ArrayList<ItemVideoView>();
		for (final Video video : listaVideos) {
			final ItemVideoView itemVideo = new ItemVideoView(context);
			itemVideo.setData(video);
			itemVideo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap pushes the current page URL for back navigation, then loads the tapped
					// video's own URL with its id preselected.
					listaUrlVideosVistos.add(urlActivity);
					idVideo = video.getId();
					urlActivity = video.getUri();
					cargaVideos();
				}
			});
			listaItems.add(itemVideo);
			row1.addView(itemVideo);
		}
		
		tableLayout.addView(row1);
		horizontalScrollView.addView(tableLayout);
		
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		// A non-negative position inserts the bar there and its scroller right after it; -1
		// appends both at the end. Position 0 puts the latest-videos row first.
		if (position >= 0) {
			layoutToAdd.addView(LinearLayoutBarraCategorias, position);
			layoutToAdd.addView(horizontalScrollView, position + 1);
		} else {
			layoutToAdd.addView(LinearLayoutBarraCategorias);
			layoutToAdd.addView(horizontalScrollView);
		}
	}

	/**
	 * Sets up the tablet controls: backgrounds, the info and comments tab pair, share buttons,
	 * nested scrolling for the description, and home and seasons navigation. Info starts selected.
	 */
	public void cargarFondosYBotonesTableta() {
		
		//------Fondos-----
 
 		RelativeLayout layoutBotones = (RelativeLayout) findViewById(R.id.LayoutBotones);
		layoutBotones.setBackgroundDrawable(TabletBackgrounds.fondoBarraTitulo(context));

		botonTemporadas.setBackgroundResource(R.drawable.boton_temporadas_off);

		final Button botonComentarios = (Button) findViewById(R.id.botonComentarios);

		final Button botonInfo = (Button) findViewById(R.id.botonInfo);
		
		botonInfo.setBackgroundDrawable(TabletBackgrounds.fondoBotonPulsado(context));
		
		botonComentarios.setBackgroundColor(Color.TRANSPARENT);
		// The info and comments tabs swap between the video lists and the comments WebView and
		// move the selected background; both reset the seasons button's look.
		botonInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.linearLayoutTodosP2).setVisibility(View.VISIBLE);
				findViewById(R.id.LinearLayoutHorizontalList).setVisibility(View.VISIBLE);
				findViewById(R.id.webViewComentarios).setVisibility(View.GONE);
				botonInfo.setBackgroundDrawable(TabletBackgrounds.fondoBotonPulsado(context));
				botonComentarios.setBackgroundColor(Color.TRANSPARENT);
				botonTemporadas.setBackgroundResource(R.drawable.boton_temporadas_off);
				setInfo();
			}
		});

		botonComentarios.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.linearLayoutTodosP2).setVisibility(View.GONE);
				findViewById(R.id.LinearLayoutHorizontalList).setVisibility(View.GONE);
				findViewById(R.id.webViewComentarios).setVisibility(View.VISIBLE);
				botonComentarios.setBackgroundDrawable(TabletBackgrounds.fondoBotonPulsado(context));
				botonInfo.setBackgroundColor(Color.TRANSPARENT);
				botonTemporadas.setBackgroundResource(R.drawable.boton_temporadas_off);
				// idVideo must hold a numeric id here; Long.parseLong throws on a null or
				// non-numeric value.
				StatsManage.sendEvent(StatsManage.CAT_GOOGLE_ANALYTICS, "COMENTARIOS", Long.parseLong(idVideo));
			}
		});

		findViewById(R.id.botonMail).setOnClickListener(listenerMail);
		findViewById(R.id.botonFacebook).setOnClickListener(listenerFacebook);
		findViewById(R.id.botonTwitter).setOnClickListener(listenerTwitter);
 
		// On each touch down, decides whether the outer scroll may take the gesture away from the
		// inner description scroll.
		findViewById(R.id.scroll2).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

 						int ALTO_LINEA = 20;
						int scrollY = findViewById(R.id.scroll2).getScrollY();

						int heightVisibleScroll = findViewById(R.id.scroll2).getHeight();
						int bottomScroll = heightVisibleScroll + scrollY;
						int bottomTextDesc = findViewById(R.id.textViewDesc).getBottom();
						// linea is the description's bottom minus the visible bottom of scroll2,
						// less 20. For example, bottom 500, scrollY 280 and height 200 give
						// 500-480-20=0, so the outer scroll may intercept. Any other value, such
						// as 180 at scrollY 100, keeps the gesture inside.
						int linea = bottomTextDesc - bottomScroll;
						linea = linea - ALTO_LINEA;
						// A description that fits without scrolling never blocks the outer scroll.
						if (findViewById(R.id.textViewDesc).getHeight() <= findViewById(R.id.scroll2).getHeight()) {
							((ViewGroup) findViewById(R.id.scroll)).requestDisallowInterceptTouchEvent(false);
						} else if (linea == 0) {
							((ViewGroup) findViewById(R.id.scroll)).requestDisallowInterceptTouchEvent(false);
						} else {
							((ViewGroup) findViewById(R.id.scroll)).requestDisallowInterceptTouchEvent(true);
						}
					
				}
				// Returning false leaves the touch to normal handling; only the intercept
				// permission changes.
				return false;
			}
		});
		

		findViewById(R.id.layout_home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "Seleccionado Boton Home");
				findViewById(R.id.boton_home).setBackgroundResource(R.drawable.go_to_home_over);
				Intent intent = new Intent(thisActivity,PortadaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Item views are released before leaving, and FLAG_ACTIVITY_CLEAR_TOP returns to
				// an existing home activity by closing the activities above it.
				recycle();//liberamos memoria
				startActivity(intent);
			}
		});


 		
 	
 		
 		botonTemporadas.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context.getApplicationContext(), TemporadasActivity.class);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Adds a tab button and a divider to the header for one list; a click shows that list and
	 * highlights the button. Runs for the latest list on the first load and for each section as it
	 * arrives.
	 */
	public void cargaBotonesSeccionesMovil(final List<Video> listaVideos, String title) {
		boton = new Button(thisActivity);
		boton.setText(title);
		boton.setTextColor(Color.BLACK);
		boton.setTypeface(null, Typeface.BOLD);
		boton.setTextSize(15);
		boton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		((LinearLayout) header.findViewById(R.id.LayoutBotones)).addView(boton);
		// Registered so the highlight can be cleared when another tab is picked.
		listaBotones.add(boton);
		
		ImageView separator = new ImageView(context);
		separator.setImageDrawable(getResources().getDrawable(R.drawable.vertical_divider));
		separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		((LinearLayout) header.findViewById(R.id.LayoutBotones)).addView(separator);
		
		boton.setBackgroundColor(Color.TRANSPARENT);

		boton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cargaListaVideosMovil(listaVideos);
				pintaBotonSeleccionadoMovil(v);
			}
		});
	}
	/**
	 * Shows the related tab, binds it to this list and selects it at once. Each call adds the same
	 * button to listaBotones again, which only repeats its highlight update. An exception silently
	 * stops the remaining steps.
	 */
	public void cargaBotonRelacionadosMovil(final List<Video> listaVideos) {
		try {
			listaBotones.add((Button) this.header.findViewById(R.id.botonRelacionados));
			
			this.header.findViewById(R.id.botonRelacionados).setVisibility(View.VISIBLE);
			this.header.findViewById(R.id.botonRelacionados).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cargaListaVideosMovil(listaVideos);
					pintaBotonSeleccionadoMovil(v);
				}
			});
			((Button) this.header.findViewById(R.id.botonRelacionados)).performClick();
		} catch (Exception e) {
		}
	}

	/**
	 * Binds the videos tab to the complete list, then selects the related tab if it is showing and
	 * the videos tab otherwise, so related wins when both are ready.
	 */
	public void cargaListaVideosCompletoMovil(final List<Video> listaVideos) {

		header.findViewById(R.id.botonVideos).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cargaListaVideosMovil(listaVideos);
				pintaBotonSeleccionadoMovil(v);
			}
		});
		if (((Button) header.findViewById(R.id.botonRelacionados)).getVisibility() == View.VISIBLE) {
			((Button) header.findViewById(R.id.botonRelacionados)).performClick();
		} else {
			((Button) header.findViewById(R.id.botonVideos)).performClick();
		}

	}

	public void cargaListaVideosMovil(final List<Video> listaVideos) {
		// Thumbnails are sized at 30 percent of the screen width and 20 percent of its height,
		// e.g. 216 by 256 on a 720x1280 screen.
		TemporadasListAdapter adapter = new TemporadasListAdapter(getApplicationContext(), listaVideos, (int) (Utils.getAnchoPantalla(context) * 0.3),
				(int) (Utils.getAltoPantalla(context) * 0.2));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts the list header as row 0, so the data index is position - 1. A
				// click on the header itself is ignored.
				if (position < 1) {
					return;
				}
				listaUrlVideosVistos.add(urlActivity);
				idVideo = listaVideos.get(position - 1).getId();
				urlActivity = listaVideos.get(position - 1).getUri();
				cargaVideos();
			}
		});
	}

	/**
	 * Highlights the tapped button and clears the rest; view equals compares identity, so only the
	 * registered instance that is v is marked.
	 */
	public void pintaBotonSeleccionadoMovil(View v) {
		for (Button bot : listaBotones) {
			if (bot.equals(v)) {
				bot.setBackgroundDrawable(TabletBackgrounds.fondoBotonPulsado(context));
			} else {
				bot.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	/**
	 * Sets up the phone header above the list, which holds the info texts and tab buttons; info
	 * and comments open separate screens with the current texts as extras.
	 */
	public void cargarFondosYBotonesMovil() {
		listView = (ListView) findViewById(R.id.listaVideos);
		header = View.inflate(this, R.layout.header_list_view_pf_video, null);
		listView.addHeaderView(header);

		textDuracion = (TextView) header.findViewById(R.id.textViewDuracion);
		textDesc = (TextView) header.findViewById(R.id.textViewDesc);
		textFechaEmision = (TextView) header.findViewById(R.id.textViewFechaEmision);
		textLongTitle = (TextView) header.findViewById(R.id.textViewLongTitle);

		header.findViewById(R.id.ScrollLayoutBotones).setBackgroundDrawable(TabletBackgrounds.fondoBarraTitulo(context));

		final Button botonComentarios = (Button) header.findViewById(R.id.botonComentarios);

		
		final Button botonVideos = (Button) header.findViewById(R.id.botonVideos);
		// The videos tab starts selected and is the first button registered in listaBotones.
		listaBotones.add(botonVideos);
	 
		botonVideos.setBackgroundDrawable(TabletBackgrounds.fondoBotonPulsado(context));
				
		botonComentarios.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(thisActivity, ComentariosMovilActivity.class);
				intent.putExtra("ID", idVideo);
				intent.putExtra("DESC", desc);
				intent.putExtra("FECHA_EMISION", fechaEmision);
				intent.putExtra("LONG_TITLE", longTitle);
				intent.putExtra("PROGRAMAYDURACION", programaYDuracion);
				startActivity(intent);
			}
		});

		header.findViewById(R.id.LinearLayout1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(thisActivity, InfoVideoMovilActivity.class);
				intent.putExtra("ID", idVideo);
				intent.putExtra("DESC", desc);
				intent.putExtra("FECHA_EMISION", fechaEmision);
				intent.putExtra("LONG_TITLE", longTitle);
				intent.putExtra("PROGRAMAYDURACION", programaYDuracion);
				startActivity(intent);
			}
		});

		 findViewById(R.id.btnFullScreen).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Full screen toggles on the header's visibility. Visible means go landscape with
				// header and list hidden at video weight 95; hidden means return to portrait at
				// weightVideo.
				if(findViewById(R.id.cabecera).getVisibility() == View.VISIBLE) {
					PFVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					findViewById(R.id.cabecera).setVisibility(View.GONE);
					findViewById(R.id.listaVideos).setVisibility(View.GONE);
					findViewById(R.id.RelativeLayoutVideo).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 95f));
				}else{ 
					PFVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					findViewById(R.id.RelativeLayoutVideo).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, weightVideo));
					findViewById(R.id.cabecera).setVisibility(View.VISIBLE);
					findViewById(R.id.listaVideos).setVisibility(View.VISIBLE);
				}
			}
		});

		findViewById(R.id.layout_home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "Seleccionado Boton Home");
				findViewById(R.id.boton_home).setBackgroundResource(R.drawable.go_to_home_over);
				Intent intent = new Intent(thisActivity,PortadaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		findViewById(R.id.boton_share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is rebuilt on each tap: cargarDialogoCompartir assigns alertDialogo,
				// which must happen before show.
				cargarDialogoCompartir();
				alertDialogo.show();
			}
		});
	}

	/**
	 * A single-choice list with no buttons: picking an entry closes the dialog and shares by
	 * index, 0 by mail, 1 to Twitter, 2 through the Facebook message dialog. Entry 0 starts
	 * checked, yet picking it still sends the mail.
	 */
	public void cargarDialogoCompartir() {
		final CharSequence[] items = { "Email", "Twitter", "Facebook" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Compartir");
		builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				alertDialogo.dismiss();
				switch (item) {
				case 0:
					ShareManager.shareOnMail(context, 1, longTitle, mShareUrl + idVideo,"");
					break;
				case 1:
					ShareManager.shareOnTwitter(context, 1, longTitle, mShareUrl + idVideo,"");
					break;
				case 2:
					showShareDialog();
					break;
				}
			}
		});
		alertDialogo = builder.create();
	}

	/**
	 * Shows the preview: scrolls to the top, loads the video image sized to the video area and
	 * arms the tap that starts the player.
	 */
	private void cargarImagen() {
		if (isTableta) {
			((ScrollView) findViewById(R.id.scroll)).smoothScrollTo(0, 0);
		} else {
			listView.smoothScrollToPosition(0);
		}
		

		// The image height is the window height scaled by the video weight as a percentage, e.g.
		// 800 px at weight 36 gives 288 px; the width is the full window width.
		float pesoVideo = ((LinearLayout.LayoutParams) ((RelativeLayout)findViewById(R.id.RelativeLayoutVideo)).getLayoutParams()).weight;
		
		int anchoI = getWindowManager().getDefaultDisplay().getWidth();
		int altoI = getWindowManager().getDefaultDisplay().getHeight();
		altoI = (int) (altoI * pesoVideo) / 100;

		findViewById(R.id.imageView1).setVisibility(View.VISIBLE);
		findViewById(R.id.imageViewVideo).setVisibility(View.VISIBLE);
		findViewById(R.id.linearLayoutTitular).setVisibility(View.VISIBLE);
		
		findViewById(R.id.imageViewVideo).startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));

		// The image is fetched by video id at the computed size, with the cache setting read from
		// resources.
		ImageCache.getInstance().myImageLoadRoundedFromService(context, (ImageView) findViewById(R.id.imageViewVideo), idVideo,
				context.getString(R.string.api_video), anchoI, altoI, context.getString(R.string.no_crop), null, Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
		

		// The tap handler is reinstalled with each preview. On tap it first arms a video-area tap
		// that, in landscape while playing, hides the tablet bar at weight 100 or fills the parent
		// on phones. It then hides the preview and starts the player.
		findViewById(R.id.imageView1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.RelativeLayoutVideo).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (orientation == Configuration.ORIENTATION_LANDSCAPE && playing) {
							if (isTableta) {
								findViewById(R.id.RelativeLayoutBarra).setVisibility(View.GONE);
								findViewById(R.id.RelativeLayoutVideo).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 100f));
							} else {
								findViewById(R.id.RelativeLayoutVideo).setLayoutParams (new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
							}
						}
					}
				});
				findViewById(R.id.imageViewVideo).setVisibility(View.GONE);
				findViewById(R.id.imageView1).setVisibility(View.GONE);
				findViewById(R.id.linearLayoutTitular).setVisibility(View.GONE);
				if(!Utils.isTableta(context)) {
					findViewById(R.id.btnFullScreen).setVisibility(View.VISIBLE);
				}
				iniciarVideoWithPlayer();
			}
		});
	}

	/**
	 * Copies the description and title from the first list entry, appends a separator and its
	 * first quality's duration, formatted by Utils.getTime, to the date text, and then refreshes
	 * the views.
	 */
	public void cargaInfo() {
		desc = listaVideos.get(0).getDescription();
		longTitle = listaVideos.get(0).getLongTitle();

		try{
			// Keeps the text before the first space. A null date leaves fechaEmision as it was. A
			// date with no space is kept whole.
			fechaEmision = listaVideos.get(0).getDateOfEmission().split(" ", 2)[0];
		} catch (NullPointerException npe) {}
 
		// When the first quality entry is null, the date is shown without a duration.
		if (listaVideos.get(0).getQualities().get(0) != null) {
			final long duracion = ((QualityVideo) listaVideos.get(0).getQualities().get(0)).getDuration();
 
			this.fechaEmision+= " | "+Utils.getTime((int) duracion);
		}
		
		setInfo();
	}

	public void setInfo() {
		
		if(desc!=null){
			// Parsed twice: the first pass turns entities into markup text and the second strips
			// that markup, e.g. &lt;b&gt;Hi&lt;/b&gt; becomes <b>Hi</b>, then Hi.
			textDesc.setText(Html.fromHtml(Html.fromHtml(desc).toString()).toString());
		}
		if(programaYDuracion!=null){
			textDuracion.setText(programaYDuracion);
		}
		if(fechaEmision!=null){
			textFechaEmision.setText(fechaEmision);
		}
		if(longTitle!=null){
			textLongTitle.setText(longTitle);
		}
		((TextView) findViewById(R.id.destacada)).setText(longTitle);
	}

	public void cargaComentarios() {

		// Asks for the video's comments. An accepted result shows the comments button and, on
		// tablets, loads the comments page with JavaScript on; any other result hides the button.
		apiClientRTVE.getListaComentariosVideoById(idVideo, new ApiClientRTVEListener() {
			@Override
			public void onFinish(List<?> resultado) {
				if (Utils.checkLista(resultado)) {
					findViewById(R.id.botonComentarios).setVisibility(View.VISIBLE);
					if (isTableta) {
						WebView webComentarios = (WebView) findViewById(R.id.webViewComentarios);
						webComentarios.loadUrl(urlComentarios + idVideo);
						webComentarios.getSettings().setJavaScriptEnabled(true);
						WebViewClient webClient = new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								view.loadUrl(url);
								return true;
							}
						};
						webComentarios.setWebViewClient(webClient);
					}
				} else {
					Button b = (Button) findViewById(R.id.botonComentarios);
					if (b != null) {
						b.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	public void iniciarVideo() {
	}

	/**
	 * Starts playback: sends a stats event, marks playing, swaps the preview for frame_p and sets
	 * tablet or phone weights. It then replaces any earlier player fragment with a new one for the
	 * selected video.
	 */
	public void iniciarVideoWithPlayer() {
		
		StatsManage.sendEvent("VIDEO", longTitle, 0L);
		findViewById(R.id.btnFullScreen).setVisibility(View.GONE);
		playing = true;
		findViewById(R.id.imageView1).setVisibility(View.GONE);
		findViewById(R.id.linearLayoutTitular).setVisibility(View.GONE);
		findViewById(R.id.frame_p).setVisibility(View.VISIBLE);
		findViewById(R.id.btnFullScreen).setVisibility(View.GONE);

		if(isTableta){
			// Tablets first take weight 95; if the info scroll is showing, the split weights
			// override it so the panel stays.
			findViewById(R.id.RelativeLayoutVideo).setLayoutParams (new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 95f));
			final ScrollView scrollv = (ScrollView)findViewById(R.id.scroll);
			if(scrollv != null && scrollv.getVisibility() == View.VISIBLE) {
				scrollv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, weightScroll));
				findViewById(R.id.RelativeLayoutVideo).setLayoutParams (new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, 0, weightVideo));
				findViewById(R.id.RelativeLayoutVideo).invalidate();
			}
			
			//Ocultar barra y solapas
			if(!hideShowVerMas.isInterrupted())hideShowVerMas.interrupt();
			// Starts the repeating bar sync; in portrait its handler simply restores the page
			// layout.
			hideShowVerMas.run();
		}else{ 
			findViewById(R.id.RelativeLayoutVideo).setLayoutParams (new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, 0, weightVideo));
			findViewById(R.id.RelativeLayoutVideo).invalidate();
		}

		// Quitamos el fragmento del reproductor anterior, si lo hay,
		// antes de poner el nuevo.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();		
		// Found by the tag that the replace below uses, so each play leaves exactly one player
		// fragment.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create a new Fragment
		Player mP = Player.getInstance(PLAYER_URL, getApplicationContext(), getResources().getString(R.string.idChromeCast));
		ArrayList<Video> mVideos = new ArrayList<Video>();
		
		// The player gets the page's video whole, as its info panel reads its qualities, date
		// and description.
		Video mVideo = listaVideos.get(0);
		// With no match the first entry is used; with duplicate ids the last match wins.
		for (Video video : listaVideos) {
			if (video.getId().equals(idVideo)) {
				mVideo = video;
			}
		}
		mVideos.add(mVideo);

		// The fragment gets a one-element list holding that video, plus configuration strings from
		// resources.
		mPlayerDialog = DialogPlayerFragment.newInstance(1, mVideos,
				null, mP, false, 
				getString(R.string.consumer_key), 
				getString(R.string.consumer_secret),
				getString(R.string.app_facebook_id),
				null);
		
		
		ft.replace(R.id.frame_p,mPlayerDialog, "dialog");
		ft.commit();
	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the active Facebook session so its login flow can complete.
		Session.getActiveSession().onActivityResult(this, requestCode,resultCode, data);
	}

	/**
	 * Facebook share: an editable message with the share link shown below it, inside a centered
	 * scrolling layout. Enviar connects and posts; Cancelar just closes.
	 */
	private void showShareDialog() {
		final View textEntryView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_text_entry, null);
		((TextView) textEntryView.findViewById(R.id.texto2)).setText(mShareUrl + idVideo);
		
		ScrollView scroll = new ScrollView(context);
		scroll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		LinearLayout llay = new LinearLayout(context);
		llay.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		llay.setGravity(Gravity.CENTER);
		scroll.addView(llay);		
		llay.addView(textEntryView);
		
		// 600 by 600 on tablets; phones use the full display width at height 600. The size is set
		// on the window of the dialog that show() returns.
		int alertDialWidth = 600;
		int alertDialHeight = 600;
		if (!Utils.isTableta(context)) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			alertDialWidth = display.getWidth();
			alertDialHeight =600;
		}
		
		
		new AlertDialog.Builder(context)
				.setIcon(R.drawable.icon)
				.setTitle("Compartir enlace")
				.setView(scroll)
				.setPositiveButton("Enviar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// crear mensaje
						String message = ((EditText) textEntryView.findViewById(R.id.message_edit)).getText().toString();
						logicaClickFacebook(message);
					}
				}).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show().getWindow().setLayout(alertDialWidth, alertDialHeight);
 	}

	/**
	 * Connects, then asks for confirmation showing the message and link; yes posts the message, a
	 * newline and the link.
	 */
	private void logicaClickFacebook(final String message) {
		final FacebookConnection facebookConnection = new FacebookConnection(context);
		facebookConnection.facebookConnect(new FacebookConnection.FacebookListener() {
			@Override
			public void onComplete() {
				 AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(context.getString(R.string.desea_enviar_mensaje) + message + ": " + mShareUrl + idVideo+ context.getString(R.string.a_muro_facebook))
							.setCancelable(false).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									facebookConnection.postInWall(message + "\n"+ mShareUrl + idVideo);
								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsManage.pauseActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsManage.resumeActivity(this);
	}

	@Override
    protected void onStart() {
		super.onStart();
		StatsManage.sendView(PANTALLA_STATS);
	}
	
	@Override
	protected void onStop() {
		// The API client is stopped before the superclass stop.
		apiClientRTVE.onStop();
		super.onStop();
	}

	OnClickListener listenerMail = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ShareManager.shareOnMail(context, 1, longTitle, mShareUrl + idVideo,"");
		}
	};
	OnClickListener listenerFacebook = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showShareDialog();
		}
	};

	OnClickListener listenerTwitter = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ShareManager.shareOnTwitter(context, 1, longTitle, mShareUrl + idVideo,"");
		}
	};
	
	/**
	 * Releases only the latest row's items, since listaItems holds the views of one call.
	 */
	public void recycle() {
		if (Utils.checkLista(listaItems)) {
			for (ItemVideoView item : listaItems) {
				item.recycle();
			}
		}
	}

	public void liberaMemoria() {
		recycle();
		ImageCache.getInstance().unbindDrawables(findViewById(R.id.parent));
	}

	@Override
	protected void onDestroy() {
		apiClientRTVE.onDestroy();
		// Set before views are unbound, so section callbacks arriving afterwards add nothing.
		isDestroy = true;
		super.onDestroy();
		liberaMemoria();
	}

	@Override
	public void onBackPressed() {
		// Pops the history when Utils.checkLista accepts it; clearing idVideo makes the reload
		// select the first video of the previous page. Otherwise the default back runs and the
		// activity finishes.
		if (Utils.checkLista(listaUrlVideosVistos)) {
			idVideo = null;
			urlActivity = listaUrlVideosVistos.get(listaUrlVideosVistos.size() - 1);
			listaUrlVideosVistos.remove(listaUrlVideosVistos.size() - 1);
			cargaVideos();
		} else {
			super.onBackPressed();
			finish();
		}
	}

	@Override
	public MenuInflater getMenuInflater() {
		// Returns null instead of an inflater, so nothing can inflate a menu through it.
		return null;
	}
	
}
