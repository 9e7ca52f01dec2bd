package com.sytenex.cuentame.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

public class EnlazarView extends RelativeLayout implements IEstrategiaCrearVista{
	private String TAG = "EnlazarView";

	private Context context;

	private RelativeLayout layoutConteiner;
	private RelativeLayout layoutTitulo;
	private ImageView imagen;
	private TextView titulo;
	/**
	 * setData stores ancho and alto here, and pintarImagen reads them back as the requested image
	 * size.
	 */
	public int ancho;
	public int alto;
	private String img = "";
	private String mTitulo = ""; 
	
	private View view;

	public EnlazarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EnlazarView(Context context) {
		super(context);
		init(context);
	}

	/** Inicializar la vista y otras variables. */
	private synchronized void init(Context context) {
		this.context = context;

		/* Infla la vista. */
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with no root drops the layout root's own params, so the centred WRAP_CONTENT
		// params added below take their place.
		view = inflator.inflate(R.layout.super_ocho_portada, null);

		final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(view, params);
		imagen = (ImageView) view.findViewById(R.id.imagen);
        titulo = (TextView) view.findViewById(R.id.titulo);
        layoutConteiner = (RelativeLayout) view.findViewById(R.id.layoutConteiner);
        layoutTitulo = (RelativeLayout) view.findViewById(R.id.layoutTitulo);
	}
	
	@Override
	public View setData(final DataModel data, int ancho, int alto) {
		// The sizes are saved before pintarImagen runs, because it reads the fields rather than
		// these parameters.
		this.ancho = ancho;
		this.alto = alto;
		
		RelativeLayout.LayoutParams layoutParamsConteiner = new RelativeLayout.LayoutParams(ancho, alto);
		// Tablets get 5 px on every side; phones get 5 px left and right and 10 px top and bottom.
		if(Utils.isTableta(context)){
			layoutParamsConteiner.setMargins(5, 5, 5, 5);
		}else{
			layoutParamsConteiner.setMargins(5, 10, 5, 10);
		}
			
		this.layoutConteiner.setLayoutParams(layoutParamsConteiner);
		
		if((data.getText() != null) && (!(data.getText()).equalsIgnoreCase(""))){
			mTitulo = data.getText();
			titulo.setText(mTitulo);
		}else{
			// With no title, the whole title band is removed from the layout rather than left
			// blank.
			layoutTitulo.setVisibility(View.GONE);
		}
		
		if((data.getImg() != null) && (!(data.getImg()).equalsIgnoreCase(""))){
			img = data.getImg();
			
			pintarImagen();
		}else{
			// With no image, a fixed drawable is set as the background and nothing is loaded.
			imagen.setBackgroundResource(R.drawable.super8_portada);
		}
		
		
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String linkUrl = data.getFeed1();
				
				// Example: for a link ending in details?id=com.example.app, indexOf finds the
				// marker and adding 11, its length, leaves temp as com.example.app. Any text after
				// the id, such as further query parameters, also stays in temp.
				if(linkUrl.contains("details?id=")){
					int numero = linkUrl.indexOf("details?id=");
					String temp = linkUrl.substring(numero+11);
					
					StatsManage.sendView("ENLAZAR_TO_"+temp);
					
					if(appInstalledOrNot(temp)){
						// start the main activity
						Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(temp);
						context.startActivity(LaunchIntent);
					}else{
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+temp)));
						} catch (ActivityNotFoundException anfe) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
						}
					}
				}else{
					StatsManage.sendView("ENLAZAR_TO_"+linkUrl);
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Método para cargar las imágenes en base a si tiene http o no.
	 */
	public void pintarImagen(){
		// The branches are checked in order. A value without http is an id resolved against the
		// api_video base. A URL on the one image host but outside its imagenes path is loaded as
		// is, with a null base. Any other non-empty URL uses the api_url base. The cache resource
		// must parse as an integer.
		if (img != null && ! img.equals("") && !img.contains("http")){
			imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));

			ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, context.getString(R.string.api_video), ancho, alto, context.getString(R.string.no_crop), 
                    context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
		} else if(img != null && !img.equals("") && img.contains("http://img.irtve.es") && !img.contains("http://img.irtve.es/imagenes")){
			imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
			ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, null, ancho, alto, context.getString(R.string.no_crop), 
                    context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
		} else if (img != null && !img.equals("")){
			imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));

			ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, context.getString(R.string.api_url), ancho, alto, context.getString(R.string.no_crop), 
                    context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), null);
		}
	}

	public void recycle() {
        // Only a BitmapDrawable that holds a bitmap is freed, and an already recycled bitmap is
        // skipped; the ImageView must not draw this bitmap afterwards.
        if(((BitmapDrawable) imagen.getDrawable()) != null && ((BitmapDrawable) imagen.getDrawable()).getBitmap() != null){
                Bitmap bm = ((BitmapDrawable) imagen.getDrawable()).getBitmap();
                if(!bm.isRecycled()){
                        bm.recycle();      
                } 
        }
    }
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which turns
	 * into false.
	 */
	private boolean appInstalledOrNot(String uri) {
	    PackageManager pm = context.getPackageManager();
	    boolean app_installed = false;
	    try {
	        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    return app_installed;
	}
	
	
}
