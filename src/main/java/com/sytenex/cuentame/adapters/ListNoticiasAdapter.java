/*
 * Feeds a ListView with one row per Noticias entry. Rows are inflated or recycled through a cached
 * holder and given a grey background and the entry's title. The entry's id is stored in the shared
 * img field, which pintarImagen reads right afterwards to choose an ImageCache load. Unlike the
 * other list adapters, each load carries a listener that puts the module_blue drawable in place
 * when no bitmap ends up in the view. Count, item lookup and emptiness come from the constructor's
 * list, which clear() empties in place.
 */
package com.sytenex.cuentame.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenex.apiclient.model.Noticias;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.ImageCache;

import java.util.List;

public class ListNoticiasAdapter implements ListAdapter {

    final String TAG = "TemporadasListAdapter";
    /**
     * Used by the second and third branches of pintarImagen; the first branch uses a fixed 100 by
     * 56.
     */
    int ancho;
    int alto;

    LayoutInflater inflater;
    List<Noticias> listaNoticias;
    /**
     * Holds the id of the row being bound; getView writes it immediately before calling
     * pintarImagen.
     */
    String img;
    Context context;

    public ListNoticiasAdapter(Context context, List<Noticias> listaNoticias, int ancho, int alto) {
        this.context = context;
        this.listaNoticias = listaNoticias;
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
     * Observers are not stored, so changes to the backing list, including clear(), are not
     * announced by this adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getCount() {
        return listaNoticias.size();
    }

    @Override
    public Object getItem(int i) {
        return listaNoticias.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, in line with hasStableIds returning false.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Noticias noticia = listaNoticias.get(position);

        ViewHolderEpisodeList viewHolder;

        // A row is inflated only when none is offered for reuse; its child views are cached in a
        // holder set as the row's tag.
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

        // Background and title are reset on every call, so recycled rows show the current entry.
        viewHolder.title.setText(noticia.getTitle());
        // The id, not an image URL, is what pintarImagen tests. A null or empty id makes every
        // branch fail, leaving the view's current picture in place.
        img = noticia.getId();


        pintarImagen(viewHolder);

        return convertView;
    }


    /**
     * Metodo que pinta la imagen en el View Holder.
     */
    public void pintarImagen(final ViewHolderEpisodeList viewHolder) {
        // The tests run in order. A value without "http" is an identifier resolved against
        // api_noticia at 100 by 56. A URL on the host named in the second test, outside its
        // imagenes path, is loaded with a null base at ancho by alto. Any other non-empty value
        // goes against api_url at ancho by alto. The second test must come before the third,
        // because the third accepts everything the second does.
        if ((img != null) && (!img.equals("")) && (!img.contains("http"))) {
            ImageView animacion = viewHolder.image;
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            animacion.startAnimation(fadeOut);
            // Duration comes from cache_imagenes_24h through Integer.parseInt, which throws unless
            // the resource is a whole number.
            ImageCache.getInstance().myImageLoadRoundedFromService(context, viewHolder.image, img, context.getString(R.string.api_noticia), 100, 56,
                    context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), new ImageCache.DownloadImageListener() {
                @Override
                public void onFinish() {
                    // onFinish casts the view's drawable to BitmapDrawable, so a drawable of
                    // another type, or a null one, makes this check throw. When the bitmap is
                    // null, the module_blue drawable takes its place.
                    if (((BitmapDrawable) viewHolder.image.getDrawable()).getBitmap() == null) {
                        viewHolder.image.setImageResource(R.drawable.module_blue);

                    }
                }
            });
        } else if ((img != null) && (!img.equals("")) && (img.contains("http://img.media.example")) && (!img.contains("http://img.media.example/imagenes"))) {
            ImageView animacion = viewHolder.image;
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            animacion.startAnimation(fadeOut);
            // A null base sends the value to ImageCache unchanged; the same fallback listener
            // follows.
            ImageCache.getInstance().myImageLoadRoundedFromService(context, viewHolder.image, img, null, ancho, alto,
                    context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), new ImageCache.DownloadImageListener() {
                @Override
                public void onFinish() {
                    if (((BitmapDrawable) viewHolder.image.getDrawable()).getBitmap() == null) {
                        viewHolder.image.setImageResource(R.drawable.module_blue);

                    }
                }
            });
        } else if ((img != null) && (!img.equals(""))) {
            ImageView animacion = viewHolder.image;
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            animacion.startAnimation(fadeOut);
            // Unlike ListFotogaleriasAdapter, this last branch uses ancho and alto rather than a
            // fixed size.
            ImageCache.getInstance().myImageLoadRoundedFromService(context, viewHolder.image, img, context.getString(R.string.api_url), ancho, alto,
                    context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), new ImageCache.DownloadImageListener() {
                @Override
                public void onFinish() {
                    if (((BitmapDrawable) viewHolder.image.getDrawable()).getBitmap() == null) {
                        viewHolder.image.setImageResource(R.drawable.module_blue);

                    }
                }
            });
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
        return listaNoticias.isEmpty();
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
        if (listaNoticias != null) {
            listaNoticias.clear();
        }


    }
}
