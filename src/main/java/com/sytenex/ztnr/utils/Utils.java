/*
 * Static helpers for date text conversion, a tablet check, values kept in a private preferences
 * file, and fetching a server date. getDate(Context) drives the network path. It requests the
 * configured URL through getHeadersHttpRedirect, which on a 200 reply passes the response to
 * getDate(HttpResponse). That method converts the Date header to the offset given in the body, and
 * the result is saved under DATE for getPreferencesDate to read back. The preferences file is the
 * only state the helpers share.
 */
package com.sytenex.ztnr.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.sytenex.ztnr_lib.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;

public class Utils {

    public static final int FULL = 1;
	public static final int API = 0;
    public static final int ONLY_TIME = 2;
    public static final int ONLY_DATE = 3;
    public static final int FULL_GUION = 4;
    public static final int ONLY_HOUR = 5;
    public static final int FULL_GUION_INVERSE = 6;
    public static final int FULL_NO_GUION = 7;

     private static final String PREF_NAME = "RTVE_PREF";

    /**
     * Codes that Networks.checkTypeConnectionType returns to name the kind of link.
     */
    public interface CONNECTION_TYPE {
		String _WIFI = "WIFI";
		String _3G = "3G";
        String _ETHERNET = "ETHERNET";
	}
	
	
    private static final String TAG = "ZTNR_UTILS";
	
	
    
	@SuppressLint("SimpleDateFormat")
	public static Date StringToDate(String fechaText) throws ParseException 
	{
	   // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. kk
	   // counts hours 1–24, so midnight reads as 24, and the default time zone applies. Text that
	   // cannot be parsed throws ParseException to the caller.
	   SimpleDateFormat formatoDelTexto = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss");
	   Date fechaDate;
	   fechaDate = formatoDelTexto.parse(fechaText);      
	   return fechaDate;
	}
	
	public static String dateToString(Date date)
	{
	   // Uses the same pattern as StringToDate, so its output parses back there.
	   SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss");
	   
	   String fecha = sdf.format(date);
	   return fecha;
	}
	
	/**
	 * Comprobar tamaño tablet
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean isTableta(Context context) {
       
		// The mask isolates the screen-size bits. Only the large and xlarge buckets count as a
		// tablet; small, normal and undefined sizes give false.
		if (((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) &&
			((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
			return false;
		} else {
             return true;
        }
        
     }
	
	/**
	 * Obtener los TTL de las peticiones.
	 * @param context
	 * @return
	 */
	 
	public static long getCustomPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Falls back to 120000 until setCustomPreferences has stored a value.
        return pref.getLong("TIME_REFRESH", 120000);
	}

    /**
     * Poner los TTL de las peticiones.
     * @param context
     */

	public static void setCustomPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Copies the numeric string resource time into TIME_REFRESH, and a non-numeric resource
        // throws NumberFormatException. commit writes synchronously, and its result is ignored.
        pref.edit()
            .putLong("TIME_REFRESH",Long.parseLong(context.getString(R.string.time)))
            .commit();
	}

    public static void setPreferencesDate(Context context, String date) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putString("DATE", date).commit();
    }

    public static String getPreferencesDate(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Stays null until getDate has stored a server date.
        String value=pref.getString("DATE", null);
        return value;
    }
	
    // Obtenemos la fecha.
    public static boolean getDate(Context ctx){
		boolean result=false;
		// Redirects are turned off for this request, and only a 200 reply with a Date header gives
		// a value. On any other outcome nothing is stored and false comes back.
		String value=Utils.getHeadersHttpRedirect(ctx,ctx.getString(R.string.dateConsumer),"Date",false);
		
		if(value != null){
			setPreferencesDate(ctx,value);
			result=true;
		}
		
		return result;		
		
	}

    private static String parseRTVEDate(String origin_time_zone , String target_time_zone, String fecha){
		
		TimeZone tz = TimeZone.getTimeZone(origin_time_zone);
		// Locale.US keeps English day and month names parseable whatever the device locale, and
		// the text is read in the origin zone.
		SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss",Locale.US);
		df.setTimeZone(tz);
		String date_text = null;
	    try {
		    // Control characters are stripped first, and parse ignores text after the seconds,
		    // such as a trailing space. A parse failure prints the stack trace and returns null.
		    Date date =  df.parse(fecha.replaceAll("\\p{Cntrl}", ""));
		    SimpleDateFormat	date_format_gmt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		    
		    date_format_gmt.setTimeZone(TimeZone.getTimeZone(target_time_zone));
			date_text = date_format_gmt.format(date);
	    } catch (ParseException e) {
		   e.printStackTrace();
	    }
	   
		return date_text;
	}
	 private static String getHeadersHttpRedirect(Context ctx, String url, String Header, boolean bool) {
	        HttpClient httpClient = CustomHttpClient.getHttpClient();
	        // The flag decides whether the client follows redirects; getDate passes false.
	        HttpClientParams.setRedirecting(httpClient.getParams(), bool); // expect false redirect
	        HttpGet httpget = new HttpGet(url);
	        // Referer has the form Android_<app name>_<version>_<device model>, built from string
	        // resources and Build.MODEL.
	        String valueReferer="Android_"+ctx.getString(R.string.app_name)+"_"+ctx.getString(R.string.app_version)+"_"+Build.MODEL;
	        httpget.addHeader("Referer",valueReferer);
	        Log.d("REFERER",valueReferer);
	        try {
	            HttpResponse res;
	            if (!(httpClient instanceof HttpClient)) {
	                res = httpClient.execute(httpget);
	            }
	            else {
	                res = HttpInstrumentation.execute((HttpClient)httpClient, httpget);
	            }
	          

	            // Non-200 statuses, missing headers and protocol or IO errors all end in null, and
	            // the errors are only logged.
	            if (res.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
	                Header[] h = res.getHeaders(Header);
	                if (h != null && h.length !=0) {
	                	String dtReturn= h[0].getValue();
	                	
	                	// For the Date header, the raw value is replaced by the converted text
	                	// from getDate(HttpResponse).
	                	if(Header.equals("Date")){
	                		dtReturn= getDate(res);
	                	}
	                	
	                    return dtReturn;
	                }
	            }
	        } catch (ClientProtocolException e) {

	            Log.e(TAG, e.toString());
	        } catch (IOException e) {

	            Log.e(TAG, e.toString());
	        }

	        return null;
	    }

	 /**
	     * Reads the "Date" header and the response body (GMT offset) and converts the date
	     * to that time zone. Without a "Date" header the current local date is returned.
	     * @param response
	     * @return String with the formatted date
	     * @throws IllegalStateException
	     * @throws IOException
	     */
	    private static String getDate(HttpResponse response) throws IllegalStateException, IOException {
	        Header[] httpHeader = response.getHeaders("Date");
	        String newUrl = null;
	        if (httpHeader != null && httpHeader.length !=0) {
	            newUrl = httpHeader[0].getValue();
	           
	        }
	        
	        if(newUrl != null){
		        // The whole body is read and its lines are joined without separators. That text
		        // becomes the hour offset appended to GMT+.
		        StringBuffer responseString = new StringBuffer();	
		        InputStream inputStream = response.getEntity().getContent();        
		        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		        String line;
		        while ((line = reader.readLine()) != null) {
		          responseString.append(line);
		        }
		        inputStream.close();
		        
		        String time_gmt=responseString.toString();
		        
		        // Splits the header at GMT. For a value ending in "08:12:31 GMT" and a body of 2,
		        // date[0] holds everything before GMT and date[1] is GMT as the source zone.
		        // date[2] is GMT+2 as the target, so the result shows 10:12:31.
		        String date[]={newUrl.substring(0,newUrl.indexOf("GMT")),newUrl.substring(newUrl.indexOf("GMT"),newUrl.length()),"GMT+"+time_gmt};
		        
		    	if(date != null && date[0] != null){     		
		    		return parseRTVEDate(date[1],date[2],date[0]);
		    	} else{
		    		return null;
		    	}
	        }else{
	        	 // This fallback goes through dateToString, so its hours run 1–24, while the
	        	 // converted branch formats with HH, 0–23.
	        	 Date d = new Date();
	             
	             return dateToString(d);
	       
	        }
	       
	    }
	
}
