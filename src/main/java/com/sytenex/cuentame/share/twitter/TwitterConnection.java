/*
 * Authorizes the app on Twitter through OAuth and posts tweets, optionally with a file. The access
 * token is kept in private shared preferences and loaded in the constructor, so twitterConnect
 * runs the browser flow only when no token is stored. Network calls run on new threads, and every
 * UI step (dialog, listener, error toast) goes back through runOnUiThread, so the context must be
 * an Activity. updateStatus and updateStatusWithFile assume a token is already set.
 */
package com.sytenex.cuentame.share.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sytenex.cuentame.R;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Publicar en Twitter con la app (R.string.consumer_key y consumer_secret). La primera vez el
 * usuario autoriza la app en la página de Twitter (OAuth) y el token queda guardado.
 */
public class TwitterConnection {

	public interface TwitterListener {
		void onComplete();
	}

	private static final String PREFS = "TWITTER_PREF";
	/**
	 * The WebView watches for this callback URL, which Twitter loads once the user answers.
	 */
	private static final String CALLBACK = "cuentame://twitter";

	private final Context context;
	private final SharedPreferences preferences;
	private final Twitter twitter;

	public TwitterConnection(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		this.twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(context.getString(R.string.consumer_key), context.getString(R.string.consumer_secret));
		if (preferences.contains("oauth_token")) {
			// authorize saves the token and its secret together, so a stored oauth_token stands
			// for the pair.
			twitter.setOAuthAccessToken(new AccessToken(preferences.getString("oauth_token", ""), preferences.getString("oauth_token_secret", "")));
		}
	}

	/** Con el token guardado avisa enseguida; si no, pide la autorización del usuario. */
	public void twitterConnect(final TwitterListener listener) {
		if (preferences.contains("oauth_token")) {
			listener.onComplete();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Getting the request token is a network call, which is why it runs on its own
					// thread and not on the UI thread.
					final RequestToken requestToken = twitter.getOAuthRequestToken(CALLBACK);
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							authorize(requestToken, listener);
						}
					});
				} catch (TwitterException e) {
					error();
				}
			}
		}).start();
	}

	private void authorize(final RequestToken requestToken, final TwitterListener listener) {
		final Dialog dialog = new Dialog(context);
		WebView web = new WebView(context);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any other URL loads normally inside the dialog.
				if (!url.startsWith(CALLBACK)) {
					return false;
				}
				dialog.dismiss();
				// A callback without oauth_verifier means the user did not grant access.
				final String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				if (verifier == null) {
					// El usuario no dio permiso (denied).
					error();
					return true;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							AccessToken token = twitter.getOAuthAccessToken(requestToken, verifier);
							// commit writes synchronously, which does not block the UI here
							// because this runs on a worker thread.
							preferences.edit().putString("oauth_token", token.getToken())
									.putString("oauth_token_secret", token.getTokenSecret()).commit();
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									listener.onComplete();
								}
							});
						} catch (TwitterException e) {
							error();
						}
					}
				}).start();
				return true;
			}
		});
		dialog.setContentView(web);
		dialog.show();
		// getAuthenticationURL is the authorization page for this request token.
		web.loadUrl(requestToken.getAuthenticationURL());
	}

	public void updateStatus(String status) {
		send(new StatusUpdate(status));
	}

	public void updateStatusWithFile(String status, File file) {
		StatusUpdate update = new StatusUpdate(status);
		update.setMedia(file);
		send(update);
	}

	private void send(final StatusUpdate update) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A failure only shows the toast; there is no callback for success.
					twitter.updateStatus(update);
				} catch (TwitterException e) {
					error();
				}
			}
		}).start();
	}

	private void error() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
