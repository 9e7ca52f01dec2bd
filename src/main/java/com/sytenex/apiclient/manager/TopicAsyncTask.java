/*
 * Fetches Topic lists through ApiListAsyncTask and caches non-empty results.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Topic;

import java.util.List;

/**
 * Lista de Topic de una URL del API.
 */
public class TopicAsyncTask extends ApiListAsyncTask<Topic> {

	public TopicAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Topic", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Topic> list) {
		// All rows saved together share one lastPetition, since the whole list was stamped with a
		// single timestamp just before this call.
		dataContext.insertaTopicsDB_background(list);
	}
}
