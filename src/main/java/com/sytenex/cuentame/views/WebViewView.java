/*
 * Builds a tile that opens an in-app web page. The constructors inflate the web view cover layout
 * and keep its views. setData sizes the container, shows the title or hides its strip, and loads
 * the image when one is given; a click records a stats screen and starts WebViewActivity with the
 * model's URL. pintarImagen depends on the img, ancho and alto fields set by setData, and recycle
 * frees the bitmap it loaded.
 */
package com.sytenex.cuentame.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenex.cuentame.R;
import com.sytenex.cuentame.activities.WebViewActivity;
import com.sytenex.cuentame.controllers.IEstrategiaCrearVista;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.model.DataModel;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.stats.StatsManage;

public class WebViewView extends RelativeLayout implements IEstrategiaCrearVista{
	private String TAG = WebViewView.class.getSimpleName();
	
	private View view;
	private String img = "";
	private String mTitulo = "";
	
	public int ancho;
	public int alto;
	
	private Context context;
	
	private RelativeLayout layoutTitulo;
	private RelativeLayout layoutConteiner;
	private ImageView imagen;
	private TextView titulo;

	/**
	 * This is the prefix for the stats screen name; the tile's text is appended at click time.
	 */
	private static String PANTALLA_STATS = "WEBVIEW_";

	public WebViewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WebViewView(Context context) {
		super(context);
		init(context);
	}
	
	private synchronized void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		// Inflating with a null root drops the root parameters from the layout file; the centered
		// WRAP_CONTENT params replace them.
		view = inflater.inflate(R.layout.web_view_portada, null, false);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
		        LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(view, params);
		
		imagen = (ImageView) view.findViewById(R.id.imagen);
	    titulo = (TextView) view.findViewById(R.id.titulo);
	    layoutConteiner = (RelativeLayout) view.findViewById(R.id.layoutConteiner);
	    layoutTitulo = (RelativeLayout) view.findViewById(R.id.layoutTitulo); 
	}

	public View setData(final DataModel data, int ancho, int alto) {
		this.ancho = ancho;
		this.alto  = alto;
		 
		// The container gets the exact size passed in, with raw pixel margins. A tablet gets 5 px
		// on every side; a phone gets 7 px left and right and 15 px top and bottom.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ancho, alto);
		if (Utils.isTableta(context)) {
			params.setMargins(5,5,5,5);
		}else{
			params.setMargins(7,15,7,15);
		}
		layoutConteiner.setLayoutParams(params);
		
		if (data.getText() != null && !data.getText().equalsIgnoreCase("")) {
			mTitulo = data.getText();
			
			titulo.setText(mTitulo);
		}else
			layoutTitulo.setVisibility(View.GONE);
		
		// With no image, nothing is loaded and no placeholder is set, so the image view keeps
		// whatever the layout gives it.
		if (data.getImg() != null && !data.getImg().equalsIgnoreCase("")) {
			img = data.getImg();
			pintarImagen();
		}
		
	   view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context.getApplicationContext(), WebViewActivity.class);
				// The name is built when clicked: text "News" gives "WEBVIEW_News", and a null
				// text concatenates to "WEBVIEW_null".
				StatsManage.sendView(PANTALLA_STATS + data.getText());
				intent.putExtra("URL", data.getUrl());
				context.startActivity(intent);
			}
	    
	   });
	   
		return view;
	}
	public void pintarImagen() {
		// Chooses the loader base. A value without "http" goes under the api_video base. A value
		// on the external image host but outside its imagenes path gets a null base. Any other
		// non-empty value uses the api_url base and the overload with one extra null argument.
		// Each branch fades the view out first.
		if(img!=null && !img.equals("") && !img.contains("http")){
			//pintar imagen de servidor
			Animation animationFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
			imagen.startAnimation(animationFadeOut);
			ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, context.getString(R.string.api_video),
					ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
		}else if (img != null && !img.equals("")  && img.contains("http://img.cdn.example") && !img.contains("http://img.cdn.example/imagenes")) {
			//pintar imagen externa
			Animation animationFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
			imagen.startAnimation(animationFadeOut);
			ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, null,
					ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
		}
		else if(img!=null && !img.equals("")){
			Animation animationFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
			imagen.startAnimation(animationFadeOut);
			ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, context.getString(R.string.api_url),
					ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), null);
		}
	}
	
	//Metodo encargado de liberar la memoria de la imagen pintada
			public void recycle(){
				// Frees the bitmap only when the foreground drawable holds one not yet recycled,
				// so a second call does nothing.
				BitmapDrawable drawable = (BitmapDrawable) imagen.getDrawable();
				if (drawable != null && drawable.getBitmap() != null){
					Bitmap image = ((BitmapDrawable)imagen.getDrawable()).getBitmap();
					if(!image.isRecycled())
					image.recycle();
				}
			}
}
