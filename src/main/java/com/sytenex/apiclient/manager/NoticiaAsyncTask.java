/*
 * Fetches Noticias lists through ApiListAsyncTask and caches non-empty results.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Noticias;

import java.util.List;

/**
 * Lista de Noticias de una URL del API.
 */
public class NoticiaAsyncTask extends ApiListAsyncTask<Noticias> {

	public NoticiaAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Noticias", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Noticias> list) {
		// A failed download gives null and an empty one gives an empty list; neither reaches this
		// call.
		dataContext.insertaNoticiasDB_background(list);
	}
}
