/*
 * Shows one news story, with its image or featured video, its body and summary, and strips of
 * related news, videos, photo galleries, comments and a poll, on a phone or a tablet. onCreate
 * takes the list URL from the intent, then logicaMovil or logicaTableta binds the views and calls
 * cargaNoticias. The callback of cargaNoticias treats the first returned item as the current story
 * and starts the related, image, info, comment and poll loaders. Every API callback checks the
 * onDestroy flag before it touches views. On a tablet, opening a story in place pushes the
 * previous URL onto listaUrlVideosVistos and onBackPressed pops it; on a phone such links start a
 * new instance of this activity.
 */
package com.sytenex.cuentame.activities;

import android.annotation.SuppressLint;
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
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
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
import com.sytenex.apiclient.model.Encuestas;
import com.sytenex.apiclient.model.Fotogalerias;
import com.sytenex.apiclient.model.Noticias;
import com.sytenex.apiclient.model.Video;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.adapters.ListFotogaleriasAdapter;
import com.sytenex.cuentame.adapters.ListNoticiasAdapter;
import com.sytenex.cuentame.adapters.TemporadasListAdapter;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.drawables.TabletBackgrounds;
import com.sytenex.cuentame.managers.ShareManager;
import com.sytenex.cuentame.share.facebook.FacebookConnection;
import com.sytenex.cuentame.share.facebook.FacebookConnection.FacebookListener;
import com.sytenex.stats.TrackingHelper;
import com.sytenex.cuentame.utils.Log;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.cuentame.views.ItemFotogaleriaView;
import com.sytenex.cuentame.views.ItemNoticiasView;
import com.sytenex.cuentame.views.ItemVideoView;
import com.sytenex.player.Player;
import com.sytenex.player.customviews.DialogPlayerFragment;
import com.sytenex.stats.StatsManage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class PFNoticiasActivity extends ActionBarActivity{

	// CONSTANTES
	private final String TAG = "PFNoticiasActivity";
	/**
	 * Prefix for building a news request URL from the id that MyWebViewClient takes out of a
	 * tapped .shtml link.
	 */
	private static final String BASE_URL_NOTICIAS_API = "http://www.rtve.es/api/noticias/";
																							 
	/**
	 * Prefix for building a video request URL from the id that MyWebViewClient takes out of a
	 * tapped video link.
	 */
	private static final String BASE_URL_VIDEOS_API = "http://www.rtve.es/api/videos/";
	/**
	 * Screen name sent through StatsManage.sendView each time the activity starts.
	 */
	private static final String PANTALLA_STATS = "NOTICIA_cuentame";


	// CONTEXTO
	private Context context = this;
	/**
	 * Same object as context, typed as an Activity so inner listeners can build intents and start
	 * screens from it.
	 */
	private Activity thisActivity = this;

	// APICLIENTRTVE
	private ApiClientRTVE apiClientRTVE;

	// PROGRESSDIALOG
	private ProgressDialog pd;

	// ACTIVITY CREATED
	private String urlActivity = "";
	/**
	 * The share link is this prefix followed by idNoticia; mail, Twitter and the share choice
	 * dialog all build it the same way.
	 */
	public final String mShareUrl = "www.rtve.es/n/";
	/**
	 * Comments page loaded into the tablet web view, with idNoticia appended to the end of this
	 * query.
	 */
	public String urlComentarios = "http://www.rtve.es/m/alacarta/comments.shtml?app=hdipad&ctvId=";
	public String urlResultadosEncuestas = "http://www.rtve.es/su/services/getPoll?POLLID=";
	private String urlCompletos;
	private String urlSecciones;
	/**
	 * Id of the story on screen. It is null until the first list arrives, and again after a tablet
	 * back step; in both cases cargaNoticias takes the id of the first item.
	 */
	private String idNoticia;
	/**
	 * Id of the featured video, set by checkVideo and handed to the player by
	 * iniciarVideoWithPlayer.
	 */
	private String idVideo;
	/**
	 * Set in onDestroy. Every API callback returns without touching views once it is true.
	 */
	private boolean onDestroy;

	// LISTA DE NOTICIAS
	private List<Noticias> listaNoticias;
	/**
	 * Text fields of the current story. cargaInfo fills them, and setInfo, the phone comments
	 * screen and the share messages read them.
	 */
	private String desc = "";
	private String sumario = "";
	private String fechaEmision = "";
	private String longTitle = "";
	/**
	 * Only read in this class: setInfo shows it and the phone comments intent carries it.
	 */
	private String programaYDuracion = "";
	private String name = "";
	private String duracion = "";
	/**
	 * History of list URLs for in-place navigation on a tablet. News strip items and news links
	 * push the current urlActivity before replacing it, and onBackPressed pops the last entry.
	 */
	private List<String> listaUrlVideosVistos;

	// LISTA DE TEMPORADAS
	protected String numeroTemporada;

	// LAYOUTITEMS
	private LinearLayout linearLayoutHorizontalList;
	/**
	 * Phone only: the list that holds the inflated header at position 0, with the news, video or
	 * gallery adapter rows below it.
	 */
	private ListView listView;
	private View header;
	/**
	 * Item views of the most recent tablet strip of each kind. Each creaLista call replaces its
	 * list, and recycle walks these lists.
	 */
	private List<ItemNoticiasView> listaItems;
	private List<ItemVideoView> listaItemsVideo;
	private List<ItemFotogaleriaView> listaItemsFotogaleria;
	
	// WEBVIEW
	private WebView mWebViewNoticia;
	private WebView mWebViewSumario;

	// TEXTVIEW
	private TextView textDuracion;
	private TextView textFechaEmision;
	private TextView textLongTitle;
	
	//VARIABLES DE FORMATO
	private boolean isTableta;
	private Button boton;
	/**
	 * Phone section buttons that pintaBotonSeleccionadoMovil highlights. The more news button and
	 * each related button are added as they are set up.
	 */
	private final List<Button> listaBotones = new ArrayList<Button>();
	/**
	 * True when the current story has an image. It decides which tablet layout
	 * modificarOrientacion applies and whether onConfigurationChanged re-lays out a tablet.
	 */
	private boolean noticiaTieneImagen = false;
	/**
	 * Last known Configuration orientation. It is read in onCreate on a tablet and updated in
	 * onConfigurationChanged.
	 */
	private int orientation;
	/**
	 * Set when the player starts. It stops orientation changes from reloading the still image over
	 * the playing video.
	 */
	private boolean playing = false;
	
	//alert Dialog compartir
	private AlertDialog alertDialogo;
	
	//CONSTANTES PLAYER NOTICIAS
			private static final String PLAYER_URL = "http://www.rtve.es/m/moviles/Player_Cuentame_ipad.json";
			
			//BOTONES COMPARTIR FRAGMENT
			private View lastViewClicked;
	//BOTONES COMPARTIR TABLETA
	OnClickListener listenerMail= new OnClickListener() {
		// Shares the current long title and the link built from mShareUrl and idNoticia by mail.
		@Override
		public void onClick(View v) {	
			ShareManager.shareOnMail(context, 0, longTitle, mShareUrl + idNoticia, "");
		}
	};
	OnClickListener listenerFacebook= new OnClickListener() {
		@Override
		public void onClick(View v) {	
			// Facebook goes through showShareDialog so the user can type a message before anything
			// is posted.
			showShareDialog();
		}
	};
	OnClickListener listenerTwitter= new OnClickListener() {
		// Shares the same title and link as the mail button, through Twitter.
		@Override
		public void onClick(View v) {	
			ShareManager.shareOnTwitter(context, 0, longTitle, mShareUrl + idNoticia, "");
		}
	};

	/**
	 * Reads the story id and list URL from the extras, sets up the shared API client and the
	 * progress dialog, then branches on Utils.isTableta. The branch also decides whether the
	 * screen is locked to portrait.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actividad_noticia_pf);
		TrackingHelper.configureAppMeasurement(this);
		// Keeps the screen on and hides the status bar for the whole activity, since a video may
		// play inside it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		if(getIntent().getExtras() != null){
			idNoticia = getIntent().getExtras().getString("ID");	
			urlActivity = getIntent().getExtras().getString("URL");
		}
			
		// When there is no URL extra, or it is empty, a fixed topic news list is loaded instead.
		if(urlActivity == null || urlActivity.equalsIgnoreCase("")){
			urlActivity = "http://www.rtve.es/api/tematicas/1573/noticias";
		}
		
		this.listaUrlVideosVistos = new ArrayList<String>();

		this.apiClientRTVE = new ApiClientRTVE(context, false);
		this.pd = new ProgressDialog(context);
		this.pd.setMessage(context.getString(R.string.downloading_data));
		this.pd.closeOptionsMenu();
		// The dialog ignores back and outside touches, so it stays up until the list callback in
		// cargaNoticias dismisses it.
		this.pd.setCancelable(false);
		this.pd.setCanceledOnTouchOutside(false);		
		
		if (!Utils.isTableta(context)) //MOVIL
		{
			// Phones are locked to portrait; only the full screen button switches them to
			// landscape.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			logicaMovil();
		}
		else  //TABLETA
		{
			orientation = getResources().getConfiguration().orientation;
			logicaTableta();
		}
	}

	/**
	 * Tablet setup: binds the header text and web views from the activity layout, wires the tab,
	 * share and home buttons, then starts the first load.
	 */
	public void logicaTableta()
	{
		this.isTableta = true;
		
		// noticiaTieneImagen is still false on first creation, so this branch only acts if the
		// method runs again after cargaInfo has set it.
		if(noticiaTieneImagen)
		{
			modificarOrientacion();
		}
		
		linearLayoutHorizontalList = (LinearLayout)findViewById(R.id.LinearLayoutHorizontalList);
		
		this.textDuracion = (TextView)findViewById(R.id.textViewDuracion);
		this.mWebViewNoticia = (WebView)findViewById(R.id.webViewNoticia);
		this.mWebViewSumario = (WebView)findViewById(R.id.webViewSumario);
		this.textFechaEmision = (TextView)findViewById(R.id.textViewFechaEmision);
		this.textLongTitle =  (TextView)findViewById(R.id.textViewLongTitle);
				
		cargarFondosYBotonesTableta();
		
		cargaNoticias();	
	}
	
	/**
	 * On a phone the header views live inside the list header, so cargarFondosYBotonesMovil must
	 * inflate it before cargaNoticias uses listView and header.
	 */
	public void logicaMovil()
	{
		this.isTableta = false;
		cargarFondosYBotonesMovil();
		cargaNoticias();
	}
	
	/**
	 * Stores the new orientation and re-lays out the screen. Phones always re-lay out; tablets do
	 * so only when the story has an image, because the no image layout is the same in both
	 * orientations.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		orientation = newConfig.orientation;

		if (!Utils.isTableta(context)) //MOVIL
		{
			modificarOrientacionMobile();			
		}
		else
		{
			if(noticiaTieneImagen)  //TABLETA - NOTICIA CON UN VIDEO GRANDE
			{
				modificarOrientacion();
			}
		}
	}

	/**
	 * Applies the tablet layout that matches the image state and orientation, then reloads the
	 * still image so its size follows the new video area weight.
	 */
	public void modificarOrientacion()
	{
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if(noticiaTieneImagen)
		{
			if(orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				conFotoLandscape();
			}
			else
				if(orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					conFotoPortrait();
				}	
		}
		else
		{
			sinFotoPortLand();
		}
			
		// Skipped while a video plays so the image and title overlay do not cover the player.
		if(idNoticia != null && !playing)
		{
			cargarImagen();
		}
	}
	
	/**
	 * Phone layout. Landscape hides the header and gives the video area the full weight of 100;
	 * portrait shows the header and sets the weight back to 35. The full screen button is hidden
	 * in both.
	 */
	public void modificarOrientacionMobile()
	{		
		RelativeLayout layoutVideo = (RelativeLayout) findViewById(R.id.RelativeLayoutVideo);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.RelativeLayoutBarra);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if(orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			findViewById(R.id.cabecera).setVisibility(View.GONE);
			findViewById(R.id.btnFullScreen).setVisibility(View.GONE);
			layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 100));
		}
		else
			if(orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				findViewById(R.id.cabecera).setVisibility(View.VISIBLE);
				findViewById(R.id.btnFullScreen).setVisibility(View.GONE);
				layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 35));
			}	
		
		layoutVideo.invalidate();
			
		// Checks idVideo rather than idNoticia, so the image is reloaded only for a story whose
		// featured video check found something.
		if(idVideo != null  && !playing)
		{
			cargarImagen();
		}
	}
	
	/**
	 * Tablet portrait with an image: the title bar, share row, header and description are shown
	 * and the expander bar is hidden. The video area gets weight 35 and the scroll area 48.
	 */
	private void conFotoPortrait()
	{		
		ScrollView layoutCompartir = (ScrollView) findViewById(R.id.scroll);
		RelativeLayout layoutVideo = (RelativeLayout) findViewById(R.id.RelativeLayoutVideo);
		RelativeLayout layoutShare = (RelativeLayout) findViewById(R.id.redesSociales);
		RelativeLayout layoutBotones = (RelativeLayout) findViewById(R.id.LayoutBotones);
		RelativeLayout layoutBarra = (RelativeLayout) findViewById(R.id.RelativeLayoutBarra);
		LinearLayout layoutDesc = (LinearLayout) findViewById(R.id.LinearLayout1);

		layoutBotones.setVisibility(View.VISIBLE);
		layoutCompartir.setVisibility(View.VISIBLE);
		layoutShare.setVisibility(View.VISIBLE);
		findViewById(R.id.cabecera).setVisibility(View.VISIBLE);
		layoutDesc.setVisibility(View.VISIBLE);
		layoutBarra.setVisibility(View.GONE);

		layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 35));						
		layoutCompartir.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 48));

		layoutVideo.invalidate();
		layoutCompartir.invalidate();
	}

	/**
	 * Tablet landscape with an image: everything but the expander bar is hidden and the video area
	 * takes weight 95. Tapping the bar brings the scroll area back.
	 */
	private void conFotoLandscape()
	{
		ScrollView layoutCompartir = (ScrollView) findViewById(R.id.scroll);
		RelativeLayout layoutVideo = (RelativeLayout) findViewById(R.id.RelativeLayoutVideo);
		RelativeLayout layoutShare = (RelativeLayout) findViewById(R.id.redesSociales);
		RelativeLayout layoutBotones = (RelativeLayout) findViewById(R.id.LayoutBotones);
		RelativeLayout layoutBarra = (RelativeLayout) findViewById(R.id.RelativeLayoutBarra);
		LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout1);

		layoutBotones.setVisibility(View.GONE);
		layoutCompartir.setVisibility(View.GONE);
		layoutShare.setVisibility(View.GONE);
		findViewById(R.id.cabecera).setVisibility(View.GONE);
		layoutBarra.setVisibility(View.VISIBLE);

		// Toggle on the expander bar. A visible scroll area is hidden and the video returns to
		// weight 95 with an up arrow; otherwise the scroll area gets 45, the video 50, and the
		// arrow points down.
		layoutBarra.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(layoutCompartir.getVisibility() == View.VISIBLE)
				{
					layoutCompartir.setVisibility(View.GONE);
					layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 95));
					((ImageView) findViewById(R.id.imageViewFlechaCategorias)).setImageDrawable(getResources().getDrawable(R.drawable.flecha_arriba));
				}
				else
				{
					layoutCompartir.setVisibility(View.VISIBLE);
					layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 50));
					layoutCompartir.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 45));
					((ImageView) findViewById(R.id.imageViewFlechaCategorias)).setImageDrawable(getResources().getDrawable(R.drawable.flecha_abajo));
				}	
			}
		});

		layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 95));
		((ImageView) findViewById(R.id.imageViewFlechaCategorias)).setImageDrawable(getResources().getDrawable(R.drawable.flecha_arriba));

		layoutVideo.invalidate();
		layoutCompartir.invalidate();
	}

	/**
	 * Tablet layout for a story without an image, the same in both orientations. cargaInfo has
	 * already hidden the video area and given the scroll area weight 83.
	 */
	private void sinFotoPortLand()
	{		
		ScrollView layoutCompartir = (ScrollView) findViewById(R.id.scroll);
		RelativeLayout layoutVideo = (RelativeLayout) findViewById(R.id.RelativeLayoutVideo);
		RelativeLayout layoutShare = (RelativeLayout) findViewById(R.id.redesSociales);
		RelativeLayout layoutBotones = (RelativeLayout) findViewById(R.id.LayoutBotones);
		RelativeLayout layoutBarra = (RelativeLayout) findViewById(R.id.RelativeLayoutBarra);
		LinearLayout layoutDesc = (LinearLayout) findViewById(R.id.LinearLayout1);
		
		layoutBotones.setVisibility(View.VISIBLE);
		layoutCompartir.setVisibility(View.VISIBLE);
		layoutShare.setVisibility(View.VISIBLE);
		findViewById(R.id.cabecera).setVisibility(View.VISIBLE);
		layoutDesc.setVisibility(View.VISIBLE);
		layoutBarra.setVisibility(View.GONE);

		layoutVideo.invalidate();
		layoutCompartir.invalidate();
	}
	
	/**
	 * Loads the list at urlActivity and, in its callback, shows the first item as the current
	 * story and starts the related loaders. It runs at start, on every in-place story change on a
	 * tablet, and on every tablet back step.
	 */
	public void cargaNoticias()
	{
		// Shown here and dismissed at the top of the callback, so the screen cannot be used until
		// the list request has answered.
		this.pd.show();	
		
		if(!Utils.isTableta(context)) //MOVIL
		{
			findViewById(R.id.btnFullScreen).setVisibility(View.GONE);		
		}

		apiClientRTVE.getListaNoticiasByUrl(this.urlActivity, new ApiClientRTVEListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(List<?> arg0) {
				// The dismiss is inside this check too, so a callback that arrives after onDestroy
				// leaves the dialog alone.
				if(!onDestroy)
				{
					pd.dismiss();
					if (Utils.checkLista(arg0)) 
					{
						listaNoticias = (List<Noticias>) arg0;
						
						// After a back step idNoticia is null, so the story id comes from the
						// first list item; a tapped strip item or link sets it before the call.
						if(idNoticia == null){
							idNoticia = listaNoticias.get(0).getId();	
						}
						
						// Every related reference is read from the first item, the story being
						// shown.
						String urlRelacionados = listaNoticias.get(0).getNewsRelatedRef();
						String urlVideosRelacionados = listaNoticias.get(0).getMultimediaRelatedRef();
						String urlFotosRelacionados = listaNoticias.get(0).getLinks().getGaleriasTotemRef();					
						String urlEncuestasRelacionados = listaNoticias.get(0).getLinks().getEncuestasTotemRef();
						
						if(isTableta)  //TABLETA
						{
							//BOTONES TABLET -> SE CARGAN DE FORMA DINAMICA AL FINAL DEL SCROLLVIEW
							//MOSTRAMOS LOS BOTONES DE NOTICIAS
							
							linearLayoutHorizontalList.removeAllViews();
							
							// The first item is the current story, so the more news strip appears
							// only when there is at least one other item. It is appended at the
							// end, while related strips are inserted at index 0 above it.
							if(listaNoticias.size() > 1) {
								creaListaNoticias(listaNoticias, getString(R.string.mas_noticias), linearLayoutHorizontalList, -1);
							}
						}
						else  //MOVIL
						{						
							//BOTONES MOVIL
							listView.invalidate();														
							
							// On a phone this adds the more news button and clicks it, so the list
							// shows every returned item, the current one included.
							cargaBotonesSeccionesMovil(listaNoticias, getString(R.string.mas_noticias));
						}
						
						//CARGAMOS BOTONES RELACIONADOS
						cargaNoticiasRelacionados(urlRelacionados);
						
						//CARGAMOS BOTON VIDEOS RELACIONADOS
						cargaVideosRelacionados(urlVideosRelacionados);
						
						//CARGAMOS BOTON FOTOGALERIAS RELACIONADOS
						cargaFotogaleriasRelacionadas(urlFotosRelacionados);
						
						//CARGAMOS IMAGEN
		        		cargarImagen();
		        		
		        		//CARGAMOS INFO --> WEBVIEW HEADER
		        		cargaInfo();
		        		
		        		//CARGAMOS COMENTARIOS
		        		cargaComentarios();
		        		
		        		//CARGAMOS ENCUESTA
		        		cargaEncuesta(urlEncuestasRelacionados);
		        	
					}
					else
					{
						// Shown when the list request gives no usable list; nothing else is loaded
						// in that case.
						Utils.showAlertDialog(context, "No se han podido descargar las noticias");
					}
				}
			}
		});
	}

	/**
	 * Loads related news into a tablet strip or wires the phone's related button. A null or empty
	 * argument falls back to the related reference of the first story.
	 */
	public void cargaNoticiasRelacionados(String urlRelacionados)
	{
		if(urlRelacionados == null || urlRelacionados.equalsIgnoreCase(""))
		{
			urlRelacionados = listaNoticias.get(0).getNewsRelatedRef();
		}
		
		
		if(isTableta)  //TABLETA
		{
			if(linearLayoutHorizontalList.getChildAt(0) != null)
			{
				if(!((TextView)((LinearLayout)linearLayoutHorizontalList.getChildAt(0)).getChildAt(0)).getText().equals("Completos"))
				{
				}
			}
		}
		else  //MOVIL
		{
			// The phone button stays hidden until a usable list arrives, so a story without
			// related news shows no button.
			header.findViewById(R.id.botonRelacionados).setVisibility(View.GONE);
		}
		
		//CARGAMOS BOTONES RELACIONADOS
		apiClientRTVE.getListaNoticiasByUrl(urlRelacionados, new ApiClientRTVEListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(List<?> arg0) {
				if(!onDestroy)
				{	
					if (Utils.checkLista(arg0)) 
					{
						List<Noticias> listaRel = (List<Noticias>) arg0;
						
						if(isTableta){  //TABLETA

							// Index 0 puts the title bar first and its strip at index 1, above
							// every strip already in the container.
							creaListaNoticias( listaRel, "Relacionados", linearLayoutHorizontalList, 0);

						}
						else  //MOVIL
						{
							//CARGAMOS BOTON RELACIONADOS
							cargaBotonRelacionadosMovil(listaRel);
						}
					}
				}
			}
		});
	}

	/**
	 * Same flow as cargaNoticiasRelacionados, for photo galleries; the fallback is the gallery
	 * reference of the first story.
	 */
	public void cargaFotogaleriasRelacionadas(String urlRelacionados)
	{
		if(urlRelacionados == null || urlRelacionados.equalsIgnoreCase(""))
		{
			urlRelacionados = listaNoticias.get(0).getLinks().getGaleriasTotemRef();
		}

		if(isTableta)  //TABLETA
		{
			if(linearLayoutHorizontalList.getChildAt(0) != null)
			{
				if(!((TextView)((LinearLayout)linearLayoutHorizontalList.getChildAt(0)).getChildAt(0)).getText().equals("Completos"))
				{
				}
			}
		}
		else  //MOVIL
		{
			// Hidden until the gallery callback finds a usable list.
			header.findViewById(R.id.botonFotosRelacionados).setVisibility(View.GONE);
		}

		//CARGAMOS BOTONES RELACIONADOS
		apiClientRTVE.getListaFotogaleriasByUrl(urlRelacionados, new ApiClientRTVEListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(List<?> arg0) {
				if(!onDestroy)
				{	
					if (Utils.checkLista(arg0)) 
					{
						List<Fotogalerias> listaRel = (List<Fotogalerias>) arg0;

						if(isTableta){  //TABLETA
							// Inserted at index 0 like the other related strips, so whichever
							// callback finishes last ends up on top.
							creaListaFotogalerias( listaRel, getString(R.string.fotogaleria), linearLayoutHorizontalList, 0);
							
						}
						else  //MOVIL
						{
							//CARGAMOS BOTON RELACIONADOS
							cargaBotonFotosRelacionadosMovil(listaRel);											
						}
					}
				}
			}
		});
	}


	/**
	 * First of two requests for related videos. It fetches the related multimedia list, keeps only
	 * video entries, and hands the result to combinaVideosRelacionados even when nothing was
	 * found.
	 */
	public void cargaVideosRelacionados(String urlRelacionados)
	{
		if(urlRelacionados == null || urlRelacionados.equalsIgnoreCase(""))
		{
			urlRelacionados = listaNoticias.get(0).getMultimediaRelatedRef();
		}
		
		
		if(isTableta)  //TABLETA
		{
			if(linearLayoutHorizontalList.getChildAt(0) != null)
			{
				if(!((TextView)((LinearLayout)linearLayoutHorizontalList.getChildAt(0)).getChildAt(0)).getText().equals("Completos"))
				{
				}
			}
		}
		else  //MOVIL
		{
			// Hidden until the merged video list in combinaVideosRelacionados has items.
			header.findViewById(R.id.botonVideosRelacionados).setVisibility(View.GONE);
		}
		
	
		//CARGAMOS BOTONES RELACIONADOS
		apiClientRTVE.getListaVideosByUrl(urlRelacionados, new ApiClientRTVEListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(List<?> arg0) {
				if(!onDestroy)
				{
					//PRIMERA LLAMADA: VIDEOS RELACIONADOS
					List<Video> listaVideosRel = new ArrayList<Video>();
					// When the list fails the check, the empty list made above is passed on so the
					// second request can still fill the strip.
					if (Utils.checkLista(arg0)) 
					{
						listaVideosRel = (List<Video>) arg0;
						
						//ELIMINAMOS TIPOS DE RECURSOS QUE NO SEAN VIDEOS
						for(int i =0; i< listaVideosRel.size(); )
						{
							// The index moves on only when an item is kept, because remove shifts
							// the later items left. Example URIs a/video/1, b/photo/2, c/video/3:
							// i=0 keeps 1; i=1 removes 2, so c moves to index 1; i=1 keeps 3; the
							// loop stops at i=2.
							Video video = listaVideosRel.get(i);
							// An entry counts as a video when its URI contains the text video
							// anywhere.
							if(!video.getUri().contains("video"))
							{
								listaVideosRel.remove(video);
							}
							else
							{
								i++;
							}
						}
					}
					
					//SEGUNDA LLAMADA: MULTIMEDIA TOTEM
					combinaVideosRelacionados(listaVideosRel);
				}
			}
		});
	}

	/**
	 * Second request: loads the totem multimedia list of the first story, filters it the same way,
	 * appends it to the first list and shows the merged strip or phone button. The list passed in
	 * is modified in place.
	 */
	public void combinaVideosRelacionados(final List<Video> listaVideosRel)
	{
		String urlRelacionados;
		
		urlRelacionados = listaNoticias.get(0).getMultimediaTotemRef();
		
		apiClientRTVE.getListaVideosByUrl(urlRelacionados, new ApiClientRTVEListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(List<?> arg0) {
				if(!onDestroy)
				{	
					// Carries on when either list has items; when both are empty nothing is shown.
					if (Utils.checkLista(arg0) || Utils.checkLista(listaVideosRel)) 
					{
						List<Video> listaVideosRel2 = Utils.checkLista(arg0) ? (List<Video>) arg0 : new ArrayList<Video>();
						
						//ELIMINAMOS TIPOS DE RECURSOS QUE NO SEAN VIDEOS
						for(int i =0; i< listaVideosRel2.size(); )
						{
							Video video = listaVideosRel2.get(i);
							if(!video.getUri().contains("video"))
							{
								listaVideosRel2.remove(video);
							}
							else
							{
								i++;
							}
						}
						
						// Related videos come first, followed by the totem multimedia items.
						// When the second request returns no list, the related videos are shown
						// on their own.
						listaVideosRel.addAll(listaVideosRel2);
						
						// Checked again because the filter may have emptied the totem list while
						// the first list was already empty.
						if (Utils.checkLista(listaVideosRel)) 
						{						
							if(isTableta){  //TABLETA
								
								// Inserted at index 0 like the news and gallery strips.
								creaListaVideos(listaVideosRel, "Videos", linearLayoutHorizontalList, 0);							
								
							}
							else  //MOVIL
							{
								//CARGAMOS BOTON RELACIONADOS
								cargaBotonVideosRelacionadosMovil(listaVideosRel);												
							}
						}
					}
				}
			}
		});
	}

	
	/**
	 * Builds a titled horizontal strip: a title bar with the list name, and a scroll view holding
	 * one table row with an ItemNoticiasView per story. A null or empty name becomes Noticias. A
	 * position of 0 or more inserts the bar there and the strip just after it; a negative position
	 * appends both.
	 */
	public void creaListaNoticias(final List<Noticias> listaNoticias, String nombreLista, LinearLayout layoutToAdd, int position)
	{
		LinearLayout LinearLayoutBarraCategorias = new LinearLayout(context);
		LinearLayoutBarraCategorias.setBackgroundDrawable(TabletBackgrounds.fondoDestacados(context));
		LinearLayoutBarraCategorias.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView texto = new TextView(context);
		if(nombreLista != null && !nombreLista.equalsIgnoreCase("")){
			texto.setText(nombreLista);
		}else{
			texto.setText("Noticias");
		}
		texto.setTextColor(getResources().getColor(R.color.black));
		texto.setTextSize(15);
		texto.setTypeface(null, Typeface.BOLD);
		
		// Made as LinearLayout params so the cast to MarginLayoutParams for the 15 pixel left
		// margin holds.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((MarginLayoutParams) params).setMargins(15,0,0,0);
		texto.setLayoutParams(params);
		
		LinearLayoutBarraCategorias.addView(texto);
		
		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
		
		horizontalScrollView.removeAllViews();
		
		TableLayout tableLayout = new TableLayout(this);

		TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
		tableLayout.setLayoutParams(tableParams);

		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);	    	    
		TableRow row1 = new TableRow(this);
		row1.setLayoutParams(tableRowParams);
		
		// Replaced on every call, so recycle later reaches only the items of the latest news
		// strip.
		listaItems = new ArrayList<ItemNoticiasView>();
		for(final Noticias noticia: listaNoticias)
		{
			ItemNoticiasView itemNoticias = new ItemNoticiasView(context);
			itemNoticias.setData(noticia);
			itemNoticias.setOnClickListener(new View.OnClickListener() {

				// A tap navigates in place: the current URL goes onto the back history, then the
				// story id and list URL are replaced and cargaNoticias reloads the whole screen.
				@Override
				public void onClick(View v) {
					listaUrlVideosVistos.add(urlActivity);
					idNoticia = noticia.getId();
					urlActivity = noticia.getUri();
					cargaNoticias();
				}
			}); 
			
			listaItems.add(itemNoticias);
		    row1.addView(itemNoticias);
		}

		tableLayout.addView(row1);
		horizontalScrollView.addView(tableLayout);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);

		// Example: with position 0 and existing children A and B, the container becomes title bar,
		// strip, A, B.
		if (position >= 0)
		{
			layoutToAdd.addView(LinearLayoutBarraCategorias, position);
			layoutToAdd.addView(horizontalScrollView, position + 1);
		}	
		else
		{
			layoutToAdd.addView(LinearLayoutBarraCategorias);
			layoutToAdd.addView(horizontalScrollView);
		}	
	}
	
	/**
	 * Same strip construction as creaListaNoticias, but each item opens PFVideoActivity with the
	 * video URI instead of reloading this screen, so video taps add nothing to the back history.
	 * An empty name becomes Videos.
	 */
	public void creaListaVideos(List<Video> listaVideos, String nombreLista, LinearLayout layoutToAdd, int position)
	{
		LinearLayout LinearLayoutBarraCategorias = new LinearLayout(context);
		LinearLayoutBarraCategorias.setBackgroundDrawable(TabletBackgrounds.fondoDestacados(context));
		LinearLayoutBarraCategorias.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView texto = new TextView(context);
		if(nombreLista != null && !nombreLista.equalsIgnoreCase("")){
			texto.setText(nombreLista);
		}else{
			texto.setText("Videos");
		}
		texto.setTextColor(getResources().getColor(R.color.black));
		texto.setTextSize(15);
		texto.setTypeface(null, Typeface.BOLD);
		
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((MarginLayoutParams) params).setMargins(15,0,0,0);
		texto.setLayoutParams(params);
		
		LinearLayoutBarraCategorias.addView(texto);

		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
		
		horizontalScrollView.removeAllViews();
		
		TableLayout tableLayout = new TableLayout(this);

		TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
		tableLayout.setLayoutParams(tableParams);

		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

		TableRow row1 = new TableRow(this);
		row1.setLayoutParams(tableRowParams);
		
		// Replaced on every call, so recycle only reaches the items of the latest video strip.
		listaItemsVideo = new ArrayList<ItemVideoView>();
		for(final Video video: listaVideos)
		{			
			ItemVideoView itemVideo = new ItemVideoView(context);
			itemVideo.setData(video);
			itemVideo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent (context.getApplicationContext(), PFVideoActivity.class);
					intent.putExtra("URL", video.getUri());
					startActivity(intent);
				}
			});
			
			listaItemsVideo.add(itemVideo);
		    row1.addView(itemVideo);
		}

		tableLayout.addView(row1);
		horizontalScrollView.addView(tableLayout);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);

		if (position >= 0)
		{
			layoutToAdd.addView(LinearLayoutBarraCategorias, position);
			layoutToAdd.addView(horizontalScrollView, position + 1);
		}	
		else
		{
			layoutToAdd.addView(LinearLayoutBarraCategorias);
			layoutToAdd.addView(horizontalScrollView);
		}
	}
	
	/**
	 * Same strip construction again, with items that open FotogaleriaActivity for the gallery URI.
	 * An empty name becomes Fotogalerias.
	 */
	public void creaListaFotogalerias(List<Fotogalerias> listaFotogalerias, String nombreLista, LinearLayout layoutToAdd, int position)
	{
		LinearLayout LinearLayoutBarraCategorias = new LinearLayout(context);
		LinearLayoutBarraCategorias.setBackgroundDrawable(TabletBackgrounds.fondoDestacados(context));
		LinearLayoutBarraCategorias.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView texto = new TextView(context);
		if(nombreLista != null && !nombreLista.equalsIgnoreCase("")){
			texto.setText(nombreLista);
		}else{
			texto.setText("Fotogalerias");
		}
		texto.setTextColor(getResources().getColor(R.color.black));
		texto.setTextSize(15);
		texto.setTypeface(null, Typeface.BOLD);
		
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		((MarginLayoutParams) params).setMargins(15,0,0,0);
		texto.setLayoutParams(params);
		
		LinearLayoutBarraCategorias.addView(texto);

		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
		
		horizontalScrollView.removeAllViews();
		
		TableLayout tableLayout = new TableLayout(this);

		TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
		tableLayout.setLayoutParams(tableParams);

		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

		TableRow row1 = new TableRow(this);
		row1.setLayoutParams(tableRowParams);
		
		// Replaced on every call, so recycle only reaches the items of the latest gallery strip.
		listaItemsFotogaleria = new ArrayList<ItemFotogaleriaView>();
		for(final Fotogalerias fotogaleria: listaFotogalerias)
		{
			ItemFotogaleriaView itemFotogaleria = new ItemFotogaleriaView(context);
			itemFotogaleria.setData(fotogaleria);
			itemFotogaleria.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent (context.getApplicationContext(), FotogaleriaActivity.class);
					intent.putExtra("URL", fotogaleria.getUri());
					startActivity(intent);
				}
			});
			
			listaItemsFotogaleria.add(itemFotogaleria);
		    row1.addView(itemFotogaleria);
		}

		tableLayout.addView(row1);
		horizontalScrollView.addView(tableLayout);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);

		if (position >= 0)
		{
			layoutToAdd.addView(LinearLayoutBarraCategorias, position);
			layoutToAdd.addView(horizontalScrollView, position + 1);
		}	
		else
		{
			layoutToAdd.addView(LinearLayoutBarraCategorias);
			layoutToAdd.addView(horizontalScrollView);
		}
	}

	
	/**
	 * Tablet only: styles the title bar, wires the info and comments tabs, the three share buttons
	 * and the home button.
	 */
	public void cargarFondosYBotonesTableta()
	{
		RelativeLayout layoutBotones = (RelativeLayout)findViewById(R.id.LayoutBotones);
		layoutBotones.setBackgroundDrawable(TabletBackgrounds.fondoBarraTitulo(context));
		
		final Button botonComentarios = (Button) findViewById(R.id.botonComentarios);
		final Button botonInfo = (Button) findViewById(R.id.botonInfo);
		
		// Info starts as the selected tab and comments as the plain one.
		botonInfo.setBackgroundDrawable(TabletBackgrounds.fondoBotonPulsado(context));
		botonComentarios.setBackgroundColor(Color.TRANSPARENT);
		
		// Info tab: shows the strip areas, hides the comments web view, swaps the tab highlight,
		// then setInfo renders the body again and scrolls to the top.
		botonInfo.setOnClickListener(new OnClickListener() {					

			@Override
			public void onClick(View v) {
				findViewById(R.id.linearLayoutTodosP2).setVisibility(View.VISIBLE);
				findViewById(R.id.LinearLayoutHorizontalList).setVisibility(View.VISIBLE);
				
				// findViewById may return null for this id; the empty catch lets the tab switch
				// carry on in that case.
				try
				{
					findViewById(R.id.linearLayoutTemporadas).setVisibility(View.GONE);
				}
				catch(NullPointerException e){}
				
				findViewById(R.id.webViewComentarios).setVisibility(View.GONE);
				
				botonInfo.setBackgroundDrawable(TabletBackgrounds.fondoBotonPulsado(context));
				botonComentarios.setBackgroundColor(Color.TRANSPARENT);
				
				setInfo();
				
			}
		});

		// Comments tab: hides the strip areas and shows the web view that cargaComentarios loaded.
		botonComentarios.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.linearLayoutTodosP2).setVisibility(View.GONE);
				findViewById(R.id.LinearLayoutHorizontalList).setVisibility(View.GONE);
				
				try
				{
					findViewById(R.id.linearLayoutTemporadas).setVisibility(View.GONE);
				}
				catch(NullPointerException e){}
				
				findViewById(R.id.webViewComentarios).setVisibility(View.VISIBLE);
				
				botonComentarios.setBackgroundDrawable(TabletBackgrounds.fondoBotonPulsado(context));
				botonInfo.setBackgroundColor(Color.TRANSPARENT);
			}
		});
		
		findViewById(R.id.botonMail).setOnClickListener(listenerMail);
		findViewById(R.id.botonFacebook).setOnClickListener(listenerFacebook);
		findViewById(R.id.botonTwitter).setOnClickListener(listenerTwitter);
		
		// Home goes back to PortadaActivity with CLEAR_TOP; the strip item views are recycled
		// before the start.
		findViewById(R.id.layout_home).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d(TAG,"Seleccionado Boton Home");
				findViewById(R.id.boton_home).setBackgroundResource(R.drawable.go_to_home_over);
				Intent intent = new Intent (thisActivity, PortadaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				recycle();
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Phone: adds a section button at the front of the header's button row and a divider at the
	 * end of the row, and wires the button to show the given list. performClick runs that listener
	 * at once, so the news list is the first list content and its button the highlighted one.
	 */
	public void cargaBotonesSeccionesMovil(final List<Noticias> listaNoticias, String title)
	{
		boton = new Button(thisActivity);					        
		boton.setText(title);
		boton.setTextColor(Color.BLACK);
		boton.setTypeface(null, Typeface.BOLD);
		boton.setTextSize(15);
		boton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		
		((LinearLayout)header.findViewById(R.id.LayoutBotones)).addView(boton,0);
		listaBotones.add(boton);

		//SEPARADOR
		ImageView separator = new ImageView(context);
		separator.setImageDrawable(getResources().getDrawable(R.drawable.vertical_divider));
		separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		((LinearLayout)header.findViewById(R.id.LayoutBotones)).addView(separator);
		
		
		boton.setBackgroundColor(Color.TRANSPARENT);
		boton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				cargaListaNoticiasMovil(listaNoticias);
				pintaBotonSeleccionadoMovil(v);
				
				// Position 0 is the header, so selection 1 jumps to the first list row.
				listView.setSelection(1);
			}
		});

		boton.performClick();
	}
	
	/**
	 * Phone: reveals the related news button that cargaNoticiasRelacionados hid and, on tap, swaps
	 * the list adapter to these stories. The button joins listaBotones so the highlight logic
	 * covers it.
	 */
	public void cargaBotonRelacionadosMovil(final List<Noticias> listaNoticias)
	{
		listaBotones.add((Button)header.findViewById(R.id.botonRelacionados));
		
		header.findViewById(R.id.botonRelacionados).setVisibility(View.VISIBLE);
		header.findViewById(R.id.botonRelacionados).setBackgroundColor(Color.TRANSPARENT);
		
		header.findViewById(R.id.botonRelacionados).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cargaListaNoticiasMovil(listaNoticias);
				pintaBotonSeleccionadoMovil(v);
				
				listView.setSelection(1);
			}
		});
	}
	
	/**
	 * Same as the related news button, using the video adapter and the merged video list.
	 */
	public void cargaBotonVideosRelacionadosMovil(final List<Video> listaVideos)
	{
		listaBotones.add((Button)header.findViewById(R.id.botonVideosRelacionados));
		
		header.findViewById(R.id.botonVideosRelacionados).setVisibility(View.VISIBLE);
		header.findViewById(R.id.botonVideosRelacionados).setBackgroundColor(Color.TRANSPARENT);
		
		header.findViewById(R.id.botonVideosRelacionados).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cargaListaVideosMovil(listaVideos);
				pintaBotonSeleccionadoMovil(v);
				
				listView.setSelection(1);
			}
		});
	}
	
	/**
	 * Same as the related news button, using the gallery adapter.
	 */
	public void cargaBotonFotosRelacionadosMovil(final List<Fotogalerias> listaFotogalerias)
	{
		listaBotones.add((Button)header.findViewById(R.id.botonFotosRelacionados));
		
		header.findViewById(R.id.botonFotosRelacionados).setVisibility(View.VISIBLE);
		header.findViewById(R.id.botonFotosRelacionados).setBackgroundColor(Color.TRANSPARENT);
		
		header.findViewById(R.id.botonFotosRelacionados).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cargaListaFotogaleriasMovil(listaFotogalerias);
				pintaBotonSeleccionadoMovil(v);
				
				listView.setSelection(1);
			}
		});
	}
	
	/**
	 * Replaces the list adapter. Item images are sized to 30 percent of screen width and 20
	 * percent of screen height; on a 720 by 1280 screen that is 216 by 256.
	 */
	public void cargaListaNoticiasMovil(final List<Noticias> listaNoticias)
	{
		ListNoticiasAdapter adapter = new ListNoticiasAdapter(getApplicationContext(), listaNoticias, (int)(Utils.getAnchoPantalla(context)*0.3), (int)(Utils.getAltoPantalla(context)*0.2));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) { 	        
		        // The header takes position 0, so positions below 1 are ignored and row n maps to
		        // item n-1. Tapping a story opens a new instance of this activity rather than
		        // reloading in place.
		        if (position < 1) return;
		        urlActivity = listaNoticias.get(position-1).getUri();
		        Intent intent  = new Intent (context.getApplicationContext(), PFNoticiasActivity.class);	
				intent.putExtra("URL", urlActivity);
	        	startActivity(intent);
		    }
		});
	}
	
	public void cargaListaVideosMovil(final List<Video> listaVideos)
	{
		// Video rows use the same size rule as the news rows and open PFVideoActivity.
		TemporadasListAdapter adapter = new TemporadasListAdapter(getApplicationContext(), listaVideos, (int)(Utils.getAnchoPantalla(context)*0.3), (int)(Utils.getAltoPantalla(context)*0.2));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) { 	        
		        Intent intent  = new Intent (context.getApplicationContext(), PFVideoActivity.class);	
				// The intent is built before the header check; a header tap returns without
				// starting it.
				if (position < 1) return;
				intent.putExtra("URL", listaVideos.get(position-1).getUri());
	        	startActivity(intent);
		    }
		});
	}
	
	public void cargaListaFotogaleriasMovil(final List<Fotogalerias> listaFotogalerias)
	{
		// Gallery rows use the same size rule and open FotogaleriaActivity.
		ListFotogaleriasAdapter adapter = new ListFotogaleriasAdapter(getApplicationContext(), listaFotogalerias, (int)(Utils.getAnchoPantalla(context)*0.3), (int)(Utils.getAltoPantalla(context)*0.2));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) { 	        
		        Intent intent  = new Intent (context.getApplicationContext(), FotogaleriaActivity.class);	
				if (position < 1) return;
				intent.putExtra("URL", listaFotogalerias.get(position-1).getUri());
	        	startActivity(intent);
		    }
		});
	}
	
	/**
	 * Gives the button equal to v the pressed background and makes every other button in
	 * listaBotones transparent.
	 */
	public void pintaBotonSeleccionadoMovil(View v)
	{
		for(Button button: listaBotones)
		{			
			if(button.equals(v))
			{
				button.setBackgroundDrawable(TabletBackgrounds.fondoBotonPulsado(context));
			}
			else
			{
				button.setBackgroundColor(Color.TRANSPARENT);
			}				
		}
	}
	
	/**
	 * Phone: inflates the list header that holds the title, date, duration, both web views, the
	 * section buttons and the poll, adds it to the list, and wires the comments, full screen, home
	 * and share buttons.
	 */
	public void cargarFondosYBotonesMovil()
	{
		listView = (ListView)findViewById(R.id.listaNoticias);
		header = View.inflate(this, R.layout.header_list_view_pf_noticia, null);
		listView.addHeaderView(header);
		
		this.textDuracion = (TextView)header.findViewById(R.id.textViewDuracion);
		this.mWebViewNoticia = (WebView)header.findViewById(R.id.webViewNoticia);
		this.mWebViewSumario = (WebView)header.findViewById(R.id.webViewSumario);
		this.textFechaEmision = (TextView)header.findViewById(R.id.textViewFechaEmision);
		this.textLongTitle =  (TextView)header.findViewById(R.id.textViewLongTitle);
		
		// Single space placeholders so the header has content before the first story arrives.
		textLongTitle.setText(" ");
		textFechaEmision.setText(" ");
		textDuracion.setText(" ");
		mWebViewNoticia.loadData(" ", "text/html", "UTF-8");
		mWebViewSumario.loadData(" ", "text/html", "UTF-8");
				
		header.findViewById(R.id.ScrollLayoutBotones).setBackgroundDrawable(TabletBackgrounds.fondoBarraTitulo(context));
		
		Button botonComentarios = (Button) header.findViewById(R.id.botonComentarios);
		
		// On a phone comments open a separate activity. The story fields are read at tap time, so
		// they carry whatever cargaInfo loaded last.
		botonComentarios.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (thisActivity, ComentariosMovilActivity.class);
				intent.putExtra("ID", idNoticia);
				intent.putExtra("DESC", desc);
				intent.putExtra("FECHA_EMISION", fechaEmision);
				intent.putExtra("LONG_TITLE", longTitle);
				intent.putExtra("PROGRAMAYDURACION", programaYDuracion);
				startActivity(intent);	
			}
		});
		
		
		// Full screen toggle keyed on header visibility. A visible header means go to landscape,
		// hide header and list, and give the video weight 100; otherwise go back to portrait at
		// weight 35 and show both.
		findViewById(R.id.btnFullScreen).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(findViewById(R.id.cabecera).getVisibility()==View.VISIBLE)
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					findViewById(R.id.cabecera).setVisibility(View.GONE);
					findViewById(R.id.listaNoticias).setVisibility(View.GONE);
					findViewById(R.id.RelativeLayoutVideo).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 100));
				}
				else
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					findViewById(R.id.RelativeLayoutVideo).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 35));
					findViewById(R.id.cabecera).setVisibility(View.VISIBLE);
					findViewById(R.id.listaNoticias).setVisibility(View.VISIBLE);
				}
			}
		});	
		
		// Phone home does the same as the tablet one, without recycling item views, since phones
		// build no strips.
		findViewById(R.id.layout_home).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Log.d(TAG,"Seleccionado Boton Home");
				findViewById(R.id.boton_home).setBackgroundResource(R.drawable.go_to_home_over);
				Intent intent = new Intent (thisActivity, PortadaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});
		
		// The share choice dialog is built again on every tap, then shown.
		findViewById(R.id.boton_share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cargarDialogoCompartir();
				alertDialogo.show();
			}
		});
	}
	
/**
 * Builds the single choice share dialog. Items 0, 1 and 2 map to mail, Twitter and the Facebook
 * message dialog; a choice dismisses the dialog before acting, and item 0 starts checked.
 */
public void cargarDialogoCompartir() {

	CharSequence[] items = {"Email", "Twitter", "Facebook"};

	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("Compartir");
	builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int item) {
	    	alertDialogo.dismiss();
	    	
	    	switch (item) {
			case 0:
				ShareManager.shareOnMail(context, 0, longTitle, mShareUrl + idNoticia, "");
				break;
			case 1:
				ShareManager.shareOnTwitter(context, 0, longTitle, mShareUrl + idNoticia, "");
				break;
			case 2:
				showShareDialog();
				break;
			default:
				break;
			}
	    }
	});
	alertDialogo = builder.create();
}
	
	/**
	 * Loads the story image into the video area at display width and a height scaled by the area's
	 * weight, shows the title overlay, and makes the play icon start the player.
	 */
	@SuppressLint("NewApi")
	private void cargarImagen()
	{
		//CALCULO ALTO Y ANCHO DE LA IMAGEN
		float pesoVideo = ((LinearLayout.LayoutParams)((RelativeLayout)findViewById(R.id.RelativeLayoutVideo)).getLayoutParams()).weight;
		
    	int anchoI = getWindowManager().getDefaultDisplay().getWidth();
		int altoI = getWindowManager().getDefaultDisplay().getHeight();
		// The weight is used as a percentage of the display height, truncated after the multiply.
		// Example: height 1280 and weight 35 give 44800 and then 448; at weight 95 in tablet
		// landscape they give 1216.
		altoI = (int)(altoI*pesoVideo)/100;

		findViewById(R.id.imageViewVideo).setVisibility(View.VISIBLE);
		findViewById(R.id.linearLayoutTitular).setVisibility(View.VISIBLE);
		
		findViewById(R.id.imageViewVideo).startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
    	// The image is requested by story id, not by the image field of the list item; the cache
    	// time comes from an integer string resource.
    	ImageCache.getInstance().myImageLoadRoundedFromService(context, (ImageView)findViewById(R.id.imageViewVideo), idNoticia, context.getString(R.string.api_noticia), anchoI, altoI, context.getString(R.string.no_crop), null, Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
    		
		// The play icon is only visible after checkVideo found a featured video.
		findViewById(R.id.imagePlay).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.imageViewVideo).setVisibility(View.GONE);
				findViewById(R.id.imagePlay).setVisibility(View.GONE);
				findViewById(R.id.linearLayoutTitular).setVisibility(View.GONE);
				
				
				if(!Utils.isTableta(context)) //MOVIL
				{
					// On a phone the full screen button appears only once playback starts.
					findViewById(R.id.btnFullScreen).setVisibility(View.VISIBLE);			
				}
				
				iniciarVideoWithPlayer();	
			}
		});
	}

	/**
	 * Copies the first item's text fields, starts the featured video check, sets the area weights
	 * by whether the story has an image, renders the text and, on a tablet, applies the
	 * orientation layout again now that noticiaTieneImagen is known.
	 */
	public void cargaInfo()
	{
		desc = listaNoticias.get(0).getText();
		sumario = listaNoticias.get(0).getSummary();
		longTitle = listaNoticias.get(0).getLongTitle();
		
		try
		{
			// Keeps the text before the first space: A B C becomes A, and a value with no space is
			// kept whole. A null date throws here and leaves fechaEmision as it was.
			fechaEmision = listaNoticias.get(0).getPublicationDate().split(" ", 2)[0];
		}
		catch(NullPointerException e){}
		
		checkVideo(listaNoticias.get(0).getMultimediaDestacadoRef());

		// With an image the video area gets weight 35 and the text area 48 on a tablet or 60 on a
		// phone. Without one the video area is gone and the text area takes 83 or 95.
		if(listaNoticias.get(0).getImage() != null && !listaNoticias.get(0).getImage().equalsIgnoreCase(""))
		{
			noticiaTieneImagen = true;
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 35);
			findViewById(R.id.RelativeLayoutVideo).setLayoutParams(params);
			findViewById(R.id.RelativeLayoutVideo).setVisibility(View.VISIBLE);				
								
			if(Utils.isTableta(context))  //TABLETA
			{
				LinearLayout.LayoutParams paramsScroll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 48);
				findViewById(R.id.scroll).setLayoutParams(paramsScroll);
			}
			else  //MOVIL
			{
				LinearLayout.LayoutParams paramsMovil = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 60);
				findViewById(R.id.listaNoticias).setLayoutParams(paramsMovil);
			}
		}
		else
		{
			noticiaTieneImagen = false;
			
			findViewById(R.id.RelativeLayoutVideo).setVisibility(View.GONE);
			
			if(Utils.isTableta(context))  //TABLETA
			{
				LinearLayout.LayoutParams paramsScroll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 83);
				findViewById(R.id.scroll).setLayoutParams(paramsScroll);
			}
			else  //MOVIL
			{
				LinearLayout.LayoutParams paramsMovil = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 95);
				findViewById(R.id.listaNoticias).setLayoutParams(paramsMovil);
			}
		}
		
		setInfo();
		
		if(Utils.isTableta(context)) //TABLETA
		{
			modificarOrientacion();
		}
	}
	
	/**
	 * Looks up the featured video list. The first entry's id becomes idVideo and the play icon is
	 * shown; an empty result hides the icon but leaves any earlier idVideo in place.
	 */
	public void checkVideo(String url){
		apiClientRTVE.getListaVideosByUrl(url, new ApiClientRTVEListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(List<?> arg0) {
				if(!onDestroy)
				{	
					if (Utils.checkLista(arg0)) 
					{
						List<Video> videoDestacado = (List<Video>) arg0;
						idVideo = videoDestacado.get(0).getId();
						
						findViewById(R.id.imagePlay).setVisibility(View.VISIBLE);
					}
					else
					{
						findViewById(R.id.imagePlay).setVisibility(View.GONE);
					}
				}
			}
		});		
	}

	/**
	 * Scrolls to the top, then fills the raw news template twice: once for the body, with CSS font
	 * size 18 on a tablet or 15 on a phone, and once for the summary, always at 15. It also sets
	 * the title, date and duration texts and the headline overlay.
	 */
	public void setInfo()
	{		
		if(isTableta)
		{
			ScrollView scrollView = (ScrollView)findViewById(R.id.scroll); 
			scrollView.smoothScrollTo(0, 0);
		}
		else
		{
			listView.smoothScrollToPosition(0);
		}
		
		// Desc
		if(desc == null){
			// Null text is shown as an empty body.
			desc = "";
		}else if(desc.contains("@@MEDIA@@")){
			// Media markers embedded in the text are dropped before rendering.
			desc = desc.replace("@@MEDIA@@", "");
		}

		String html = Utils.streamToString(getResources().openRawResource(R.raw.news));
		String css = Utils.streamToString(getResources().openRawResource(R.raw.article));
		
		if(Utils.isTableta(context))  //TABLETA
		{
			// The stylesheet carries the placeholder XX for the font size, which is replaced here.
			css = css.replace("XX", "18");
		}
		else  //MOVIL
		{
			css = css.replace("XX", "15");
		}	

		// The template holds two "%@" slots, filled in order: CSS first, then body.
		// quoteReplacement keeps any "$" or "\" in the text from being read as group references.
		// Afterwards every "%" in the whole page, CSS included, becomes "&#37;".
		html = html.replaceFirst("%@", css); html = html.replaceFirst("%@", Matcher.quoteReplacement(desc)).replaceAll("%", "&#37;");
		// The base URL is null, so links in the body are handled by the MyWebViewClient set on the
		// next line.
		this.mWebViewNoticia.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

		mWebViewNoticia.setWebViewClient(new MyWebViewClient()); 

		// Sumario
		if(sumario == null){
			sumario = "";
		}
		String htmlSumario = Utils.streamToString(getResources().openRawResource(R.raw.news));
		String cssSumario = Utils.streamToString(getResources().openRawResource(R.raw.article));

		if(isTableta)  //TABLETA
		{
			cssSumario = cssSumario.replace("XX", "15");
		}
		else  //MOVIL
		{
			cssSumario = cssSumario.replace("XX", "15");
		}	

		// Same fill as the body page, with the summary as content. Example: the summary 5% $x
		// stays literal through quoteReplacement and ends as 5&#37; $x.
		htmlSumario = htmlSumario.replaceFirst("%@", cssSumario); htmlSumario = htmlSumario.replaceFirst("%@", Matcher.quoteReplacement(sumario)).replaceAll("%", "&#37;");
		this.mWebViewSumario.loadDataWithBaseURL(null, htmlSumario, "text/html", "UTF-8", null);

		this.mWebViewSumario.setWebViewClient(new MyWebViewClient()); 
		
		if(programaYDuracion != null)
		{
			textDuracion.setText(programaYDuracion);
		}

		if(fechaEmision != null)
		{
			textFechaEmision.setText(fechaEmision);
		}

		if(longTitle != null)
		{
			// The headline overlay on the image shows the same long title.
			textLongTitle.setText(longTitle);
			((TextView)findViewById(R.id.destacada)).setText(longTitle);
		}
	}

	/**
	 * Asks for the story's comments. Any result shows the comments button and, on a tablet, loads
	 * the comments page for idNoticia into the web view with JavaScript on; no result hides the
	 * button.
	 */
	public void cargaComentarios()
	{
		apiClientRTVE.getListaComentariosNoticiasById(idNoticia, new ApiClientRTVEListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(List<?> arg0) {
				if(!onDestroy)
				{
					if (Utils.checkLista(arg0)) 
					{
						findViewById(R.id.botonComentarios).setVisibility(View.VISIBLE);
						//INFO
						if(isTableta)
						{
							WebView webComentarios = (WebView) findViewById(R.id.webViewComentarios);
							webComentarios.loadUrl(urlComentarios + idNoticia);
							webComentarios.getSettings().setJavaScriptEnabled(true);
							WebViewClient webClient = new WebViewClient() {
								// Links inside the comments page load in the same web view instead
								// of opening another app.
								public boolean shouldOverrideUrlLoading(WebView view, String url) {
									view.loadUrl(url);
									return true;				
								}
							};

							webComentarios.setWebViewClient(webClient);
						
						}
					}
					else
					{
						findViewById(R.id.botonComentarios).setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	
	/**
	 * Hides the poll box, then fetches polls from the given URL. With a result it fades the box
	 * in, colors it, writes the first poll's question, and opens EncuestaActivity with the same
	 * URL on tap.
	 */
	public void cargaEncuesta(String urlEncuesta)
	{
		findViewById(R.id.include_encuesta).setVisibility(View.GONE);
		
		apiClientRTVE.getListaEncuestasByUrl(urlEncuesta, new ApiClientRTVEListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(List<?> arg0) {
				if(!onDestroy)
				{
					if (Utils.checkLista(arg0)) 
					{
						List<Encuestas> listaEncuesta = (List<Encuestas>) arg0;
						
						//PINTAR ENCUESTA
						findViewById(R.id.include_encuesta).startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
						findViewById(R.id.include_encuesta).setVisibility(View.VISIBLE);
			    		
			    		// On a phone the poll box lives in the list header, so it is looked up
			    		// through header.
			    		if(Utils.isTableta(context))  //TABLETA
			    		{		
			    			findViewById(R.id.LayoutEncuesta).setBackgroundDrawable(TabletBackgrounds.fondoCustom(context, R.color.amarillo_sliderA, R.color.amarillo_sliderA, Orientation.TL_BR));
			        		((TextView)findViewById(R.id.pregunta)).setText(listaEncuesta.get(0).getQuestion());			    			
			    		}
			    		else  //MOVIL
			    		{
			    			header.findViewById(R.id.LayoutEncuesta).setBackgroundDrawable(TabletBackgrounds.fondoCustom(context, R.color.amarillo_sliderA, R.color.amarillo_sliderA, Orientation.TL_BR));
			        		((TextView)header.findViewById(R.id.pregunta)).setText(listaEncuesta.get(0).getQuestion());
			    		}
			    		
			    		//LISTENER
						findViewById(R.id.LayoutEncuesta).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent (context.getApplicationContext(), EncuestaActivity.class);
								intent.putExtra("URL", urlEncuesta);
								startActivity(intent);
							}
						});
					}
					else
					{
						findViewById(R.id.include_encuesta).setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Handles every link tapped in the body and summary web views and always returns true, so
	 * those web views never navigate by themselves.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { 

			// A .shtml link is a story, and its id is the file name between the last slash and the
			// extension: a/b/123.shtml gives 123. Links that contain encuesta go to the browser
			// instead.
			if (url.endsWith(".shtml")) {  //NOTICIA 

				//EL ID DE LA NOTICIA ES EL NOMBRE DEL FICHERO .shtml
				int initId = url.lastIndexOf("/");
				int endId = url.lastIndexOf(".shtml");
				
				String noticiaId = url.substring(initId+1, endId);

				if(url.contains("encuesta"))
				{
					Intent navegador = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(navegador);
				}
				else
				{	
					// A tablet reloads in place and records the history; a phone starts a new
					// activity with the API URL built from the id.
					if(Utils.isTableta(context))  //TABLETA
					{
						listaUrlVideosVistos.add(urlActivity);
						idNoticia = noticiaId;
						urlActivity = BASE_URL_NOTICIAS_API + idNoticia;
						cargaNoticias();	
					}
					else  	//MOVIL
					{
						//RECUPERAMOS EL ID DESDE EL SHTML
						Intent intent = new Intent (context.getApplicationContext(), PFNoticiasActivity.class);
						urlActivity = BASE_URL_NOTICIAS_API + noticiaId; 
						intent.putExtra("URL", urlActivity);
						context.startActivity(intent);
					}
				}
			}
			else  //VIDEO
			{	
				// For video links the id is the second to last path segment. Example:
				// p/videos/clip/456/ gives s = p/videos/clip/456 and the id 456.
				if (url.contains("videos")) 
				{				
					//RECUPERAMOS EL ID 
					int initId = url.lastIndexOf("/");
					String s = url.substring(0, initId);
					int initId_2 = s.lastIndexOf("/");
					int endId = s.length();
					String id = s.substring(initId_2+1, endId);
			
					Intent intent = new Intent (context.getApplicationContext(), PFVideoActivity.class);
					intent.putExtra("URL", BASE_URL_VIDEOS_API + id);
					startActivity(intent);
				}
				else
				{
					// Any other link opens outside the app through ACTION_VIEW.
					Intent navegador = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(navegador);
				}
			}
			
			return true;
		}
	}	
	
public void iniciarVideo()
{
}

/**
 * Replaces the still image with the player. It sends a view stat, sets playing, shows frame_p, and
 * puts a DialogPlayerFragment tagged dialog into it with one video built from idVideo. An earlier
 * fragment with that tag is removed in the same transaction.
 */
public void iniciarVideoWithPlayer(){

	StatsManage.sendView("VIDEO_" +this.longTitle);
	//OCULTAR FULLSCREEN
	if(Utils.isTableta(context))
	{
		findViewById(R.id.btnFullScreen).setVisibility(View.GONE);
	}
	playing = true;
	findViewById(R.id.imageViewVideo).setVisibility(View.GONE);
	findViewById(R.id.linearLayoutTitular).setVisibility(View.GONE);
	findViewById(R.id.frame_p).setVisibility(View.VISIBLE);
	
	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	
	// Create and show the dialog.
	Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
    if (prev != null) {
        ft.remove(prev);
    }
	    // The transaction is added to the back stack before the player fragment replaces the frame
	    // contents.
	    ft.addToBackStack(null);
		
		Player mP = Player.getInstance(PLAYER_URL, getApplicationContext(),getResources().getString(R.string.idChromeCast));
		ArrayList<Video> mVideos = new ArrayList<Video>();
		Video mVideo = new Video();
				
		//PARAMETROS DEL VIDEO
		mVideo.setId(idVideo);
		// The story body is passed as the video's long title and the headline as its short title.
		mVideo.setLongTitle(desc);
		mVideo.setShortTitle(longTitle);
		mVideos.add(mVideo);
		
		DialogPlayerFragment mPlayerDialog = DialogPlayerFragment.newInstance(1,mVideos,null,mP,false,getString(R.string.consumer_key),getString(R.string.consumer_secret),getString(R.string.app_facebook_id),null);
	    ft.replace(R.id.frame_p, mPlayerDialog, "dialog");
	    
		ft.commit();

}

/**
 * Forwards every activity result to the active Facebook session.
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	com.facebook.Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
}

/**
 * Shows a dialog with the story link and a message field, wrapped in a scroll view; Yes passes the
 * typed message to logicaClickFacebook. Its size is 600 by 600 on a tablet and the display width
 * by 600 on a phone.
 */
private void showShareDialog()
{
    LayoutInflater li = LayoutInflater.from(context);
    final View textEntryView = li.inflate(R.layout.alert_dialog_text_entry, null);
    
    ((TextView)textEntryView.findViewById(R.id.texto2)).setText("www.rtve.es/n/"+idNoticia);

    //SCROLLVIEW POR SI OCUPA MAS EL DIALOG Q LA PANTALLA
    ScrollView scroll = new ScrollView(context);
    scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    LinearLayout llay = new LinearLayout(context);
    llay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
 
    llay.setGravity(Gravity.CENTER);
    scroll.addView(llay);         
    llay.addView(textEntryView);
    
    int alertDialWidth = 600;
    int alertDialHeight = 600;
    
    if(!Utils.isTableta(context)) //MOVIL
    {
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		alertDialWidth = display.getWidth();
		alertDialHeight = 600;
    }        
    
    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context)
            .setIcon(R.drawable.icon)
            .setTitle("Compartir enlace")
            .setView(scroll)
            .setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	
                   String message = ((EditText)textEntryView.findViewById(R.id.message_edit)).getText().toString();
                   logicaClickFacebook(message);
                }
            })
            .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

    final android.app.AlertDialog alertDialog = alertDialogBuilder.show();
    
    alertDialog.getWindow().setLayout(alertDialWidth, alertDialHeight);
}

/**
 * Connects to Facebook and, once connected, asks for confirmation before posting the message, a
 * newline and the story link to the wall.
 */
private void logicaClickFacebook(final String message)
{
   
	final FacebookConnection facebookConnection = new FacebookConnection(context);
    
    facebookConnection.facebookConnect(new FacebookListener() {
    	
		@Override
		public void onComplete() {
					// Construir el builder del AlertDialog	
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(context.getString(R.string.desea_enviar_mensaje) + message + ": www.rtve.es/n/"+ idNoticia + context.getString(R.string.a_muro_facebook))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.yes),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// ENVIAR FACEBOOK
							facebookConnection.postInWall(message + "\nwww.rtve.es/n/" + idNoticia);						
						}
					})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// SALIR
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
	// Stops the tracking helper configured in onCreate while the screen is paused.
	TrackingHelper.stopActivity();
}

@Override
protected void onResume() {
	super.onResume();
	// Resumes stats tracking each time the activity comes back to the front.
	StatsManage.resumeActivity(this);
}

	@Override
	protected void onStart() {
		// Counts a view each time the activity becomes visible, including returns from the player
		// or other screens.
		StatsManage.sendView(PANTALLA_STATS);
	    super.onStart();
	}

	@Override
	protected void onStop() {
		// Passes the stop on to the API client; callbacks that still arrive are filtered by the
		// onDestroy flag.
		this.apiClientRTVE.onStop();
		super.onStop();
	}

	/**
	 * Recycles the item views of the latest strip of each kind; lists that fail Utils.checkLista
	 * are skipped.
	 */
	public void recycle()
	{
		if(Utils.checkLista(listaItems))
		{
			for(ItemNoticiasView item: listaItems)
			{
				item.recycle();
			}
		}

		if(Utils.checkLista(listaItemsVideo))
		{
			for(ItemVideoView item: listaItemsVideo)
			{
				item.recycle();
			}
		}

		if(Utils.checkLista(listaItemsFotogaleria))
		{
			for(ItemFotogaleriaView item: listaItemsFotogaleria)
			{
				item.recycle();
			}
		}

	}

	/**
	 * Recycles the strip items, then asks ImageCache to unbind the images under the root view.
	 */
	public void liberaMemoria()
	{
		recycle();
		//Liberamos imagenes de memoria
		ImageCache.getInstance().unbindDrawables(findViewById(R.id.parent));
	}

	@Override
	protected void onDestroy() {
		// Set before the API client is told, so any callback from here on returns early.
		this.onDestroy = true;
		this.apiClientRTVE.onDestroy();
		super.onDestroy();
		liberaMemoria();
	}

	@Override
	public void onBackPressed() {

		// On a tablet with history, back reloads the previous list URL instead of leaving, and
		// idNoticia is cleared so cargaNoticias takes the first item's id. Example: history A, B
		// with C showing goes to B and leaves history A.
		if (Utils.isTableta(context) && Utils.checkLista(listaUrlVideosVistos)) 
		{						
			this.idNoticia = null;
			urlActivity = listaUrlVideosVistos.get(listaUrlVideosVistos.size()-1);
			listaUrlVideosVistos.remove(listaUrlVideosVistos.size()-1);

			cargaNoticias();
		}
		else
		{
			super.onBackPressed();
			// With no history, or on a phone, back falls through to the default handling and the
			// activity is finished.
			finish();
		}
	}
}
