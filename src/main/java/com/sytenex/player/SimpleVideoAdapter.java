/*
 * Binds a list of Audio and Video objects to rows that show a title and a thumbnail loaded through
 * a shared Volley image loader. Each row's views are looked up once and cached in a VideoHolder
 * stored on the row, so recycled rows skip the lookups. The row whose position equals
 * Constants.posList is drawn blue and every other row black, so changing that value and notifying
 * the adapter moves the highlight.
 */
package com.sytenex.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sytenex.apiclient.model.Audio;
import com.sytenex.apiclient.model.Video;
import com.sytenex.player.customviews.utils.Constants;
import com.sytenex.player.customviews.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.Comparator;

@SuppressLint("NewApi")
public class SimpleVideoAdapter extends ArrayAdapter<Object> {

	private static final String TAG = "VIDEO_ADAPTER";
	private ArrayList<Object> items;
	private Context mCtx;
	private ArrayList<Object> selectedItems;

	/**
	 * With this constructor items stays null, and getView then hands back convertView unchanged,
	 * which may be null.
	 */
	public SimpleVideoAdapter(Context context, int resource) {
		super(context, resource);
		this.mCtx = context;
	}

	public SimpleVideoAdapter(Context context, int resource,
			ArrayList<Object> videos) {
		// ArrayAdapter keeps the given list as its own storage, so items and the superclass hold
		// the same elements.
		super(context, resource, videos);
		this.items = videos;
		this.mCtx = context;
	}

	/**
	 * Empties the list that this class and the superclass share, so getCount and getView agree.
	 */
	public void invalidateData() {
		clear();
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// When the list is null or empty, no view is built and convertView is returned exactly as
		// passed in.
		if (items != null && items.size() != 0) {

			Object item = items.get(position);

			VideoHolder holder;

			// A null convertView means there is no row to recycle, so a new row is inflated and
			// its views are cached in a holder.
			if (convertView == null) {
				holder = new VideoHolder();
				LayoutInflater inflater = (LayoutInflater) mCtx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.video_item, null);
				holder.thumb = (NetworkImageView) convertView
						.findViewById(R.id.thumbnail);
				holder.title = (TextView) convertView.findViewById(R.id.title);

				convertView.setTag(holder);
			} else {
				holder = (VideoHolder) convertView.getTag();
			}

			// Records the index the holder now shows, because a recycled row can move to another
			// position.
			holder.position = position;

			if (item instanceof Audio) {
				if (((Audio) item).getTitle() != null) {
					holder.title.setText(((Audio) item).getTitle());
				}

				if (((Audio) item).getThumbnail() != null) {
					holder.thumb.setImageUrl(((Audio) item).getThumbnail(),
							VolleySingleton.getInstance(mCtx).getImageLoader());
				}
			} else if (item instanceof Video) {
				if (((Video) item).getTitle() != null)
					holder.title.setText(((Video) item).getShortDescription());

				if (((Video) item).getThumbnail() != null) {
					holder.thumb.setImageUrl(((Video) item).getThumbnail(),
							VolleySingleton.getInstance(mCtx).getImageLoader());
				}
			}

			// Highlight the row currently selected in the play list
			if (Constants.posList == position) {
				convertView.setBackgroundColor(mCtx.getResources()
						.getColor(android.R.color.holo_blue_dark));
			} else {
				// The black branch is needed because a recycled row may still carry the blue
				// background from the row it showed before.
				convertView.setBackgroundColor(mCtx.getResources()
						.getColor(android.R.color.black));
			}

		}
		return convertView;
	}

	@Override
	public void sort(Comparator<? super Object> comparator) {
		super.sort(comparator);
	}

	public ArrayList<Object> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Holds one row's thumbnail and title views so they are found only once per inflated row.
	 */
	class VideoHolder {
		NetworkImageView thumb;
		TextView title;
		int position;
	}

}
