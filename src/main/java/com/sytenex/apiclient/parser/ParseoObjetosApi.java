package com.sytenex.apiclient.parser;

import android.content.Context;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.sytenex.apiclient.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;

/**
 * The Class ParseoObjetosApi parsea los datos JSON de la api.
 *
 */
public class ParseoObjetosApi {
	
	/** The Constant TAG. */
	private final static String TAG="ParseoObjetosApi";
	
	/** The Constant PATH. */
	private final static String PATH= "com.sytenex.apiclient.model.";
	
	/**
	 * Shared static state. creaObjetosDTO writes these values and creaObjetoDTOByItem copies them
	 * into fields named number, size and so on. Concurrent parses can overwrite each other's
	 * values.
	 */
	private static int page_number;
	private static int page_size;
	private static int page_offset;
	private static int page_total;
	private static int page_total_pages;
	private static int page_numero_elementos;
	
	/**
	 * Gets the objetos dto url.
	 *
	 * @param url the url
	 * @param contexto the contexto
	 * @param clase the clase
	 * @return the objetos dto url
	 */
	public static List<?> getObjetosUrl(String url, Context contexto, String clase){
		List <?> lista = null;
		JSONObject json = ParseoObjetosApi.getJSONfromURL(contexto, url);
		if (json!=null){
			try{
				// The class is loaded by its simple name under the model package and needs a
				// public no-argument constructor. A bad name, parse error or null result all end
				// in a null list.
				lista = creaObjetosDTO(json, Class.forName(PATH+clase).newInstance());
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
		
		return lista;
	}
	
	/**
	 * Gets the objetos dto url por SRC
	 *
	 * @param source the source
	 * @param contexto the contexto
	 * @param clase the clase
	 * @return the objetos dto bySrc
	 */
	@SuppressWarnings("static-access")
	public static List<?> getObjetosUrlBySrc(InputSource source, Context contexto, String clase){
		List <?> lista = null;
		JSONObject json = ParseoObjetosApi.getJSONfromSrc(source.getByteStream());
		if (json!=null){
			try{
				lista = creaObjetosDTO(json, Class.forName(PATH+clase).newInstance());
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
		
		return lista;
	}
	
	
	
	/**
	 * Gets the objetos DTO paginadosUrl, buscando todos los objetos paginados.
	 *
	 * @param ctx the ctx
	 * @param url the url
	 * @param clase the clase
	 * @return the objetos DTO
	 */
	@SuppressWarnings("static-access")
	public static List<Object> getTodosObjetosPaginadosUrl(String url, Context ctx, String clase){
		List<Object> listaObjetosFinal = new ArrayList<Object>();
		JSONObject json = ParseoObjetosApi.getJSONfromURL(ctx, url);
		List <Object> listaObjetosAux;
		if (json!=null){
			// If the first response has no page or totalPages, the loop still fetches one page.
			int totalPages=1;
			try {
				JSONObject page = json.getJSONObject("page");
				totalPages = page.getInt("totalPages");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The first request only learns totalPages, and page 1 is then fetched again. Example:
			// 3 pages cost 4 requests.
			for (int i=1;i<=totalPages;i++){
				// When the URL already has a query, the page is appended with "&". Otherwise "?&"
				// opens the query with an empty parameter before page.
				if (url.contains("?"))
					json = ParseoObjetosApi.getJSONfromURL(ctx, url+"&page="+i);
				else
					json = ParseoObjetosApi.getJSONfromURL(ctx, url+"?&page="+i);
				try{
					listaObjetosAux = creaObjetosDTO(json, Class.forName(PATH+clase).newInstance());
					for (Object objetoDTO : listaObjetosAux){
						listaObjetosFinal.add(objetoDTO);
					}
				} catch (Exception ex){
					ex.printStackTrace();
					// A single failed page discards all pages collected so far. A failed download
					// gives a null json, and creaObjetosDTO returns null for it, so iterating that
					// result fails and this path is taken.
					return null;
				}
			}
			return listaObjetosFinal;
		}
		return null;
	}
	
	/**
	 * Gets the objetos DTO paginados.
	 *
	 * @param ctx the ctx
	 * @param url the url
	 * @param pageInit the page
	 * @param clase the clase
	 * @return the objetos DTO
	 */
	@SuppressWarnings("static-access")
	public static List<Object> getObjetosPaginadosUrl(Context ctx, String url, int pageInit, String clase){
		List <Object> listaObjetosDTO = null;
		int totalPages = 0;
		JSONObject json = ParseoObjetosApi.getJSONfromURL(ctx, url);
		if (json!=null){
			try {
				JSONObject page = json.getJSONObject("page");
				totalPages = page.getInt("totalPages");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// With totalPages left at 0 after a missing page block, or with pageInit beyond the
			// last page, an empty list is returned instead of the requested page.
			if (totalPages>=pageInit){
				if (url.contains("?"))
					json = ParseoObjetosApi.getJSONfromURL(ctx, url+"&page="+pageInit);
				else
					json = ParseoObjetosApi.getJSONfromURL(ctx, url+"?&page="+pageInit);
			}
			else
				return new ArrayList<Object>();
			
			try{
				listaObjetosDTO = creaObjetosDTO(json, Class.forName(PATH+clase).newInstance());
			} catch (Exception ex){
				ex.printStackTrace();
			}
			
		}
		
		return listaObjetosDTO;
	}
	
	/**
	 * Gets the objetos DTO paginados.
	 *
	 * @param ctx the Context
	 * @param url the Url
	 * @param pageInit the pageInit
	 * @param pageEnd the pageEnd
	 * @param clase the clase
	 * @return the objetos DTO
	 */
	@SuppressWarnings("static-access")
	public static List<Object> getObjetosPaginadosUrl(Context ctx, String url, int pageInit, int pageEnd, String clase){
		List<Object> listaObjetosFinal = new ArrayList<Object>();
		JSONObject json = ParseoObjetosApi.getJSONfromURL(ctx, url);
		List <Object> listaObjetosAux;
		if (json!=null){
			int totalPages=0;
			try {
				JSONObject page = json.getJSONObject("page");
				totalPages = page.getInt("totalPages");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The whole range is skipped when pageEnd exceeds totalPages. The result is then an
			// empty list rather than null.
			if (totalPages>=pageEnd){
				for (int i=pageInit;i<=pageEnd;i++){
					if (url.contains("?"))
						json = ParseoObjetosApi.getJSONfromURL(ctx, url+"&page="+i);
					else
						json = ParseoObjetosApi.getJSONfromURL(ctx, url+"?&page="+i);
					try{
						listaObjetosAux = creaObjetosDTO(json, Class.forName(PATH+clase).newInstance());
						for (Object objetoDTO : listaObjetosAux){
							listaObjetosFinal.add(objetoDTO);
						}
					} catch (Exception ex){
						ex.printStackTrace();
						return null;
					}
				}
			} 
			return listaObjetosFinal;
		}
		
		else
			listaObjetosFinal=null;
		
		return listaObjetosFinal;
	}
	

	
	/**
	 * Dado un fichero Origen lo deserializa y devuelve un  Objeto JSON
	 *
	 * @param source the source
	 * @return the JSON object
	 */
	public static JSONObject getJSONfromSrc(InputStream source) {
		JSONObject jObj = null;
		// A null result from streamToString yields null. Invalid JSON also yields null, although
		// the success message is still logged.
		String json = Utils.streamToString(source);
		if(json!=null){
			try {
	            jObj = JSONObjectInstrumentation.init(json);
	        } catch (JSONException e) {
	            Log.e(TAG, "Error parsing data " + e.toString());
	            Log.d(TAG, "ERROR DESCARGANDO JSON");
	        }
	        Log.d(TAG, "JSON DESCARGADO CORRECTAMENTE");
	    }
		return jObj;
	}
	
	/**
	 * Descarga la url, parsea el JSON y devuelve un  Objeto JSON
	 *
	 * @param ctx the Context
	 * @param url the url
	 * @return the JSON object from url
	 */
	public static JSONObject getJSONfromURL(Context ctx, String url) {
		 
        JSONObject jObj = null;
        String json = getStringFromUrl(ctx, url);
        if(json!=null){
			try {
	            jObj = JSONObjectInstrumentation.init(json);
	        } catch (JSONException e) {
	            Log.e(TAG, "Error parsing data " + e.toString());
	            Log.d(TAG, "ERROR DESCARGANDO JSON");
	        }
	        Log.d(TAG, "JSON DESCARGADO CORRECTAMENTE");
        }
        return jObj;
	}
	
	
	/**
	 * Descarga la url, parsea el JSON y devuelve un JSONArray
	 *
	 * @param ctx the Context
	 * @param url the url
	 * @return the JSOnArray from url
	 */
	public static JSONArray getJSONArrayfromURL(Context ctx, String url) {
		 
		JSONArray jArray = null;
        String json = getStringFromUrl(ctx, url);
        if(json!=null){
			try {
				jArray = JSONArrayInstrumentation.init(json);
	        } catch (JSONException e) {
	            Log.e(TAG, "Error parsing data " + e.toString());
	            Log.d(TAG, "ERROR DESCARGANDO JSON");
	        }
	        Log.d(TAG, "JSON DESCARGADO CORRECTAMENTE");
        }
        return jArray;
	}
	
	
	/**
	 * Dada una url la conecta y devuelve la respuesta en String
	 *
	 * @param ctx the Context
	 * @param url the url
	 * @return the string from url
	 */
	@SuppressWarnings({"deprecation", "resource"})
	public static String getStringFromUrl(Context ctx, String url){
		
		BufferedReader reader;
		HttpURLConnection uC;
		InputStream is;
		 
        try {
			URL u = new URL(url);
			uC = (HttpURLConnection) HttpInstrumentation.openConnection(u.openConnection());
			// Only the connect timeout is set; no read timeout, so a stalled response can block
			// the calling thread. Call this off the main thread.
			uC.setConnectTimeout(3000);
            is = uC.getInputStream();
        } catch (Exception e) {
        	Log.e(TAG, "Error in http connection " + e.toString());
            return null;
        }
        String json = null;
        //leo respuesta
        try {
        	// An 8-character buffer; it is only a buffer size and does not limit how much is read.
        	reader = new BufferedReader(new InputStreamReader(is), 8);
            StringBuilder sb = new StringBuilder();
            String lineaAux;
            while ((lineaAux = reader.readLine()) != null) {
                // Each line gets "\n" appended, so the result ends with a newline even if the body
                // did not.
                sb.append(lineaAux + "\n");
            }
            is.close();
            json = sb.toString();
        } catch (Exception e) {
            Log.d(TAG, "ERROR Al parsear respuesta HTTP: " + e.toString());
        }
        return json;
	}
	
	
	/**
	 * Comprueba si una url ha cambiado desde la ultima vez que se consultó.
	 *
	 * @param ctx the Context
	 * @param url the url
	 * @return true, if is url expirated
	 */
	@SuppressWarnings("deprecation")
	public static boolean isUrlExpirated(Context ctx, String url){
		
		HttpURLConnection uC;
		 
        try {
			URL u = new URL(url);
			uC = (HttpURLConnection) HttpInstrumentation.openConnection(u.openConnection());
			uC.setConnectTimeout(3000);
			// The stored expiration is sent as If-Modified-Since, so the server answers 304 when
			// nothing changed since that time.
			long lastTime = Utils.getExpirationTimeInPreferences(ctx, url);
			uC.setIfModifiedSince(lastTime);
			long caduca = uC.getExpiration();
			uC.getDefaultUseCaches();
			int status = uC.getResponseCode();
			// Only a 200 response counts as changed, and only then is the new Expires value saved.
			// Any other status or error reports the URL as not expired.
			if (status == HttpURLConnection.HTTP_NOT_MODIFIED)
				return false;
			else if (status == HttpURLConnection.HTTP_OK){
				caduca = uC.getExpiration();
				Utils.saveExpirationTimeInPreferences(ctx, caduca, url);
				return true;
			}
        } catch (Exception e) {
        	Log.d(TAG, "ERROR Al parsear respuesta HTTP: " + e.getMessage());
        }
        return false;
	}
	
	
	
	/**
	 * Recorre todo el JSON y va almacenando los datos en el objeto que recibe por parametro
	 *
	 * @param json the json
	 * @param objetoDTOaCrear the objeto dt oa crear
	 * @return the list
	 * @throws IllegalArgumentException the illegal argument exception
	 * @throws IllegalAccessException the illegal access exception
	 */
	public static List<Object> creaObjetosDTO(JSONObject json, Object objetoDTOaCrear) throws IllegalArgumentException, IllegalAccessException{
		
		List<Object> listaObjetosDTO = null;
		
		try{
			
			JSONObject page = json.getJSONObject("page");

			// The list comes from page.items. Every paging value below must be present, or the
			// whole parse returns null.
			JSONArray items = page.getJSONArray("items");
			
			page_number = page.getInt("number");
			page_size = page.getInt("size");
			page_offset = page.getInt("offset");
			page_total = page.getInt("total");
			page_total_pages = page.getInt("totalPages");
			page_numero_elementos = page.getInt("numElements");

			// The items array length is used as the initial capacity, so the list is sized once
			// for all items.
			List<Object> listaObjetosDTOTemp = new ArrayList<Object>(items.length());
			
			//Recorremos todos los objetos del JSON
			listaObjetosDTO = recorreItemsJSon(listaObjetosDTOTemp, page, "items", objetoDTOaCrear);
		}catch(Exception ex){
			Log.e(TAG, "Error parsing data principal " + ex.toString());
			return null;
		}
		
		return listaObjetosDTO;
	}

	
	
	/**
	 * Recorre todos lis items del JSOn que se le manda como parametro, los recorre usando el indice item, los
	 * almacena en un array y devuelve un List de Objects
	 * @param listaObjetosDTO: objeto List donde se guardaran los object creados
	 * @param page: Object JSON con los datos
	 * @param item: identificador del objeto a recorrer
	 * @param objetoDTOaCrear: object del que se generaran los object de cada item del bucle
	 * @return lista de objetos DTO [List<Objects>]
	 * @throws JSONException
	 */
	@SuppressWarnings("static-access")
	private static List<Object> recorreItemsJSon(List<Object> listaObjetosDTO, JSONObject page, String item, Object objetoDTOaCrear) throws JSONException{
		JSONArray newItems;
		newItems = page.getJSONArray(item);
		
		//Recorremos todos los objetos del JSON
		for (int i=0;i<newItems.length();i++){
			//Cogemos el objeto
			JSONObject newItem = newItems.getJSONObject(i);
			// Each item gets a fresh instance of the template's class, so the template object
			// itself is never filled. A null result from a failed item is still added.
			Object objetoDTO = creaObjetoDTOByItem(newItem, objetoDTOaCrear);
			listaObjetosDTO.add(objetoDTO);
		}
		return listaObjetosDTO;
	}
	
	
	
	/**
	 * Crea un DTO del objeto que se le pasa recuperado del Item del JSOn que se le pasa
	 * @param item : objeto JSOn que contiene los datos para el objeto DTO
	 * @param objetoDTO : objeto DTO que se va a rellenar
	 * @return objeto DTO 
	 */
	public static Object creaObjetoDTOByItem(JSONObject item, Object objetoDTO){
		int j,inicio;
		String clase;
		Object objetoi;
		Field[] fields;
		Field f1;
		
		try{
			
			// Only fields declared on the concrete class are visited; inherited fields such as
			// those of a superclass are never filled.
			fields = objetoDTO.getClass().getDeclaredFields();
			
			objetoi = objetoDTO.getClass().newInstance();
			
			for (j=0;j<fields.length;j++){
				f1 = fields[j];
				f1.setAccessible(true);
	
				try{
					// getString throws when the key is missing, and the catch below then skips
					// just this field. A JSON null reads as "null" and is skipped, leaving the
					// field at its default.
					if(item.getString(f1.getName())!= null && !(item.getString(f1.getName()).equals("null"))){
						if (item.optJSONArray(f1.getName())!=null){
							JSONArray newItem;
							List<Object> newListaObjetosDTO;
							
							newItem = item.getJSONArray(f1.getName());
							
							newListaObjetosDTO = new ArrayList<Object>(newItem.length());
							
							// The element class comes from the generic type's text. Example:
							// "java.util.List<com.x.Q>" gives "com.x.Q". A raw List without "<"
							// makes this fail and the field stays unset.
							inicio=f1.getGenericType().toString().indexOf("<");
							clase = f1.getGenericType().toString().substring(inicio+1, f1.getGenericType().toString().length()-1);
							
							newListaObjetosDTO=recorreItemsJSon(newListaObjetosDTO, item, f1.getName(), Class.forName(clase).newInstance());
							f1.set(objetoi, newListaObjetosDTO);
						}
						else if (item.optJSONObject(f1.getName())!=null){
							JSONObject newItem;
							newItem = item.getJSONObject(f1.getName());
							
	
							f1.set(objetoi, creaObjetoDTOByItem(newItem, Class.forName(f1.getType().getName()).newInstance()));
						}
						else if (f1.getName().equals("id")){
							// ids are stored as text even when the JSON holds a number, so 42
							// becomes "42".
							f1.set(objetoi, String.valueOf(item.get(f1.getName())));
						}
						else if (f1.getName().equals("number")){
							// Paging fields take the values captured from the enclosing page, not
							// from the item itself.
							f1.set(objetoi, page_number);
						}
						else if (f1.getName().equals("size")){
							f1.set(objetoi, page_size);
						}
						else if (f1.getName().equals("offset")){
							f1.set(objetoi, page_offset);
						}
						else if (f1.getName().equals("total")){
							f1.set(objetoi, page_total);
						}
						else if (f1.getName().equals("totalPages")){
							f1.set(objetoi, page_total_pages);
						}
						else if (f1.getName().equals("numElements")){
							f1.set(objetoi, page_numero_elementos);
						}
						else{
							// The raw JSON value is assigned as is, so a type mismatch, such as an
							// Integer into a String field, throws and leaves only this field
							// unset.
							f1.set(objetoi, item.get(f1.getName()));
						}
					}
				}
				catch(Exception ex){
					Log.w(TAG, "Error en los campos del JSON " + ex.toString());
				}
			}
			return objetoi;
		}
		catch(Exception ex){
			Log.e(TAG, "Error parsing data secundario " + ex.toString());
		}
		return null;
	}
	
	
}
