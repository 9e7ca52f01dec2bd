/*
 * Builds gradient background drawables for screen elements. Each gradient factory resolves two
 * colors from the given Context's resources and passes them, with a transparent base color and a
 * gradient orientation, to a new CustomGradientDrawableView. It then sets the same radius on all
 * four corners and returns that view's drawable. The methods share no state, so every call yields
 * a separate object, and the corner radii are always set before getDrawable is called.
 */
package com.sytenex.cuentame.drawables;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable.Orientation;

import com.sytenex.cuentame.R;
import com.sytenex.cuentame.views.CustomGradientDrawableView;

/**
 * Holds only static factories, so callers use it without an instance and pass a Context to every
 * call.
 */
public class TabletBackgrounds {

	/* *********************************************************************** */
	/* ******************** FONDOS DE PANTALLA PRECONFIGURADOS ***************** */
	/* *********************************************************************** */

	public static Drawable fondoPrincipal(Context c) {
		// TODO ¿Qué fondo ponemos por defecto en el Home?
		return null;
	}

	/**
	 * Vertical gradient from destacados_inicio at the top to destacados_fin at the bottom, with a
	 * corner radius of 3.
	 */
	public static Drawable fondoDestacados(Context c) {
		CustomGradientDrawableView mCustomGradientDrawableView;
		mCustomGradientDrawableView = new CustomGradientDrawableView(c,
				Color.TRANSPARENT, Orientation.TOP_BOTTOM,
				new int[] { c.getResources().getColor(R.color.destacados_inicio),
						c.getResources().getColor(R.color.destacados_fin) });
		mCustomGradientDrawableView.setCornerRadii(3, 3, 3, 3);
		return mCustomGradientDrawableView.getDrawable();
	}

	/**
	 * Diagonal gradient from the top-left corner to the bottom-right corner using the serie
	 * colors.
	 */
	public static Drawable fondoSerie(Context c) {
		CustomGradientDrawableView mCustomGradientDrawableView;
		mCustomGradientDrawableView = new CustomGradientDrawableView(c,
				Color.TRANSPARENT, Orientation.TL_BR, new int[] {
						c.getResources().getColor(R.color.serie_inicio),
						c.getResources().getColor(R.color.serie_fin) });
		mCustomGradientDrawableView.setCornerRadii(3, 3, 3, 3);
		return mCustomGradientDrawableView.getDrawable();
	}

	/**
	 * Vertical gradient in the botones colors with a corner radius of 3.
	 */
	public static Drawable fondoBotonPulsado(Context c) {
		CustomGradientDrawableView mCustomGradientDrawableView;
		mCustomGradientDrawableView = new CustomGradientDrawableView(c,
				Color.TRANSPARENT, Orientation.TOP_BOTTOM, new int[] {
						c.getResources().getColor(R.color.botones_inicio),
						c.getResources().getColor(R.color.botones_fin) });
		mCustomGradientDrawableView.setCornerRadii(3, 3, 3, 3);
		return mCustomGradientDrawableView.getDrawable();
	}

	/**
	 * Vertical gradient in the barra_titular colors with a corner radius of 3.
	 */
	public static Drawable fondoTitular(Context c) {
		CustomGradientDrawableView mCustomGradientDrawableView;
		mCustomGradientDrawableView = new CustomGradientDrawableView(c,
				Color.TRANSPARENT, Orientation.TOP_BOTTOM, new int[] {
						c.getResources().getColor(R.color.barra_titular_inicio),
						c.getResources().getColor(R.color.barra_titular_fin) });
		mCustomGradientDrawableView.setCornerRadii(3, 3, 3, 3);
		return mCustomGradientDrawableView.getDrawable();
	}

	/**
	 * Diagonal gradient from the bottom-left corner to the top-right corner, with corner radii of
	 * 10 rather than the 3 used by the other presets.
	 */
	public static Drawable fondoAppVideos(Context c) {
		CustomGradientDrawableView mCustomGradientDrawableView;
		mCustomGradientDrawableView = new CustomGradientDrawableView(c,
				Color.TRANSPARENT, Orientation.BL_TR, new int[] {
						c.getResources().getColor(R.color.fondo_app_A),
						c.getResources().getColor(R.color.fondo_app_B) });
		mCustomGradientDrawableView.setCornerRadii(10, 10,
				10, 10);
		return mCustomGradientDrawableView.getDrawable();
	}

	/**
	 * Vertical gradient in the player colors with a corner radius of 3.
	 */
	public static Drawable fondoPlayer(Context c) {
		CustomGradientDrawableView mCustomGradientDrawableView;
		mCustomGradientDrawableView = new CustomGradientDrawableView(c,
				Color.TRANSPARENT, Orientation.TOP_BOTTOM, new int[] {
						c.getResources().getColor(R.color.player_A),
						c.getResources().getColor(R.color.player_B) });
		mCustomGradientDrawableView.setCornerRadii(3, 3, 3, 3);
		return mCustomGradientDrawableView.getDrawable();
	}

	/**
	 * Delegates with a default radius of 5, so fondoCustom(c, a, b, TOP_BOTTOM) gives the same
	 * result as fondoCustom(c, a, b, TOP_BOTTOM, 5f).
	 */
	public static Drawable fondoCustom(Context c, int inicio, int fin,
			Orientation direccionGradiente) {
		return fondoCustom(c, inicio, fin, direccionGradiente, 5f);
	}

	/**
	 * inicio and fin are color resource ids, not ARGB values: each is looked up through
	 * getResources().getColor, which throws Resources.NotFoundException for an unknown id.
	 */
	public static Drawable fondoCustom(Context c, int inicio, int fin,
			Orientation direccionGradiente, float radio) {
		CustomGradientDrawableView mCustomGradientDrawableView;
		mCustomGradientDrawableView = new CustomGradientDrawableView(c,
				Color.TRANSPARENT, direccionGradiente, new int[] {
						c.getResources().getColor(inicio),
						c.getResources().getColor(fin) });
		// One radio value is applied to all four corners, so this can only produce uniformly
		// rounded shapes.
		mCustomGradientDrawableView.setCornerRadii(radio, radio, radio, radio);
		return mCustomGradientDrawableView.getDrawable();
	}

	/**
	 * Like fondoCustom, but passes alpha to the five-argument constructor; the corner radius stays
	 * fixed at 3 whatever the caller wants.
	 */
	public static Drawable fondoCustomAlpha(Context c, int inicio, int fin,
			Orientation direccionGradiente, int alpha) {
		CustomGradientDrawableView mCustomGradientDrawableView;
		mCustomGradientDrawableView = new CustomGradientDrawableView(c,
				Color.TRANSPARENT, direccionGradiente, new int[] {
						c.getResources().getColor(inicio),
						c.getResources().getColor(fin) }, alpha);
		mCustomGradientDrawableView.setCornerRadii(3, 3, 3, 3);
		return mCustomGradientDrawableView.getDrawable();
	}

	/**
	 * Vertical gradient in the barra_titulo colors with a corner radius of 3.
	 */
	public static Drawable fondoBarraTitulo(Context c) {
		CustomGradientDrawableView mCustomGradientDrawableView;
		mCustomGradientDrawableView = new CustomGradientDrawableView(c,
				Color.TRANSPARENT, Orientation.TOP_BOTTOM, new int[] {
						c.getResources().getColor(R.color.barra_titulo_inicio),
						c.getResources().getColor(R.color.barra_titulo_fin) });
		mCustomGradientDrawableView.setCornerRadii(3, 3, 3, 3);
		return mCustomGradientDrawableView.getDrawable();
	}

	/**
	 * Vertical gradient in the boton_secciones colors with a corner radius of 3.
	 */
	public static Drawable fondoBotonSecciones(Context c) {
		CustomGradientDrawableView mCustomGradientDrawableView;
		mCustomGradientDrawableView = new CustomGradientDrawableView(c,
				Color.TRANSPARENT, Orientation.TOP_BOTTOM, new int[] {
						c.getResources().getColor(R.color.boton_secciones_inicio),
						c.getResources().getColor(R.color.boton_secciones_fin) });
		mCustomGradientDrawableView.setCornerRadii(3, 3, 3, 3);
		return mCustomGradientDrawableView.getDrawable();
	}

}
