/*
 * Fetches Video lists through ApiListAsyncTask and caches them when the database is active.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Video;

import java.util.List;

/**
 * Lista de Video de una URL del API.
 */
public class VideoAsyncTask extends ApiListAsyncTask<Video> {

	public VideoAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Video", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Video> list) {
		// The listener is called after this returns, with the same stamped list.
		dataContext.insertaVideosDB_background(list);
	}
}
