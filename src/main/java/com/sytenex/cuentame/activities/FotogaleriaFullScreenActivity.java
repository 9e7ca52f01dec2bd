/*
 * Downloads a list of images from the address passed in the intent and shows them in a full-screen
 * zoomable gallery that opens at the passed position. onCreate prepares a progress dialog that the
 * user cannot cancel. cargarImagenes shows it and asks the API client for the list. The callback
 * closes it, then either builds the ZoomGallery, which replaces the starting layout, or shows an
 * error alert. When the configuration changes after the gallery exists, the activity relaunches
 * itself with the same address and the current image, then finishes. The API client receives the
 * stop and destroy lifecycle events.
 */
package com.sytenex.cuentame.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.sytenex.apiclient.controller.ApiClientRTVE;
import com.sytenex.apiclient.controller.ApiClientRTVE.ApiClientRTVEListener;
import com.sytenex.apiclient.model.Imagen;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.adapters.GalleryAdapterImagenes;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.utils.Log;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.cuentame.zoomgallery.ZoomGallery;
import com.sytenex.cuentame.zoomgallery.ZoomGallery.OnScreenClickListener;
import com.sytenex.stats.StatsManage;

import java.util.List;

public class FotogaleriaFullScreenActivity extends Activity{
	
	private final String TAG = "FotogaleriaFullScreenActivity";	
	private static final String PANTALLA_STATS="FOTOGALERIA_FULLSCREEN_cuentame";	
	private Context context = this;
	private Activity thisActivity=this;
	private String urlActivity = "";
	/**
	 * Index of the image shown first; 0 when the intent has no extras.
	 */
	private int position = 0;
	private int orientation;
	
	private ProgressDialog pd;
	private ApiClientRTVE apiClientRTVE;	
	private List<Imagen> listaImagenes;
	private ZoomGallery galleryFull;
	private GalleryAdapterImagenes galleryAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actividad_fotogaleria_fullscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if(getIntent().getExtras()!=null){
			position =  getIntent().getExtras().getInt("POSITION");
			urlActivity =  getIntent().getExtras().getString("URL");
		}
		
		apiClientRTVE = new ApiClientRTVE(context, false);
		orientation = getResources().getConfiguration().orientation;
		
		pd = new ProgressDialog(context);
		pd.setMessage(context.getString(R.string.downloading_data));
		pd.closeOptionsMenu();
		// Neither the back key nor a touch outside closes the dialog, so only the download
		// callback dismisses it.
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		
		cargarImagenes(urlActivity);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		orientation = newConfig.orientation;		

		// galleryFull stays null until the download finishes, so a rotation during the download
		// does not relaunch the activity.
		if(galleryFull!=null) {
			modificarOrientacion();				
		}	
	}
	
	
	/**
	 * Relanza la actividad conservando la imagen que se estaba mostrando.
	 */
	public void modificarOrientacion(){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The current image is read before relaunching; if the user is on image 5, the new
		// instance receives POSITION 5 and goToPic(5) opens there.
		int pos = galleryFull.getCurrentImage();
	       
	       Intent intent = new Intent(context.getApplicationContext(), FotogaleriaFullScreenActivity.class);
			intent.putExtra("URL", urlActivity);
			intent.putExtra("POSITION", pos);
	        startActivity(intent);
			// Finishing this instance leaves only the relaunched one in the back stack.
			finish();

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
    
	
	
    public void cargarImagenes(String urlImagenes){
		// Avoids calling show on a dialog that is already visible.
		if(!pd.isShowing()){
			pd.show();
		}
		apiClientRTVE.getListaImagenesByUrl(urlImagenes, new ApiClientRTVEListener() {
			
			@Override
			public void onFinish(List<?> lista) {
				pd.dismiss();
				// The list is used only when Utils.checkLista accepts it; otherwise the user gets
				// an alert and the progress layout stays.
				if (Utils.checkLista(lista)) {
					listaImagenes = (List<Imagen>) lista;
					creaGaleriaImagenes(listaImagenes);					
				} else {
					Utils.showAlertDialog(context, "No se han podido descargar las fotos");
				}
			}
		});
    }
    
    public void creaGaleriaImagenes(List<Imagen> listaImagenes){
    	
    	galleryFull = new ZoomGallery(this, listaImagenes, (Utils.getAnchoPantalla(context)*1), (Utils.getAltoPantalla(context)*1)); 
    	// From here the window shows only the gallery layout, and the views from the starting
    	// layout are gone.
    	setContentView(galleryFull.getLayout());
    	// Jumps to the starting image after the gallery is installed as content.
    	galleryFull.goToPic(position);
    	
    	// Screen taps reach this listener, which does nothing with them.
    	galleryFull.setOnClickListener(new OnScreenClickListener() {    		
    		@Override
    		public void onScreenClicked(int screen) {
    		}
    	});     	
    }
	
	public void cargarFondosYBotones() {     	
    	
		// The share button is hidden on phones, so only tablets show it.
		if(!Utils.isTableta(context)){
			findViewById(R.id.boton_share).setVisibility(View.GONE);
		}
    	
    	((View)(findViewById(R.id.layout_home))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG,"Seleccionado Boton Home");
				findViewById(R.id.boton_home).setBackgroundResource(R.drawable.go_to_home_over);
		        Intent intent = new Intent(thisActivity, PortadaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);						
		        startActivity(intent);
			}
		});
    
        
    }
	
	
	public void liberaMemoria(){
		// Unbinds the drawables under the view with id parent through the shared image cache.
		ImageCache.getInstance().unbindDrawables(findViewById(R.id.parent));
	}
	
	@Override
	protected void onStart() {
		StatsManage.sendView(PANTALLA_STATS);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// The API client receives stop and destroy before the activity's own handling.
		apiClientRTVE.onStop();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		apiClientRTVE.onDestroy();
		super.onDestroy();
	}
	
}
