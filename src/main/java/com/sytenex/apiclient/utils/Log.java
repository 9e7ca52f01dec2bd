/*
 * Wraps android.util.Log so each call logs only when LOG is true; with LOG a false compile-time
 * constant, every call does nothing.
 */
package com.sytenex.apiclient.utils;

public class Log {
	
	/**
	 * Set to true to pass messages through to the Android log.
	 */
	static final boolean LOG = false;
	 
    public static void i(String tag, String string) {
        if (LOG) android.util.Log.i(tag, string);
    }
 
    public static void e(String tag, String string) {
        if (LOG) android.util.Log.e(tag, string);
    }
 
    public static void d(String tag, String string) {
        if (LOG) android.util.Log.d(tag, string);
    } 	
    
    public static void v(String tag, String string) {
        if (LOG) android.util.Log.v(tag, string);
    } 
    
    public static void w(String tag, String string) {
        if (LOG) android.util.Log.w(tag, string);
    }
}
