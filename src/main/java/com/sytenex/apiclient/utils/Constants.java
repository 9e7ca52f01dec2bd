/*
 * Holds the RTVE API endpoint addresses as fixed strings, plus the small string pieces
 * Utils.testJsonUrl uses to rewrite a URL so it requests the JSON form of a resource. Addresses
 * ending in a slash start a new path segment for anything concatenated after them, while the
 * others name a complete list resource.
 */
package com.sytenex.apiclient.utils;

/**
 * Clase donde escribimos las urls y metemos las constantes
 * 
 */
public class Constants {

	/**
	 * The audio, video and multimedia families each have a base collection address plus
	 * most-viewed and most-popular lists under it.
	 */
	public static final String URL_API_AUDIOS = "http://www.rtve.es/api/audios/";
	public static final String URL_API_VIDEOS = "http://www.rtve.es/api/videos/";
	public static final String URL_API_MULTIMEDIA = "http://www.rtve.es/api/multimedias/";
	public static final String URL_API_MULTIMEDIA_MASVISTOS = "http://www.rtve.es/api/multimedias/mas-vistos";
	public static final String URL_API_MULTIMEDIA_MASPOPULARES = "http://www.rtve.es/api/multimedias/mas-populares";
	public static final String URL_API_AUDIOS_MASPOPULARES = "http://www.rtve.es/api/audios/mas-populares";
	public static final String URL_API_VIDEOS_MASPOPULARES = "http://www.rtve.es/api/videos/mas-populares";
	public static final String URL_API_AUDIOS_MASVISTOS = "http://www.rtve.es/api/audios/mas-vistos";
	public static final String URL_API_VIDEOS_MASVISTOS = "http://www.rtve.es/api/videos/mas-vistos";
	
	public static final String URL_API_IMAGENES = "http://www.rtve.es/api/imagenes/";
	public static final String URL_API_MEDIOS = "http://www.rtve.es/api/medios/";
	public static final String URL_API_TIPOS_MULTIMEDIA = "http://www.rtve.es/api/multimedia/tipos";
	public static final String URL_API_FOTOGALERIA = "http://www.rtve.es/api/fotogaleria/";
	
	public static final String URL_API_AGRUPADOR_PROGRAMAS = "http://www.rtve.es/api/agr-programas/";
	public static final String URL_API_AGRUPADORES = "http://www.rtve.es/api/agrupadores/";
	public static final String URL_API_PROGRAMAS = "http://www.rtve.es/api/programas/";
	public static final String URL_API_TEMATICAS = "http://www.rtve.es/api/tematicas/";
	public static final String URL_API_CADENAS = "http://www.rtve.es/api/cadenas/";

    public static final String URL_API_NOTICIAS = "http://www.rtve.es/api/noticias/";
    public static final String URL_API_NOTICIAS_MASPOPULARES="http://www.rtve.es/api/noticias/mas-populares";
    public static final String URL_API_NOTICIAS_MASVISTOS="http://www.rtve.es/api/noticias/mas-vistas";

    public static final String URL_API_NOTICIAS_TICKER_NOTICIAS="http://www.rtve.es/api/noticias/ticker/noticias";
    public static final String URL_API_NOTICIAS_TICKER_DEPORTES="http://www.rtve.es/api/noticias/ticker/deportes";
    public static final String URL_API_NOTICIAS_TICKER_TODOS="http://www.rtve.es/api/noticias/ticker";

	public static final String URL_API_DIRECTO = "http://www.rtve.es/api/directos/";
    public static final String URL_API_DIRECTOS_AHORA="http://www.rtve.es/api/directos/ahora";
    public static final String URL_API_DIRECTOS_PROXIMOS="http://www.rtve.es/api/directos/proximos";

    public static final String URL_API_DIRECTOS_TODOS_AHORA="http://www.rtve.es/api/directos/todos/ahora";
    public static final String URL_API_DIRECTOS_TODOS="http://www.rtve.es/api/directos/todos/proximos";

    public static final String URL_API_DIRECTOS_ENVIVO_AHORA="http://www.rtve.es/api/directos/en-vivo/ahora";
    public static final String URL_API_DIRECTOS_PROXIMOS_ENVIVO="http://www.rtve.es/api/directos/en-vivo/proximos";

	public static final String URL_API_GESTORES="http://www.rtve.es/api/gestores";

    /**
     * The comment, poll and option addresses carry the literal XXXX segment where the item
     * identifier sits in the path.
     */
    public static final String URL_API_COMENTARIOS_VIDEO="http://www.rtve.es/api/videos/XXXX/comentarios";
    public static final String URL_API_COMENTARIOS_NOTICIAS="http://www.rtve.es/api/noticias/XXXX/comentarios";

    public static final String URL_API_ENCUESTAS_NOTICIAS="http://www.rtve.es/api/noticias/XXXX/encuestas";
    public static final String URL_API_ENCUESTAS_VIDEO="http://www.rtve.es/api/videos/XXXX/encuestas";

    public static final String URL_API_OPCIONES_ENCUESTA="http://www.rtve.es/api/encuestas/XXXX/opciones";

    /**
     * Same text as the placeholder segment in the comment, poll and option addresses above.
     */
    public static final String XXXX="XXXX";
	/**
	 * testJsonUrl treats text after the last dot in the path as an extension and the last question
	 * mark as the query start; for example /api/audios/mas-populares has neither, so it becomes
	 * /api/audios/mas-populares.json, and /api/videos/?page=2 drops its trailing slash to become
	 * /api/videos.json?page=2.
	 */
	public static final String PUNTO = ".";
	public static final String INTERROGACION = "?";
	public static final String JSON = "json";
	
}
