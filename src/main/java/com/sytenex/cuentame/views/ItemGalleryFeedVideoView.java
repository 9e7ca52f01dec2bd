/*
 * List row for a video. setData writes the short title on one grey line and the date part of the
 * emission date in white. When the video has an id, it then requests the thumbnail from the image
 * cache by that id. recycle frees the bitmap the image view is showing.
 */
package com.sytenex.cuentame.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenex.apiclient.model.Video;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.utils.Utils;

public class ItemGalleryFeedVideoView extends RelativeLayout{
    private Context context;
    private TextView texto;
    private TextView texto2;
    private ImageView imagen;
    private View view;
    private ProgressDialog pd;
    private String TAG = "RTVEVideoView";

    public ItemGalleryFeedVideoView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
    }

    public ItemGalleryFeedVideoView(Context context) {
            super(context);
            init(context);
    }

    /** Inicializar la vista y otras variables. */
    private synchronized void init(Context context) {
            this.context = context;

            /* Infla la vista. */
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflator.inflate(R.layout.item_video_view_camara, null);

            final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(view, params);
            texto = (TextView) view.findViewById(R.id.texto);
            texto2 = (TextView) view.findViewById(R.id.texto2);
            imagen = (ImageView) view.findViewById(R.id.imagen);
    }

    public void setData(final Video video) {  
        String id = video.getId();
        texto.setText(video.getShortTitle());
        texto.setMaxLines(1);
        texto.setTextColor(Color.GRAY);
        // Cuts the emission date at the first space; a date with no space is shown whole.
        texto2.setText(video.getDateOfEmission().split(" ", 2)[0]);
        texto2.setTextColor(Color.WHITE);
        
        // The sizes are local and start at 0, so a tablet that is neither large nor xlarge
        // requests a 0x0 image.
        int ancho = 0;
        int alto = 0;
        
        // A null or empty id leaves the image untouched: there is no animation and no load.
        if (id != null && ! id.equals("")){
			imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
			
			if(Utils.isTableta(context)){
				if (Utils.isXlarge(context)){ // XLarge screen 
		        	ancho = 200;
			        alto = 120; //Mantenemos el ratio.
		        }else if (Utils.isLarge(context)){ // Large screen
		        	ancho=150;
					alto=90;
		        }        	
			}else{	// Phone Layout
				ancho = 100;
				alto = 60; //Mantenemos el ratio.
			}

			// The video id, not an image URL, is passed as the reference, together with the
			// api_video base and the no_crop mode; the cache resource must parse as an integer.
			ImageCache.getInstance().myImageLoadRoundedFromService(
                    context,
                    imagen,
                    id,
                    context.getString(R.string.api_video),
                    ancho,
                    alto,
                    context.getString(R.string.no_crop),
                    context.getString(R.string.img_prog_poster),
                    Integer.parseInt(context
                            .getString(R.string.cache_imagenes_24h)));	
	    }
    }

    public void recycle() {       
        // Frees the bitmap only when the drawable is a BitmapDrawable holding one that is not yet
        // recycled; afterwards the view must not draw it.
        if(((BitmapDrawable) imagen.getDrawable()) != null && ((BitmapDrawable) imagen.getDrawable()).getBitmap() != null){
                Bitmap bm = ((BitmapDrawable) imagen.getDrawable()).getBitmap();
                if(!bm.isRecycled()){
                        bm.recycle();      
                } 
        }
    }
}
