/*
 * Shows a dialog saying that the network named by red needs a login. The positive button opens
 * LoginFragment as a dialog with the caller's settings, and cancel just closes it.
 */
package com.sytenex.login.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.sytenex.login.fragments.LoginFragment;
import com.sytenex.loginlib.R;

/**
 * Aviso de que hace falta iniciar sesión en una red; Aceptar abre el diálogo de login.
 */
public class AlertDialogSocial {

	public static void showAlert(String red, final Context ctx, final boolean bDelegado, final boolean[] redes,
			final String[] keys, final String facebook) {
		new AlertDialog.Builder(ctx).setMessage(ctx.getString(R.string.login_necesario, red))
				.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cast requires ctx to be a FragmentActivity, because the support
						// fragment manager is needed to show the login dialog. The other arguments
						// are passed through unchanged.
						LoginFragment.newInstance(1, bDelegado, redes, keys, facebook)
								.show(((FragmentActivity) ctx).getSupportFragmentManager(), "dialogLogin");
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
