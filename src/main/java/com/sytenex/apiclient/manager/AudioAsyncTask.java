/*
 * Downloads Audio items through ApiListAsyncTask and hands them to the listener.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Audio;

import java.util.List;

/**
 * Lista de Audio de una URL del API.
 */
public class AudioAsyncTask extends ApiListAsyncTask<Audio> {

	public AudioAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Audio", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Audio> list) {
		// Reached only when the database is active and the list is non-empty; the writing itself
		// is left to the data context.
		dataContext.insertaAudiosDB_background(list);
	}
}
