/*
 * Shows one answer option of a poll: a letter derived from its position, its label, an optional
 * image and a tick that marks the chosen option. setData stores the option id and the poll id and
 * fills the view. getId and getIdEncuesta then hand those ids back, so the caller can tell which
 * option a view stands for. setTickVisible and setTickInvisible toggle the tick, and recycle frees
 * the loaded bitmap.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenex.apiclient.model.OpcionesEncuesta;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.utils.Utils;

public class ItemOpcionEncuestaView extends LinearLayout {
	private String TAG = "RTVEVideoView";

	private Context context;
	private View view;
	private TextView letraOpcion, textoOpcion;
	private ProgressDialog pd;
	private int id;
	private int idEncuesta;
	private ImageView imagen;

	/**
	 * @return the id
	 */
	@Override
	public int getId() {
		return id;
	}

	/**
	 * @return the idEncuesta
	 */
	public int getIdEncuesta() {
		return idEncuesta;
	}

	public ItemOpcionEncuestaView(Context context) {
		super(context);
		this.init(context);
	}
	
	

	public ItemOpcionEncuestaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	private synchronized void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.item_opcion_encuesta, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(view, lp);
		letraOpcion = (TextView) view.findViewById(R.id.letra_opcion);
		imagen = (ImageView) view.findViewById(R.id.imagen);
		textoOpcion = (TextView) view.findViewById(R.id.texto_opcion);

	}
	
	public void setTickVisible(){
		view.findViewById(R.id.tick_layout).setVisibility(View.VISIBLE);
	}
	
	public void setTickInvisible(){
		// INVISIBLE keeps the tick's space in the layout, so hiding it does not shift the label.
		view.findViewById(R.id.tick_layout).setVisibility(View.INVISIBLE);
	}

	/* La letra de la opcion se obtiene de su posicion: 0 -> A, 1 -> B... */
	public void setData(OpcionesEncuesta opcion, int idEnc, int count) {
		id = -1;
		int ancho = 0;
		int alto = 0;
		id = opcion.getCtvId();
		idEncuesta = idEnc;
		// Adds the position to 65, the code of 'A': count 2 gives 67, shown as 'C'; a count past
		// 25 yields characters after 'Z'.
		letraOpcion.setText(""+(char)(count+65));
		letraOpcion.setMaxLines(1);
		letraOpcion.setTextColor(Color.WHITE);
		textoOpcion.setText(opcion.getLabel());
		textoOpcion.setTextColor(context.getResources().getColor(R.color.gris_oscuro_encuestas));

		// A null or empty image skips the load, leaving whatever the image view held before.
		if (opcion.getImage() != null && !opcion.getImage().equals("")) {
			imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
			// Here phones get 200 by 120, large tablets 150 by 90 and xlarge tablets 200 by 120;
			// other tablets keep 0 by 0.
			if (Utils.isTableta(context)) {
				if (Utils.isXlarge(context)) {
					ancho = 200;
					alto = 120;

				} else if (Utils.isLarge(context)) {
					ancho = 150;
					alto = 90;

				}
			} else {
				ancho = 200;
				alto = 120;

			}
			// The option's image value is passed as the source with the api_url string as base;
			// the cache lifetime resource must parse as an int.
			ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, opcion.getImage(), context.getString(R.string.api_url), ancho, alto, context.getString(R.string.no_crop),
					context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));

		}

	}

	/**
	 * Frees the shown bitmap; drawing it afterwards throws, so call this only once the option is
	 * off screen.
	 */
	public void recycle() {
		BitmapDrawable bd;
		Drawable d1 = imagen.getDrawable();

		if (d1 != null && (BitmapDrawable) imagen.getDrawable() != null && ((BitmapDrawable) imagen.getDrawable()).getBitmap() != null) {
			bd = (BitmapDrawable) imagen.getDrawable();
			// Sacamos el bitmap
			Bitmap bmap = bd.getBitmap();
			if (!bmap.isRecycled()) {
				bmap.recycle();
			}
		}
	}

}
