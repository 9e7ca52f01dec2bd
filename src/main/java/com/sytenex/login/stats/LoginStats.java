/*
 * Converts numeric network and action codes into analytics event strings read from the app's
 * string resources, and forwards them to StatsManage as events or screen views. getInstance lazily
 * builds one shared instance and stores the Application in a static field, which getLabel and
 * getAction need in order to read strings. For that reason getInstance must run before any
 * sendStat call. Each sendStat resolves a label from the network code and an action from the
 * action code, and sends the event only when both resolve.
 */
package com.sytenex.login.stats;

import android.app.Application;

import com.sytenex.loginlib.R;
import com.sytenex.stats.StatsManage;

/**
 * Clase para lanzar las stats de la lib de login
 *
 */
public class LoginStats {

	protected static LoginStats INSTANCE;
	private static Application mApp;
	private static String AP_NAME;

	/**
	 * Only the first call creates the instance and captures its Application. Later calls return
	 * the same object and ignore their argument, so a different Application passed later is never
	 * used.
	 */
	public static LoginStats getInstance(Application app) {

		if (INSTANCE == null) {
			AP_NAME = StatsManage.CAT_GOOGLE_ANALYTICS;
			INSTANCE = new LoginStats(app);
		}

		return INSTANCE;
	}

	protected LoginStats(Application app) {

		mApp = app;

	}

    /**
     * Sends the bare network name as the label. An unknown red code gives a null label, so nothing
     * is sent. An unknown source code does the same through getAction.
     */
    public void sendStat(int source, int red, boolean result, long value) {

        String label = getLabel(red, null);
        String action = getAction(source, result);

        if (label != null && action != null) {
            com.sytenex.stats.StatsManage.sendEvent(action, label, value);
        }
    }

    /**
     * The label argument is reassigned to the combined network plus custom label. With a custom
     * label, an unknown red code still sends an event that uses the custom label alone.
     */
    public void sendStat(int source, int red, String label, boolean result,
                         long value) {

        label = getLabel(red, label);
        String action = getAction(source, result);

        if (label != null && action != null) {
            com.sytenex.stats.StatsManage.sendEvent(action, label, value);
        }

    }

	/**
	 * A null name is skipped silently.
	 */
	public void statScreen(String name) {

		if (name != null) {
            com.sytenex.stats.StatsManage.sendView(name);
		}

	}

	/**
	 * The network codes 0 to 3 pick a base string. A non-null custom label is appended after an
	 * underscore: red 2 with "x" gives the twitter string plus "_x". An unknown code falls back to
	 * the custom label, which may be null.
	 */
	private String getLabel(int source, String mlabel) {
		String label = null;

		// source: 0 RTVE, 1 Facebook, 2 Twitter, 3 Google
		switch (source) {
		case 0:
			label = mApp.getString(R.string.stat_rtve);
			break;
		case 1:
			label = mApp.getString(R.string.stat_facebook);
			break;
		case 2:
			label = mApp.getString(R.string.stat_twitter);
			break;
		case 3:
			label = mApp.getString(R.string.stat_google);
			break;
		}

		if (mlabel != null && label != null) {
			label = label + "_" + mlabel;
		} else if (label == null) {
			label = mlabel;
		}

		return label;
	}

	/**
	 * Codes 0, 1, 2, 3, 27 and 28 pick an ok or failure string depending on result. The other
	 * listed codes ignore result. Any code not listed returns null, and the caller then drops the
	 * event.
	 */
	private String getAction(int source, boolean result) {
		String label = null;

		switch (source) {

		case 29:
			label = mApp.getString(R.string.stat_inicio_login);
			break;
		case 0:
			if (result)
				label = mApp.getString(R.string.stat_login_ok);
			else
				label = mApp.getString(R.string.stat_login_nok);
			break;
		case 3:
			if (result)
				label = mApp.getString(R.string.stat_login_delegate_ok);
			else
				label = mApp.getString(R.string.stat_login_delegate_nok);
			break;
        case 27:
                if (result)
                    label = mApp.getString(R.string.stat_conecta_ok);
                else
                    label = mApp.getString(R.string.stat_login_nok);
                break;
        case 28:
                if (result)
                    label = mApp.getString(R.string.stat_desconecta_ok);
                else
                    label = mApp.getString(R.string.stat_desconecta_ko);
                break;
		case 1:
			if (result)
				label = mApp.getString(R.string.stat_logout_ok);
			else
				label = mApp.getString(R.string.stat_logout_nok);
			break;
		case 12:
			label = mApp.getString(R.string.stat_consult_perfil);
			break;
		case 17:
			label = mApp.getString(R.string.stat_consult_comments);
			break;
		case 20:
			label = mApp.getString(R.string.stat_consult_historic);
			break;
		case 14:
			label = mApp.getString(R.string.stat_consult_like);
			break;
		case 13:
			label = mApp.getString(R.string.stat_consult_favo);
			break;
		case 19:
			label = mApp.getString(R.string.stat_consult_playlist);
			break;
		case 16:
			label = mApp.getString(R.string.stat_consult_moments);
			break;
		case 18:
			label = mApp.getString(R.string.stat_consult_share);
			break;
		case 2:
			if (result)
				label = mApp.getString(R.string.stat_send_comment_ok);
			else
				label = mApp.getString(R.string.stat_send_comment_nok);
			break;
		case 7:
			label = mApp.getString(R.string.stat_add_like);
			break;
		case 5:
			label = mApp.getString(R.string.stat_add_play);
			break;
		case 4:
			label = mApp.getString(R.string.stat_add_favo);
			break;
		case 8:
			label = mApp.getString(R.string.stat_add_share);
			break;
		case 6:
			label = mApp.getString(R.string.stat_add_historic);
			break;
		case 9:
			label = mApp.getString(R.string.stat_del_favo);
			break;
		case 10:
			label = mApp.getString(R.string.stat_del_playlist);
			break;
		case 11:
			label = mApp.getString(R.string.stat_del_historic);
			break;
		case 21:
			label = mApp.getString(R.string.stat_share_tw);
			break;
		case 23:
			label = mApp.getString(R.string.stat_share_gp);
			break;
		case 22:
			label = mApp.getString(R.string.stat_share_fb);
			break;
		case 26:
			label = mApp.getString(R.string.stat_share_ot);
			break;

		}

		return label;
	}

}
