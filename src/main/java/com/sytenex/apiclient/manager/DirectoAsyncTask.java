/*
 * Fetches Directo lists through ApiListAsyncTask and caches non-empty results.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Directo;

import java.util.List;

/**
 * Lista de Directo de una URL del API.
 */
public class DirectoAsyncTask extends ApiListAsyncTask<Directo> {

	public DirectoAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Directo", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Directo> list) {
		// Never reached when dataContext is null, since onPostExecute checks it before calling
		// store; items arrive stamped with this task's URL.
		dataContext.insertaDirectosDB_background(list);
	}
}
