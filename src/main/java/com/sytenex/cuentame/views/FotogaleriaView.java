/*
 * Shows a photo-gallery cover card that opens FotogaleriaActivity with the item's URL when tapped.
 * setData sizes the container from the given width and height and uses the title and image from
 * the data model. When either is empty, cargaDatos fetches the gallery list from the item URL
 * through ApiClientRTVE, keeps it in listaFotogalerias, and fills the gaps from the first gallery.
 * pintarImagen loads the chosen image in the si_crop mode, and recycle frees its bitmap.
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenex.apiclient.controller.ApiClientRTVE;
import com.sytenex.apiclient.model.Fotogalerias;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.activities.FotogaleriaActivity;
import com.sytenex.cuentame.controllers.IEstrategiaCrearVista;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.model.DataModel;
import com.sytenex.cuentame.utils.Constantes;
import com.sytenex.cuentame.utils.Utils;

import java.util.List;

public class FotogaleriaView extends RelativeLayout implements IEstrategiaCrearVista {
	private String TAG = "FotogaleriaView";

	private Context context;
	private ProgressDialog pd;

	private RelativeLayout layoutConteiner;
	private ImageView imagen;
	private TextView titulo;
	
	private List<Fotogalerias> listaFotogalerias;

	public int ancho;
	public int alto;
	private String img = "";
	private String mTitulo = "";

	private View view;

	public FotogaleriaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FotogaleriaView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inicializar la vista y otras variables.
	 */
	private synchronized void init(Context context) {
		this.context = context;

		/* Infla la vista. */
		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflator.inflate(R.layout.fotogaleria_portada, null);

		final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(view, params);
		imagen = (ImageView) view.findViewById(R.id.imagen);
		titulo = (TextView) view.findViewById(R.id.titulo);
		layoutConteiner = (RelativeLayout) view
				.findViewById(R.id.layoutConteiner);
	}

	@Override
	public View setData(final DataModel data, int ancho, int alto) {
		this.ancho = ancho;
		this.alto = alto;

		RelativeLayout.LayoutParams layoutParamsConteiner = new RelativeLayout.LayoutParams(
				ancho, alto);
		if (Utils.isTableta(context)) {
			layoutParamsConteiner.setMargins(5, 5, 5, 5);
		} else {
			// Phones get 7 px left and right and 15 px top and bottom; tablets get 5 px all round.
			layoutParamsConteiner.setMargins(7, 15, 7, 15);
		}

		this.layoutConteiner.setLayoutParams(layoutParamsConteiner);

		
		if ((data.getText() != null) && (!(data.getText()).equalsIgnoreCase(""))) {
			mTitulo = data.getText();
			titulo.setText(mTitulo);
		}else{
			// A missing title sends the work to cargaDatos, which supplies both the title and the
			// image from the gallery list.
			cargaDatos(data);
		}

		if ((data.getImg() != null) && (!(data.getImg()).equalsIgnoreCase(""))) {
			img = data.getImg();

			pintarImagen();
		}else{
			// Without an image nothing is painted here yet; cargaDatos paints one once a list is
			// available.
			cargaDatos(data);
		}

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the item URL is handed over, under the "URL" extra.
				Intent intent = new Intent(context.getApplicationContext(),FotogaleriaActivity.class);
				intent.putExtra("URL", data.getUrl());
				context.startActivity(intent);
			}
		});

		return view;
	}
	
	private void cargaDatos(final DataModel data){
		// A list that Utils.checkLista accepts is reused from an earlier load; otherwise a network
		// request is made.
		if (!Utils.checkLista(listaFotogalerias)) {
			ApiClientRTVE apiClient = new ApiClientRTVE(context, false);
			
			String urlAux = data.getUrl();
			
			// When Constantes.apiUrl is non-empty and the URL points at the api path,
			// String.replace swaps every "www" in the URL for "api", not only the one in the host.
			if(!Constantes.apiUrl.equals("") && urlAux.contains("www.rtve.es/api/")){
				urlAux = urlAux.replace("www", "api");
			}
			
			apiClient.getListaFotogaleriasByUrl(urlAux, new ApiClientRTVE.ApiClientRTVEListener() {
				@Override
				public void onFinish(List<?> entrada) {
					// If Utils.checkLista rejects the result, the title and image stay as they
					// were and nothing is painted.
					if (Utils.checkLista(entrada)) {

						// Caching the list in the field lets later cargaDatos calls take the else
						// branch without another request.
						listaFotogalerias = (List<Fotogalerias>) entrada;
						
						if ((data.getText() != null)
								&& (!(data.getText())
										.equalsIgnoreCase(""))) {
							mTitulo = data.getText();
							titulo.setText(mTitulo);
						}else{
							// The title falls back to the long title of the first gallery in the
							// list.
							mTitulo = listaFotogalerias.get(0).getLongTitle();
							titulo.setText(mTitulo);
						}

						if ((data.getImg() != null)
								&& (!(data.getImg())
										.equalsIgnoreCase(""))) {
							img = data.getImg();
						}else{
							// The image falls back to the first gallery's image.
							img = listaFotogalerias.get(0).getImage();
						}

						pintarImagen();
					}
				}
			});
		}
		else{
			// These are the same fallbacks as in the callback, taken from the cached list with no
			// request.
			if ((data.getText() != null)
					&& (!(data.getText())
							.equalsIgnoreCase(""))) {
				mTitulo = data.getText();
				titulo.setText(mTitulo);
			}else{
				mTitulo = listaFotogalerias.get(0).getLongTitle();
				titulo.setText(mTitulo);
			}

			if ((data.getImg() != null)
					&& (!(data.getImg())
							.equalsIgnoreCase(""))) {
				img = data.getImg();
			}else{
				img = listaFotogalerias.get(0).getImage();
			}
			
			pintarImagen();
		}
	}

	/**
	 * Método para cargar las imágenes en base a si tiene http o no.
	 */
	public void pintarImagen() {
		// The three-way choice of base matches EnlazarView, but every branch asks for si_crop and
		// passes a trailing null.
		if (img != null && !img.equals("") && !img.contains("http")) {
			imagen.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_out));

			ImageCache.getInstance().myImageLoadRoundedFromService(
					context,
					imagen,
					img,
					context.getString(R.string.api_video),
					ancho,
					alto,
					context.getString(R.string.si_crop),
					context.getString(R.string.img_prog_poster),
					Integer.parseInt(context
							.getString(R.string.cache_imagenes_24h)), null);
		} else if (img != null && !img.equals("")
				&& img.contains("http://img.irtve.es")
				&& !img.contains("http://img.irtve.es/imagenes")) {
			imagen.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_out));
			ImageCache.getInstance().myImageLoadRoundedFromService(
					context,
					imagen,
					img,
					null,
					ancho,
					alto,
					context.getString(R.string.si_crop),
					context.getString(R.string.img_prog_poster),
					Integer.parseInt(context
							.getString(R.string.cache_imagenes_24h)), null);
		} else if (img != null && !img.equals("")) {
			imagen.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_out));

			ImageCache.getInstance().myImageLoadRoundedFromService(
					context,
					imagen,
					img,
					context.getString(R.string.api_url),
					ancho,
					alto,
					context.getString(R.string.si_crop),
					context.getString(R.string.img_prog_poster),
					Integer.parseInt(context
							.getString(R.string.cache_imagenes_24h)), null);
		}
	}

	@Override
	public void recycle() {
		if (((BitmapDrawable) imagen.getDrawable()) != null
				&& ((BitmapDrawable) imagen.getDrawable()).getBitmap() != null) {
			Bitmap bm = ((BitmapDrawable) imagen.getDrawable()).getBitmap();
			if (!bm.isRecycled()) {
				bm.recycle();
			}
		}
	}
}
