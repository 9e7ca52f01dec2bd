/*
 * Binds ApiListAsyncTask to Comentarios and passes that class name to the parser.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Comentarios;

import java.util.List;

/**
 * Lista de Comentarios de una URL del API.
 */
public class ComentarioAsyncTask extends ApiListAsyncTask<Comentarios> {

	public ComentarioAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Comentarios", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Comentarios> list) {
		// Only non-empty results reach this call, so an empty or failed download stores nothing
		// here.
		dataContext.insertaComentariosDB_background(list);
	}
}
