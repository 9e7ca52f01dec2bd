/*
 * Feeds a ListView with one row per Fotogalerias entry. getView inflates or recycles an
 * elemento_lista row, sets its grey background and title, and stores the entry's image value in
 * the img field. pintarImagen then reads that field to choose how ImageCache loads a rounded
 * picture into the row. Because the field is shared, pintarImagen must run straight after getView
 * has written it. Count, item lookup and emptiness all come from the list handed to the
 * constructor, which clear() empties in place.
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

import com.sytenex.apiclient.model.Fotogalerias;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.ImageCache;

import java.util.List;

public class ListFotogaleriasAdapter implements ListAdapter {

    final String TAG = "TemporadasListAdapter";
    /**
     * Target width and height that pintarImagen hands to ImageCache in its first two branches; the
     * last branch ignores them and uses 100 by 56.
     */
    int ancho;
    int alto;

    LayoutInflater inflater;
    List<Fotogalerias> listaFotogalerias;
    /**
     * Image value of the row being bound. getView overwrites it for each row just before calling
     * pintarImagen.
     */
    String img;
    Context context;

    public ListFotogaleriasAdapter(Context context, List<Fotogalerias> listaFotogalerias, int ancho, int alto) {
        this.context = context;
        this.listaFotogalerias = listaFotogalerias;
        this.ancho = ancho;
        this.alto = alto;
        // The inflater is looked up once here and reused for every new row that getView creates.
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
     * Observers are not stored, so this adapter announces no change to the backing list, including
     * the one made by clear().
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getCount() {
        return listaFotogalerias.size();
    }

    @Override
    public Object getItem(int i) {
        return listaFotogalerias.get(i);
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

        Fotogalerias fotogaleria = listaFotogalerias.get(position);

        ViewHolderEpisodeList viewHolder;

        // A row is inflated only when the list view offers none to recycle. Its child views are
        // found once and cached in a holder kept as the row's tag, so recycled rows skip
        // findViewById.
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

        // Background and title are set on every call, so a recycled row never keeps the previous
        // entry's text.
        viewHolder.title.setText(fotogaleria.getTitle());
        img = fotogaleria.getImage();

        // If img is null or empty, no branch in pintarImagen runs, and a recycled row keeps the
        // picture of the entry it showed before.
        pintarImagen(viewHolder);

        return convertView;
    }

    /**
     * Metodo que pinta la imagen en el View Holder.
     */
    public void pintarImagen(ViewHolderEpisodeList viewHolder) {
        // The tests run in order. A value without "http" is taken as an identifier against the
        // api_video resource. A URL on the host named in the second test, outside its imagenes
        // path, is loaded with a null base. Any other non-empty value goes against api_url. The
        // second test must come before the third, since every value it accepts would also pass the
        // third. For example, "1234" takes the first branch, and a URL under that imagenes path
        // takes the last.
        if ((img != null) && (!img.equals("")) && (!img.contains("http"))) {
            ImageView animacion = viewHolder.image;
            // Each branch starts the fade_out animation on the image view before handing the view
            // to ImageCache.
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            animacion.startAnimation(fadeOut);
            // The cache duration is parsed from the cache_imagenes_24h string resource with
            // Integer.parseInt, which throws NumberFormatException unless the resource holds a
            // whole number. The final null passes no completion listener.
            ImageCache.getInstance().myImageLoadRoundedFromService(context, viewHolder.image, img, context.getString(R.string.api_video), ancho, alto,
                    context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), null);
        } else if ((img != null) && (!img.equals("")) && (img.contains("http://img.media.example")) && (!img.contains("http://img.media.example/imagenes"))) {
            ImageView animacion = viewHolder.image;
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            animacion.startAnimation(fadeOut);
            // The base argument is null here, so the value goes to ImageCache as it stands.
            ImageCache.getInstance().myImageLoadRoundedFromService(context, viewHolder.image, img, null, ancho, alto,
                    context.getString(R.string.si_crop), context.getString(R.string.img_prog_poster), Integer.parseInt(context.getString(R.string.cache_imagenes_24h)), null);
        } else if ((img != null) && (!img.equals(""))) {
            ImageView animacion = viewHolder.image;
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            animacion.startAnimation(fadeOut);
            // This branch fixes the size at 100 by 56 instead of using the constructor's ancho and
            // alto.
            ImageCache.getInstance().myImageLoadRoundedFromService(context, viewHolder.image, img, context.getString(R.string.api_url), 100, 56,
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
        return listaFotogalerias.isEmpty();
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
     * Empties the same list object the caller passed in, so the caller sees it emptied too; a null
     * list is skipped.
     */
    public void clear() {
        if (listaFotogalerias != null) {
            listaFotogalerias.clear();
        }


    }
}
