/*
 * Image button that, when tapped, opens the social login dialog if no RTVE session exists.
 * Otherwise it sends the view's tag as a favorite through RtveManager, then shows a toast with the
 * outcome. The constructor initializes RtveManager with the private "LOGIN_PREF" preferences.
 * initData must run before a click, because the dialog receives the consumer, secret and facebook
 * values. setListener stores the delegate flag and the network array statically, so every instance
 * shares them.
 */
package com.sytenex.login.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.sytenex.login.social.RtveManager;
import com.sytenex.login.utils.Delegados;
import com.sytenex.loginlib.R;

public class FvButton extends ImageButton implements Delegados.DelegadoListener,
		View.OnClickListener, RtveManager.FavoriteListener {

	private final String TAG = getClass().getSimpleName();
	private Context mCtx;
	private SharedPreferences mSharedPreferences;
	private static boolean[] redes;
	private static boolean bDelegado;
	private String consumer;
	private String secretKey;
	private String facebook;

	public FvButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mSharedPreferences = context.getSharedPreferences("LOGIN_PREF",
				Activity.MODE_PRIVATE);
		this.mCtx = context;

        RtveManager.newInstance().initInstance(mCtx, null, mSharedPreferences);
		setOnClickListener(this);
	}

	public void initData(String consumer, String secretKey, String facebook) {
		this.consumer = consumer;
		this.secretKey = secretKey;
		this.facebook = facebook;
	}

	@Override
	public void isLoginRTVE(boolean bCargado, int origen) {

	}

	@Override
	public void onClick(View view) {

		if (!RtveManager.newInstance().isRTVELoggedInAlready()) {
			AlertDialogSocial.showAlert("RTVE", mCtx, bDelegado, redes,
					new String[] { consumer, secretKey }, facebook);
		} else {
			// The view's tag must be a String, or this cast throws.
			RtveManager.newInstance().sendFavorito(
					(String) view.getTag(), this);
		}

	}

    public static void setListener (boolean delegado, boolean [] rds){

        bDelegado = delegado;
        redes = rds;

    }

	/**
	 * The context is cast to Activity, so the button must be inflated with an Activity context.
	 * The toast is posted to the UI thread because the result may arrive on another thread.
	 */
	@Override
	public void favoriteResult(final boolean result) {

		((Activity) mCtx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(
						mCtx,
						result ? mCtx.getString(R.string.fav) : mCtx
								.getString(R.string.fav_nok),
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
