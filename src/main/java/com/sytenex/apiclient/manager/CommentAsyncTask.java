/*
 * Fetches Comment lists through ApiListAsyncTask; the string passed to super is the class name the
 * parser builds.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.model.Comment;

import java.util.List;

/**
 * Lista de Comment de una URL del API.
 */
public class CommentAsyncTask extends ApiListAsyncTask<Comment> {

	public CommentAsyncTask(Context context, boolean bdActiva, ApplicationDataContext dataContext,
			ConnectionManager.ConnectionManagerListener listener) {
		super(context, "Comment", bdActiva, dataContext, listener);
	}

	@Override
	protected void store(List<Comment> list) {
		// Every item here carries the same lastPetition value.
		dataContext.insertaCommentsDB_background(list);
	}
}
