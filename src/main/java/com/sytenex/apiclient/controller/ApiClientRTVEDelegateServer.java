/*
 * Turns each list request into a ConnectionManager download on a task queue and relays the parsed
 * results to the caller's listener. The constructor keeps the Context and takes the queue from
 * TaskQueue.getSharedInstance(). Every getLista...Url method then passes both, with the base URL,
 * an ApplicationDataContext and the enableDatabase flag, to the matching static ConnectionManager
 * method. Each also supplies an anonymous ConnectionManagerListener whose onSectionListParsed logs
 * under TAG and hands the List<?> to apiListener.onFinish. onStop and onDestroy forward to the
 * queue's stop and cancelTasks, so they act on the same queue every request was handed to.
 */
package com.sytenex.apiclient.controller;

import android.content.Context;
import android.util.Log;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.manager.ConnectionManager;
import com.sytenex.apiclient.thread.TaskQueue;

import java.util.List;

/**
 * The constructor and every request method are protected, so they are reachable only from this
 * package or from subclasses. The request methods return void, so their results come back only
 * through the ApiClientRTVEListener each one receives.
 */
public class ApiClientRTVEDelegateServer{

    /**
     * Log tag written by every onSectionListParsed callback below; changing it changes how those
     * debug messages are filtered in logcat.
     */
    private final static String TAG = "ApiClientRTVEDelegateServer";

    /** Contexto actual **/
    private Context context;

    /** Cola de tareas **/
    private TaskQueue taskQueue;

    /**
     * taskQueue is assigned only here and never reassigned, so every request and lifecycle method
     * works with the queue obtained at construction.
     */
    protected ApiClientRTVEDelegateServer(Context context)
    {
        // Calls the Object constructor, since the class extends nothing else.
        super();
        // Held for the object's lifetime and passed as the first argument to each
        // ConnectionManager call.
        this.context = context;
        // The queue comes from a static accessor rather than being created here, so stop and
        // cancelTasks below act on whatever instance that accessor returns, not on a queue built
        // for this object.
        this.taskQueue = TaskQueue.getSharedInstance();
    }

    /**
     * Only forwards to TaskQueue.stop; it cancels nothing itself, which is left to onDestroy.
     */
    protected void onStop()
    {
        taskQueue.stop();
    }

    /**
     * Forwards to TaskQueue.cancelTasks on the same queue that every getLista...Url call passed to
     * ConnectionManager.
     */
    protected void onDestroy()
    {
        taskQueue.cancelTasks();
    }

    /**
     * Requests the programme list by giving ConnectionManager.getListaProgramas the stored Context
     * and queue plus urlBase, dataContext and enableDatabase unchanged; this method returns as
     * soon as that call does, and the listener is what delivers results.
     */
    protected void getListaProgramasUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaProgramas( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            // onSectionListParsed is the only callback overridden here, and every request method
            // below builds an identical one.
            @Override
            public void onSectionListParsed( List<?> results ) {
                // Logged before the listener runs, so the message still appears if onFinish
                // throws.
                Log.d( TAG, "Datos obtenidos del servidor" );
                // Passes the same List reference ConnectionManager produced, without filtering,
                // copying or checking for null or empty, so the caller sees exactly what was
                // parsed.
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Video list request; apiListener and urlBase are final because the anonymous listener
     * captures apiListener, which Java before version 8 requires to be final.
     */
    protected void getListaVideosUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaVideos( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Sends the Agrupators request through ConnectionManager.getListaAgrupators with the same
     * argument order as every other simple request.
     */
    protected void getListaAgrupatorsUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaAgrupators( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * News list request, forwarded to ConnectionManager.getListaNoticias; results arrive through
     * the same log-and-forward callback.
     */
    protected void getListaNoticiasUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaNoticias( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Audio list request, handed to ConnectionManager.getListaAudios on the stored queue.
     */
    protected void getListaAudiosUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaAudios( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Channel list request via ConnectionManager.getListaCadenas; dataContext and enableDatabase
     * are passed through untouched, so their handling happens in ConnectionManager.
     */
    protected void getListaCadenasUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaCadenas( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Live list request via ConnectionManager.getListaDirectos, using the same Context and queue
     * as every other method.
     */
    protected void getListaDirectosUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaDirectos( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Media list request via ConnectionManager.getListaMedios.
     */
    protected void getListaMediosUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaMedios( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Four-argument version of the moments request, sent to ConnectionManager.getListaMomentos.
     */
    protected void getListaMomentosUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaMomentos( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Comments request sent to ConnectionManager.getListaComments; a separate
     * getListaComentariosUrl below calls getListaComentarios, and the two reach different
     * ConnectionManager methods.
     */
    protected void getListaCommentsUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaComments( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Multimedia types request via ConnectionManager.getListaMultimediaTypes.
     */
    protected void getListaMultimediaTypesUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaMultimediaTypes( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Seasons request via ConnectionManager.getListaSeasons.
     */
    protected void getListaSeasonsUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaSeasons( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Sections request via ConnectionManager.getListaSections.
     */
    protected void getListaSectionsUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaSections( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Topics request via ConnectionManager.getListaTopics.
     */
    protected void getListaTopicsUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaTopics( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Request sent to ConnectionManager.getListaComentarios, distinct from the getListaComments
     * call above.
     */
    protected void getListaComentariosUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaComentarios( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Polls request via ConnectionManager.getListaEncuestas.
     */
    protected void getListaEncuestasUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaEncuestas( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Poll options request via ConnectionManager.getListaOpcionesEncuestas.
     */
    protected void getListaOpcionesEncuestasUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaOpcionesEncuestas( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Photo gallery request via ConnectionManager.getListaFotogaleria.
     */
    protected void getListaFotogaleriaUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaFotogaleria( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Images request via ConnectionManager.getListaImagenes.
     */
    protected void getListaImagenesUrl( final String urlBase, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaImagenes( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * The only request that takes a page number. page and className go to
     * ConnectionManager.getListaPaginados in that order, between urlBase and dataContext, and are
     * interpreted there; for example, a call with page 2 forwards the int 2 and the same className
     * String.
     */
    protected void getListaPaginadosUrl( final String urlBase, int page, final String className, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaPaginados( this.context, this.taskQueue, urlBase, page, className, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Like the paginated request but without a page number: className goes to
     * ConnectionManager.getListaPaginadosCompleta, so which pages are fetched is decided there.
     */
    protected void getListaPaginadosCompletaUrl( final String urlBase, final String className, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaPaginadosCompleta( this.context, this.taskQueue, urlBase, className, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }

    /**
     * Overload of getListaMomentosUrl that takes an extra String after urlBase; Java selects it
     * when a caller passes five arguments, and it issues the same
     * ConnectionManager.getListaMomentos call with the same listener behaviour.
     */
    protected void getListaMomentosUrl( final String urlBase, final String className, final ApiClientRTVE.ApiClientRTVEListener apiListener, ApplicationDataContext dataContext, boolean enableDatabase )
    {
        // Iniciamos la descarga del servicio en la cola de tareas
        ConnectionManager.getListaMomentos( this.context, this.taskQueue, urlBase, dataContext, enableDatabase, new ConnectionManager.ConnectionManagerListener() {
            @Override
            public void onSectionListParsed( List<?> results ) {
                Log.d( TAG, "Datos obtenidos del servidor" );
                apiListener.onFinish(results);
            }
        });
    }
}
