/*
 * Fetches Season lists through ApiListAsyncTask and stores them when the database is active.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Season;

import java.util.List;

/**
 * Lista de Season de una URL del API.
 */
public class SeasonAsyncTask extends ApiListAsyncTask<Season> {

	public SeasonAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Season", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Season> list) {
		// Season overrides the ParentData accessors, so the URL and time stamped before this call
		// land in its own columns.
		dataContext.insertaSeasonsDB_background(list);
	}
}
