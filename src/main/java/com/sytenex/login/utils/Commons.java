/*
 * Holds one shared HTTP context whose cookie store collects the cookies of every request run with
 * it, so the session cookie the server sets travels with later requests. getHttpContext creates
 * the store on first use. removeCookies empties it and syncCookies copies the session cookie into
 * preferences; both do nothing until that first call.
 */
package com.sytenex.login.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;

/**
 * La sesión con el servidor de cuentas: un contexto HTTP con sus cookies, compartido por todas
 * las peticiones de login.
 */
public class Commons {

	private static final String SESSION_COOKIE = "JSESSIONID";

	private static BasicCookieStore cookieStore;
	private static BasicHttpContext httpContext;

	public static synchronized BasicHttpContext getHttpContext(Context context) {
		if (httpContext == null) {
			cookieStore = new BasicCookieStore();
			httpContext = new BasicHttpContext();
			// Binding the store under COOKIE_STORE is what makes HttpClient read and write cookies
			// through it.
			httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		}
		return httpContext;
	}

	public static synchronized void removeCookies() {
		if (cookieStore != null) {
			cookieStore.clear();
		}
	}

	/** Guarda la cookie de sesión en las preferencias (RTVELoginSession). */
	public static synchronized void syncCookies(SharedPreferences preferences) {
		if (cookieStore != null) {
			for (Cookie cookie : cookieStore.getCookies()) {
				// Only the JSESSIONID cookie is copied, and each match is committed at once.
				if (SESSION_COOKIE.equals(cookie.getName())) {
					preferences.edit().putString("RTVELoginSession", cookie.getValue()).commit();
				}
			}
		}
	}
}
