package com.sytenex.utils.connection;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Peticiones HTTP de texto con el cliente compartido. Con useContext a true la petición va con
 * el HttpContext fijado por setHttpContext (la sesión y sus cookies).
 */
public class ConnectionManager {

	private static HttpContext httpContext;

	public static void setHttpContext(HttpContext context) {
		httpContext = context;
	}

	/**
	 * @return el cuerpo de la respuesta, o null si el estado no es 200
	 */
	public static String getExecuteHttp(String url, boolean useContext) throws ClientProtocolException, IOException {
		return execute(new HttpGet(url), useContext);
	}

	/**
	 * Envía query como formulario (application/x-www-form-urlencoded).
	 *
	 * @return el cuerpo de la respuesta, o null si el estado no es 200
	 */
	public static String postExecuteHttp(String url, String query, boolean useContext) throws ClientProtocolException, IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(query, ContentType.APPLICATION_FORM_URLENCODED));
		return execute(post, useContext);
	}

	private static String execute(HttpUriRequest request, boolean useContext) throws IOException {
		HttpResponse response = useContext && httpContext != null
				? CustomHttpClient.getHttpClient().execute(request, httpContext)
				: HttpInstrumentation.execute(CustomHttpClient.getHttpClient(), request);
		String body = response.getEntity() != null ? EntityUtils.toString(response.getEntity(), "UTF-8") : null;
		return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? body : null;
	}
}
