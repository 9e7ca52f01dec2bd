/*
 * Sends the comment held in a clicked view's tag through the shared RtveManager. When Twitter is
 * enabled and logged in, it also posts the comment as a tweet. initData must be called first to
 * supply the account keys, the enabled networks and the completion listener. The result of the
 * account request comes back through sendCommentRt.
 */
package com.sytenex.login.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sytenex.login.models.PostModel;
import com.sytenex.login.social.RtveManager;
import com.sytenex.login.social.TwitterManager;

/**
 * Envía el comentario que lleva la vista en su tag (un PostModel): a la cuenta del usuario y,
 * si tiene sesión en Twitter y esa red está activa, también como tuit.
 */
public class SendButton extends Button implements View.OnClickListener, RtveManager.RtveCommentListener {

	private static final String TAG = "SendButton";

	public interface SendCompleteListener {
		void setComplete(boolean isComplete);
	}

	private final Context mCtx;
	private final SharedPreferences mSharedPreferences;
	private String facebook, consumer, secretKey;
	private SendCompleteListener mListener;
	private boolean bDelegado;
	private boolean[] redes;

	public SendButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		mSharedPreferences = context.getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE);
		// The shared manager gets the same LOGIN_PREF preferences that the social toggles read
		// their login flags from.
		RtveManager.newInstance().initInstance(context, null, mSharedPreferences);
	}

	/** redes: RTVE, Facebook, Twitter y Google+, en ese orden. */
	public void initData(String facebook, String consumer, String secretKey, SendCompleteListener listener,
			boolean bImage, boolean bDelegado, boolean[] redes) {
		this.facebook = facebook;
		this.consumer = consumer;
		this.secretKey = secretKey;
		this.mListener = listener;
		this.bDelegado = bDelegado;
		this.redes = redes;
	}

	@Override
	public void onClick(View v) {
		final PostModel post = (PostModel) v.getTag();
		// A view with no PostModel tag sends nothing.
		if (post == null) {
			return;
		}
		// Without an account session the user is asked to log in and nothing is sent. The Twitter
		// keys and the Facebook value pass through to the login dialog.
		if (!RtveManager.newInstance().isRTVELoggedInAlready()) {
			AlertDialogSocial.showAlert("RTVE", mCtx, bDelegado, redes, new String[] {consumer, secretKey}, facebook);
			return;
		}
		RtveManager.newInstance().addComment(post.getComentario(), post.getCtvi(), post.getTipology(), null, this);
		// A null redes skips the tweet. The tweet does not wait for sendCommentRt, so it goes out
		// whatever the account request's result.
		if (redes != null && redes[2] && TwitterManager.newInstance().isTwitterLoggedInAlready()) {
			// updateStatus does network I/O, so it runs on its own thread, and a failure there is
			// only logged.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						TwitterManager.newInstance().updateStatus(post.getComentario());
					} catch (Exception e) {
						Log.e(TAG, "No se pudo tuitear: " + e);
					}
				}
			}).start();
		}
	}

	@Override
	public void sendCommentRt(boolean isSend) {
		// With no listener set, the account request's result is dropped.
		if (mListener != null) {
			mListener.setComplete(isSend);
		}
	}
}
