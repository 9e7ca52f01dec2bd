/*
 * Shows one gallery video as a list item: a user name, a file name and a rounded thumbnail read
 * from the video file on the device. setData splits the short title into the two texts and takes a
 * frame from the path in the long title. When no frame can be read it falls back to the app icon.
 * getPath reads back the title text that setData wrote, and recycle frees the bitmap, so recycle
 * should run only once the item is no longer drawn.
 */
package com.sytenex.cuentame.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenex.apiclient.model.Video;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.managers.ImagesManager;
import com.sytenex.cuentame.utils.Utils;

public class ItemGalleryVideoView extends RelativeLayout {
	private String TAG = "RTVEVideoView";
	
	private Context context;
	private View view;
	private TextView usuario, titulo;
	private ProgressDialog pd;
	private ImageView imagen;

	public ItemGalleryVideoView(Context context) {
		super(context);
		this.init(context);
	}

	public ItemGalleryVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	private synchronized void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so the root's own layout attributes are dropped and the
		// match-parent, centered params given to addView apply instead.
		view = inflater.inflate(R.layout.item_gallery_video_view, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(view, lp);
		
		usuario = (TextView) view.findViewById(R.id.usuario);
		titulo = (TextView) view.findViewById(R.id.titulo);
		imagen = (ImageView) view.findViewById(R.id.imagen);
		
	}
	

	/* El titulo corto tiene la forma usuario_fichero.extension */
	public void setData(Video video) {

		int ancho = 0;
		int alto = 0;
		String fileName = "";
		String user = "";
		
		String id = video.getId();
		String shortTitle = video.getShortTitle();
		
		// For "ana_clip.mp4" idxUsu is 3 and idxFic is 8, giving user "ana" and file name "clip".
		// The dot search runs from the end, so "ana_my.clip.mp4" gives "my.clip". A title lacking
		// either mark, or with its last dot before the first underscore, makes substring throw.
		int idxUsu = shortTitle.indexOf("_");
		int idxFic = shortTitle.lastIndexOf(".");
		
		user = shortTitle.substring(0, idxUsu);
		fileName = shortTitle.substring(idxUsu+1, idxFic);

		usuario.setText(user);
		titulo.setText(fileName);

		imagen.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
		
		// Phones get a 100 by 60 thumbnail and large or xlarge tablets 200 by 120; a tablet in
		// neither class keeps 0 by 0.
		if (Utils.isTableta(context)) {
			if (Utils.isXlarge(context)) {
				ancho = 200;
				alto = 120;

			} else if (Utils.isLarge(context)) {
				ancho = 200;
				alto = 120;

			}
		} else {
			ancho = 100;
			alto = 60;

		}

		// El titulo largo contiene la ruta del fichero de video
		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(video.getLongTitle(), 0);
		// A null from ThumbnailUtils means no frame could be read, so the app icon's bitmap is
		// used instead.
		if(thumb == null){
			thumb = ((BitmapDrawable)getResources().getDrawable(R.drawable.icon)).getBitmap();
		}
		this.imagen.setImageBitmap(ImagesManager.getRoundedCornerBitmap(context,thumb, 5, 5, 5, 5, ancho, alto));
		
		
	}
	
	/**
	 * Returns the file-name part of the short title that setData shows, without user or extension,
	 * not the long title.
	 */
	public String getPath(){
		return (String)titulo.getText();
	}
	
	public void recycle(){
    	BitmapDrawable bd;
    	Drawable d1 = imagen.getDrawable();
    	
    	if(d1!=null &&(BitmapDrawable) imagen.getDrawable()!=null && ((BitmapDrawable) imagen.getDrawable()).getBitmap() != null  ){
    		bd = (BitmapDrawable) imagen.getDrawable();
    		//Sacamos el bitmap
    		Bitmap bmap = bd.getBitmap();
    		if(!bmap.isRecycled()){
    			bmap.recycle();
    		}
    	}
    }
	

}
