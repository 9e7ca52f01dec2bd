/*
 * Sends content categorisation stats: newInstance stores a Context and loads two parallel string
 * arrays, and it must run before getStats. getStats maps a resource index to a type and a
 * category, then starts an AsyncTask. The task downloads an XML document built from the type and
 * id and turns it into a JSON string with StatsXmlParser. It then copies ten named fields into the
 * shared static params map and passes them to TrackingHelper.sendCategorizacion. Every failure
 * along the way ends silently with nothing sent.
 */
package com.sytenex.stats.doraemon;

import android.content.Context;
import android.os.AsyncTask;

import com.sytenex.estadisticaslib.R;
import com.sytenex.stats.TrackingHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class DoraemonStatsService {
        private static String TAG;
        public static final int GET = 1;
        public static final int POST = 2;
        
        /*CATEGORIZACION*/
    	public static final String TAG_VAR1 = "eVar1";
    	public static final String TAG_VAR2 = "eVar2";
    	public static final String TAG_VAR3 = "eVar3";
    	public static final String TAG_VAR4 = "eVar4";
    	public static final String TAG_VAR5 = "eVar5";
    	public static final String TAG_VAR6 = "eVar6";
    	public static final String TAG_VAR7 = "eVar7";
    	public static final String TAG_VAR8 = "eVar8";
    	/**
    	 * These names, like the eVar ones, are both the keys read from the parsed JSON and the
    	 * keys written into params.
    	 */
    	public static final String TAG_HIER = "hier1";
    	public static final String TAG_LIST = "list1";
    	
        static String response = null;
        /**
         * One map for all tasks; each task rewrites all ten keys before sending, so it holds the
         * latest task's values.
         */
        static HashMap<String, String> params = new HashMap<String, String>();
        static Context c;
        private static String[] categories;
        private static String[] resources;
    	
    	
    	/**
    	 * Also starts TrackingHelper with the same Context; without this call getStats meets null
    	 * arrays.
    	 */
    	public static void newInstance(Context c) {
    		DoraemonStatsService.c = c;
    		TAG = "DORAEMON";
    		categories = c.getResources().getStringArray(R.array.doraemon_categories);
    		resources = c.getResources().getStringArray(R.array.doraemon_resource);
    		TrackingHelper.newInstance(c);
    	}
        
	/**
	 * resource indexes both arrays, so they must line up: resource 2 sends resources[2] as type
	 * and categories[2] as category. An index outside either array throws here on the caller's
	 * thread.
	 */
	public static void getStats(String id, String title, int resource, String live){
                String tipo = resources[resource];
        		String categoria = categories[resource];
        		
        		// doInBackground reads these strings by position, so this order must match its
        		// arg0 indexes.
        		new GetStatsParams().execute(id, title, tipo, categoria, live);
        }
	
	 private static class GetStatsParams extends AsyncTask<String, Void, Void>{

             
             @Override
             protected Void doInBackground(String... arg0) {
                     String jsonStr="";
                     SAXParserFactory factory = SAXParserFactory.newInstance();                                                        
                     SAXParser saxParser;
                     String id = arg0[0];
                     String sTitle= arg0[1];
                     // A title that is null or the literal text "null" is sent as an empty string.
                     if(sTitle == null || sTitle.equals("null"))
                             sTitle="";
                     String tipo = arg0[2];
                     String categoria = arg0[3];
                     String live = arg0[4];
                     
                     try {
                             saxParser = factory.newSAXParser();
                             
                             StatsXmlParser parser = new StatsXmlParser();
                             
                             // A failed download comes through getInputStream as a
                             // RuntimeException and lands in the catch below with parse errors,
                             // leaving jsonStr empty.
                             saxParser.parse(getInputStream(tipo, id), parser);
                             
                             jsonStr = parser.getJsonString();
                                     

                     } 
                     catch (Exception e) {
                      
                     }
                     // getJsonString may give null or empty; in both cases no stats are sent.
                     if( jsonStr!= null && !jsonStr.equals("")){
                     	/*CATEGORIZACION*/
                     	try {
   					/*CATEGORIZACION*/					
					JSONObject json = new JSONObject(jsonStr);
					
					// Each field defaults to "" so all ten keys are always written, even when the
					// JSON lacks some.
					String var1 = "";
                    String var2 = "";
                    String var3 = "";
                    String var4 = "";
                    String var5 = "";
                    String var6 = "";
                    String var7 = "";
                    String var8 = "";
                    String hier = "";
                    String list = "";
                    if (json.has(TAG_VAR1))
                    	var1 = json.getString(TAG_VAR1);
                    if (json.has(TAG_VAR2))
                    	var2 = json.getString(TAG_VAR2);
                    if (json.has(TAG_VAR3))
                    	var3 = json.getString(TAG_VAR3);
                    if (json.has(TAG_VAR4))
                    	var4 = json.getString(TAG_VAR4);
                    if (json.has(TAG_VAR5))
                    	var5 = json.getString(TAG_VAR5);
                    if (json.has(TAG_VAR6))
                    	var6 = json.getString(TAG_VAR6);
                    if (json.has(TAG_VAR7))
                    	var7 = json.getString(TAG_VAR7);
                    if (json.has(TAG_VAR8))
                    	var8 = json.getString(TAG_VAR8);
                    if (json.has(TAG_HIER))
                        hier = json.getString(TAG_HIER);
                    if (json.has(TAG_LIST))
                        list = json.getString(TAG_LIST);
                    	
                    params.put(TAG_VAR1, var1);
                    params.put(TAG_VAR2, var2);
                    params.put(TAG_VAR3, var3);
                    params.put(TAG_VAR4, var4);
                    params.put(TAG_VAR5, var5);
                    params.put(TAG_VAR6, var6);
                    params.put(TAG_VAR7, var7);
                    params.put(TAG_VAR8, var8);
                    params.put(TAG_HIER, hier);
                    params.put(TAG_LIST, list);
                    /*CATEGORIZACION*/
                    TrackingHelper.sendCategorizacion(c, params, sTitle, id, categoria, live);
                    	 
   				} catch (JSONException e) {
   				}
                     }
                       
                     
                     // The task has no result; success or failure is never reported back.
                     return null;
             }
     }
    
        
        
        /**
         * Builds the stats URL from type and id as given, without encoding, so type "a" and id "7"
         * give .../stats/a/7?app=App. An IOException is wrapped so it can leave this method
         * unchecked.
         */
        private static InputStream getInputStream(String tipo, String id) {
            try {
                URL rssUrl = new URL("http://www.broadcaster.example/drmn/stats/" + tipo + "/"
                            + id + "?app=App");
                return rssUrl.openConnection().getInputStream();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
            
        
}
