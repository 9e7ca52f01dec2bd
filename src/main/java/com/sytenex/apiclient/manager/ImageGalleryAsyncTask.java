/*
 * Fetches Fotogalerias lists through ApiListAsyncTask and caches non-empty results when the
 * database is active.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Fotogalerias;

import java.util.List;

/**
 * Lista de Fotogalerias de una URL del API.
 */
public class ImageGalleryAsyncTask extends ApiListAsyncTask<Fotogalerias> {

	public ImageGalleryAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Fotogalerias", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Fotogalerias> list) {
		// Skipped when the task was built with bdActiva false; the listener gets the list either
		// way.
		dataContext.insertaFotogaleriaDB_background(list);
	}
}
