/*
 * Shows one video as a list row with its short title, its emission date and a rounded poster. The
 * poster is fetched through the shared ImageCache by video id from the video API. setData fills
 * the row and starts the load when the id is present. recycle frees the resulting bitmap once the
 * row is no longer on screen.
 */
package com.sytenex.cuentame.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class ItemVideoView extends RelativeLayout {
	private String TAG = "ItemVideoView";

	private Context context;
	private View view;
	private TextView texto, texto2;
	private ProgressDialog pd;
	private ImageView imagen;

	public ItemVideoView(Context context) {
		super(context);
		this.init(context);
	}

	public ItemVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	private synchronized void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so only the match-parent, centered params passed to addView
		// shape the row.
		view = inflater.inflate(R.layout.item_video_view, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(view, lp);
		texto = (TextView) view.findViewById(R.id.texto);
		texto2 = (TextView) view.findViewById(R.id.texto2);
		imagen = (ImageView) view.findViewById(R.id.imagen);
	}

	/* Recibe el id del video para el listado y el titulo acortado */
	public void setData(Video video) {

		int ancho = 0;
		int alto = 0;
		String id = video.getId();
		texto.setText(video.getShortTitle());
		// The date part ends at the first space; a value with no space is shown whole.
		String fecha = video.getDateOfEmission().split(" ", 2)[0];
		texto2.setText(fecha);

		// With a null or empty id no image is requested and the row keeps any image it already
		// showed.
		if (id != null && !id.equals("")) {
			imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
			// Phones ask for 100 by 60, large and xlarge tablets for 200 by 120; a tablet in
			// neither class asks for 0 by 0.
			if (Utils.isTableta(context)) {
				if (Utils.isXlarge(context)) {
					ancho = 200;
					alto = 120;

				} else if (Utils.isLarge(context)) {
					ancho = 200;
					alto = 120;

				}
			} else {
				ancho = 100;
				alto = 60;
			}
			// The video id is the image key under the api_video base; the cache lifetime resource
			// must parse as an int, or NumberFormatException is thrown.
			ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, id, context.getString(R.string.api_video), ancho, alto, context.getString(R.string.no_crop),
					context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));

		}

	}

	/**
	 * Android throws when a recycled bitmap is drawn, so call this only when the row will not be
	 * shown again.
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
