/*
 * Shows one season as a tile with its title over a rounded image loaded through ImageCache.
 * setData stores the tile size in the ancho and alto fields, builds the image URL from the season
 * title and calls pintarImagen. pintarImagen reads those fields, so it works only after setData
 * has set them. It picks the image source by the form of img, and modificaFondo recolors the tile
 * background that setData paints black.
 */
package com.sytenex.cuentame.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenex.apiclient.model.Season;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.ImageCache;

public class ItemTemporadasView extends RelativeLayout {
	private String TAG = "ItemTemporadasView";
	/**
	 * Size of both the tile and the image request; written by setData and read by pintarImagen.
	 */
	int ancho = 0;
	int alto = 0;

	private Context context;
	private View view;
	private TextView texto;
	private ProgressDialog pd;
	private ImageView imagen;
	private static final String JPG = ".jpg";
	
	private String img;
	String urlImgTemp = "http://www.broadcaster.example/contenidos/cuentame/temporadas/";
	

	public ItemTemporadasView(Context context) {
		super(context);
		this.init(context);
	}

	public ItemTemporadasView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	private synchronized void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.item_temporadas_tableta,
				null);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(view, lp);
		texto = (TextView) view.findViewById(R.id.texto);
		imagen = (ImageView) view.findViewById(R.id.imagen);
	}

	/* La imagen de la temporada se construye a partir de su titulo */
	public void setData(Season temporada, int ancho, int alto){
		
		this.ancho = ancho;
		this.alto = alto;
		
		texto.setText(temporada.getTitle());
		
		// A title "Temporada 1" gives urlImgTemp followed by "Temporada 1.jpg"; the title is
		// joined as it stands, spaces included.
		this.img = urlImgTemp + temporada.getTitle() + JPG;
		pintarImagen();
		
		view.setBackgroundColor(Color.BLACK);
		// Replaces the wrap-content params set in init, so the tile takes exactly the ancho by
		// alto size passed in.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ancho, alto);
		view.setLayoutParams(params);
	}
	
	
	
	
	public void pintarImagen(){
		
		// A value without "http" is treated as an id under the api_video base and loaded cropped.
		if (img != null && !img.equals("") &&  !img.contains("http")) {
			imagen.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_out));
			
			ImageCache.getInstance().myImageLoadRoundedFromService(
					context, imagen, img, context.getString(R.string.api_video), ancho, alto, 
					context.getString(R.string.si_crop), 
					context.getString(R.string.img_prog_poster),
					Integer.parseInt(context
							.getString(R.string.cache_imagenes_24h)));

		}else if (img != null && !img.equals("") &&  img.contains("http://img.images.example") && !img.contains("http://img.images.example/imagenes")) {
			
			imagen.startAnimation(AnimationUtils.loadAnimation(context,
			R.anim.fade_out));
			
			// An address on the image host but outside its imagenes path is loaded as given, with
			// a null base.
			ImageCache.getInstance().myImageLoadRoundedFromService(
			context, imagen, img, null, ancho, alto, 
			context.getString(R.string.si_crop), 
			context.getString(R.string.img_prog_poster),
			Integer.parseInt(context
					.getString(R.string.cache_imagenes_24h)), null);
			
			
		}else if (img != null && !img.equals("")) {
			
			imagen.startAnimation(AnimationUtils.loadAnimation(context,
			R.anim.fade_out));
			
			// Any other non-empty value is resolved against api_url. The URL setData builds lands
			// here, since it holds "http" but not the image-host prefix.
			ImageCache.getInstance().myImageLoadRoundedFromService(
			context, imagen, img, context.getString(R.string.api_url), ancho, alto, 
			context.getString(R.string.si_crop), 
			context.getString(R.string.img_prog_poster),
			Integer.parseInt(context
					.getString(R.string.cache_imagenes_24h)), null);
			
			
		}	
		
	}

	/**
	 * Overrides the black background setData sets; a later setData call paints it black again.
	 */
	public void modificaFondo(int color) {
		view.setBackgroundColor(color);

	}
	
	/**
	 * Frees the shown bitmap; drawing a recycled bitmap throws, so call this only once the tile is
	 * no longer drawn.
	 */
	public void recycle(){
    	BitmapDrawable bd;
    	Drawable d1 = imagen.getDrawable();
    	
    	if(d1!=null &&(BitmapDrawable) imagen.getDrawable()!=null && ((BitmapDrawable) imagen.getDrawable()).getBitmap() != null  ){
    		bd = (BitmapDrawable) imagen.getDrawable();
    		//Sacamos el bitmap
    		Bitmap bmap = bd.getBitmap();
    		if(!bmap.isRecycled()){
    			bmap.recycle();
    		}
    	}
    }

}
