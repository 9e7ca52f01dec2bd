/*
 * Binds ApiListAsyncTask to Programa for parsing and storage.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Programa;

import java.util.List;

/**
 * Lista de Programa de una URL del API.
 */
public class ProgramaAsyncTask extends ApiListAsyncTask<Programa> {

	public ProgramaAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Programa", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Programa> list) {
		// Runs after doInBackground has finished, so resource, and with it every item's
		// urlPetition, is already set.
		dataContext.insertaProgramasDB_background(list);
	}
}
