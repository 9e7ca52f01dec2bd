/*
 * Binds ApiListAsyncTask to the Medio model, both for parsing and for storage.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Medio;

import java.util.List;

/**
 * Lista de Medio de una URL del API.
 */
public class MedioAsyncTask extends ApiListAsyncTask<Medio> {

	public MedioAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Medio", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Medio> list) {
		// Called once per task, on the main thread, with the same list the listener is about to
		// receive.
		dataContext.insertaMediosDB_background(list);
	}
}
