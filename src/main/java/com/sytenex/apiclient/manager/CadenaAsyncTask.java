/*
 * Binds ApiListAsyncTask to the Cadena model: the class name given to the parser and the table
 * that receives stored lists.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Cadena;

import java.util.List;

/**
 * Lista de Cadena de una URL del API.
 */
public class CadenaAsyncTask extends ApiListAsyncTask<Cadena> {

	public CadenaAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Cadena", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Cadena> list) {
		// Receives items already stamped with their request URL and time.
		dataContext.insertaCadenasDB_background(list);
	}
}
