/*
 * Binds a list of Season items to gallery cells. Each cell shows a title, a rounded season image
 * from ImageCache and a second image view, imagen1, centered in the cell and sized to follow the
 * loaded image. getView copies the item's title, image and long title into instance fields and
 * calls pintarImagen, which reads img from them. When an image finishes loading, its listener
 * sizes imagen1 to the drawable's intrinsic size and stores that size in imageWidth and
 * imageHeight. getView then applies that stored size to imagen1 in cells bound later, before their
 * own loads complete.
 */
package com.sytenex.cuentame.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenex.apiclient.model.Season;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.ImageCache;

import java.util.List;

public class GalleryAdapterTemporadas extends BaseAdapter {
	/**
	 * Scratch values overwritten by each getView call; texto is assigned but this adapter never
	 * puts it on screen.
	 */
	String title ="";
	String img ="";
	String texto ="";
	private List<Season> listaTemporadas;
	private Context context;

	private int ancho;
	private int alto;
	/**
	 * These start as the constructor size and are replaced by the intrinsic size of the most
	 * recently finished image. They are shared by all cells, not kept per position.
	 */
	private int imageWidth;
	private int imageHeight;

	public GalleryAdapterTemporadas(Context c, List<Season> listaVideo, int ancho,
			int alto) {
		this.listaTemporadas = listaVideo;
		this.context = c;
		this.ancho = ancho;
		this.alto = alto;
		imageWidth = ancho;
		imageHeight = alto;
	}

	public int getCount() {
		return listaTemporadas.size();
	}

	public Season getItem(int position) {
		return listaTemporadas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		title = listaTemporadas.get(position).getTitle();
		img = listaTemporadas.get(position).getImage();
		texto = listaTemporadas.get(position).getLongTitle();

		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_temporadas_view, null);

			holder = new ViewHolder();

			holder.tit = (TextView) convertView.findViewById(R.id.texto);
			holder.imagen = (ImageView) convertView.findViewById(R.id.imagen);
			holder.imagen1 = (ImageView) convertView
				.findViewById(R.id.imagen1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tit.setText(title);

		// A positive width sizes imagen1 straight away, centered, so the cell shows the last known
		// image size until its own load finishes. Example: after a 300x170 image loads, the next
		// cell's imagen1 starts at 300x170. A width of zero or less leaves the layout's own
		// params; the height is not checked.
		if (imageWidth>0){
			RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
			rel_btn.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.imagen1.setLayoutParams(rel_btn);
		}

		pintarImagen(holder);

		// The cell itself always gets the constructor width and height; only imagen1 follows the
		// image size.
		convertView
				.setLayoutParams(new Gallery.LayoutParams(ancho,
						alto));

		return convertView;
	}

	/**
	 * The branches are tested in order: a non-URL key goes against api_video, a URL on the host
	 * prefix outside its images path gets a null base, and other non-empty values go against
	 * api_url. A null or empty img loads nothing.
	 */
	public void pintarImagen(final ViewHolder holder) {
		if (img != null && !img.equals("")
				&& !img.contains("http")) {

			holder.imagen.startAnimation(AnimationUtils
					.loadAnimation(context, R.anim.fade_out));

      // si_crop is passed here and in the second branch, and no_crop only in the third.
      ImageCache.getInstance().myImageLoadRoundedFromService(
          context, holder.imagen, img,
          context.getString(R.string.api_video), ancho, alto,
          context.getString(R.string.si_crop),
          context.getString(R.string.img_prog_poster),
          Integer.parseInt(context
              .getString(R.string.cache_imagenes_24h)), new ImageCache.DownloadImageListener() {

        @Override
        public void onFinish() {
          // This runs after the download and reads the drawable's intrinsic size, so it needs
          // holder.imagen to have a drawable by then.
          RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(holder.imagen.getDrawable().getIntrinsicWidth(), holder.imagen.getDrawable().getIntrinsicHeight());
          rel_btn.addRule(RelativeLayout.CENTER_IN_PARENT);
          holder.imagen1.setLayoutParams(rel_btn);

          // Stored so getView can size imagen1 in cells bound after this load.
          imageWidth = holder.imagen.getDrawable().getIntrinsicWidth();
          imageHeight = holder.imagen.getDrawable().getIntrinsicHeight();
        }});

		} else if (img != null && !img.equals("")
				&& img.contains("http://img.irtve.es")
				&& !img.contains("http://img.irtve.es/imagenes")) {

			holder.imagen.startAnimation(AnimationUtils
					.loadAnimation(context, R.anim.fade_out));

      ImageCache.getInstance().myImageLoadRoundedFromService(
          context, holder.imagen, img,
          null, ancho, alto,
          context.getString(R.string.si_crop),
          context.getString(R.string.img_prog_poster),
          Integer.parseInt(context
              .getString(R.string.cache_imagenes_24h)), new ImageCache.DownloadImageListener() {

        @Override
        public void onFinish() {
          RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(holder.imagen.getDrawable().getIntrinsicWidth(), holder.imagen.getDrawable().getIntrinsicHeight());
          rel_btn.addRule(RelativeLayout.CENTER_IN_PARENT);
          holder.imagen1.setLayoutParams(rel_btn);

          imageWidth = holder.imagen.getDrawable().getIntrinsicWidth();
          imageHeight = holder.imagen.getDrawable().getIntrinsicHeight();
        }});

		} else if (img != null && !img.equals("") ) {

			holder.imagen.startAnimation(AnimationUtils
					.loadAnimation(context, R.anim.fade_out));

      ImageCache.getInstance().myImageLoadRoundedFromService(
          context, holder.imagen, img,
          context.getString(R.string.api_url), ancho, alto,
          context.getString(R.string.no_crop),
          context.getString(R.string.img_prog_poster),
          Integer.parseInt(context
              .getString(R.string.cache_imagenes_24h)), new ImageCache.DownloadImageListener() {

        @Override
        public void onFinish() {
          RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(holder.imagen.getDrawable().getIntrinsicWidth(), holder.imagen.getDrawable().getIntrinsicHeight());
          rel_btn.addRule(RelativeLayout.CENTER_IN_PARENT);
          holder.imagen1.setLayoutParams(rel_btn);

          imageWidth = holder.imagen.getDrawable().getIntrinsicWidth();
          imageHeight = holder.imagen.getDrawable().getIntrinsicHeight();
        }});
		}
	}

	static class ViewHolder {

		ImageView imagen;
		ImageView imagen1;
		TextView tit;
	}

}
