/*
 * Fetches Imagen lists through ApiListAsyncTask; the parser is given "Imagen" as the class name.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Imagen;

import java.util.List;

/**
 * Lista de Imagen de una URL del API.
 */
public class ImageAsyncTask extends ApiListAsyncTask<Imagen> {

	public ImageAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Imagen", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Imagen> list) {
		// The cast to List<Imagen> made in onPostExecute holds only because the parser was asked
		// for Imagen.
		dataContext.insertaImagenesDB_background(list);
	}
}
