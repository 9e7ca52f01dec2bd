package com.sytenex.player.customviews.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Maps Volley errors to user-facing Spanish messages.
 */
public class VolleyErrorHelper {
	/**
	 * Determines the exact error from VolleyError and returns the error message
	 * accordingly.
	 */
	public static String getMessage(Object error, Context context) {
		// Timeout is checked first so it wins over any broader category.
		if (error instanceof TimeoutError) {
			return "Error de timeout";
		} else if (isServerProblem(error)) {
			return handleServerError(error, context);
		} else if (isNetworkProblem(error)) {
			return "No hay internet";
		}
		return "Se ha producido un error";
	}

	/**
	 * Determines whether the error is related to network
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	/**
	 * Determines whether the error is related to server
	 */
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	/**
	 * Handles the server error, tries to determine whether to show a stock
	 * message or to show a message retrieved from the server.
	 */
	private static String handleServerError(Object err, Context context) {
		// Safe cast only because isServerProblem accepted a VolleyError subtype.
		VolleyError error = (VolleyError) err;

		NetworkResponse response = error.networkResponse;
		String result = "";

		if (response != null) {
			switch (response.statusCode) {
				// Only these codes try to read a server-supplied "error" message; a parse failure
				// falls back to the exception message.
				case 404:
				case 422:
				case 401:
					try {
						// server might return error like this
						// {"error": "Some error occured" }
						// Use "Gson" to parse the result
						Gson gson = new Gson();
						// Decoded with the platform default charset.
						String json = new String(response.data);
						Type type = new TypeToken<Map<String, String>>() {
						}.getType();
						Map<String, String> errorMap = gson instanceof Gson ? GsonInstrumentation.fromJson(gson,json, type) : gson.fromJson(json, type);


						if (errorMap != null && errorMap.containsKey("error")) {
							result = errorMap.get("error");
						} else {
							result = error.getMessage();
						}
					} catch (Exception e) {
						result = error.getMessage();
					}

					return result;
				default:
					// Every other status code shows the timeout text.
					return "Error de timeout";

			}
		}
		// Server error without a response body.
		return "Se ha producido un error";
	}
}
