/*
 * Builds a video cover tile. The constructor inflates a layout holding an image, two overlay icons
 * and a title. setData fills the tile straight from a DataModel, or from the first video of a list
 * fetched asynchronously through ApiClientRTVE when the item is highlighted or lacks text or
 * image. Every path ends in pintarImagen, which chooses how to load the image from the form of the
 * img field; because of that, ancho and alto must be set before it runs. Tapping the tile starts
 * PFVideoActivity with the item's URL, and recycle frees the bitmap being shown.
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
import com.sytenex.apiclient.model.Video;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.activities.PFVideoActivity;
import com.sytenex.cuentame.controllers.IEstrategiaCrearVista;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.model.DataModel;
import com.sytenex.cuentame.utils.Constantes;
import com.sytenex.cuentame.utils.Utils;

import java.util.List;

public class PFVideoView extends RelativeLayout implements IEstrategiaCrearVista {

    /**
     * Tile width and height from setData, kept in fields because pintarImagen, which may run later
     * from a network callback, requests the image at this size.
     */
    public int ancho;
    public int alto;
    private String TAG = "PFVideoView";
    private Context context;
    private View view;
    private ImageView imagen;
    private ImageView imagenDestacada;
    private ImageView imagenPlay;
    private TextView titulo;
    private ProgressDialog pd;
    private List<Video> listaVideos;
    private RelativeLayout layoutConteiner;
    private RelativeLayout layoutTitulo;
    
    /**
     * Image reference for pintarImagen, either a bare video id or a full image URL; while it stays
     * empty pintarImagen does nothing.
     */
    private String img = "";
    private String mTitulo = "";


    public PFVideoView(Context context) {
        super(context);
        init(context);
    }

    public PFVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called by both constructors; inflates pfvideo_portada with no root, adds it centred at its
     * natural size, and caches the child views that setData and pintarImagen later change.
     */
    private synchronized void init(Context context) {
        this.context = context;
        view = ((LayoutInflater)
                context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pfvideo_portada, null);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(view, layoutParams);
        this.imagen         = (ImageView) view.findViewById(R.id.imagen);
        this.imagenDestacada= (ImageView) view.findViewById(R.id.imagenDestacada);
        this.imagenPlay     = (ImageView) view.findViewById(R.id.imagenPlay);
        this.titulo         = (TextView) view.findViewById(R.id.titulo);
        this.layoutConteiner        = (RelativeLayout) view.findViewById(R.id.layoutConteiner);
        this.layoutTitulo           = (RelativeLayout) view.findViewById(R.id.layoutTitulo);
    }

    /**
     * Fills the tile and returns the inflated child view, not this layout. Loading is
     * asynchronous, so the returned view can show an empty title and image until the callback
     * runs; a list that Utils.checkLista rejects leaves them that way.
     */
    @Override
    public View setData(final DataModel data, int ancho, int alto) {
        this.ancho = ancho;
        this.alto = alto;
        
        if(data.isHighlight()) {
            //Si es una rejilla de FDLL ponemos una imagen de playLarge
            this.imagenPlay.setImageResource(R.drawable.icon_play_big);

            //Sacamos los videos del path
            String urlAux = data.getUrl();
            if(!Constantes.apiUrl.equals("") && urlAux.contains("http://www.rtve.es/api")) urlAux = urlAux.replace("www","api");
            ApiClientRTVE apiClient = new ApiClientRTVE(context, false);
            apiClient.getListaVideosByUrl(urlAux, new ApiClientRTVE.ApiClientRTVEListener() {
                @Override
                public void onFinish(List<?> lista) {
                    if(Utils.checkLista(lista)) {
                        listaVideos = (List<Video>) lista;
                        // A first video with no type leaves imagenDestacada's visibility
                        // unchanged; a type other than "Completo" or "Avance" hides it.
                        if (listaVideos.get(0).getType() != null) {
                            if (listaVideos.get(0).getType().getName().equalsIgnoreCase("Completo")) {
                                imagenDestacada.setVisibility(View.VISIBLE);
                                if (Utils.isTableta(context)) {
                                    imagenDestacada.setImageResource(R.drawable.label_ultimo_tablet);
                                } else {
                                    imagenDestacada.setImageResource(R.drawable.label_ultimo_mov);
                                }
                            } else if (listaVideos.get(0).getType().getName().equalsIgnoreCase("Avance")) {
                                imagenDestacada.setVisibility(View.VISIBLE);
                                if (Utils.isTableta(context)) {
                                    imagenDestacada.setImageResource(R.drawable.label_avance_tablet);
                                } else {
                                    imagenDestacada.setImageResource(R.drawable.label_avance_mov);
                                }
                            } else {
                                imagenDestacada.setVisibility(View.GONE);
                            }
                        }
                        // Model text wins over the first video's long title; an empty string
                        // counts as missing.
                        if ((data.getText() != null && !data.getText().equalsIgnoreCase(""))) {
                            mTitulo = data.getText();
                            titulo.setText(mTitulo);
                        } else {
                            mTitulo = listaVideos.get(0).getLongTitle();
                            titulo.setText(mTitulo);
                        }
                        if ((data.getImg() != null && !data.getImg().equalsIgnoreCase(""))) {
                            img = data.getImg();
                        } else {
                            // Falls back to the video id, which holds no "http" and so is loaded
                            // through the api_video base in pintarImagen.
                            img  = listaVideos.get(0).getId();
                        }
                        pintarImagen();
                    }
                }
            });
        } else {
            // Non-highlighted tiles never show the label, and skip the network call only when both
            // text and image are set.
            imagenDestacada.setVisibility(View.GONE);
            if(data.getText() != null && !data.getText().equalsIgnoreCase("") && data.getImg() != null && !data.getImg().equalsIgnoreCase("")) {
                mTitulo = data.getText();
                titulo.setText(mTitulo);
                img = data.getImg();
                pintarImagen();
            } else {
                //Sacamos los videos del path
                ApiClientRTVE apiClient = new ApiClientRTVE(context, false);
                String urlAux = data.getUrl();
                // Same host rewrite as the highlighted branch, but this check matches the URL
                // without the scheme and with a trailing slash.
                if(!Constantes.apiUrl.equals("") && urlAux.contains("www.rtve.es/api/")){
                    urlAux = urlAux.replace("www", "api");
                }
                apiClient.getListaVideosByUrl(urlAux, new ApiClientRTVE.ApiClientRTVEListener() {
                    @Override
                    public void onFinish(List<?> lista) {
                        if(Utils.checkLista(lista)) {
                            listaVideos = (List<Video>) lista;
                            // The title always comes from the fetched video here, even when the
                            // model has text, since this branch runs whenever text or image was
                            // missing.
                            mTitulo = listaVideos.get(0).getLongTitle();
                            titulo.setText(mTitulo);
                            if ((data.getImg() != null && !data.getImg().equalsIgnoreCase(""))) {
                                img = data.getImg();
                            } else {
                                img  = listaVideos.get(0).getId();
                            }
                            pintarImagen();
                        }
                    }
                });
            }
        }
        // The size goes on the inner container: exactly ancho by alto plus margins of 5 on every
        // side for tablets, 7 horizontal and 15 vertical otherwise.
        LayoutParams llp = new LayoutParams(ancho, alto);
        if(Utils.isTableta(context)) llp.setMargins(5, 5, 5, 5);
        else    llp.setMargins(7, 15, 7, 15);
        layoutConteiner.setLayoutParams(llp);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context.getApplicationContext(), PFVideoActivity.class);
                // Passes the URL as stored in the model, before any host rewrite.
                intent.putExtra("URL", data.getUrl());
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Chooses the loading call by the form of img. Without "http" it is treated as an id and
     * resolved against api_video; an img.irtve.es URL outside "/imagenes" is loaded with no base;
     * any other URL goes through the overload with api_url as base. Each branch fades the old
     * image out, crops to ancho by alto and caches for the cache_imagenes_24h value. A null or
     * empty img leaves the image untouched.
     */
    public void pintarImagen(){
        if (img != null && !img.equals("") && !img.contains("http")) {
            imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, context.getString(R.string.api_video), ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
        }else if(img != null && !img.equals("") && img.contains("http://img.irtve.es") && !img.contains("http://img.irtve.es/imagenes")){
            imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, null, ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
        }else if(img != null && !img.equals("")){
            imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, context.getString(R.string.api_url), ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), null);
        }
    }

    /**
     * Frees the memory of the bitmap currently shown, skipping one already recycled; the drawable
     * itself stays set on the ImageView.
     */
    @Override
    public void recycle () {
        if (imagen.getDrawable() != null) {
            Bitmap bm = ((BitmapDrawable) imagen.getDrawable()).getBitmap();
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    public ImageView getImagenDestacada() {
        return imagenDestacada;
    }

    /**
     * Replaces only the field, not the view inside the inflated layout, so setData afterwards
     * changes the view passed in here.
     */
    public void setImagenDestacada(ImageView imagenDestacada) {
        this.imagenDestacada = imagenDestacada;
    }

    public ImageView getImagenPlay() {
        return imagenPlay;
    }

    public void setImagenPlay(ImageView imagenPlay) {
        this.imagenPlay = imagenPlay;
    }
}
