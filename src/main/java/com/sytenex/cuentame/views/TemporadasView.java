/*
 * Builds a seasons tile. The constructors inflate the seasons cover layout and keep its views;
 * setData fills and sizes it and makes a click open TemporadasActivity with no extras.
 * pintarImagen loads the image through ImageCache, and recycle frees the loaded bitmap. Here the
 * title strip and play icon are hidden on every setData call, and a missing image falls back to a
 * phone or tablet placeholder. pintarImagen reads the img, ancho and alto fields that setData
 * sets.
 */
package com.sytenex.cuentame.views;

import android.app.ProgressDialog;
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
import com.sytenex.cuentame.activities.TemporadasActivity;
import com.sytenex.cuentame.controllers.IEstrategiaCrearVista;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.model.DataModel;
import com.sytenex.cuentame.utils.Utils;

public class TemporadasView extends RelativeLayout implements IEstrategiaCrearVista{
	private String TAG = TemporadasView.class.getSimpleName();

	private View view;
	private String img = "";
	private String mTitulo = "";
	public int ancho;
	public int alto;

	private Context context;

	/**
	 * imagenDestacada is only looked up and exposed through its accessors; nothing in this class
	 * draws into it.
	 */
	private ImageView imagen,imagenDestacada,imagenPlay;
	private RelativeLayout layoutConteiner;			
	private TextView titulo;
	private ProgressDialog pd; 

	public TemporadasView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TemporadasView(Context context) {
		super(context);
		init(context);
	}

	private synchronized void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Inflating with a null root drops the root parameters from the layout file; the
				// WRAP_CONTENT params below replace them and center the cover.
				view = inflater.inflate(R.layout.temporadas_portada, null, false);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				addView(view, params);

				imagen = (ImageView) view.findViewById(R.id.imagen);
				imagenDestacada = (ImageView) view.findViewById(R.id.imagenDestacada);
				imagenPlay = (ImageView) view.findViewById(R.id.imagenPlay);
				titulo = (TextView) view.findViewById(R.id.titulo);
				layoutConteiner = (RelativeLayout) view.findViewById(R.id.layoutConteiner);
	}

	@Override
	public View setData(DataModel data, int ancho, int alto) {
		this.ancho = ancho;
		this.alto  = alto;

		// The play icon and title strip are hidden on every call, so the title text set below is
		// stored in the TextView but not shown.
		imagenPlay.setVisibility(View.GONE);

		RelativeLayout layoutTitulo = (RelativeLayout) view.findViewById(R.id.layoutTitulo);
		layoutTitulo.setVisibility(View.GONE);

		if (data.getText() != null && !data.getText().equalsIgnoreCase("")) {
			mTitulo = data.getText();
			titulo.setText(mTitulo);
		}

		// Title and image are checked independently. With no image, the placeholder is chosen by
		// Utils.isTableta and set as the background, which recycle does not free.
		if (data.getImg() != null && !data.getImg().equalsIgnoreCase("")) {
			img = data.getImg();
			pintarImagen();
		}else if(!Utils.isTableta(context)){
			imagen.setBackgroundResource(R.drawable.module_temporadas);
		}
		else{
			imagen.setBackgroundResource(R.drawable.module_temporadas_tablet);
		}

		// The container is sized after the image request has been made. The loader already took
		// ancho and alto from the fields, not from these params. A tablet gets 5 px margins all
		// round; a phone gets 7 px at the sides and 15 px at top and bottom.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ancho, alto);
		if (Utils.isTableta(context)) {
			params.setMargins(5,5,5,5);
		}else{
			params.setMargins(7,15,7,15);
		}

		layoutConteiner.setLayoutParams(params);

		// The click carries no data from the model, so every tile of this kind opens the same
		// screen.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context.getApplicationContext(), TemporadasActivity.class);
				context.startActivity(intent);
			}

		}); 

		return view;
	}

	//Metodo encargado de pintar la imagen mediante ImageCache
	public void pintarImagen() {
		// Chooses the loader base. A value without "http" goes under the api_video base. A value
		// on the external image host but outside its imagenes path gets a null base. Any other
		// non-empty value uses the api_url base and the overload with one extra null argument. The
		// fade_out animation starts before each request, and the cache lifetime string must parse
		// as an integer.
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
		// Frees the bitmap only when the foreground drawable holds one that is not yet recycled,
		// so repeated calls are harmless.
		BitmapDrawable drawable = (BitmapDrawable) imagen.getDrawable();
		if (drawable != null && drawable.getBitmap() != null){
			Bitmap image = ((BitmapDrawable)imagen.getDrawable()).getBitmap();
			if(!image.isRecycled())
				image.recycle();
		}
	}

	public ImageView getImagenDestacada() {
		return imagenDestacada;
	}

	/**
	 * Only replaces the reference; the inflated view stays in the layout.
	 */
	public void setImagenDestacada(ImageView imagenDestacada) {
		this.imagenDestacada = imagenDestacada;
	}

	public ImageView getImagenPlay() {
		return imagenPlay;
	}

	/**
	 * setData hides whichever view this field holds at that time, which may no longer be the
	 * inflated play icon.
	 */
	public void setImagenPlay(ImageView imagenPlay) {
		this.imagenPlay = imagenPlay;
	}

}
