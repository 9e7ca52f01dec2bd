/*
 * Binds a list of Video items to rows, one per video. Each row shows the short title, the date
 * part of the emission time and a rounded poster loaded through ImageCache. Rows are recycled
 * through a ViewHolder kept in the view tag, so child views are looked up only when a row is first
 * inflated. The poster size depends on the device class, and that choice is written back into the
 * adapter's width and height fields, where it is shared by all rows.
 */
package com.sytenex.cuentame.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenex.apiclient.model.Video;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.drawables.TabletBackgrounds;
import com.sytenex.cuentame.utils.Utils;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	private Context mContext;
	private List<Video> listaVideo;

	/**
	 * Requested poster size. getView overwrites these with fixed values per device class, so the
	 * constructor values last only until the first row with an id, and they are kept only on
	 * tablets that are neither xlarge nor large.
	 */
	private int ancho;
	private int alto;

	public GalleryAdapter(Context c, List<Video> listaVideo, int ancho,
			int alto) {
		this.listaVideo = listaVideo;
		this.mContext = c;
		this.ancho = ancho;
		this.alto = alto;
	}

	public int getCount() {
		return listaVideo.size();
	}

	/**
	 * Always returns null, so callers cannot get a Video back through the adapter; getItemId uses
	 * the position itself.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		String title = listaVideo.get(position).getShortTitle();
		// Keeps the text before the first space, for example "12-03-2010 21:45" gives
		// "12-03-2010". A date with no space is kept whole.
		String date = listaVideo.get(position).getDateOfEmission().split(" ", 2)[0];
		listaVideo.get(position).getDescription();
		String id = listaVideo.get(position).getId();
		
		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_video_view, null);

			holder = new ViewHolder();

			holder.texto = (TextView) convertView
					.findViewById(R.id.texto);
			holder.texto2 = (TextView) convertView
					.findViewById(R.id.texto2);
			
			holder.imagen = (ImageView) convertView.findViewById(R.id.imagen);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.texto.setText(title);
		holder.texto2.setText(date);

		// Rows with a null or empty id send no poster request, so a recycled view keeps the image
		// it last showed.
		if (id != null && !id.equals("")) {
			holder.imagen.startAnimation(AnimationUtils.loadAnimation(
					mContext, R.anim.fade_out));
			
			// Example: a phone requests 100x60, and an xlarge or large tablet requests 200x120.
			if (Utils.isTableta(mContext)) {
				// Si es Xlarge
				if (Utils.isXlarge(mContext)) {
					ancho = 200;
					alto = 120;
				} else if (Utils.isLarge(mContext)) {
					// Si es Large
					ancho = 200;
					alto = 120;
				}
			} else {
				ancho = 100;
				alto = 60;
			}

			// The video id is sent as the image key against the api_video base, with a cache
			// lifetime parsed from a string resource; a non-numeric resource would throw here.
			ImageCache.getInstance().myImageLoadRoundedFromService(
					mContext, holder.imagen,
					listaVideo.get(position).getId(),
					mContext.getString(R.string.api_video), ancho, alto,
					mContext.getString(R.string.no_crop),
					mContext.getString(R.string.img_prog_poster),
					Integer.parseInt(mContext
							.getString(R.string.cache_imagenes_24h)));
		} 

		// The gradient background is rebuilt on every call, for new and recycled views alike.
		convertView.setBackgroundDrawable(TabletBackgrounds
				.fondoCustom(mContext, R.color.gray,
						R.color.gris_canales,
						GradientDrawable.Orientation.TOP_BOTTOM, 0.0f));

		return convertView;
	}

	/*
	 * Clase con la cual modificaremos los diferentes elementos de la vista
	 */
	static class ViewHolder {
		ImageView imagen;
		TextView texto;
		TextView texto2;
	}

}
