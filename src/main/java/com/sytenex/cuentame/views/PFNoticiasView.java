/*
 * Builds a list tile that shows an image and a title for a news item and opens PFNoticiasActivity
 * when tapped. setData takes the title and image straight from the DataModel when both are
 * present. Otherwise it asks the API client for the news list at the model's URL and fills the
 * tile asynchronously from the first item. pintarImagen loads the image through ImageCache,
 * picking a base string by the form of img, and recycle frees the shown bitmap.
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
import com.sytenex.apiclient.model.Noticias;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.activities.PFNoticiasActivity;
import com.sytenex.cuentame.controllers.IEstrategiaCrearVista;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.model.DataModel;
import com.sytenex.cuentame.utils.Constantes;
import com.sytenex.cuentame.utils.Utils;

import java.util.List;

/**
 * Componente utilizado por la lista principal para mostrar una imagen con un título y redireccionar al apartado del video.
 */
public class PFNoticiasView extends RelativeLayout implements IEstrategiaCrearVista {

    //=============================================================================================
    // ATRIBUTOS
    //=============================================================================================
    private String TAG = "PFNoticiasView";
    /**
     * The inflated layout root; setData returns it and attaches the click listener to it.
     */
    private View view;
    private Context context;
    private ImageView imagen, imagenDestacada, imagenPlay;
    private RelativeLayout layoutConteiner, layoutTitulo;
    private TextView titulo;
    private ProgressDialog pd;
    /**
     * Stored by setData because pintarImagen may run later from the API callback and needs the
     * target size.
     */
    public int ancho, alto;
    /**
     * Either an image id or a URL; which form it has chooses the branch in pintarImagen.
     */
    private String img ="";
    private String mTitulo = "";

    /**
     * Filled by the API callback; only its first item is used.
     */
    private List<Noticias> listaNoticias;

    //=============================================================================================
    // CONSTRUCTORES
    //=============================================================================================
    public PFNoticiasView(Context context) {
        super(context);
        init(context);
    }

    public PFNoticiasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Método de inicialización del componente
     * @param c Contexto de la aplicación.
     */
    private synchronized void init(Context c) {
        context = c;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and then added with centered WRAP_CONTENT
        // params, so these params apply instead of the root's own.
        view = inflater.inflate(R.layout.pfvideo_portada, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(view, params);
        imagen = (ImageView) view.findViewById(R.id.imagen);
        imagenDestacada = (ImageView) view.findViewById(R.id.imagenDestacada);
        imagenPlay = (ImageView) view.findViewById(R.id.imagenPlay);
        titulo = (TextView) view.findViewById(R.id.titulo);
        layoutConteiner = (RelativeLayout) view.findViewById(R.id.layoutConteiner);
        layoutTitulo = (RelativeLayout) view.findViewById(R.id.layoutTitulo);
    }

    //=============================================================================================
    // MÉTODOS PRINCIPALES
    //=============================================================================================
    /**
     * Método encargado de tomar los elementos necesarios de un dataModel y pintarlos adecuadamente.
     * @param data dataModel con el que se construye la vista.
     * @param ancho Ancho final de la imagen.
     * @param alto Alto final de la imagen.
     * @return la vista cargada.
     */
    @Override
    public View setData(final DataModel data, int ancho, int alto) {
        this.ancho = ancho;
        this.alto = alto;
        // Both overlays are hidden on every call, so a reused view shows neither of them.
        imagenDestacada.setVisibility(GONE);
        imagenPlay.setVisibility(GONE);

        // When both text and image are non-empty, no network request is made.
        if((data.getText() != null && ! data.getText().equalsIgnoreCase("")) && (data.getImg() != null && ! data.getImg().equalsIgnoreCase(""))){
            mTitulo = data.getText();
            titulo.setText(mTitulo);
            img = data.getImg();
            pintarImagen();
        }
        else {
            ApiClientRTVE apiClient = new ApiClientRTVE(context, false);
            String urlAux = data.getUrl();
            // validación de la Api configurada.
            if (!Constantes.apiUrl.equals("") && urlAux.contains("www.rtve.es/api/")) {
                urlAux = urlAux.replace("www", "api");
            }
            apiClient.getListaNoticiasByUrl(urlAux, new ApiClientRTVE.ApiClientRTVEListener() {
                @Override
                public void onFinish(List<?> lista) {
                    // The title is set asynchronously, after setData has already returned the
                    // view. The model's image wins over the first item's id, and pintarImagen then
                    // treats that id as a non-URL.
                    if (Utils.checkLista(lista)) {
                        listaNoticias = (List<Noticias>) lista;
                            mTitulo = listaNoticias.get(0).getLongTitle();
                            titulo.setText(mTitulo);
                            if(data.getImg() != null && ! data.getImg().equalsIgnoreCase(""))
                                img = data.getImg();
                            else
                                img = listaNoticias.get(0).getId();
                            pintarImagen();
                    }
                }
            });
        }

        // The size is applied to the inner container. The margins are raw pixels: 5 on each side
        // for tablets, and 7 horizontal and 15 vertical otherwise.
        LayoutParams params = new LayoutParams(ancho,alto);
        if (Utils.isTableta(context))
            params.setMargins(5, 5, 5, 5);
        else
            params.setMargins(7, 15, 7, 15);
        layoutConteiner.setLayoutParams(params);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries the model's original URL, not the rewritten one, and is
                // started from the view's context.
                Intent i = new Intent(context.getApplicationContext(), PFNoticiasActivity.class);
                i.putExtra("URL", data.getUrl());
                context.startActivity(i);
            }
        });
        return view;
    }

    /**
     * Método para gestionar las diferentes opciones para pintar la foto.
     */
    public void pintarImagen(){
        // A value without "http" is an id resolved against the news API base. A URL from the image
        // host outside its /imagenes path is passed with no base, and any other non-empty value
        // uses the general API base. Each branch falls back to module_blue when no bitmap arrived,
        // and an empty img loads nothing.
        if(img != null && ! img.equals("") && ! img.contains("http")){
            imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen,
                    img, context.getString(R.string.api_noticia), ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), new ImageCache.DownloadImageListener() {
                        @Override
                        public void onFinish() {
                            if (((BitmapDrawable) imagen.getDrawable()).getBitmap() == null)
                                imagen.setImageResource(R.drawable.module_blue);
                        }
                    });
        } else if(img != null && ! img.equals("") && img.contains("http://img.irtve.es") && ! img.contains("http://img.irtve.es/imagenes")){
            imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen,
                    img, null, ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), new ImageCache.DownloadImageListener() {
                        @Override
                        public void onFinish() {
                            if (((BitmapDrawable) imagen.getDrawable()).getBitmap() == null)
                                imagen.setImageResource(R.drawable.module_blue);
                        }
                    });
        } else if(img != null && ! img.equals("")){
            imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen,
                    img, context.getString(R.string.api_url), ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), new ImageCache.DownloadImageListener() {
                        @Override
                        public void onFinish() {
                            if (((BitmapDrawable) imagen.getDrawable()).getBitmap() == null)
                                imagen.setImageResource(R.drawable.module_blue);
                        }
                    });
        }
    }

    /**
     * Método para reciclar el bitmap y liberar memoría.
     */
    @Override
    public void recycle() {
        // After recycling, the ImageView must get a new image before it is drawn again, because
        // Android cannot draw a recycled bitmap.
        if ((BitmapDrawable) imagen.getDrawable() != null) {
            if (((BitmapDrawable) imagen.getDrawable()).getBitmap() != null) {
                Bitmap bm = ((BitmapDrawable) imagen.getDrawable()).getBitmap();
                if (!bm.isRecycled()) {
                    bm.recycle();
                }
            }
        }
    }

    public ImageView getImagenDestacada() {
        return imagenDestacada;
    }

    public void setImagenDestacada(ImageView imagenDestacada) {
        // This only replaces the field; the view shown in the layout stays the same, and setData
        // will hide whichever view the field then refers to.
        this.imagenDestacada = imagenDestacada;
    }

    public ImageView getImagenPlay() {
        return imagenPlay;
    }

    public void setImagenPlay(ImageView imagenPlay) {
        this.imagenPlay = imagenPlay;
    }
}
