package com.sytenex.apiclient.controller;

import android.content.Context;
import android.util.Log;

import com.sytenex.apiclient.database.ApplicationDataContext;

import java.util.List;

/**
 * Parte del controlador de la clase ApiClientRTVE que se encarga de la gestión de la BBDD local.
 */
public class ApiClientRTVEDelegateDataBase {
    private static final String TAG = ApiClientRTVEDelegateDataBase.class.getSimpleName();

    private Context context;

    /**
     * Constructor de la clase
     *
     * @param context Información global sobre el entorno de la aplicación.
     */
    protected ApiClientRTVEDelegateDataBase(Context context) {
        // The context is stored as given and is never null-checked here.
        this.context = context;
    }

    /**
     * Método para obtener el listado de programas de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaProgramasDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                             final ApiClientRTVEDelegateServer delegateServer){

        // url, appDataContext and delegateServer are read inside the anonymous listener, so they
        // must stay effectively final; reassigning any of them in this method would stop it
        // compiling. The same holds for every other method below.
        appDataContext.getListaProgramasFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> result) {

                // An empty list is treated the same as a null one: both mean nothing is cached for
                // this url, so the same listener is served from the server instead. A valid but
                // empty cached result can therefore never be returned from here. Every empty read
                // costs a network request.
                if (result != null && result.size() > 0) {
                    // This log line is the only place that records that the answer came from the
                    // database rather than the server.
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    // The list goes to the caller as the same List<?> the database returned, with
                    // no cast, so the caller must know which element type this url produces.
                    apiListener.onFinish(result);
                } else {
                    // The listener and the data context are handed on unchanged, so the caller
                    // gets exactly one onFinish from either branch and cannot tell whether the
                    // list came from the database or the server. Only the debug log shows which.
                    // The trailing true is passed the same way by every method in this class.
                    delegateServer.getListaProgramasUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de videos de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaVideosDatabase(String url, final  ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                          final ApiClientRTVEDelegateServer delegateServer){

        // Videos use the same rule as programas: a non-empty list from the database is returned,
        // and anything else falls back to the server with the same url.
        appDataContext.getListaVideosFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> result) {

                if (result != null && result.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(result);

                }else{
                    // Falls back to the server request for videos, passing the same url, listener
                    // and data context plus true.
                    delegateServer.getListaVideosUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de agrupadores de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaAgrupatorsDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener,
                                              ApplicationDataContext appDataContext, final ApiClientRTVEDelegateServer delegateServer){

        // Agrupadores follow the same rule: a null or empty list from the database triggers a
        // server request for the same url.
        appDataContext.getListaAgrupatorsFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> results) {

                if (results != null && results.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(results);

                }else{
                    // Falls back to the server for agrupadores with the same arguments and true.
                    delegateServer.getListaAgrupatorsUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de noticias de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */

    protected void getListaNoticiasDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                            final ApiClientRTVEDelegateServer delegateServer){

        // Noticias follow the same rule: a null or empty list from the database triggers a server
        // request for the same url.
        appDataContext.getListaNoticiasFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> result) {

                if (result != null && result.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(result);

                }else{
                    // Falls back to the server for noticias with the same arguments and true.
                    delegateServer.getListaNoticiasUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de audios de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaAudiosDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                          final ApiClientRTVEDelegateServer delegateServer){

        // Audios follow the same rule: a null or empty list from the database triggers a server
        // request for the same url.
        appDataContext.getListaAudiosFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> result) {

                if (result != null && result.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(result);

                }else{
                    // Falls back to the server for audios with the same arguments and true.
                    delegateServer.getListaAudiosUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de cadenas de TV de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaCadenasDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                           final ApiClientRTVEDelegateServer delegateServer){

        // Cadenas follow the same rule: a null or empty list from the database triggers a server
        // request for the same url.
        appDataContext.getListaCadenasFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> result) {

                if (result != null && result.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(result);

                }else{
                    // Falls back to the server for cadenas with the same arguments and true.
                    delegateServer.getListaCadenasUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de directos de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaDirectosDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                            final ApiClientRTVEDelegateServer delegateServer){

        // Directos follow the same rule: a null or empty list from the database triggers a server
        // request for the same url.
        appDataContext.getListaDirectosFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> results) {

                if (results != null && results.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(results);

                }else{
                    // Falls back to the server for directos with the same arguments and true.
                    delegateServer.getListaDirectosUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de medios de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaMediosDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                          final ApiClientRTVEDelegateServer delegateServer){

        // Medios follow the same rule: a null or empty list from the database triggers a server
        // request for the same url.
        appDataContext.getListaMediosFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> result) {

                if (result != null && result.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(result);

                } else {
                    // Falls back to the server for medios with the same arguments and true.
                    delegateServer.getListaMediosUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de tipos de multimedia de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaMultimediaTypesDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                                final ApiClientRTVEDelegateServer delegateServer){

        // Multimedia types follow the same rule: a null or empty list from the database triggers a
        // server request for the same url.
        appDataContext.getListaMultimediaTypesFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> results) {

                if (results != null && results.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(results);

                }else{
                    // Falls back to the server for multimedia types with the same arguments and
                    // true.
                    delegateServer.getListaMultimediaTypesUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de seasons de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaSeasonsDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                           final ApiClientRTVEDelegateServer delegateServer){

        // Seasons follow the same rule: a null or empty list from the database triggers a server
        // request for the same url.
        appDataContext.getListaSeasonsFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> results) {

                if (results != null && results.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(results);

                }else{
                    // Falls back to the server for seasons with the same arguments and true.
                    delegateServer.getListaSeasonsUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de secciones de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaSectionsDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                            final ApiClientRTVEDelegateServer delegateServer){

        // Sections follow the same rule: a null or empty list from the database triggers a server
        // request for the same url.
        appDataContext.getListaSectionsFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> results) {

                if (results != null && results.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(results);

                }else{
                    // Falls back to the server for sections with the same arguments and true.
                    delegateServer.getListaSectionsUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de topics de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaTopicsDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                          final ApiClientRTVEDelegateServer delegateServer){

        // Topics follow the same rule: a null or empty list from the database triggers a server
        // request for the same url.
        appDataContext.getListaTopicsFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> results) {

                if (results != null && results.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(results);

                }else{
                    // Falls back to the server for topics with the same arguments and true.
                    delegateServer.getListaTopicsUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de comentarios de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaComentariosDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                            final ApiClientRTVEDelegateServer delegateServer){

        // Comentarios follow the same rule: a null or empty list from the database triggers a
        // server request for the same url.
        appDataContext.getListaComentariosFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> results) {

                if (results != null && results.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(results);

                }else{
                    // Falls back to the server for comentarios with the same arguments and true.
                    delegateServer.getListaComentariosUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de encuestas de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaEncuestasDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                               final ApiClientRTVEDelegateServer delegateServer){

        // Encuestas follow the same rule: a null or empty list from the database triggers a server
        // request for the same url.
        appDataContext.getListaEncuestasFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> results) {

                if (results != null && results.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(results);

                }else{
                    // Falls back to the server for encuestas with the same arguments and true.
                    delegateServer.getListaEncuestasUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de opciones de la encuesta de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaOpcionesEncuestasDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                             final ApiClientRTVEDelegateServer delegateServer){

        // Opciones de encuesta follow the same rule: a null or empty list from the database
        // triggers a server request for the same url.
        appDataContext.getListaOpcionesEncuestasFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> results) {

                if (results != null && results.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(results);

                }else{
                    // Falls back to the server for opciones de encuesta with the same arguments
                    // and true.
                    delegateServer.getListaOpcionesEncuestasUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de fotogalerías de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaFotogaleriaDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                             final ApiClientRTVEDelegateServer delegateServer){

        // Fotogalerías follow the same rule: a null or empty list from the database triggers a
        // server request for the same url.
        appDataContext.getListaFotogaleriaFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> results) {

                if (results != null && results.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(results);

                }else{
                    // Falls back to the server for fotogalerías with the same arguments and true.
                    delegateServer.getListaFotogaleriaUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }

    /**
     * Método para obtener el listado de imágenes de la base de datos; si no hay datos, se piden al servidor.
     *
     * @param url             URI de llamada.
     * @param apiListener     Interfaz a implementar para la comunicación del resultado.
     * @param appDataContext  Acceso a BBDD local
     * @param delegateServer  Delegate para peticiones al servidor.
     */
    protected void getListaImagenesDatabase(String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext appDataContext,
                                               final ApiClientRTVEDelegateServer delegateServer){

        // Imágenes follow the same rule: a null or empty list from the database triggers a server
        // request for the same url.
        appDataContext.getListaImagenesFromDB(url, new ApplicationDataContext.ConnectionDatabaseManagerListener() {

            public void onDatabaseFinish(List<?> results) {

                if (results != null && results.size() > 0) {
                    Log.d(TAG, "Datos obtenidos de la BBDD");

                    apiListener.onFinish(results);

                }else{
                    // Falls back to the server for imágenes with the same arguments and true.
                    delegateServer.getListaImagenesUrl(url, apiListener, appDataContext, true);
                }
            }
        });
    }
}
