/*
 * Builds a news tile. init inflates a layout once, then setData sizes its container, fills the
 * title and image from a DataModel, and wires a click that opens the item's URL with an
 * ACTION_VIEW intent and records a stats view. init must run first, as both constructors do,
 * because setData and pintarImagen use the child views it caches. ancho, alto and img are kept
 * between calls so pintarImagen can size its image request, and recycle frees the bitmap being
 * shown.
 */
package com.sytenex.cuentame.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenex.cuentame.R;
import com.sytenex.cuentame.controllers.IEstrategiaCrearVista;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.model.DataModel;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.stats.StatsManage;

/**
 * BrowserView muestra la imagen, el titulo y lanza el navegador con la url correspondiente a la
 * noticia seleccionada
 */
public class BrowserView extends RelativeLayout implements IEstrategiaCrearVista {
	private String TAG = "BrowserView";

    /**
     * Target size from the last setData call, which pintarImagen reuses for the image request.
     */
    public int ancho;
    public int alto;
    private View view;
    private Context context;
    private ImageView imagen;
    private String img = "";

    private String mTitulo = "";
    private TextView titulo;
    private RelativeLayout layoutConteiner;
    private RelativeLayout layoutTitulo;
    
    /**
     * Prefix of the stats view name; the clicked URL is appended to it.
     */
    protected static final String PANTALLA_STATS = "WEBVIEW_cuentame_";

    public BrowserView(Context context) {
        super(context);
        init(context);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private synchronized void init(Context context) {
        this.context=context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so it can be added just below with centred wrap-content
        // params.
        view = layoutInflater.inflate(R.layout.web_view_portada, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(view, layoutParams);
        imagen = (ImageView) view.findViewById(R.id.imagen);
        titulo = (TextView) view.findViewById(R.id.titulo);
        layoutConteiner = (RelativeLayout) view.findViewById(R.id.layoutConteiner);
        layoutTitulo = (RelativeLayout) view.findViewById(R.id.layoutTitulo);
    }

    @Override
	public View setData(final DataModel data, int ancho, int alto) {	
    	this.ancho = ancho;
		this.alto = alto;
		
		// The container takes exactly ancho by alto. Its margins are 5 on every side on tablets,
		// and 7 left and right with 15 top and bottom otherwise.
		LayoutParams params = new LayoutParams(ancho, alto);
    	if (Utils.isTableta(context)){
    		params.setMargins(5, 5, 5, 5);
    	}else{
    		params.setMargins(7, 15, 7, 15);
    	}        
        layoutConteiner.setLayoutParams(params);
    	
    	if (data.getText()!=null && !data.getText().equalsIgnoreCase("")) {
			mTitulo = data.getText();
			titulo.setText(mTitulo);
        }else{
        	layoutTitulo.setVisibility(View.GONE);
        }
    	
    	// With an empty image field pintarImagen is never called and the image is cleared; img
    	// keeps its last value.
    	if (data.getImg()!=null && !data.getImg().equalsIgnoreCase("")){
    		img = data.getImg();
    		pintarImagen();
    	}else{
    		imagen.setImageDrawable(null);
    	}

        // Each setData replaces the listener, so a click uses the URL of the latest data. The
        // stats view is sent before the activity starts.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {             	
            	Intent navegador = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl()));
				StatsManage.sendView(PANTALLA_STATS + data.getUrl());
				context.startActivity(navegador);				
            }
        });

        // Returns the inflated child rather than this layout.
        return view;
    }
    
    /**
     * The branches are tried in order. A value without "http" is treated as a path resolved
     * against the api_video base, so "foto.jpg" takes the first branch. A value containing the
     * image-host prefix but not its longer imagenes prefix is used with no base. Any other
     * non-empty value uses the api_url base through the overload that takes an extra null
     * argument. A null or empty img does nothing. The cache time is parsed from an integer string
     * resource.
     */
    public void pintarImagen (){
		if (img != null && !img.equals("") && !img.contains("http")){
		    imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
			ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, context.getString(R.string.api_video), ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
		}else if (img != null && !img.equals("") && img.contains("http://img.irtve.es") && !img.contains("http://img.irtve.es/imagenes")){
		    imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
			//La imagen que viene de la API originalmente
			ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, null, ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
		}else if (img != null && !img.equals("")){
		    imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
			//La imagen que viene de la API originalmente
		    ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, context.getString(R.string.api_url), ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), null);
		}
	}

    @Override
    public void recycle() {
        // The cast assumes the ImageView holds a BitmapDrawable or nothing. After recycling, the
        // ImageView still references the bitmap, so it must get a new image before it is drawn
        // again.
        if (((BitmapDrawable)imagen.getDrawable()) != null && ((BitmapDrawable)imagen.getDrawable()).getBitmap() != null) {
            Bitmap bm = ((BitmapDrawable)imagen.getDrawable()).getBitmap();
            if(!bm.isRecycled()){
                bm.recycle();
            }
        }
    }
}
