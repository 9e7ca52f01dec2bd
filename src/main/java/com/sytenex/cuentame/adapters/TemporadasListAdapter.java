/*
 * Feeds a ListView with one row per Video. Each row is inflated or recycled through a holder
 * cached in its tag, then given a grey background and the video's title. The video's id goes into
 * the shared img field, which pintarImagen reads straight afterwards to choose how ImageCache
 * loads the row's picture. Count, lookup and emptiness reflect the constructor's list, which
 * clear() empties in place.
 */
package com.sytenex.cuentame.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenex.apiclient.model.Video;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.ImageCache;

import java.util.List;

/**
 * Adaptador que se usa en el ListView para controlar los elementos de la lista.
 */
public class TemporadasListAdapter implements ListAdapter {

    final String TAG = "TemporadasListAdapter";
    /**
     * Used only by the second and third branches of pintarImagen; the first uses a fixed 100 by
     * 56.
     */
    int ancho;
    int alto;

    LayoutInflater inflater;
    List<Video> listaVideos;
    /**
     * Holds the id of the row being bound, written by getView just before pintarImagen reads it.
     */
    String img;
    Context context;

    public TemporadasListAdapter(Context context, List<Video> listaVideos, int ancho, int alto) {
        this.context = context;
        this.listaVideos = listaVideos;
        this.ancho = ancho;
        this.alto = alto;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Observers are not stored, so list changes, including clear(), are not announced by this
     * adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getCount() {
        return listaVideos.size();
    }

    @Override
    public Object getItem(int i) {
        return listaVideos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Video video = listaVideos.get(position);

        ViewHolderEpisodeList viewHolder;

        // A row is inflated only when no view is offered for reuse; its children are found once
        // and cached in a holder kept as the tag.
        if (convertView == null) {

            convertView = (RelativeLayout) inflater.inflate(R.layout.elemento_lista, null);
            viewHolder = new ViewHolderEpisodeList();

            viewHolder.disclousure = (ImageView) convertView.findViewById(R.id.disclousure);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.duration = (TextView) convertView.findViewById(R.id.durationTextView);
            viewHolder.title = (TextView) convertView.findViewById(R.id.titleTextView);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolderEpisodeList) convertView.getTag();
        }
        ((RelativeLayout) convertView).setBackgroundColor(context.getResources().getColor(R.color.gris_canales));

        // Background and title are reset on each call, so recycled rows show the current video.
        viewHolder.title.setText(video.getTitle());
        // A null or empty id matches no branch in pintarImagen, and a recycled row keeps its
        // earlier picture.
        img = video.getId();

        pintarImagen(viewHolder);

        return convertView;
    }


    /**
     * Metodo que pinta la imagen en el View Holder.
     */
    public void pintarImagen(ViewHolderEpisodeList viewHolder) {

        // The tests run in order, and the second must precede the third, which accepts everything
        // the second does. An id without "http" loads from api_video at 100 by 56 with no_crop,
        // through the nine-argument form that takes no listener. For example, "5678" takes this
        // first branch.
        if ((img != null) && (!img.equals("")) && (!img.contains("http"))) {
            ImageView animacion = viewHolder.image;
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            animacion.startAnimation(fadeOut);
            ImageCache.getInstance().myImageLoadRoundedFromService(context, viewHolder.image, img, context.getString(R.string.api_video), 100, 56,
                    context.getString(R.string.no_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)));
        } else if ((img != null) && (!img.equals("")) && (img.contains("http://img.media.example")) && (!img.contains("http://img.media.example/imagenes"))) {
            ImageView animacion = viewHolder.image;
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            animacion.startAnimation(fadeOut);
            // A URL on the host named in this test, outside its imagenes path, is passed with a
            // null base at ancho by alto with si_crop.
            ImageCache.getInstance().myImageLoadRoundedFromService(context, viewHolder.image, img, null, ancho, alto,
                    context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), null);
        } else if ((img != null) && (!img.equals(""))) {
            ImageView animacion = viewHolder.image;
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            animacion.startAnimation(fadeOut);
            // Any other non-empty value resolves against api_url at ancho by alto; the cache
            // duration string must parse as an integer.
            ImageCache.getInstance().myImageLoadRoundedFromService(context, viewHolder.image, img, context.getString(R.string.api_url), ancho, alto,
                    context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return listaVideos.isEmpty();
    }

    /**
     * ViewHolder functionalities.
     */
    private static class ViewHolderEpisodeList {

        ImageView image;
        TextView title;
        ImageView disclousure;
        TextView duration;

    }

    /**
     * Empties the list object passed to the constructor; a null list is skipped.
     */
    public void clear() {
        if (listaVideos != null) {
            listaVideos.clear();
        }


    }
}
