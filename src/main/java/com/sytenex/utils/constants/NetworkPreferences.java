/*
 * Global mutable state read and written directly; Networks.updateConnectedFlags sets the three
 * connection flags from the active network.
 */
package com.sytenex.utils.constants;

/**
 * Red elegida en las preferencias ("Wi-Fi" o "Any") y el estado de las conexiones.
 */
public class NetworkPreferences {

	public static String sPref = null;
	public static boolean refreshDisplay = true;
	public static boolean wifiConnected = false;
	public static boolean mobileConnected = false;
	public static boolean ethernetConnected = false;
}
