/*
 * Binds a list of Imagen items to gallery cells, each with a caption and a rounded image fetched
 * through ImageCache at the adapter's cell size. getView copies the current item's description,
 * URL and foot text into instance fields and then calls pintarImagen, which reads img from them.
 * pintarImagen therefore depends on getView having just set those fields for the same position.
 * The caption prefers the foot text and falls back to the description, and the form of the URL
 * decides which service base the image loader gets.
 */
package com.sytenex.cuentame.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenex.apiclient.model.Imagen;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.utils.Utils;

import java.util.List;

public class GalleryAdapterImagenes extends BaseAdapter {

    private List<Imagen> listaImagenes;
    /**
     * Scratch values overwritten by every getView call; they hold the last bound item, not the
     * item of any given cell.
     */
    String des = "";
    String img = "";
    String foot = "";
    private Context context;

    private int ancho;
    private int alto;
    private int imageWidth;
    private int imageHeight;

    private static final String JPG = ".jpg";

    public GalleryAdapterImagenes(Context c, List<Imagen> listaImagenes, int ancho, int alto) {
        this.listaImagenes = listaImagenes;
        this.context = c;
        this.ancho = ancho;
        this.alto = alto;
        imageWidth = ancho;
        imageHeight = alto;
    }

    public int getCount() {
        return listaImagenes.size();
    }

    /**
     * Unlike the video adapters, this returns the real item, and an out-of-range position throws
     * from the list.
     */
    public Imagen getItem(int position) {
        return listaImagenes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        des = listaImagenes.get(position).getDescription();
        img = listaImagenes.get(position).getHtmlUrl();
        foot = listaImagenes.get(position).getFoot();

        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_fotogalerias_view, null);

            holder = new ViewHolder();

            holder.tit = (TextView) convertView.findViewById(R.id.texto);

            // Phones get a smaller caption of 11 scaled pixels, the TextView default unit. It is
            // set only at inflation, so recycled views keep it.
            if (!Utils.isTableta(context)) {
                holder.tit.setTextSize(11);
            }

            holder.imagen = (ImageView) convertView.findViewById(R.id.imagen);
            holder.imagenVacia = (ImageView) convertView
                    .findViewById(R.id.imagenVacia);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty foot falls back to the description; equalsIgnoreCase with an empty
        // string matches only the empty string.
        if (foot != null && !foot.equalsIgnoreCase("")) {
            // The text is decoded twice so that doubly escaped HTML, such as "&amp;lt;", ends up
            // as plain text.
            holder.tit.setText(Html.fromHtml(Html.fromHtml(foot).toString()).toString());
        } else {
            holder.tit.setText(Html.fromHtml(Html.fromHtml(des).toString()).toString());
        }

        pintarImagen(holder);

        // Each cell is forced to the constructor width and height, whatever the image's own size.
        convertView
                .setLayoutParams(new Gallery.LayoutParams(ancho,
                        alto));

        return convertView;
    }

    /**
     * Three cases on img are tested in order. A value without "http" is treated as a key and
     * resolved against api_video. A URL holding the host prefix in the second test, but not its
     * images path, is loaded with a null base. Any other non-empty value uses api_url. A null or
     * empty img loads nothing. Example: a URL on that host under its images path fails the second
     * test and lands in the third.
     */
    public void pintarImagen(final ViewHolder holder) {
        if (img != null && !img.equals("")
                && !img.contains("http")) {

            holder.imagen.startAnimation(AnimationUtils
                    .loadAnimation(context, R.anim.fade_out));

            // The listener here is empty, so nothing runs after the download finishes.
            ImageCache.getInstance().myImageLoadRoundedFromService(
                    context, holder.imagen, img,
                    context.getString(R.string.api_video), ancho, alto,
                    context.getString(R.string.no_crop),
                    context.getString(R.string.img_prog_poster),
                    Integer.parseInt(context
                            .getString(R.string.cache_imagenes_24h)), new ImageCache.DownloadImageListener() {

                @Override
                public void onFinish() {
                }
            });

        } else if (img != null && !img.equals("")
                && img.contains("http://img.irtve.es")
                && !img.contains("http://img.irtve.es/imagenes")) {

            holder.imagen.startAnimation(AnimationUtils
                    .loadAnimation(context, R.anim.fade_out));

            ImageCache.getInstance().myImageLoadRoundedFromService(
                    context, holder.imagen, img,
                    null, ancho, alto,
                    context.getString(R.string.no_crop),
                    context.getString(R.string.img_prog_poster),
                    Integer.parseInt(context
                            .getString(R.string.cache_imagenes_24h)), new ImageCache.DownloadImageListener() {

                @Override
                public void onFinish() {
                }});


        } else if (img != null && !img.equals("") ) {

            holder.imagen.startAnimation(AnimationUtils
                    .loadAnimation(context, R.anim.fade_out));

            // Unlike the other two branches, this one passes the api_url base, so the loader
            // combines it with the full URL value.
            ImageCache.getInstance().myImageLoadRoundedFromService(
                    context, holder.imagen, img,
                    context.getString(R.string.api_url), ancho, alto,
                    context.getString(R.string.no_crop),
                    context.getString(R.string.img_prog_poster),
                    Integer.parseInt(context
                            .getString(R.string.cache_imagenes_24h)), new ImageCache.DownloadImageListener() {

                @Override
                public void onFinish() {
                }});
        }
    }

    static class ViewHolder {

        ImageView imagen;
        ImageView imagenVacia;
        TextView tit;
    }

}
