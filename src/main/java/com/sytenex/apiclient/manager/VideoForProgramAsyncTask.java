/*
 * Fetches every page of a paged API list and delivers all of them as one list; nothing is cached.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.parser.ParseoObjetosApi;

import java.util.List;

/**
 * Todas las páginas de una lista paginada del API, como objetos del modelo nombreClase.
 */
public class VideoForProgramAsyncTask extends ApiListAsyncTask<Object> {

	public VideoForProgramAsyncTask(Context context, String nombreClase,
			ConnectionManager.ConnectionManagerListener listener) {
		// bdActiva false and a null dataContext make onPostExecute skip stamping and storing.
		super(context, nombreClase, false, null, listener);
	}

	@Override
	protected List<?> fetch(String url, String clase) {
		return ParseoObjetosApi.getTodosObjetosPaginadosUrl(url, context, clase);
	}
}
