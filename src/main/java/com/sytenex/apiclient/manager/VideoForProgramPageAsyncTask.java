/*
 * Fetches a single page of a paged API list and never caches it.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.parser.ParseoObjetosApi;

import java.util.List;

/**
 * Una página de una lista paginada del API, como objetos del modelo nombreClase.
 */
public class VideoForProgramPageAsyncTask extends ApiListAsyncTask<Object> {

	/**
	 * Fixed at construction and passed to the parser on each fetch.
	 */
	private final int page;

	public VideoForProgramPageAsyncTask(Context context, int page, String nombreClase,
			ConnectionManager.ConnectionManagerListener listener) {
		// With bdActiva false and no dataContext, onPostExecute goes straight to the listener.
		super(context, nombreClase, false, null, listener);
		this.page = page;
	}

	@Override
	protected List<?> fetch(String url, String clase) {
		return ParseoObjetosApi.getObjetosPaginadosUrl(context, url, page, clase);
	}
}
