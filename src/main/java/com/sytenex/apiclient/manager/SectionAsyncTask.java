/*
 * Fetches Section lists through ApiListAsyncTask and caches non-empty results.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Section;

import java.util.List;

/**
 * Lista de Section de una URL del API.
 */
public class SectionAsyncTask extends ApiListAsyncTask<Section> {

	public SectionAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Section", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Section> list) {
		// Gets the same list object the listener receives right after, already stamped with URL
		// and time.
		dataContext.insertaSectionsDB_background(list);
	}
}
