/*
 * Fetches OpcionesEncuesta lists through ApiListAsyncTask; "OpcionesEncuesta" is the class name
 * handed to the parser.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.OpcionesEncuesta;

import java.util.List;

/**
 * Lista de OpcionesEncuesta de una URL del API.
 */
public class SurveyOptionAsyncTask extends ApiListAsyncTask<OpcionesEncuesta> {

	public SurveyOptionAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "OpcionesEncuesta", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<OpcionesEncuesta> list) {
		// Receives the list cast to List<OpcionesEncuesta>, which holds because the parser was
		// asked for that class.
		dataContext.insertaOpcionesEncuestasDB_background(list);
	}
}
