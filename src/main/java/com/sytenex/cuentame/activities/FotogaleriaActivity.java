/*
 * Shows one photo gallery. On create it downloads the gallery named by the "URL" extra and fills
 * its title and description. It then downloads that gallery's images into a Gallery with a row of
 * position dots, and finally downloads a further list of galleries to browse. Tablets put that
 * list in a titled horizontal scroll row and re-split the layout on rotation; phones lock to
 * portrait and use a ListView whose header holds the gallery. The selected image index, written by
 * the gallery listener, decides which image every share path sends by mail, Twitter or Facebook.
 * One ProgressDialog is reused across the chained downloads.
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.facebook.Session;
import com.sytenex.apiclient.controller.ApiClientRTVE;
import com.sytenex.apiclient.model.Fotogalerias;
import com.sytenex.apiclient.model.Imagen;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.adapters.GalleryAdapterImagenes;
import com.sytenex.cuentame.adapters.ListFotogaleriasAdapter;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.drawables.TabletBackgrounds;
import com.sytenex.cuentame.managers.ShareManager;
import com.sytenex.cuentame.share.facebook.FacebookConnection;
import com.sytenex.cuentame.utils.Log;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.cuentame.views.ItemFotogaleriaView;
import com.sytenex.stats.StatsManage;

import java.util.ArrayList;
import java.util.List;

public class FotogaleriaActivity extends Activity {

	/**
	 * Joined around a fixed id in cargaMasFotogalerias to build the URL of the extra galleries
	 * list.
	 */
	private static final String FOTOGALERIAS = "/fotogalerias";
	private static final String BASE_URL_FOTOGALERIAS_API = "http://www.rtve.es/api/tematicas/";
	
	/**
	 * Both fields hold this activity, so anonymous listeners can use it without qualifying the
	 * outer class.
	 */
	private Context context = this;
	private Activity thisActivity = this;
	protected String numeroTemporada;
	private final String TAG = "FotogaleriaActivity";
	/**
	 * urlActivity stays empty when the launching intent carries no extras. urlImagenes is set once
	 * the main gallery arrives and is reused by every gallery tap to open the full-screen view.
	 */
	private String urlActivity = "", urlImagenes, htmlUrlFotogaleria = "";
	private static final String PANTALLA_STATS = "FOTOGALERIA_cuentame";
	private ApiClientRTVE apiClientRTVE;
	private LinearLayout horizontalList, bolitas;
	private RelativeLayout layoutGallery;
	/**
	 * orientation caches the current configuration so gallery sizes and layout weights can be
	 * recomputed. destacadoSeleccionado is the index of the selected image: the gallery selection
	 * listener writes it, every share path reads it, and it names the dot to unhighlight on the
	 * next selection.
	 */
	private int orientation, destacadoSeleccionado = 0;
	/**
	 * Shared by all downloads; each request shows it only if it is hidden, so chained requests
	 * never stack two dialogs.
	 */
	private ProgressDialog pd ;
	private ListView listView;
	private Gallery gallery;
	private GalleryAdapterImagenes galleryAdapter;
	private AlertDialog alertDialogo; 
	private View header;
	/**
	 * Set only when the main gallery download returns a non-empty list; the share code reads its
	 * first entry for the short URL.
	 */
	private List<Fotogalerias> listaFotogalerias;
	private List<Imagen> listaImagenes;
	/**
	 * Every tablet gallery tile created is kept here so recycle() can release them when the
	 * activity is destroyed.
	 */
	private List<ItemFotogaleriaView> listaItemsFotogaleria;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actividad_fotogaleria);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Without extras the empty default URL is still passed to the first download below.
		if (getIntent().getExtras()!=null) { urlActivity = getIntent().getExtras().getString("URL"); } 
		apiClientRTVE = new ApiClientRTVE(context, false);
		layoutGallery = (RelativeLayout)findViewById(R.id.layoutGallery);
		orientation = getResources().getConfiguration().orientation;
		listaItemsFotogaleria = new ArrayList<ItemFotogaleriaView>();
		
		pd = new ProgressDialog(context);
		pd.setMessage(context.getString(R.string.downloading_data)	);
		pd.closeOptionsMenu();
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);

		// Tablets keep free rotation and apply the layout weights for the current orientation
		// straight away.
		if(Utils.isTableta(context)){
			horizontalList = (LinearLayout)findViewById(R.id.LinearLayoutHorizontalList);
			modificarOrientacion();
		}
		else{
			// On phones the list is used and the screen stays in portrait
			listView = (ListView)findViewById(R.id.listaVideos);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Assign the share and home buttons
		cargarFondosYBotones();
		// Must follow cargarFondosYBotones: on phones that call inflates and attaches the list
		// header, which both the download callback and galeriaMovil look up.
		cargaFotogaleriaPrincipal(urlActivity);
	}

	@Override 
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Tablets re-split the layout and rebuild the gallery so image sizes match the new
		// orientation; phones just re-assert portrait.
		orientation = newConfig.orientation;
		if (!Utils.isTableta(context)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			modificarOrientacion();
		}
	}

	public void modificarOrientacion(){
		// ocultamos la barra de estado
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Heights are 0, so the weights alone divide the vertical space. In landscape the season
		// bar gets 8 parts and the scroll area 92, e.g. 80 px and 920 px of 1000 px; portrait uses
		// 5 and 95.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			findViewById(R.id.relativeLayoutTemporadas).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 8));
			findViewById(R.id.scroll)			 	   .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 92));
		}
		else if(orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			findViewById(R.id.relativeLayoutTemporadas).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 5));
			findViewById(R.id.scroll).				   setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 95));
		}
		// Rebuilds the gallery only if images were already downloaded; before that, the image
		// download callback builds it.
		if (Utils.checkLista(listaImagenes))	creaGaleriaImagenes(listaImagenes);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with pauseActivity in onPause so the stats session follows the activity's visible
		// time.
		StatsManage.resumeActivity(this);
	}

	public void cargaFotogaleriaPrincipal(String urlFotogaleria) {

		if(!pd.isShowing()) pd.show();

		apiClientRTVE.getListaFotogaleriasByUrl(urlFotogaleria, new ApiClientRTVE.ApiClientRTVEListener() {

			@Override
			public void onFinish(List<?> lista) {

				// Dismissed before the result is checked, so a failed download does not leave the
				// dialog on screen.
				if (pd.isShowing()) pd.dismiss();

				if (Utils.checkLista(lista))
				{	
					// Only the first gallery of the response is shown; its multimedia reference is
					// the URL its images are fetched from.
					listaFotogalerias = (List<Fotogalerias>)lista;
					if (Utils.isTableta(context))
					{
						((TextView)findViewById(R.id.texto1)).setText(listaFotogalerias.get(0).getShortTitle());
						((TextView)findViewById(R.id.texto2)).setText(listaFotogalerias.get(0).getDescription());
					}
					else
					{
						((TextView)header.findViewById(R.id.texto1)).setText(listaFotogalerias.get(0).getShortTitle());
						((TextView)header.findViewById(R.id.texto2)).setText(listaFotogalerias.get(0).getDescription());
					}
					htmlUrlFotogaleria = listaFotogalerias.get(0).getHtmlUrl();
					urlImagenes = listaFotogalerias.get(0).getLinks().getMultimediasRef();
					// The images and the extra galleries list are requested one after the other.
					// Each call re-shows the shared dialog if needed, and whichever callback
					// returns first dismisses it.
					cargarImagenes(urlImagenes);
					// The id in this path is fixed, so the same related-galleries list loads
					// whichever gallery is open.
					cargaMasFotogalerias(BASE_URL_FOTOGALERIAS_API+"1573"+FOTOGALERIAS);

				} 
				else { Utils.showAlertDialog(context, "No se han podido descargar las fotos"); }
			}
		});
	}

	public void cargarImagenes(String urlImagenes) {

		if (!pd.isShowing()) pd.show();

		apiClientRTVE.getListaImagenesByUrl(urlImagenes, new ApiClientRTVE.ApiClientRTVEListener() {
			
			@Override
			public void onFinish(List<?> lista) {
				// Dismissed unconditionally. On an empty or failed result nothing is drawn and no
				// alert is shown, unlike the two gallery list downloads.
				pd.dismiss();
				if(Utils.checkLista(lista))
				{
					// Stored in the field so a later rotation and the share actions can reuse the
					// images without downloading them again.
					listaImagenes = (List<Imagen>)lista;
					creaGaleriaImagenes(listaImagenes);
				}
			}
		});
	}

	public void creaGaleriaImagenes(final List<Imagen> listaImagenes) {

		if (Utils.isTableta(context)) galeriaTableta(listaImagenes);
		else galeriaMovil(listaImagenes);
	}

	private void galeriaTableta(final List<Imagen> listaImagenes) {
		
		gallery = (Gallery)findViewById(R.id.gallery);
		// Image size is a share of the screen: portrait uses 90% of the width and 50% of the
		// height, landscape 35% and 40%. For example, a 1280x800 landscape screen gives 448x320
		// images.
		gallery.setSpacing(20);

		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if(Utils.isTableta(context))
			{
				galleryAdapter = new GalleryAdapterImagenes(context, listaImagenes, (int)(Utils.getAnchoPantalla(context)*0.90), (int)(Utils.getAltoPantalla(context)*0.5));
				gallery.setAdapter(galleryAdapter);
			}
			else
			{
				galleryAdapter = new GalleryAdapterImagenes(context, listaImagenes, (int)(Utils.getAnchoPantalla(context)*0.90), (int)(Utils.getAltoPantalla(context)*0.4));
				gallery.setAdapter(galleryAdapter);
			}
		}
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			galleryAdapter = new GalleryAdapterImagenes(context, listaImagenes, (int)(Utils.getAnchoPantalla(context)*0.35), (int)(Utils.getAltoPantalla(context)*0.4));
			gallery.setAdapter(galleryAdapter);
		}

		// One dot per image. On a rebuild the dots are recreated, while destacadoSeleccionado
		// keeps its old value.
		if (Utils.checkLista(listaImagenes)) {
			dibujaBolitas(listaImagenes.size());
		}
		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Only the images URL and the tapped index are passed on, not the downloaded list.
				Intent intent = new Intent(context.getApplicationContext(), FotogaleriaFullScreenActivity.class);
				intent.putExtra("URL", urlImagenes);
				intent.putExtra("POSITION", position);
				startActivity(intent);
			}
		});

		// Keeps the dots in step with the gallery. The previous dot returns to the white/gray
		// gradient, the new one gets the solid highlight, and the index is stored for the next
		// change and for sharing.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				
				// Repinta bolita seleccionada
				bolitas.getChildAt(destacadoSeleccionado).setBackgroundDrawable(TabletBackgrounds.fondoCustom(context, R.color.white, R.color.gray, GradientDrawable.Orientation.BOTTOM_TOP));
				bolitas.getChildAt(position).setBackgroundDrawable(TabletBackgrounds.fondoCustom(context, R.color.cuadro2_A, R.color.cuadro2_A, GradientDrawable.Orientation.RIGHT_LEFT));
				//Set position as last position
				destacadoSeleccionado = position;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void galeriaMovil(final List<Imagen> listaImagenes) {
		
		// Phones host the gallery inside the list header, so header must already be inflated when
		// this runs.
		gallery = (Gallery)header.findViewById(R.id.gallery);
		gallery.setSpacing(20);
		// Always 90% of the screen width by 40% of its height, e.g. a 720x1280 screen gives
		// 648x512 images.
		galleryAdapter = new GalleryAdapterImagenes(context, listaImagenes, (int)(Utils.getAnchoPantalla(context)*0.90), (int)(Utils.getAltoPantalla(context)*0.4));
		gallery.setAdapter(galleryAdapter);

		if (Utils.checkLista(listaImagenes)) {
			dibujaBolitas(listaImagenes.size());
		}
		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(context.getApplicationContext(), FotogaleriaFullScreenActivity.class);
				intent.putExtra("URL", urlImagenes);
				intent.putExtra("POSITION", position);
				startActivity(intent);
			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				
				// Repinta bolita seleccionada
				bolitas.getChildAt(destacadoSeleccionado).setBackgroundDrawable(TabletBackgrounds.fondoCustom(context, R.color.white, R.color.gray, GradientDrawable.Orientation.BOTTOM_TOP));
				bolitas.getChildAt(position).setBackgroundDrawable(TabletBackgrounds.fondoCustom(context, R.color.cuadro2_A, R.color.cuadro2_A, GradientDrawable.Orientation.RIGHT_LEFT));
				//Set position as last position
				destacadoSeleccionado = position;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void cargaMasFotogalerias(String urlMasFotogalerias) {

		if(!pd.isShowing()) pd.show();

		apiClientRTVE.getListaFotogaleriasByUrl(urlMasFotogalerias, new ApiClientRTVE.ApiClientRTVEListener() {
			@Override
			public void onFinish(List<?> lista) {
				
				if (pd.isShowing()) pd.dismiss();
				if (Utils.checkLista(lista)) {
					
					// This local list shadows the field, so the field keeps the main gallery that
					// the share actions read.
					List<Fotogalerias> listaFotogalerias = (List<Fotogalerias>)lista;
					// Tablets insert the list as a new titled row at index 0 of the horizontal
					// container, ahead of its existing children.
					if (!Utils.isTableta(context)) cargaListaFotogaleriasMovil(listaFotogalerias);
					else cargaListaFotogaleriasTableta(listaFotogalerias, getString(R.string.mas_galerias), horizontalList, 0);

				} else { Utils.showAlertDialog(context, "No se han podido descargar las fotos"); }
			}
		});
	}

	public void cargaListaFotogaleriasMovil(final List<Fotogalerias> listaFotogalerias) {
		
		// Thumbnails are sized at 30% of the screen width by 20% of its height.
		ListFotogaleriasAdapter adapter = new ListFotogaleriasAdapter(getApplicationContext(), listaFotogalerias, (int)(Utils.getAnchoPantalla(context)*0.3), (int)(Utils.getAltoPantalla(context)*0.2));
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
                {
                	// position - 1 because the list has a header view
                	if (position < 1) return;
                	Intent intent = new Intent(context.getApplicationContext(), FotogaleriaActivity.class);
        	        // Position 0 is the header; taps on it are ignored above, so only taps on real
        	        // rows reach a gallery.
        	        intent.putExtra("URL", listaFotogalerias.get(position-1).getUri());
        	        // Sends a stats view keyed by season and the chosen gallery's id, then opens
        	        // that gallery in a new instance of this activity.
        	        StatsManage.sendView("TEMPORADA_T"+numeroTemporada+"_CUENTAME/"+listaFotogalerias.get(position-1).getId()+"/");
        	        startActivity(intent);
                }

            }
        );
	}

	/**
	 * Builds a titled bar and a one-row table of gallery tiles inside a horizontal scroller, then
	 * inserts both into layoutToAdd. A position of 0 or more puts the bar at that index and the
	 * scroller right after it; a negative position appends both at the end. Each tile opens its
	 * gallery in a new instance of this activity.
	 */
	public void cargaListaFotogaleriasTableta(List<Fotogalerias> listaFotogalerias, String nombreLista, LinearLayout layoutToAdd, int position) {

		LinearLayout LinearLayoutBarraCategorias = new LinearLayout(context);
		LinearLayoutBarraCategorias.setBackgroundDrawable(TabletBackgrounds.fondoDestacados(context));
		LinearLayoutBarraCategorias.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView texto = new TextView(context);
		
		// A null or empty name falls back to a default title.
		if(nombreLista!= null && !nombreLista.equalsIgnoreCase("")) texto.setText(nombreLista);
		else texto.setText("Fotogalerias");
			
		texto.setTextColor(getResources().getColor(R.color.black));
		texto.setTextSize(18);
		texto.setTypeface(null,Typeface.BOLD);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		((ViewGroup.MarginLayoutParams) params).setMargins(15, 0, 0, 0);
		texto.setLayoutParams(params);
		LinearLayoutBarraCategorias.addView(texto);
		
		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
		horizontalScrollView.removeAllViews();
		horizontalScrollView.setBackgroundColor(Color.WHITE);
		
		TableLayout tableLayout = new TableLayout(this); 
		TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT); 
		tableLayout.setLayoutParams(tableParams);
		
		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT); 
		
		TableRow row1 = new TableRow(this); 
		row1.setLayoutParams(tableRowParams);
		
		for (final Fotogalerias fotogaleria : listaFotogalerias)
		{
			final ItemFotogaleriaView itemFotogaleria = new ItemFotogaleriaView(context);
			itemFotogaleria.setData(fotogaleria);
			itemFotogaleria.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(context.getApplicationContext(), FotogaleriaActivity.class);
			        intent.putExtra("URL", fotogaleria.getUri());
			        startActivity(intent);
				}
			});
			// Kept so that recycle() can release each tile when the activity is destroyed.
			listaItemsFotogaleria.add(itemFotogaleria);
			row1.addView(itemFotogaleria);
		}
		
		tableLayout.addView(row1);
		
		horizontalScrollView.addView(tableLayout);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		
		if(position >= 0)
		{
			layoutToAdd.addView(LinearLayoutBarraCategorias, position);
			layoutToAdd.addView(horizontalScrollView, position+1);
		}
		else
		{
			layoutToAdd.addView(LinearLayoutBarraCategorias);
			layoutToAdd.addView(horizontalScrollView);
		}
		
	}

	/**
	 * Wires the share and home buttons and, on phones, creates the list header. It must run before
	 * any download callback touches header or calls galeriaMovil.
	 */
	public void cargarFondosYBotones() {

		if (Utils.isTableta(context))
		{
			findViewById(R.id.botonMail).setOnClickListener(listenerMail);
			findViewById(R.id.botonFacebook).setOnClickListener(listenerFacebook);
			findViewById(R.id.botonTwitter).setOnClickListener(listenerTwitter);
		}
		else
		{
			// Share mobile
			findViewById(R.id.boton_share).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// Nothing is shared until images exist. The dialog is rebuilt on every tap so
					// it is created fresh before being shown.
					if (!Utils.checkLista(listaImagenes)) return;
					cargarDialogoCompartir();
					alertDialogo.show();
				}
			});
		}
		
		// HOME buttons
		findViewById(R.id.layout_home).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Log.d(TAG, "Seleccionado Boton Home");
				findViewById(R.id.boton_home).setBackgroundResource(R.drawable.go_to_home_over);
				Intent intent = new Intent(thisActivity, PortadaActivity.class);
		        // CLEAR_TOP returns to an existing home screen instance instead of stacking
		        // another one on top.
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		        startActivity(intent);
			}
		});
		if (!Utils.isTableta(context))
		{
			// Added here, before the list gets its adapter in cargaListaFotogaleriasMovil, as
			// older Android versions require for header views. The header also shifts every row
			// position by one.
			header = View.inflate(this, R.layout.header_list_view_fotogalerias, null);
			header.findViewById(R.id.layoutMasGalerias).setBackgroundDrawable(TabletBackgrounds.fondoDestacados(context));
			listView.addHeaderView(header);
		}
	}
	
	/**
	 * Replaces the dot row with tam dots of 7x7 px, each with 5 px side margins, all drawn in the
	 * unselected gradient; the gallery selection listener later highlights one.
	 */
	public void dibujaBolitas(int tam){

		// Crear las bolitas
		bolitas = (LinearLayout)findViewById(R.id.linearLayoutItems2);
		// Clearing first means a rebuild after rotation does not double the dots.
		bolitas.removeAllViews();
		
		for (int i=0; i < tam; i++){
			// Crear una bolita
			LinearLayout lL2 = new LinearLayout(thisActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(7,7);
			params.setMargins(5,0,5,0);
			lL2.setLayoutParams(params);
//			Pintar la bolita
			lL2.setBackgroundDrawable(TabletBackgrounds.fondoCustom(context, R.color.white, R.color.gray, GradientDrawable.Orientation.BOTTOM_TOP));
			bolitas.addView(lL2);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(7,7);
		params.setMargins(10, 0, 0, 10);

		bolitas.setVisibility(View.VISIBLE);
	} 

	/**
	 * Builds the single-choice share dialog but does not show it; the caller shows it. Choosing a
	 * row closes the dialog at once and acts on the image at destacadoSeleccionado.
	 */
	public void cargarDialogoCompartir() {

		final CharSequence[] items = {"Email", "Twitter", "Facebook"};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Compartir");
		
		// Row 0 is preselected. The item index follows the order of items: 0 is mail, 1 is Twitter
		// and 2 is Facebook.
		builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				alertDialogo.dismiss();
				
				// Uses listaImagenes and listaFotogalerias, which are only set after both
				// downloads succeed; the share button opens this dialog only once images exist.
				String description = listaImagenes.get(destacadoSeleccionado).getDescription();
				// Parsed twice because the description can arrive with HTML entities escaped: the
				// first pass turns "&lt;b&gt;" into "<b>", the second strips the tag, leaving
				// plain text.
				description = Html.fromHtml(Html.fromHtml(description).toString()).toString();
				String foot = listaImagenes.get(destacadoSeleccionado).getFoot();
				final String textoFoto;
				
				// A non-empty foot wins over the cleaned description as the photo's text.
				if (foot!=null && !foot.equalsIgnoreCase("")) textoFoto = foot;
				else textoFoto = description;

				switch (item) {
				// EMAIL
				case 0:
					// Passes the cleaned description, the gallery's short URL and the selected
					// image's page URL.
					ShareManager.shareOnMail(context, 4, Html.fromHtml(Html.fromHtml(listaImagenes.get(destacadoSeleccionado).getDescription()).toString()).toString(), listaFotogalerias.get(0).getHtmlShortUrl(), listaImagenes.get(destacadoSeleccionado).getHtmlUrl());
					break;
				// TWITTER
				case 1:
					ShareManager.shareOnTwitter(context, 4, Html.fromHtml(Html.fromHtml(listaImagenes.get(destacadoSeleccionado).getDescription()).toString()).toString(),  listaFotogalerias.get(0).getHtmlShortUrl(), listaImagenes.get(destacadoSeleccionado).getHtmlUrl());
					break;
				// FACEBOOK
				case 2:
					// Facebook first asks the user to type a message in a text-entry dialog.
					showShareDialog();
					break;

				default:
					break;
				}
			}
		});
		alertDialogo = builder.create();
	}

	/*
	 * ON CLICK SHARE IN TABLET
	 */
	View.OnClickListener listenerMail = new View.OnClickListener() 	{
		@Override
		public void onClick(View v) {
			
			// Tablet mail button: ignores taps until images exist, then sends the foot, or the
			// cleaned description if the foot is empty, together with both URLs.
			if (!Utils.checkLista(listaImagenes)) return;
			String htmlUrl = listaImagenes.get(destacadoSeleccionado).getHtmlUrl();
			String foot = listaImagenes.get(destacadoSeleccionado).getFoot();
			String description = listaImagenes.get(destacadoSeleccionado).getDescription();
			description = Html.fromHtml(Html.fromHtml(description).toString()).toString();
			final String textoFoto ;
			if (foot!=null && !foot.equalsIgnoreCase("")) textoFoto = foot;
			else textoFoto = description;
					
			ShareManager.shareOnMail(context, 4, textoFoto, listaFotogalerias.get(0).getHtmlShortUrl(), htmlUrl);
		}
	};
	View.OnClickListener listenerFacebook = new View.OnClickListener() 	{
		@Override
		public void onClick(View v) {
			// Tablet Facebook button: waits for images, then opens the same message dialog as the
			// phone share menu.
			if (!Utils.checkLista(listaImagenes)) return;
			showShareDialog();
		}
	};
	View.OnClickListener listenerTwitter = new View.OnClickListener() 	{
		@Override
		public void onClick(View v) {
			// Tablet Twitter button: picks the text the same way as the mail button and sends it
			// with the short URL and the image's page URL.
			if (!Utils.checkLista(listaImagenes)) return;
			String foot = listaImagenes.get(destacadoSeleccionado).getFoot();
			String description = listaImagenes.get(destacadoSeleccionado).getDescription();
			description = Html.fromHtml(Html.fromHtml(description).toString()).toString();
			final String textoFoto ;
			if (foot!=null && !foot.equalsIgnoreCase("")) textoFoto = foot;
			else textoFoto = description;
			
			ShareManager.shareOnTwitter(context, 4, textoFoto,  listaFotogalerias.get(0).getHtmlShortUrl(), listaImagenes.get(destacadoSeleccionado).getHtmlUrl());
		}
	};

	@Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Facebook SDK session so a sign-in started from the
        // share flow can complete.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

 	/**
 	 * Shows an editable message dialog with the gallery's short URL as a preview; Enviar passes
 	 * the typed text to logicaClickFacebook, and Cancelar does nothing.
 	 */
 	private void showShareDialog()
	{
 	    final View textEntryView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_text_entry,null);
 	    ((TextView)textEntryView.findViewById(R.id.texto2)).setText(listaFotogalerias.get(0).getHtmlShortUrl());
 	    
 	    ScrollView scroll = new ScrollView(context);
 	    scroll.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
 	    LinearLayout llay = new LinearLayout(context);
 	    llay.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
 	    llay.setGravity(Gravity.CENTER);
 	    scroll.addView(llay);
 	    llay.addView(textEntryView);

 	    // Set size of window

 	    int alertDialWidth	= 600;
 	    // Tablets get a fixed 600x600 px window; phones use the full display width, still 600 px
 	    // high.
 	    int alertDialHeight	= 600;
 	    if (!Utils.isTableta(context))
 	    {
 	    	WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
 	    	Display display  = wm.getDefaultDisplay();
			alertDialWidth 	= display.getWidth();
			alertDialHeight	= 600;
 	    }
		final AlertDialog alert  = new AlertDialog.Builder(context)
		.setIcon(R.drawable.icon)
		.setTitle("Compartir enlace")
		.setView(scroll)
		.setPositiveButton("Enviar", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    					
				String message = ((EditText)textEntryView.findViewById(R.id.message_edit)).getText().toString();
				logicaClickFacebook(message);
			}
		})
		.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// CANCEL
			}
		}).show();

		// Sized after show() so the explicit size replaces the dialog's default window layout.
		alert.getWindow().setLayout(alertDialWidth, alertDialHeight);
	}

 	/**
 	 * Connects to Facebook, then asks for confirmation, showing the message, photo text and short
 	 * URL. Only on Yes does it post the message, the text with the short URL, and the image's page
 	 * URL to the user's wall.
 	 */
 	private void logicaClickFacebook(final String message){
		final FacebookConnection facebookConnection = new FacebookConnection(context);
			facebookConnection.facebookConnect(new FacebookConnection.FacebookListener() {
				
				@Override
				public void onComplete() {
				
					// Uses the same text rule as the other share paths: a non-empty foot,
					// otherwise the twice-parsed description.
					String description = Html.fromHtml(Html.fromHtml(listaImagenes.get(destacadoSeleccionado).getDescription()).toString()).toString();
					String foot = listaImagenes.get(destacadoSeleccionado).getFoot();
					final String textoFoto ;
					if (foot!=null && !foot.equalsIgnoreCase("")) textoFoto = foot;
					else textoFoto = description;					
					
					final String s = textoFoto;
									
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(context.getString(R.string.desea_enviar_mensaje)  + message +": "+ textoFoto +"\n"+ listaFotogalerias.get(0).getHtmlShortUrl() + context.getString(R.string.a_muro_facebook))
						   .setCancelable(false)
					  	   .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					  		   public void onClick(DialogInterface dialog, int id) {
					  			   
					  			   facebookConnection.postFeedOldInWall(message, s + "\n"+listaFotogalerias.get(0).getHtmlShortUrl(), listaImagenes.get(destacadoSeleccionado).getHtmlUrl());

					  		   }
					  	   })
					  	 .setNegativeButton("No", new DialogInterface.OnClickListener() {
			                 public void onClick(DialogInterface dialog, int id) {
			                      dialog.cancel();
			                 }
			             });
						AlertDialog alert = builder.create();
						alert.show();
				}
			});
	}

 	
 	
 	private void logicaClickFacebook(){
 		final FacebookConnection facebookConnection = new FacebookConnection(context);
 		facebookConnection.facebookConnect(new FacebookConnection.FacebookListener() {
 			
 			@Override
 			public void onComplete() {
 				
 				String description = listaImagenes.get(destacadoSeleccionado).getDescription();
 				String foot = listaImagenes.get(destacadoSeleccionado).getFoot();
 				final String textoFoto ;
 				if (foot!=null && !foot.equalsIgnoreCase("")) textoFoto = foot;
 				else textoFoto = description;	
 				final String s = textoFoto;
 				
 				ImageCache.getInstance().getImageLoadFromUrl(context, listaImagenes.get(destacadoSeleccionado).getHtmlUrl(), new ImageCache.DownloadImageListener2() {
 				
 					@Override
 					public void onFinish(final Drawable drawable) {
 						
 						final Bitmap image = ((BitmapDrawable)drawable).getBitmap();
 						 new AlertDialog.Builder(context)
						    .setTitle("Compartir Imagen")
						    .setMessage("\u00bfDesea enviar la imagen a su muro de Facebook?")
						    .setCancelable(false)
						    .setIcon(drawable)
						    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
						  		   public void onClick(DialogInterface dialog, int id) {
						  			   facebookConnection.postImageInWall(s, image);
						  		  }
						  	   })
							.setNegativeButton("No", new DialogInterface.OnClickListener(){
						  		 public void onClick(DialogInterface dialog, int id) {
				                      dialog.cancel();
				                 }
				             }).show().getWindow();
 						}
 					});
 				}
 			});
 	}

 	
 	/**
 	 * Releases every tablet tile kept in listaItemsFotogaleria; on phones that list stays empty,
 	 * so nothing happens.
 	 */
 	public void recycle()
 	{ 	
 		if (Utils.checkLista(listaItemsFotogaleria))
		{
			for (ItemFotogaleriaView item : listaItemsFotogaleria)
			{
				item.recycle();
			}
 	}
 	}
 	
 	public void liberaMemoria()
 	{
 		recycle();
 		// Unbinds image drawables under the root view so that cached images no longer hold on to
 		// this screen's views.
 		ImageCache.getInstance().unbindDrawables(findViewById(R.id.parent));
 	}
 	
	@Override
	protected void onStart() {
		// Each start of the screen records one stats view under the fixed screen name.
		StatsManage.sendView(PANTALLA_STATS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Passes stop, and later destroy, to the API client so its work follows the activity
		// lifecycle.
		apiClientRTVE.onStop();
		super.onStop();
	}
 	
	@Override
	protected void onDestroy() {
		apiClientRTVE.onDestroy();
		super.onDestroy();
		// Tile and drawable release runs last, after the API client and the framework have handled
		// the destroy.
		liberaMemoria();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatsManage.pauseActivity();		
	}
}
