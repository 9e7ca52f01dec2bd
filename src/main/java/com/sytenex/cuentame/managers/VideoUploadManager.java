/*
 * Fetches a form description from the server and uploads a video file, both as HTTP POSTs to the
 * URL given to the constructor. hacerPrimerPost posts the form name and parses the response into
 * jsonArr. getJsonLabel, getJsonMAXLEN and getJsonRequerido read jsonArr through
 * getJSONObjectByName. If they are called before a successful hacerPrimerPost, they fall back to
 * their default results. The upload methods each build a multipart body and print the server's
 * reply. Each public method catches exceptions and prints the stack trace instead of throwing.
 */
package com.sytenex.cuentame.managers;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.sytenex.cuentame.ztnr.ZtnrFilterTester;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoUploadManager {

	Context context;
	/**
	 * The only constructor always overwrites this initial value.
	 */
	private String urlFormulario = "http://prewww.example/participacion/mobile.php";
	private String nombreFormulario = "";

	/**
	 * Field descriptions parsed from the last hacerPrimerPost response. The field is set to null
	 * at the start of every call, so it stays null when the request or the parse fails.
	 */
	JSONArray jsonArr;

	public VideoUploadManager(Context _ctx, String url, String form) {

		this.context = _ctx;
		this.urlFormulario = url;
		this.nombreFormulario = form;

	}

	/**
	 * The boolean from hacerPrimerPost is ignored, so the upload runs even when fetching the form
	 * failed.
	 */
	public void sendVideo(String file) {

		hacerPrimerPost();
		mostrarFormulario(file);

	}

	/**
	 * Sends nombreFormulario as a url-encoded field and keeps the reply as a JSON array. Returns
	 * true only when the request succeeded and the reply parsed as an array.
	 */
	public boolean hacerPrimerPost() {
		boolean ok = false;
		jsonArr = null;
		try {
			// Instanciamos un objeto HttpPost con el respectivo servlet
			HttpPost httppost = new HttpPost(urlFormulario);

			List<NameValuePair> post = new ArrayList<NameValuePair>();
			post.add(new BasicNameValuePair("nombreFormulario", nombreFormulario));

			httppost.setEntity(new UrlEncodedFormEntity(post));

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse res = HttpInstrumentation.execute(httpclient, httppost);

			// Obtenemos la respuesta
			HttpEntity entity = res.getEntity();
			InputStream content = entity.getContent();

			InputStreamReader inp = new InputStreamReader(content);
			BufferedReader br = new BufferedReader(inp);

			String cadena = "";
			// Lines are joined without a separator. JSON needs no line breaks between tokens, so a
			// reply of "[{" and "}]" becomes "[{}]" and still parses.
			for (String cad = ""; (cad = br.readLine()) != null; cadena += cad) {
				System.out.println(cad);
			}

			br.close();

			// Text that is not a JSON array throws here. The catch then leaves ok false and
			// jsonArr null.
			jsonArr = JSONArrayInstrumentation.init(cadena);

			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ok;
	}

	/**
	 * Uploads the file with fixed values in every text field. The reply is only printed, and
	 * failures are printed rather than reported to the caller.
	 */
	private void mostrarFormulario(String file) {
		try {
			HttpPost httppost = new HttpPost(urlFormulario);

			MultipartEntity mpEntity = new MultipartEntity();

			File video = new File(file);
			// The part is always labelled video/mpeg, whatever the file holds.
			ContentBody cbFile = new FileBody(video, "video/mpeg");

			mpEntity.addPart("vot", new StringBody("true"));
			mpEntity.addPart("titulo", new StringBody("Test."));
			// The time field carries whatever ZtnrFilterTester.getToken returns for the stored
			// context.
			mpEntity.addPart("time", new StringBody(ZtnrFilterTester.getToken(context)));
			mpEntity.addPart("email", new StringBody("test@test.example"));
			mpEntity.addPart("apellidos", new StringBody("Test"));
			// 20971520 is 20 × 1024 × 1024 bytes.
			mpEntity.addPart("MAX_FILE_SIZE", new StringBody("20971520"));
			mpEntity.addPart("nombreFormulario", new StringBody("isabel"));
			mpEntity.addPart("alias", new StringBody("Test"));
			mpEntity.addPart("localidad", new StringBody("madrid"));
			mpEntity.addPart("telefono", new StringBody("972000000"));
			mpEntity.addPart("nombre", new StringBody("Test"));
			mpEntity.addPart("fichero[]", cbFile);
			// The size is sent as decimal text. File.length() gives 0 for a file that does not
			// exist.
			mpEntity.addPart("size", new StringBody(video.length() + ""));
			mpEntity.addPart("Content-Type", new StringBody("video/mpeg"));

			httppost.setEntity(mpEntity);

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse res = HttpInstrumentation.execute(httpclient, httppost);

			System.out.println(res.getStatusLine());

			BufferedReader br = new BufferedReader(new InputStreamReader(res.getEntity().getContent()));

			String cadena = "";
			try {
				for (String cad = ""; (cad = br.readLine()) != null; cadena += cad + "\n") {
					System.out.println(cad);
				}

				br.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When no entry matches, the lookup returns null and getString throws a NullPointerException.
	 * This and a missing LABEL key both end in the returned single space.
	 */
	public String getJsonLabel(String name) {

		try {

			JSONObject jsonObject = getJSONObjectByName(name);

			return jsonObject.getString("LABEL");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return " ";
	}

	/**
	 * Returns 70 when jsonArr is null, no entry matches, or MAXLEN is missing or not an integer.
	 */
	public int getJsonMAXLEN(String name) {
		try {

			JSONObject jsonObject = getJSONObjectByName(name);

			if (jsonObject != null) {
				return jsonObject.getInt("MAXLEN");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return 70;
	}

	/**
	 * Only "S" gives true. "N", any other value, a missing key or no matching entry all give
	 * false.
	 */
	public boolean getJsonRequerido(String name) {
		boolean ok = false;
		try {

			JSONObject jsonObject = getJSONObjectByName(name);
			String req = jsonObject.getString("REQUERIDO");
			if (req.equals("S")) {
				ok = true;
			} else if (req.equals("N")) {
				ok = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * Linear scan that returns the first entry whose NAME equals name, or null if none matches. An
	 * entry before the match that lacks NAME throws a JSONException, which ends the scan with
	 * null. A null jsonArr throws a NullPointerException, which is not caught here, so each
	 * caller's catch handles it.
	 */
	private JSONObject getJSONObjectByName(String name) {
		JSONObject retObj = null;
		int i = 0;
		boolean ok = false;
		try {
			while (ok == false && i < jsonArr.length()) {
				if (jsonArr.getJSONObject(i).getString("NAME").equals(name)) {
					ok = true;
					retObj = jsonArr.getJSONObject(i);
				}
				i++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retObj;
	}

	/**
	 * Makes two requests on one client. First it posts the fixed form name and prints the reply
	 * without parsing it, then it sends the multipart upload. Unlike mostrarFormulario, the file
	 * part is named "fichero" and no MAX_FILE_SIZE is sent.
	 */
	public void sendVideo2(String file) {
		try {
			// Instanciamos un objeto HttpPost con el respectivo servlet
			HttpPost httppost = new HttpPost(urlFormulario);

			List<NameValuePair> post = new ArrayList<NameValuePair>();
			post.add(new BasicNameValuePair("nombreFormulario", "isabel"));

			httppost.setEntity(new UrlEncodedFormEntity(post));

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse res = HttpInstrumentation.execute(httpclient, httppost);

			// Obtenemos la respuesta
			BufferedReader br = new BufferedReader(new InputStreamReader(res.getEntity().getContent()));

			for (String cad = ""; (cad = br.readLine()) != null;) {
				System.out.println(cad);
			}

			// The first reply is read to the end and closed before the same client sends again.
			// This releases its connection for the second request.
			br.close();

			httppost = new HttpPost(urlFormulario);

			MultipartEntity mpEntity = new MultipartEntity();

			File video = new File(file);
			ContentBody cbFile = new FileBody(video, "video/mpeg");

			mpEntity.addPart("vot", new StringBody("true"));
			mpEntity.addPart("titulo", new StringBody("Test."));
			mpEntity.addPart("time", new StringBody(ZtnrFilterTester.getToken(context)));
			mpEntity.addPart("email", new StringBody("test@test.example"));
			mpEntity.addPart("apellidos", new StringBody("Test"));
			mpEntity.addPart("nombreFormulario", new StringBody("isabel"));
			mpEntity.addPart("alias", new StringBody("Test"));
			mpEntity.addPart("localidad", new StringBody("madrid"));
			mpEntity.addPart("telefono", new StringBody("972000000"));
			mpEntity.addPart("nombre", new StringBody("Test"));
			mpEntity.addPart("fichero", cbFile);
			mpEntity.addPart("size", new StringBody(video.length() + ""));
			mpEntity.addPart("Content-Type", new StringBody("video/mpeg"));

			httppost.setEntity(mpEntity);

			res = HttpInstrumentation.execute(httpclient, httppost);

			System.out.println(res.getStatusLine());

			br = new BufferedReader(new InputStreamReader(res.getEntity().getContent()));

			String cadena = "";
			try {
				for (String cad = ""; (cad = br.readLine()) != null; cadena += cad + "\n") {
					System.out.println(cad);
				}

				br.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads the file with caller-supplied field values. The five free-text fields are encoded as
	 * UTF-8, while email, telefono, maxFileSize and nombreFormulario use StringBody's default
	 * charset. maxFileSize is sent exactly as given.
	 */
	public boolean enviarVideoConDatosDelFormulario(String file, String nombre, String apellidos, String maxFileSize,
			String nombreFormulario, String titulo, String email, String telefono, String localidad, String alias) {
		boolean ok = false;
		try {
			// Instanciamos un objeto HttpPost con el respectivo servlet
			HttpPost httppost = new HttpPost(urlFormulario);

			MultipartEntity mpEntity = new MultipartEntity();

			File video = new File(file);
			ContentBody cbFile = new FileBody(video, "video/mpeg");

			mpEntity.addPart("vot", new StringBody("true"));
			mpEntity.addPart("titulo", new StringBody(titulo, Charset.forName("UTF-8")));
			mpEntity.addPart("time", new StringBody(ZtnrFilterTester.getToken(context)));
			mpEntity.addPart("email", new StringBody(email));
			mpEntity.addPart("apellidos", new StringBody(apellidos, Charset.forName("UTF-8")));
			mpEntity.addPart("MAX_FILE_SIZE", new StringBody(maxFileSize));
			mpEntity.addPart("nombreFormulario", new StringBody(nombreFormulario));
			mpEntity.addPart("alias", new StringBody(alias, Charset.forName("UTF-8")));
			mpEntity.addPart("localidad", new StringBody(localidad, Charset.forName("UTF-8")));
			mpEntity.addPart("telefono", new StringBody(telefono));
			mpEntity.addPart("nombre", new StringBody(nombre, Charset.forName("UTF-8")));
			mpEntity.addPart("fichero[]", cbFile);
			mpEntity.addPart("size", new StringBody(video.length() + ""));
			mpEntity.addPart("Content-Type", new StringBody("video/mpeg"));

			httppost.setEntity(mpEntity);

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse res = HttpInstrumentation.execute(httpclient, httppost);

			System.out.println(res.getStatusLine());

			BufferedReader br = new BufferedReader(new InputStreamReader(res.getEntity().getContent()));

			String cadena = "";
			for (String cad = ""; (cad = br.readLine()) != null; cadena += cad + "\n") {
				System.out.println(cad);
			}

			br.close();

			// Reached once the reply has been read in full. The HTTP status is printed but not
			// checked, so an error status still returns true.
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ok;
	}

}
