/*
 * Builds image-service URLs and draws bitmaps with rounded corners, each corner with its own
 * radius. Both rounding methods end in round, which paints the bitmap through a shader onto a
 * rounded-rectangle path. getRoundedCornerBitmap first resizes to the requested size and takes
 * radii in pixels. getRoundedCornerBitmapScaled keeps the size and turns dp radii into pixels with
 * the screen density.
 */
package com.sytenex.cuentame.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;

/**
 * URLs del servicio de imágenes y esquinas redondeadas.
 */
public class ImagesManager {

	/**
	 * La URL de una imagen: sin servicio (type null) es id tal cual; con él, el servicio (api_video
	 * para un id de vídeo, api_url para otra URL) con el id, el tamaño, el recorte y el tipo de
	 * imagen.
	 */
	public static String getUrlService(String id, String type, int w, int h, String crop, String imgProgApi) {
		// With no service prefix the id is taken to be a ready URL and is returned untouched.
		if (type == null) {
			return id;
		}
		// Only the id is URL-encoded; crop and imgProgApi go in as given. For example, type "T",
		// id "a b", w 100 and h 50 give "Ta%20b?w=100&h=50&crop=..." followed by the type.
		return type + Uri.encode(id) + "?w=" + w + "&h=" + h + "&crop=" + crop + "&type=" + imgProgApi;
	}

	/** La imagen escalada a ancho x alto con las esquinas redondeadas (radios en px). */
	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap, float topLeft, float topRight,
			float bottomRight, float bottomLeft, int ancho, int alto) {
		// createScaledBitmap rejects a zero size, so each side is kept at 1 px or more.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(ancho, 1), Math.max(alto, 1), true);
		return round(scaled, new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
	}

	/** La imagen con las esquinas redondeadas, radios en dp. */
	public static Bitmap getRoundedCornerBitmapScaled(Context context, Bitmap bitmap, float topLeft, float topRight,
			float bottomRight, float bottomLeft) {
		// At a density of 2.0, a radius of 8 dp becomes 16 px.
		float d = context.getResources().getDisplayMetrics().density;
		return round(bitmap, new float[] {topLeft * d, topLeft * d, topRight * d, topRight * d, bottomRight * d,
				bottomRight * d, bottomLeft * d, bottomLeft * d});
	}

	private static Bitmap round(Bitmap bitmap, float[] radii) {
		// ARGB_8888 keeps an alpha channel, so everything outside the path stays transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		Path path = new Path();
		// radii holds an x and a y radius per corner, clockwise from top-left, as addRoundRect
		// expects. The rect matches the bitmap, so the shader needs no offset.
		path.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radii, Path.Direction.CW);
		new Canvas(output).drawPath(path, paint);
		return output;
	}
}
