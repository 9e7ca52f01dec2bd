/*
 * Full-screen image pager built on a ViewPager. Its adapter creates one ImageView per picture when
 * a page is needed and loads the image through ImageCache. Tapping a page toggles a 2x zoom and
 * reports the position to the listener set with setOnClickListener. getLayout returns the pager to
 * add to a layout, and goToPic and getCurrentImage move to a page and read the current one.
 */
package com.sytenex.cuentame.zoomgallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytenex.apiclient.model.Imagen;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.ImageCache;

import java.util.List;

/**
 * Galería a pantalla completa: una imagen por página, que se pasan deslizando. Tocar una imagen
 * la amplía o la devuelve a su tamaño, y se avisa al listener con su posición.
 */
public class ZoomGallery {

	private static final float ZOOM = 2f;

	public interface OnScreenClickListener {
		void onScreenClicked(int screen);
	}

	private final ViewPager pager;
	/**
	 * May be null; taps still zoom without a listener.
	 */
	private OnScreenClickListener listener;

	public ZoomGallery(final Context context, final List<Imagen> imagenes, final int ancho, final int alto) {
		pager = new ViewPager(context);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imagenes.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				final ImageView imagen = new ImageView(context);
				imagen.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imagen.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Any scale other than exactly 1 resets to 1, so taps alternate between 1x
						// and 2x.
						float escala = imagen.getScaleX() == 1f ? ZOOM : 1f;
						imagen.setScaleX(escala);
						imagen.setScaleY(escala);
						if (listener != null) {
							listener.onScreenClicked(position);
						}
					}
				});
				// Integer.parseInt throws if the cache resource string is not a number.
				ImageCache.getInstance().myImageLoadFromService(context, imagen, imagenes.get(position).getHtmlUrl(), null, ancho,
						alto, context.getString(R.string.no_crop), context.getString(R.string.img_prog_poster),
						Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
				container.addView(imagen);
				// The view itself is the page key, which is why isViewFromObject compares by
				// identity.
				return imagen;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages that the pager lets go are removed here, and are built and loaded again if
				// the user comes back to them.
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
	}

	public View getLayout() {
		return pager;
	}

	public void goToPic(int position) {
		// false jumps to the page without the scroll animation.
		pager.setCurrentItem(position, false);
	}

	public int getCurrentImage() {
		return pager.getCurrentItem();
	}

	public void setOnClickListener(OnScreenClickListener listener) {
		this.listener = listener;
	}
}
