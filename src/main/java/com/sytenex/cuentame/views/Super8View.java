/*
 * Builds one tile inside a RelativeLayout. The constructors inflate a cover layout and keep its
 * image, title and container views; setData then sizes the container, fills the title and image
 * from a DataModel, and attaches a click handler that opens CameraActivity with the model's form
 * and feed fields as extras. pintarImagen reads the img, ancho and alto fields that setData
 * writes, so setData has to run first; called alone, it finds img empty and does nothing. recycle
 * frees the bitmap the loader put into the image view.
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
import com.sytenex.cuentame.activities.camera.CameraActivity;
import com.sytenex.cuentame.controllers.IEstrategiaCrearVista;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.model.DataModel;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.stats.StatsManage;

public class Super8View extends RelativeLayout implements IEstrategiaCrearVista{
	private String TAG = Super8View.class.getSimpleName();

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

	public Super8View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Super8View(Context context) {
		super(context);
		init(context);
	}

	private synchronized void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with a null root and attach set to false drops the root parameters from the
		// layout file. The WRAP_CONTENT params added next replace them and center the cover in
		// this layout.
		view = inflater.inflate(R.layout.super_ocho_portada, null, false);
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

		// The container takes the exact size passed in, and the margins are raw pixels. For
		// example, a phone tile of 300 by 200 gets 7 px left and right and 15 px top and bottom,
		// while a tablet tile gets 5 px on every side.
		RelativeLayout.LayoutParams layoutParamsConteiner = new RelativeLayout.LayoutParams(ancho, alto);
		if (Utils.isTableta(context)) {
			layoutParamsConteiner.setMargins(5,5,5,5);
		}else{
			layoutParamsConteiner.setMargins(7,15,7,15);
		}
		layoutConteiner.setLayoutParams(layoutParamsConteiner);

		// Title and image are used only as a pair. If either is null or empty, the title strip is
		// hidden and the bundled cover is set as the background. recycle reads the foreground
		// drawable, so it never frees that cover.
		if (data.getText() != null && !data.getText().equalsIgnoreCase("") && 
				data.getImg() != null && !data.getImg().equalsIgnoreCase("")) {
			mTitulo = data.getText();

			titulo.setText(mTitulo);
			img = data.getImg();
			pintarImagen();
		}else{
			layoutTitulo.setVisibility(View.GONE);
			imagen.setBackgroundResource(R.drawable.super8_portada);
		}

		// The listener goes on the inflated child, not on this layout. Because data is captured,
		// its getters are read at click time rather than when setData runs.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context.getApplicationContext(), CameraActivity.class);
				intent.putExtra("FORMULARIO", data.getFormulario());
				intent.putExtra("FECHA_FIN", data.getFechaFin());
				intent.putExtra("NOMBRE_FORMULARIO", data.getNameForm());
				intent.putExtra("FEED1", data.getFeed1());
				intent.putExtra("NOMBRE_FEED1", data.getNamefeed1());
				intent.putExtra("FEED2", data.getFeed2());
				intent.putExtra("NOMBRE_FEED2", data.getNamefeed2());
				intent.putExtra("FEED3", data.getFeed3());
				intent.putExtra("NOMBRE_FEED3", data.getNamefeed3());
				intent.putExtra("FEED4", data.getFeed4());
				intent.putExtra("NOMBRE_FEED4", data.getNamefeed4());
				intent.putExtra("START_MESSAGE", data.getStartMessage());
				intent.putExtra("START_TEXT_BUTTON", data.getStartTextButton());

				// The screen view is recorded before the activity starts.
				StatsManage.sendView("CAMARA_CUENTAME");
				context.startActivity(intent);
			}

		});

		return view;
	}
	//Metodo encargado de pintar la imagen mediante ImageCache
	public void pintarImagen() {
		// Chooses the base passed to the cache loader. A value without "http" is treated as a path
		// under the api_video base. A value on the external image host but outside its imagenes
		// path gets a null base. Any other non-empty value uses the api_url base and the overload
		// with one extra null argument. Each branch starts the fade_out animation first, and
		// parseInt throws if the cache lifetime resource is not an integer.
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
		// Only a BitmapDrawable's bitmap is freed, and only if it is not already recycled, so a
		// second call does nothing. After recycling, that bitmap must not be drawn again.
		BitmapDrawable drawable = (BitmapDrawable) imagen.getDrawable();
		if (drawable != null && drawable.getBitmap() != null){
			Bitmap image = ((BitmapDrawable)imagen.getDrawable()).getBitmap();
			if(!image.isRecycled())
				image.recycle();
		}
	}

}
