/*
 * Opens a Facebook session with publish permission and posts status updates, feed entries or
 * photos through it. facebookConnect must have called its listener before any post method runs,
 * since every post uses the active session set there. Posts run asynchronously. A failure shows an
 * error toast, and a success does nothing visible.
 */
package com.sytenex.cuentame.share.facebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.sytenex.cuentame.R;

import java.util.Arrays;

/**
 * Publicar en el muro de Facebook con una sesión de la app (R.string.app_facebook_id) con
 * permiso de publicación.
 */
public class FacebookConnection {

	public interface FacebookListener {
		void onComplete();
	}

	/**
	 * This must be an Activity, because facebookConnect casts it to open the session.
	 */
	private final Context context;

	public FacebookConnection(Context context) {
		this.context = context;
	}

	/** Abre la sesión si no lo está; el listener sabe cuándo se puede publicar. */
	public void facebookConnect(final FacebookListener listener) {
		Session session = Session.getActiveSession();
		// A session that is already open is reused without asking the user again.
		if (session != null && session.isOpened()) {
			listener.onComplete();
			return;
		}
		session = new Session.Builder(context).setApplicationId(context.getString(R.string.app_facebook_id)).build();
		Session.setActiveSession(session);
		// The callback stays registered while the session is still opening. It is removed on
		// success or on error, so the listener runs at most once.
		session.openForPublish(new Session.OpenRequest((Activity) context).setPermissions(Arrays.asList("publish_actions"))
				.setCallback(new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state, Exception exception) {
						if (state.isOpened()) {
							session.removeCallback(this);
							listener.onComplete();
						} else if (exception != null) {
							session.removeCallback(this);
							error();
						}
					}
				}));
	}

	public void postInWall(String message) {
		Request.newStatusUpdateRequest(Session.getActiveSession(), message, callback()).executeAsync();
	}

	/** Publicación con nombre, mensaje e imagen (por su URL), al estilo del feed antiguo. */
	public void postFeedOldInWall(String name, String message, String picture) {
		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("message", message);
		params.putString("picture", picture);
		new Request(Session.getActiveSession(), "me/feed", params, HttpMethod.POST, callback()).executeAsync();
	}

	public void postImageInWall(String message, Bitmap image) {
		// The caption is added to the request's parameters after the request is built and before
		// it runs.
		Request request = Request.newUploadPhotoRequest(Session.getActiveSession(), image, callback());
		request.getParameters().putString("caption", message);
		request.executeAsync();
	}

	private Request.Callback callback() {
		return new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				// Only errors are reported; a successful response is ignored.
				if (response.getError() != null) {
					error();
				}
			}
		};
	}

	private void error() {
		Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
	}
}
