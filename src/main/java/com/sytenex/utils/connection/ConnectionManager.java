/*
 * Both GET and POST go through execute, which applies the redirect choice per request and runs the
 * request on the shared pooled client. The static httpContext is shared by every caller: while it
 * is set, its cookies go out with each request and are updated by each response. Every body is
 * read to the end as UTF-8 before the status is checked, so only a 200 returns text. Any other
 * status, including other 2xx codes, returns null, and transport errors propagate as IOException.
 */
package com.sytenex.utils.connection;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Peticiones HTTP de texto con el cliente compartido y el HttpContext fijado por setHttpContext
 * (la sesión y sus cookies). redirecting dice si se siguen las redirecciones.
 */
public class ConnectionManager {

	private static HttpContext httpContext;

	public static void setHttpContext(HttpContext context) {
		// Passing null switches later requests to the instrumented path, which runs without a
		// context.
		httpContext = context;
	}

	/**
	 * @return el cuerpo de la respuesta, o null si el estado no es 200
	 */
	public static String getExecuteHttp(String url, boolean redirecting) throws ClientProtocolException, IOException {
		return execute(new HttpGet(url), redirecting);
	}

	/**
	 * Envía query como formulario (application/x-www-form-urlencoded).
	 *
	 * @return el cuerpo de la respuesta, o null si el estado no es 200
	 */
	public static String postExecuteHttp(String url, String query, boolean redirecting) throws ClientProtocolException, IOException {
		HttpPost post = new HttpPost(url);
		// query must already be form-encoded, for example "a=1&b=2"; it is sent as given.
		post.setEntity(new StringEntity(query, ContentType.APPLICATION_FORM_URLENCODED));
		return execute(post, redirecting);
	}

	private static String execute(HttpUriRequest request, boolean redirecting) throws IOException {
		// The setting is made on the request's own params, so one call's choice does not change
		// the shared client.
		HttpClientParams.setRedirecting(request.getParams(), redirecting);
		// With a context, cookies stored in it go out and are updated; without one, the request
		// runs through HttpInstrumentation.execute on the same shared client.
		HttpResponse response = httpContext != null
				? CustomHttpClient.getHttpClient().execute(request, httpContext)
				: HttpInstrumentation.execute(CustomHttpClient.getHttpClient(), request);
		// Reading the entity consumes it, so the pooled connection can be released even when the
		// status turns out not to be 200 and the body is discarded.
		String body = response.getEntity() != null ? EntityUtils.toString(response.getEntity(), "UTF-8") : null;
		return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? body : null;
	}
}
