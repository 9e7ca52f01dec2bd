/*
 * String constants naming section types, plus an app name and image URL with getters and setters.
 * EncuestaModel, HighlightedModel and MosaicModel extend this class.
 */
package com.sytenex.cuentame.model;

public class AppConfiguratorModel {
	
	public static final String TYPE_BROWSER = "Browser";
	public static final String TYPE_ENLAZAR = "Enlazar";
	public static final String TYPE_WEBVIEW = "WebView";
	public static final String TYPE_FOTOGALERIA = "Fotogaleria";
	public static final String TYPE_TEMPORADAS = "Temporada";
	public static final String TYPE_PF_NOTICIAS = "PFNoticia";
	public static final String TYPE_PF_VIDEO = "PFVideo";
	public static final String TYPE_SUPER8 = "Super8";
	public static final String TYPE_ENCUESTA = "Encuesta";
	
	/**
	 * Both start as empty strings rather than null. They are public, so code can write them
	 * without the setters.
	 */
	public String appName = "";
	public String appUrlImg = "";
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppUrlImg() {
		return appUrlImg;
	}
	public void setAppUrlImg(String appUrlImg) {
		this.appUrlImg = appUrlImg;
	}
	

}
