/*
 * Fetches MultimediaType lists through ApiListAsyncTask and asks the parser for the
 * "MultimediaType" class.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.MultimediaType;

import java.util.List;

/**
 * Lista de MultimediaType de una URL del API.
 */
public class MultimediaTypeAsyncTask extends ApiListAsyncTask<MultimediaType> {

	public MultimediaTypeAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "MultimediaType", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<MultimediaType> list) {
		// MultimediaType overrides the ParentData accessors, so the stamping before this call
		// fills its own annotated urlPetition and lastPetition fields.
		dataContext.insertaMultimediaTypesDB_background(list);
	}
}
