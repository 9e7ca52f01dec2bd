/*
 * Base of every list download task. doInBackground keeps the first execute argument in resource
 * and runs fetch off the main thread. onPostExecute, on the main thread, stamps and stores the
 * result when caching applies, then always hands it to the listener. Subclasses pick the model
 * class name, may replace fetch with a paged variant, and override store to choose a table.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.ParentData;
import com.sytenex.apiclient.parser.ParseoObjetosApi;

import java.util.List;

/**
 * Descarga con ParseoObjetosApi la lista de un recurso del API (el parámetro de execute) como
 * objetos de la clase del modelo indicada y la entrega al listener en el hilo principal: null o
 * vacía si falló. Con la base de datos activa, una lista con datos se guarda marcada con su URL.
 */
abstract class ApiListAsyncTask<T> extends AsyncTask<String, Void, List<?>> {

	protected final Context context;
	private final String clase;
	private final boolean bdActiva;
	protected final ApplicationDataContext dataContext;
	private final ConnectionManager.ConnectionManagerListener listener;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
	 * visible to the main thread.
	 */
	private String resource;

	ApiListAsyncTask(Context context, String clase, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		this.context = context;
		this.clase = clase;
		this.bdActiva = bdActiva;
		this.dataContext = dataContext;
		this.listener = listener;
	}

	@Override
	protected List<?> doInBackground(String... params) {
		resource = params[0];
		return fetch(resource, clase);
	}

	protected List<?> fetch(String url, String clase) {
		return ParseoObjetosApi.getObjetosUrl(url, context, clase);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(List<?> list) {
		// A null or empty result is never stamped or stored. Because bdActiva is checked first,
		// tasks built with a null dataContext never touch it.
		if (bdActiva && dataContext != null && list != null && !list.isEmpty()) {
			// One timestamp for the whole list, so every item from one download shares the same
			// lastPetition.
			long now = System.currentTimeMillis();
			for (Object item : list) {
				if (item instanceof ParentData) {
					((ParentData) item).setUrlPetition(resource);
					((ParentData) item).setLastPetition(now);
				}
			}
			// The unchecked cast holds only if clase names the same model as T.
			store((List<T>) list);
		}
		listener.onSectionListParsed(list);
	}

	/** Guarda la lista en su tabla; las tareas sin tabla no guardan nada. */
	protected void store(List<T> list) {
	}
}
