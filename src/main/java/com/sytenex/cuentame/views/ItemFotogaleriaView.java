/*
 * List row for a photo gallery. setData shows the gallery's short title and the date part of its
 * publication date, picks a thumbnail size from the screen class, and then loads the gallery image
 * through pintarImagen. The size is kept in ancho and alto, which pintarImagen reads, so setData
 * must run before any direct call to pintarImagen. recycle frees the loaded bitmap.
 */
package com.sytenex.cuentame.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenex.apiclient.model.Fotogalerias;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.utils.Utils;

public class ItemFotogaleriaView extends RelativeLayout{
    private Context context;
    private TextView texto;
    private TextView texto2;
    private ImageView imagen;
    private String img;
    private View view;
    private ProgressDialog pd;
    private String TAG = "ItemFotogaleriaView";
    /**
     * Thumbnail size in pixels; it stays 0 until setData picks one, and it carries over between
     * setData calls.
     */
    int ancho = 0;
	int alto = 0;

    public ItemFotogaleriaView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
    }

    public ItemFotogaleriaView(Context context) {
            super(context);
            init(context);
    }

    /** Inicializar la vista y otras variables. */
    private synchronized void init(Context context) {
            this.context = context;

            /* Infla la vista. */
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates item_video_view, which must contain the texto, texto2 and imagen ids looked
            // up below.
            view = inflator.inflate(R.layout.item_video_view, null);

            final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(view, params);
            texto = (TextView) view.findViewById(R.id.texto);
            texto2 = (TextView) view.findViewById(R.id.texto2);
            imagen = (ImageView) view.findViewById(R.id.imagen);
    }

    public void setData(final Fotogalerias fotogaleria) {  
    	img = fotogaleria.getImage();
        texto.setText(fotogaleria.getShortTitle());
        // Cuts the date at the first space, or keeps it whole if there is none.
        texto2.setText(fotogaleria.getPublicationDate().split(" ", 2)[0]);
        
        // Xlarge and large tablets both get 200x120 and phones get 100x60, all a 5:3 ratio. A
        // tablet that is neither keeps the size from the previous setData call, or 0x0 on the
        // first.
        if (Utils.isTableta(context)) {
			if (Utils.isXlarge(context)){ // XLarge screen 
				ancho = 200;
		        alto = 120; //Mantenemos el ratio.
			}else if (Utils.isLarge(context)){ // Large screen
	        	ancho=200;
				alto=120;
	        }        	
		} else {	// Phone Layout
	        ancho = 100;
	        alto = 60; //Mantenemos el ratio.
		}
		
		pintarImagen();
    }

    public void pintarImagen(){
		// The image reference picks the base: no http means an id resolved against api_video, a
		// URL on the one image host outside its imagenes path loads with a null base, and any
		// other non-empty URL goes through api_url. A null or empty image loads nothing.
		if (img != null && ! img.equals("") && !img.contains("http")){
				imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));

				ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, context.getString(R.string.api_video), ancho, alto, context.getString(R.string.si_crop), 
                        context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), null);
					
        } else if(img != null && !img.equals("") && img.contains("http://img.irtve.es") && !img.contains("http://img.irtve.es/imagenes")){
        		imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
        		ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, null, ancho, alto, context.getString(R.string.si_crop), 
                        context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), null);
        }else if (img != null && !img.equals("")){
				imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));

				ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, context.getString(R.string.api_url), ancho, alto, context.getString(R.string.si_crop), 
                        context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), null);
	    }
	}

    public void recycle() {       
        // Frees the shown bitmap only if the drawable is a BitmapDrawable with a bitmap that is
        // not yet recycled; the view must not draw it again afterwards.
        if(((BitmapDrawable) imagen.getDrawable()) != null && ((BitmapDrawable) imagen.getDrawable()).getBitmap() != null){
                Bitmap bm = ((BitmapDrawable) imagen.getDrawable()).getBitmap();
                if(!bm.isRecycled()){
                        bm.recycle();      
                } 
        }
    }
}
