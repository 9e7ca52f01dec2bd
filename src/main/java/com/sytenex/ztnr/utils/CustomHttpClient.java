/*
 * Holds one lazily built DefaultHttpClient on a thread-safe connection pool. Both methods are
 * synchronized on the class, so concurrent callers share a single client instance. inicParams may
 * run before or after creation. Before creation it only changes the timeouts that the client will
 * be built with; after creation it also rewrites the live client's parameters.
 */
package com.sytenex.ztnr.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Un único cliente HTTP para toda la app, seguro entre hilos. inicParams fija los tiempos de
 * espera (ms) de conexión y de lectura del cliente.
 */
public class CustomHttpClient {

	/**
	 * 20000 ms, that is 20 s, for both connecting and reading until inicParams changes them.
	 */
	private static final int DEFAULT_TIMEOUT = 20000;
	private static final int MAX_CONNECTIONS = 50;

	private static int connectionTimeout = DEFAULT_TIMEOUT;
	private static int socketTimeout = DEFAULT_TIMEOUT;
	private static HttpClient httpClient;

	/**
	 * The values are stored for a client built later, and a client that already exists is updated
	 * in place so that later requests use them.
	 */
	public static synchronized void inicParams(int connTimeout, int soTimeout) {
		connectionTimeout = connTimeout;
		socketTimeout = soTimeout;
		if (httpClient != null) {
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connTimeout);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), soTimeout);
		}
	}

	public static synchronized HttpClient getHttpClient() {
		// Synchronization means two threads arriving together still build only one client.
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
			HttpConnectionParams.setSoTimeout(params, socketTimeout);
			SchemeRegistry registry = new SchemeRegistry();
			// Plain HTTP on port 80 and HTTPS on port 443 through the default SSL socket factory.
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ThreadSafeClientConnManager connections = new ThreadSafeClientConnManager(registry);
			// Callers read a header and leave the body, which keeps its connection leased, so
			// the pool is larger than the library's default of two per host.
			connections.setDefaultMaxPerRoute(MAX_CONNECTIONS);
			// The total equals the per-host limit, so a single host may hold all 50 connections.
			connections.setMaxTotal(MAX_CONNECTIONS);
			httpClient = new DefaultHttpClient(connections, params);
		}
		return httpClient;
	}
}
