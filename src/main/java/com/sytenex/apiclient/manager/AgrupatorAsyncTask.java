/*
 * Fetches Agrupator lists through ApiListAsyncTask and caches non-empty results.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Agrupator;

import java.util.List;

/**
 * Lista de Agrupator de una URL del API.
 */
public class AgrupatorAsyncTask extends ApiListAsyncTask<Agrupator> {

	public AgrupatorAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Agrupator", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Agrupator> list) {
		// Items arrive stamped with this task's URL, which DatabaseManager.getAgrupators later
		// filters on.
		dataContext.insertaAgrupatorsDB_background(list);
	}
}
