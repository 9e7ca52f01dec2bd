/*
 * Builds a survey tile. init inflates the layout and caches its views; setData then sizes the
 * container, shows a title and image from a DataModel, and makes a click open EncuestaActivity
 * with the item's URL. When the model has no title, cargaDatos asks the API client for the survey
 * list and sets the title to the first question once the callback arrives, which may be after
 * setData has returned. With no image, a device-specific placeholder is set as the ImageView
 * background instead of loading one. ancho, alto and img persist for pintarImagen, and recycle
 * frees the bitmap being shown.
 */
package com.sytenex.cuentame.views;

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
import com.sytenex.apiclient.model.Encuestas;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.activities.EncuestaActivity;
import com.sytenex.cuentame.controllers.IEstrategiaCrearVista;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.model.DataModel;
import com.sytenex.cuentame.utils.Constantes;
import com.sytenex.cuentame.utils.Utils;

import java.util.List;

/**
 * EncuestaView muestra la imagen, el titulo y lanza EncuestaActivity con la url correspondiente a la
 * noticia seleccionada
 */
public class EncuestaView extends RelativeLayout implements IEstrategiaCrearVista {
    private String TAG = "EncuestaView";

    /**
     * Size from the last setData call, which pintarImagen uses to size the image request.
     */
    public int ancho;
    public int alto;
    private View view;
    private Context context;
    private ImageView imagen;
    private String img = "";

    private String mTitulo = "";
    private TextView titulo;
    private RelativeLayout layoutConteiner;

    public EncuestaView(Context context) {
        super(context);
        init(context);
    }

    public EncuestaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private synchronized void init(Context context) {
        this.context=context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added centred with wrap-content params.
        view = layoutInflater.inflate(R.layout.encuesta_portada, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(view, layoutParams);
        imagen = (ImageView) view.findViewById(R.id.imagen);
        titulo = (TextView) view.findViewById(R.id.titulo);
        layoutConteiner = (RelativeLayout) view.findViewById(R.id.layoutConteiner);
    }

    @Override
    public View setData(final DataModel data, int ancho, int alto) {
        this.ancho = ancho;
        this.alto = alto;

        // Margins are 5 on every side on tablets, and 7 left and right with 15 top and bottom
        // otherwise.
        LayoutParams params = new LayoutParams(ancho, alto);
        if (Utils.isTableta(context)){
            params.setMargins(5, 5, 5, 5);
        }else{
            params.setMargins(7, 15, 7, 15);
        }

        layoutConteiner.setLayoutParams(params);

        // A title from the model is shown at once. Otherwise the TextView keeps its previous text
        // until the asynchronous fetch sets a new one.
        if (data.getText()!=null && !data.getText().equalsIgnoreCase("")) {
            mTitulo = data.getText();
            titulo.setText(mTitulo);
        }else{
            cargaDatos(data);
        }

        if (data.getImg()!=null && !data.getImg().equalsIgnoreCase("")){
            img = data.getImg();
            pintarImagen();
        }else{
            // The placeholder goes in the background, so the foreground drawable is untouched and
            // recycle will not free it.
            if(Utils.isTableta(context)){
                imagen.setBackgroundResource(R.drawable.module_encuesta_tablet);
            }else {
                imagen.setBackgroundResource(R.drawable.module_encuesta_movil);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's URL travels under the extra key "URL".
                Intent intent = new Intent(context.getApplicationContext(), EncuestaActivity.class);
                intent.putExtra("URL", data.getUrl());
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * This runs only when the model has no title. When Constantes.apiUrl is non-empty and the URL
     * contains the api path, every "www" in it becomes "api", because String.replace changes all
     * occurrences.
     */
    private void cargaDatos(final DataModel data) {
        ApiClientRTVE apiClient = new ApiClientRTVE(context, false);
        String urlAux = data.getUrl();
        if(!Constantes.apiUrl.equals("") && urlAux.contains("http://www.rtve.es/api")){
            urlAux = urlAux.replace("www", "api");
        }

        apiClient.getListaEncuestasByUrl(urlAux, new ApiClientRTVE.ApiClientRTVEListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(List<?> lista) {
                // cargaDatos is reached only when the text is empty, so the text check here
                // normally falls to the else branch, which takes the question of the first survey
                // in the list.
                if (Utils.checkLista(lista)) {
                    List<Encuestas> listaEncuestas = (List<Encuestas>) lista;
                    if(data.getText()!=null && !data.getText().equalsIgnoreCase("")){
                        mTitulo = data.getText();
                        titulo.setText(mTitulo);
                    }else{
                        mTitulo = listaEncuestas.get(0).getQuestion();
                        titulo.setText(mTitulo);
                    }
                }
            }
        });
    }

    /**
     * The branches are tried in order. A value without "http" resolves against api_video, and one
     * with the image-host prefix but not its imagenes prefix is used with no base. Anything else
     * non-empty goes through api_url with the extra null argument. A null or empty img does
     * nothing.
     */
    public void pintarImagen (){
        if (img != null && !img.equals("") && !img.contains("http")){
            imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, context.getString(R.string.api_video), ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
        }else if (img != null && !img.equals("") && img.contains("http://img.irtve.es") && !img.contains("http://img.irtve.es/imagenes")){
            imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            //La imagen que viene de la API originalmente
            ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, null, ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
        }else if (img != null && !img.equals("")){
            imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            //La imagen que viene de la API originalmente
            ImageCache.getInstance().myImageLoadRoundedFromService(context, imagen, img, context.getString(R.string.api_url), ancho, alto, context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), null);
        }
    }

    @Override
    public void recycle() {
        // The cast assumes the ImageView holds a BitmapDrawable or nothing. Once recycled, the
        // bitmap must be replaced before the ImageView draws again.
        if (((BitmapDrawable)imagen.getDrawable()) != null && ((BitmapDrawable)imagen.getDrawable()).getBitmap() != null) {
            Bitmap bm = ((BitmapDrawable)imagen.getDrawable()).getBitmap();
            if(!bm.isRecycled()){
                bm.recycle();
            }
        }
    }
}
