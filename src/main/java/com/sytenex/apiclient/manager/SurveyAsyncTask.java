/*
 * Fetches Encuestas lists through ApiListAsyncTask, names that class for the parser, and caches
 * non-empty results.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Encuestas;

import java.util.List;

/**
 * Lista de Encuestas de una URL del API.
 */
public class SurveyAsyncTask extends ApiListAsyncTask<Encuestas> {

	public SurveyAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Encuestas", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Encuestas> list) {
		// Reached only with bdActiva true, a non-null dataContext and a non-empty list.
		dataContext.insertaEncuestasDB_background(list);
	}
}
