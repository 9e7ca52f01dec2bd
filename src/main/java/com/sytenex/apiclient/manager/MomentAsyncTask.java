/*
 * Fetches Momento lists through ApiListAsyncTask and caches non-empty results.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Momento;

import java.util.List;

/**
 * Lista de Momento de una URL del API.
 */
public class MomentAsyncTask extends ApiListAsyncTask<Momento> {

	public MomentAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Momento", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Momento> list) {
		// Items reach here with urlPetition set to the executed URL and lastPetition set to the
		// task's finish time.
		dataContext.insertaMomentosDB_background(list);
	}
}
