/*
 * Supplies image-only cells for a list of Video objects. getView inflates or recycles a
 * mov_item_video_view and, when the video has a non-empty id, fades the image view out. It then
 * asks ImageCache to load that video's picture from the api_video resource at the constructor's
 * width and height, using the no_crop resource. getItem returns null and ids equal positions, so a
 * caller needing the Video must read it from its own list.
 */
package com.sytenex.cuentame.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sytenex.apiclient.model.Video;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.ImageCache;

import java.util.List;

/**
 * Adapter que muestra las imagenes de los videos.
 */

public class MovVideoGalleryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference; getCount reads its current size on every call.
     */
    private List<Video> listaVideo;
    private int ancho;
    private int alto;

    public MovVideoGalleryAdapter(Context c, List<Video> listaVideo, int ancho, int alto) {
        this.listaVideo = listaVideo;
        mContext = c;
        this.ancho = ancho;
        this.alto = alto;
    }

    @Override
    public int getCount() {
        return listaVideo.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes whenever entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView = convertView;
        String texto;
        String fecha;
        String desc;
        String id;


        texto = listaVideo.get(position).getShortTitle();

        // Keeps the text before the first space of the emission date, for example the date part of
        // "dd-mm-yyyy hh:mm:ss". A date with no space is kept whole.
        fecha = listaVideo.get(position).getDateOfEmission().split(" ", 2)[0];
        desc = listaVideo.get(position).getDescription();
        // The id is both the test for loading and the value passed to ImageCache.
        id = listaVideo.get(position).getId();

        ViewHolder holder;

        // The inflater is fetched only when a new cell is needed, and the holder is stored as the
        // cell's tag for later reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gridView = inflater.inflate(R.layout.mov_item_video_view, null);
            holder = new ViewHolder();
            holder.imagen = (ImageView) gridView.findViewById(R.id.imagen);
            gridView.setTag(holder);
        } else {
            holder = (ViewHolder) gridView.getTag();
        }

        // A null or empty id skips the load, so a recycled cell keeps the picture it showed
        // before.
        if ((id != null) && (!id.equals(""))) {
            ImageView animacion = holder.imagen;
            Animation fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
            animacion.startAnimation(fadeOut);
            // This call uses the nine-argument form, with no listener, and passes no_crop where
            // the list adapters mostly pass si_crop. The duration string must parse as an integer.
            ImageCache.getInstance().myImageLoadRoundedFromService(mContext, holder.imagen, listaVideo.get(position).getId(), mContext.getString(R.string.api_video), ancho, alto,
                    mContext.getString(R.string.no_crop), mContext.getString(R.string.img_prog_poster), Integer.parseInt(mContext.getString(R.string.cache_imagenes_24h)));
        }
        return gridView;
    }

    static class ViewHolder {

        ImageView imagen;

    }

}
