/*
 * Builds RTVE API URLs and hands each request to one ApiClientRTVEDelegate obtained through
 * getSharedInstance, which reports back through an ApiClientRTVEListener. Each ById or fixed-path
 * method only composes a URL and forwards it to the matching ByUrl method. Each ByUrl method
 * passes its URL through Utils.testJsonUrl and calls the delegate method of the same kind with the
 * listener and this object's database flag. onStop, onDestroy and clearDatabase only forward to
 * that delegate, so any state they act on lives there, not in this object.
 */
package com.sytenex.apiclient.controller;

import android.content.Context;

import com.sytenex.apiclient.utils.Utils;

import java.util.List;

public class ApiClientRTVE {
    private static final String TAG = ApiClientRTVE.class.getSimpleName();
    /**
     * Set in both constructors from getSharedInstance; every request and lifecycle method
     * dereferences it, so it must be non-null before any call.
     */
    private ApiClientRTVEDelegate apiRTVEDelegate;
    /**
     * Passed unchanged as the last argument of every delegate request. It defaults to true and
     * only the two-argument constructor changes it, so it is fixed for the object's life.
     */
    private boolean dataBaseEnabled = true;

    /**
     * The element type of the list given to onFinish is not fixed by the signature.
     */
    public interface ApiClientRTVEListener {
        void onFinish(List<?> list);

        /**
         * Announces an operation of ApiClientRTVEParameters before its result; callers that don't
         * need it leave it out.
         */
        default void onOperationStarts(int operation) {
        }
    }

    /**
     * Leaves dataBaseEnabled at its default of true.
     */
    public ApiClientRTVE(Context mContext) {
        this.apiRTVEDelegate = null;
        this.apiRTVEDelegate = ApiClientRTVEDelegate.getSharedInstance(mContext);
    }

    /**
     * useDatabase is stored once and sent to the delegate on every later request from this object.
     */
    public ApiClientRTVE(Context mContext, boolean useDatabase) {
        this.apiRTVEDelegate = null;
        this.apiRTVEDelegate = ApiClientRTVEDelegate.getSharedInstance(mContext);
        this.dataBaseEnabled = useDatabase;
    }

    /**
     * Every ByUrl method has this shape: the URL goes through Utils.testJsonUrl, then the delegate
     * gets that result, the listener and dataBaseEnabled.
     */
    public void getListaProgramasByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaProgramas(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaProgramasById(String id, ApiClientRTVEListener listener) {
        getListaProgramasByUrl("http://www.rtve.es/api/programas/" + id + ".json", listener);
    }

    public void getListaVideosByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaVideos(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaVideosById(String id, ApiClientRTVEListener listener) {
        String url = "http://www.rtve.es/api/videos/" + id + ".json";
        getListaVideosByUrl(url, listener);
    }

    /**
     * Fixed-path shortcuts take no id and always request the same URL.
     */
    public void getListaVideosMasVistos(ApiClientRTVEListener listener) {
        getListaVideosByUrl("http://www.rtve.es/api/videos/mas-vistos.json", listener);
    }

    public void getListaVideosMasPopulares(ApiClientRTVEListener listener) {
        getListaVideosByUrl("http://www.rtve.es/api/videos/mas-populares.json", listener);
    }

    public void getListaNoticiasByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaNoticias(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaNoticiasById(String id, ApiClientRTVEListener listener) {
        String url = "http://www.rtve.es/api/noticias/" + id + ".json";
        getListaNoticiasByUrl(url, listener);
    }

    /**
     * The noticias path is mas-vistas, while the videos and audios shortcuts use mas-vistos.
     */
    public void getListaNoticiasMasVistos(ApiClientRTVEListener listener) {
        getListaNoticiasByUrl("http://www.rtve.es/api/noticias/mas-vistas.json", listener);
    }

    public void getListaNoticiasMasPopulares(ApiClientRTVEListener listener) {
        getListaNoticiasByUrl("http://www.rtve.es/api/noticias/mas-populares.json", listener);
    }

    /**
     * The three ticker shortcuts differ only in path: ticker.json for all, or ticker/noticias and
     * ticker/deportes for a subset.
     */
    public void getListaNoticiasTickerTodos(ApiClientRTVEListener listener) {
        getListaNoticiasByUrl("http://www.rtve.es/api/noticias/ticker.json", listener);
    }

    public void getListaNoticiasTickerNoticias(ApiClientRTVEListener listener) {
        getListaNoticiasByUrl("http://www.rtve.es/api/noticias/ticker/noticias.json", listener);
    }

    public void getListaNoticiasTickerDeportes(ApiClientRTVEListener listener) {
        getListaNoticiasByUrl("http://www.rtve.es/api/noticias/ticker/deportes.json", listener);
    }

    public void getListaAgrupatorsByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaAgrupators(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaAgrupatorsById(String id, ApiClientRTVEListener listener) {
        String url = "http://www.rtve.es/api/agrupadores/" + id + ".json";
        getListaAgrupatorsByUrl(url, listener);
    }

    public void getListaAudiosByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaAudios(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaAudiosById(String id, ApiClientRTVEListener listener) {
        String url = "http://www.rtve.es/api/audios/" + id + ".json";
        getListaAudiosByUrl(url, listener);
    }

    public void getListaAudiosMasVistos(ApiClientRTVEListener listener) {
        getListaAudiosByUrl("http://www.rtve.es/api/audios/mas-vistos.json", listener);
    }

    public void getListaAudiosMasPopulares(ApiClientRTVEListener listener) {
        getListaAudiosByUrl("http://www.rtve.es/api/audios/mas-populares.json", listener);
    }

    public void getListaCadenasByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaCadenas(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaCadenasById(String id, ApiClientRTVEListener listener) {
        String url = "http://www.rtve.es/api/cadenas/" + id + ".json";
        getListaCadenasByUrl(url, listener);
    }

    public void getListaDirectosByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaDirectos(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaDirectosById(String id, ApiClientRTVEListener listener) {
        String url = "http://www.rtve.es/api/directos/" + id + ".json";
        getListaDirectosByUrl(url, listener);
    }

    public void getListaDirectosProximos(ApiClientRTVEListener listener) {
        getListaDirectosByUrl("http://www.rtve.es/api/directos/proximos.json", listener);
    }

    public void getListaDirectosProximosEnVivo(ApiClientRTVEListener listener) {
        getListaDirectosByUrl("http://www.rtve.es/api/directos/en-vivo/proximos.json", listener);
    }

    public void getListaDirectosTodos(ApiClientRTVEListener listener) {
        getListaDirectosByUrl("http://www.rtve.es/api/directos/todos/proximos.json", listener);
    }

    public void getListaDirectosAhora(ApiClientRTVEListener listener) {
        getListaDirectosByUrl("http://www.rtve.es/api/directos/ahora.json", listener);
    }

    public void getListaDirectosAhoraEnVivo(ApiClientRTVEListener listener) {
        getListaDirectosByUrl("http://www.rtve.es/api/directos/en-vivo/ahora.json", listener);
    }

    public void getListaDirectosTodosAhora(ApiClientRTVEListener listener) {
        getListaDirectosByUrl("http://www.rtve.es/api/directos/todos/ahora.json", listener);
    }

    public void getListaMediosByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaMedios(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaMediosById(String id, ApiClientRTVEListener listener) {
        String url = "http://www.rtve.es/api/medios/" + id + ".json";
        getListaMediosByUrl(url, listener);
    }

    /**
     * Multimedia types, seasons, sections and topics have only ByUrl entry points, so callers must
     * supply the full URL.
     */
    public void getListaMultimediaTypesByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaMultimediaTypes(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaSeasonsByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaSeasons(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaSectionsByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaSections(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaTopicsByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaTopics(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaComentariosByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaComentarios(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaComentariosVideoById(String id, ApiClientRTVEListener listener) {
        String template = "http://www.rtve.es/api/videos/XXXX/comentarios";
        getListaComentariosByUrl(template.replace("XXXX", id) + ".json", listener);
    }

    /**
     * Same path as getListaComentariosVideoById but on the api.rtve.es host; the other ByIdApi
     * methods differ from their www counterparts in the same way.
     */
    public void getListaComentariosVideoByIdApi(String id, ApiClientRTVEListener listener) {
        String template = "http://api.rtve.es/api/videos/XXXX/comentarios";
        getListaComentariosByUrl(template.replace("XXXX", id) + ".json", listener);
    }

    public void getListaComentariosNoticiasById(String id, ApiClientRTVEListener listener) {
        String template = "http://www.rtve.es/api/noticias/XXXX/comentarios";
        getListaComentariosByUrl(template.replace("XXXX", id) + ".json", listener);
    }

    public void getListaComentariosNoticiasByIdApi(String id, ApiClientRTVEListener listener) {
        String template = "http://api.rtve.es/api/noticias/XXXX/comentarios";
        getListaComentariosByUrl(template.replace("XXXX", id) + ".json", listener);
    }

    public void getListaEncuestasByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaEncuestas(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaEncuestasVideoById(String id, ApiClientRTVEListener listener) {
        String template = "http://www.rtve.es/api/videos/XXXX/encuestas";
        getListaEncuestasByUrl(template.replace("XXXX", id) + ".json", listener);
    }

    public void getListaEncuestasNoticiasById(String id, ApiClientRTVEListener listener) {
        String template = "http://www.rtve.es/api/noticias/XXXX/encuestas";
        getListaEncuestasByUrl(template.replace("XXXX", id) + ".json", listener);
    }

    public void getListaOpcionesEncuestasByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaOpcionesEncuestas(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaOpcionesEncuestasById(String id, ApiClientRTVEListener listener) {
        String template = "http://www.rtve.es/api/encuestas/XXXX/opciones";
        getListaOpcionesEncuestasByUrl(template.replace("XXXX", id) + ".json", listener);
    }

    public void getListaOpcionesEncuestasByIdApi(String id, ApiClientRTVEListener listener) {
        String template = "http://api.rtve.es/api/encuestas/XXXX/opciones";
        getListaOpcionesEncuestasByUrl(template.replace("XXXX", id) + ".json", listener);
    }

    public void getListaFotogaleriasByUrl(String url, ApiClientRTVEListener listener) {
        // Forwards to getListaFotogaleria, whose name is singular, unlike this method's.
        this.apiRTVEDelegate.getListaFotogaleria(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaFotogaleriasById(String id, ApiClientRTVEListener listener) {
        String url = "http://www.rtve.es/api/fotogaleria/" + id + ".json";
        getListaFotogaleriasByUrl(url, listener);
    }

    public void getListaImagenesByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaImagenes(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    public void getListaImagenesById(String id, ApiClientRTVEListener listener) {
        String url = "http://www.rtve.es/api/imagenes/" + id + ".json";
        getListaImagenesByUrl(url, listener);
    }

    /**
     * page and nombreClase are forwarded untouched. How they select a page and the class of the
     * results is decided by the delegate.
     */
    public void getListaPaginadosByUrl(String url, int page, String nombreClase, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaPaginados(Utils.testJsonUrl(url), page, nombreClase, listener, this.dataBaseEnabled);
    }

    /**
     * Unlike getListaPaginadosByUrl, this takes no page number.
     */
    public void getListaPaginadosCompletaByUrl(String url, String nombreClase, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaPaginadosCompleta(Utils.testJsonUrl(url), nombreClase, listener, this.dataBaseEnabled);
    }

    /**
     * Momentos and comments, like the types above, can only be requested with a full URL.
     */
    public void getListaMomentosByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaMomentos(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    /**
     * This goes to the delegate's getListaComments, which is a different delegate method from the
     * getListaComentarios used by the Comentarios methods.
     */
    public void getListaCommentsByUrl(String url, ApiClientRTVEListener listener) {
        this.apiRTVEDelegate.getListaComments(Utils.testJsonUrl(url), listener, this.dataBaseEnabled);
    }

    /**
     * Forwards to the delegate. Since the delegate comes from getSharedInstance, the effect
     * reaches whatever state it holds, not only this object's requests.
     */
    public void onStop() {
        this.apiRTVEDelegate.onStop();
    }

    public void onDestroy() {
        this.apiRTVEDelegate.onDestroy();
    }

    /**
     * Forwards regardless of dataBaseEnabled, so this object's flag does not gate clearing.
     */
    public void clearDatabase() {
        this.apiRTVEDelegate.clearDatabase();
    }
}
