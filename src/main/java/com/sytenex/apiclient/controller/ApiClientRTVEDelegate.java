/*
 * Routes requests for each kind of content list to a database delegate and a server delegate,
 * through one lazily created shared instance. For most list kinds, a protected method builds an
 * AsyncTask. Its onPreExecute can report a database fetch to the listener and read cached data
 * through the database delegate, and its doInBackground asks the server delegate for the same
 * list. Every request hands one ApplicationDataContext to the delegate it calls, and the database
 * delegate also receives the server delegate. The paginated, momentos and comments requests skip
 * the task and call the server delegate directly, while onStop and onDestroy forward lifecycle
 * events.
 */
package com.sytenex.apiclient.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.sytenex.apiclient.controller.ApiClientRTVE.ApiClientRTVEListener;
import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.utils.Utils;

public class ApiClientRTVEDelegate {
	/**
	 * The one instance handed out by getSharedInstance. It is created on the first call and
	 * nothing in this class sets it back to null, so it outlives onDestroy.
	 */
	protected static ApiClientRTVEDelegate sharedInstance = null;
    private final static String TAG = "ApiClientRTVEDelegate";

    /**
     * The Context from the call that created the instance. Later getSharedInstance calls that pass
     * a different Context do not replace it.
     */
    Context context;
    /**
     * Reads cached lists. Each database helper below passes it the listener, the shared data
     * context and the server delegate.
     */
    private ApiClientRTVEDelegateDataBase delegateDataBase;
    /**
     * Loads lists from the network. It is the only collaborator that receives the onStop call, and
     * it receives onDestroy as well.
     */
    private ApiClientRTVEDelegateServer delegateServer;

    /**
     * Shared by both delegates on every request. It keeps its default null if its constructor
     * throws (see the constructor).
     */
    private ApplicationDataContext appDataContext;

    /**
     * Synchronized on the class so that two threads calling at the same moment cannot both see
     * null and build separate instances. The context argument matters only on the very first call.
     */
    protected synchronized static ApiClientRTVEDelegate getSharedInstance(Context context) {
        if (ApiClientRTVEDelegate.sharedInstance == null)
            ApiClientRTVEDelegate.sharedInstance = new ApiClientRTVEDelegate(context);
        return ApiClientRTVEDelegate.sharedInstance;
    }

    /**
     * Private, so getSharedInstance is the only way to obtain an instance. Both delegates are
     * built before the data context, so they exist even if the data context fails.
     */
    private ApiClientRTVEDelegate(Context context) {
        this.context = context;

        delegateDataBase = new ApiClientRTVEDelegateDataBase(context);
        delegateServer = new ApiClientRTVEDelegateServer(context);

        // A failure here is logged and swallowed instead of aborting construction. The instance is
        // still stored and returned, with appDataContext left null.
        try{
            appDataContext = new ApplicationDataContext(context);
        }catch(Exception e){
            Log.e(TAG, "Exception was caught creating ApplicationDataContext " + e.getMessage());
        }
    }

    /**
     * Only the server delegate is told about onStop. The database delegate and the data context
     * are not touched.
     */
    void onStop() {
        delegateServer.onStop();
    }

    /**
     * Order is server delegate first, then cancelling whatever tasks the shared data context is
     * running.
     */
    void onDestroy() {
        delegateServer.onDestroy();
        appDataContext.cancelTasks();
    }

    /**
     * Handled entirely by the shared data context; neither delegate takes part.
     */
    void clearDatabase(){
        appDataContext.clearDatabase();
    }

    // -------------------------------------------------------------------
    // PROGRAMAS LIST
    // -------------------------------------------------------------------
    
    protected void getListaProgramas(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
        // The task's single String parameter is the URL. The anonymous class captures serviceUrl
        // and accessDatabase, so both must stay effectively final within this method.
        AsyncTask<String, Void, Void> programasTask = new AsyncTask<String, Void, Void>() {

            @Override
            protected void onPreExecute() {
                // When accessDatabase is false, the listener gets no OPERATION_FETCHDATABASE
                // notice and no cached data is read; only the server request in doInBackground
                // runs.
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // AsyncTask calls onPreExecute on the thread that calls execute, before
                    // doInBackground starts, so this database call is made there first. It
                    // receives the raw serviceUrl, while the server side gets the
                    // Utils.testJsonUrl result.
                    getListaProgramasDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {
                // params[0] is the Utils.testJsonUrl(serviceUrl) value passed to execute below.
                // accessDatabase is forwarded unchanged to the server delegate.
                getListaProgramasUrl(params[0], apiListener, accessDatabase);
                return null;
            }

        };
        // Starts the task through the New Relic AsyncTask wrapper with the transformed URL as its
        // only argument. This method returns without waiting for the server request.
        AsyncTaskInstrumentation.execute(programasTask, Utils.testJsonUrl(serviceUrl));        
    }

    /**
     * Called from onPreExecute. It also passes the database delegate the shared data context and
     * the server delegate.
     */
    final void getListaProgramasDatabase(String serviceUrl, final ApiClientRTVEListener apiListener){
        delegateDataBase.getListaProgramasDatabase(serviceUrl,apiListener, appDataContext, delegateServer);    	
    }
    
    /**
     * Called from doInBackground, so the server request for programas runs on the task's worker
     * thread.
     */
    final void getListaProgramasUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
        delegateServer.getListaProgramasUrl(serviceUrl,apiListener, appDataContext, accessDatabase);
    }   

    // -------------------------------------------------------------------
    // VIDEOS LIST
    // -------------------------------------------------------------------

    protected void getListaVideos(String serviceUrl, final ApiClientRTVEListener apiListener,  boolean accessDatabase) {
        // Same two-phase shape as the programas list: an optional database read before the task
        // starts, then the server request in the background.
        AsyncTask<String, Void, Void> videosTask = new AsyncTask<String, Void, Void>() {

            @Override
            protected void onPreExecute() {
                // The listener is told OPERATION_FETCHDATABASE only on this branch, so a caller
                // passing false sees only what the server delegate reports.
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // Receives the raw serviceUrl, not the transformed one given to execute.
                    getListaVideosDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {
            	// Gets the transformed URL that was handed to execute, not the raw serviceUrl used
            	// for the database lookup.
            	getListaVideosUrl(params[0], apiListener, accessDatabase);
                return null;
            }
        };
        // Execution is asynchronous; the method returns once the task has been handed to the
        // wrapper.
        AsyncTaskInstrumentation.execute(videosTask, Utils.testJsonUrl(serviceUrl));        
    }

    /**
     * Runs on the thread that started the task, before the server request.
     */
    final void getListaVideosDatabase(String serviceUrl, final ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaVideosDatabase(serviceUrl,apiListener, appDataContext, delegateServer);

    }
    
    /**
     * Runs on the worker thread of videosTask.
     */
    final void getListaVideosUrl(String serviceUrl, final ApiClientRTVEListener apiListener,  boolean accessDatabase) {
        delegateServer.getListaVideosUrl(serviceUrl,apiListener, appDataContext, accessDatabase);

    }

    // -------------------------------------------------------------------
    // AGRUPATORS LIST
    // -------------------------------------------------------------------
    
    protected void getListaAgrupators(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        // Agrupators follow the same sequence: notify and read the database on the calling thread
        // if requested, then fetch from the server in the background.
        AsyncTask<String, Void, Void> agrupatorsTask = new AsyncTask<String, Void, Void>() {

            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // The database read happens before execute hands work to the background, so it
                    // always starts ahead of the server call below.
                    getListaAgrupatorsDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {    
            	// params holds exactly one element, the transformed URL, because execute is given
            	// one argument.
            	getListaAgrupatorsUrl(params[0], apiListener, accessDatabase);            
                return null;
            }
        };
        AsyncTaskInstrumentation.execute(agrupatorsTask, Utils.testJsonUrl(serviceUrl));        
    }

    /**
     * Database side of the agrupators list. The server delegate is passed along with the shared
     * data context.
     */
    final void getListaAgrupatorsDatabase(String serviceUrl, final ApiClientRTVEListener apiListener){
        delegateDataBase.getListaAgrupatorsDatabase(serviceUrl,apiListener, appDataContext, delegateServer);
    }
    
    /**
     * Server side of the agrupators list, reached only from doInBackground.
     */
    final void getListaAgrupatorsUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
        delegateServer.getListaAgrupatorsUrl(serviceUrl,apiListener, appDataContext, accessDatabase);
    }	

    // -------------------------------------------------------------------
    // NOTICIAS LIST
    // -------------------------------------------------------------------

    protected void getListaNoticias(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
        // The noticias task mirrors the others. Only the list-specific helpers it calls differ.
        AsyncTask<String, Void, Void> noticiasTask = new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    // Sent before the database read so the listener learns of the database phase
                    // first.
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    getListaNoticiasDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {
                // accessDatabase reaches the server delegate whether or not the database branch
                // ran.
                getListaNoticiasUrl(params[0], apiListener, accessDatabase);
                return null;
            }
        };
        // The URL is transformed once here, and that value is what doInBackground sees.
        AsyncTaskInstrumentation.execute(noticiasTask, Utils.testJsonUrl(serviceUrl));        
    }	

    /**
     * Reads the noticias list using the untransformed URL.
     */
    final void getListaNoticiasDatabase(String serviceUrl, final ApiClientRTVEListener apiListener){
        delegateDataBase.getListaNoticiasDatabase(serviceUrl,apiListener, appDataContext, delegateServer);
    }
    
    /**
     * Fetches the noticias list on the worker thread with the transformed URL.
     */
    final void getListaNoticiasUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
        delegateServer.getListaNoticiasUrl(serviceUrl,apiListener, appDataContext, accessDatabase);
    }

    // -------------------------------------------------------------------
    // AUDIOS LIST
    // -------------------------------------------------------------------
    
    protected void getListaAudios(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
        // Audios task: database phase in onPreExecute when accessDatabase is true, server phase in
        // doInBackground.
        AsyncTask<String, Void, Void> audiosTask = new AsyncTask<String, Void, Void>() {

            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // Runs on the caller's thread as part of execute.
                    getListaAudiosDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {
            	// Runs on the background thread started by the wrapper.
            	getListaAudiosUrl(params[0], apiListener, accessDatabase);
                return null;
            }

        };
        // Both phases are started from this single execute call.
        AsyncTaskInstrumentation.execute(audiosTask, Utils.testJsonUrl(serviceUrl));        
    }

    /**
     * Database lookup for audios, keyed by the raw serviceUrl.
     */
    final void getListaAudiosDatabase(String serviceUrl, final ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaAudiosDatabase(serviceUrl,apiListener, appDataContext, delegateServer);

    }
    
    /**
     * Network lookup for audios, keyed by the transformed URL.
     */
    final void getListaAudiosUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        delegateServer.getListaAudiosUrl(serviceUrl,apiListener, appDataContext, accessDatabase);
    }

    
    // -------------------------------------------------------------------
    // CADENAS LIST
    // -------------------------------------------------------------------

    protected void getListaCadenas(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
        // Cadenas list: same two phases, with the database phase skipped when accessDatabase is
        // false.
        AsyncTask<String, Void, Void> cadenasTask = new AsyncTask<String, Void, Void>() {

            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // The cached cadenas list is requested before the server delegate is asked for
                    // it.
                    getListaCadenasDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {
                // Server request for cadenas, made after onPreExecute has returned.
                getListaCadenasUrl(params[0], apiListener, accessDatabase);
                return null;
            }

        };
        AsyncTaskInstrumentation.execute(cadenasTask, Utils.testJsonUrl(serviceUrl));        
    }

    /**
     * Forwards to the database delegate, adding the shared data context and the server delegate.
     */
    final void getListaCadenasDatabase(String serviceUrl, final ApiClientRTVEListener apiListener){
        delegateDataBase.getListaCadenasDatabase(serviceUrl,apiListener, appDataContext, delegateServer);
    }
    
    /**
     * Forwards to the server delegate, adding the shared data context.
     */
    final void getListaCadenasUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
        delegateServer.getListaCadenasUrl(serviceUrl,apiListener, appDataContext, accessDatabase);
    }

    // -------------------------------------------------------------------
    // DIRECTOS LIST
    // -------------------------------------------------------------------

    protected void getListaDirectos(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
        // Directos list task; it is built and started anew on each call, so calling twice starts
        // two independent tasks.
        AsyncTask<String, Void, Void> directosTask = new AsyncTask<String, Void, Void>() {

            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // Database phase for directos, run on the caller's thread.
                    getListaDirectosDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {
                // Server phase for directos, run in the background.
                getListaDirectosUrl(params[0], apiListener, accessDatabase);
                return null;
            }
        };
        AsyncTaskInstrumentation.execute(directosTask, Utils.testJsonUrl(serviceUrl));        
    }

    /**
     * Database side of the directos list.
     */
    final void getListaDirectosDatabase(String serviceUrl, final ApiClientRTVEListener apiListener){
        delegateDataBase.getListaDirectosDatabase(serviceUrl,apiListener, appDataContext, delegateServer);
    }
    
    /**
     * Server side of the directos list.
     */
    final void getListaDirectosUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
        delegateServer.getListaDirectosUrl(serviceUrl,apiListener, appDataContext, accessDatabase);
    }

    // -------------------------------------------------------------------
    // MEDIOS LIST
    // -------------------------------------------------------------------
    
    protected void getListaMedios(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
        // Medios list task: optional cached read, then server fetch.
        AsyncTask<String, Void, Void> mediosTask = new AsyncTask<String, Void, Void>() {

            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // Uses the raw URL, unlike the server phase.
                    getListaMediosDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {
            	// Uses params[0], the transformed URL.
            	getListaMediosUrl(params[0], apiListener, accessDatabase);
                return null;
            }

        };
        AsyncTaskInstrumentation.execute(mediosTask, Utils.testJsonUrl(serviceUrl));        
    }

    /**
     * Reached only from the medios task's onPreExecute.
     */
    final void getListaMediosDatabase(String serviceUrl, final ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaMediosDatabase(serviceUrl,apiListener, appDataContext, delegateServer);

    }
    
    /**
     * Reached only from the medios task's doInBackground.
     */
    final void getListaMediosUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        delegateServer.getListaMediosUrl(serviceUrl,apiListener, appDataContext, accessDatabase);

    }

    // -------------------------------------------------------------------
    // MULTIMEDIATYPES LIST
    // -------------------------------------------------------------------

    protected void getListaMultimediaTypes(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        // Multimedia types follow the same pattern as every list task above.
        AsyncTask<String, Void, Void> multimediatypesTask = new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // Skipped entirely when accessDatabase is false, including the start notice to
                    // the listener.
                    getListaMultimediaTypesDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {
            	// The server delegate receives the same accessDatabase value that decided whether
            	// the database phase ran.
            	getListaMultimediaTypesUrl(params[0], apiListener, accessDatabase);
                return null;
            }
        };
        AsyncTaskInstrumentation.execute(multimediatypesTask, Utils.testJsonUrl(serviceUrl));        
    }

    /**
     * Database side of the multimedia types list.
     */
    final void getListaMultimediaTypesDatabase(String serviceUrl, final ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaMultimediaTypesDatabase(serviceUrl,apiListener, appDataContext, delegateServer);

    }
    
    /**
     * Server side of the multimedia types list.
     */
    final void getListaMultimediaTypesUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        delegateServer.getListaMultimediaTypesUrl(serviceUrl,apiListener, appDataContext, accessDatabase);

    }

    // -------------------------------------------------------------------
    // SEASONS LIST
    // -------------------------------------------------------------------
    
    protected void getListaSeasons(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        // Seasons list task: database phase in onPreExecute, server phase in doInBackground.
        AsyncTask<String, Void, Void> seasonsTask = new AsyncTask<String, Void, Void>() {

            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // The cached seasons list is requested on the thread that called execute.
                    getListaSeasonsDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {
            	// Seasons request to the server on the worker thread.
            	getListaSeasonsUrl(params[0], apiListener, accessDatabase);
                return null;
            }
        };
        AsyncTaskInstrumentation.execute(seasonsTask, Utils.testJsonUrl(serviceUrl));        
    }

    /**
     * Forwards the seasons lookup to the database delegate.
     */
    final void getListaSeasonsDatabase(String serviceUrl, final ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaSeasonsDatabase(serviceUrl,apiListener, appDataContext, delegateServer);

    }
    
    /**
     * Forwards the seasons request to the server delegate.
     */
    final void getListaSeasonsUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        delegateServer.getListaSeasonsUrl(serviceUrl,apiListener, appDataContext, accessDatabase);

    }


    // -------------------------------------------------------------------
    // SECTIONS LIST
    // -------------------------------------------------------------------
    
    protected void getListaSections(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        // Sections list task with the same two-phase sequence.
        AsyncTask<String, Void, Void> sectionsTask = new AsyncTask<String, Void, Void>() {

            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // Sections database read, made before the background work starts.
                    getListaSectionsDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {
            	// Sections server request, made after the database phase has been started.
            	getListaSectionsUrl(params[0], apiListener, accessDatabase);            	
                return null;
            }
        };
        AsyncTaskInstrumentation.execute(sectionsTask, Utils.testJsonUrl(serviceUrl));        
    }

    /**
     * Database side of the sections list.
     */
    final void getListaSectionsDatabase(String serviceUrl, final ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaSectionsDatabase(serviceUrl,apiListener, appDataContext, delegateServer);

    }
    
    /**
     * Server side of the sections list.
     */
    final void getListaSectionsUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        delegateServer.getListaSectionsUrl(serviceUrl,apiListener, appDataContext, accessDatabase);

    }

    // -------------------------------------------------------------------
    // TOPICS LIST
    // -------------------------------------------------------------------

    protected void getListaTopics(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        // Topics list task; each call creates a fresh AsyncTask, since an AsyncTask instance can
        // run only once.
        AsyncTask<String, Void, Void> topicsTask = new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // Database phase for topics.
                    getListaTopicsDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {
            	// Server phase for topics.
            	getListaTopicsUrl(params[0], apiListener, accessDatabase);
                return null;
            }
        };
        AsyncTaskInstrumentation.execute(topicsTask, Utils.testJsonUrl(serviceUrl));        
    }
    
    /**
     * Database side of the topics list.
     */
    final void getListaTopicsDatabase(String serviceUrl, final ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaTopicsDatabase(serviceUrl,apiListener, appDataContext, delegateServer);

    }
    
    /**
     * Server side of the topics list.
     */
    final void getListaTopicsUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        delegateServer.getListaTopicsUrl(serviceUrl,apiListener, appDataContext, accessDatabase);

    }
    
    // -------------------------------------------------------------------
    // COMENTARIOS LIST
    // -------------------------------------------------------------------

    protected void getListaComentarios(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        // Comentarios list task. It differs from getListaComments below, which has no task and no
        // database phase.
        AsyncTask<String, Void, Void> commentsTask = new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // Cached comentarios are requested on the caller's thread.
                    getListaComentariosDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {
            	// Comentarios are fetched from the server on the worker thread.
            	getListaComentariosUrl(params[0], apiListener, accessDatabase);
                return null;
            }
        };
        AsyncTaskInstrumentation.execute(commentsTask, Utils.testJsonUrl(serviceUrl));        
    }

    /**
     * Database side of the comentarios list.
     */
    final void getListaComentariosDatabase(String serviceUrl, final ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaComentariosDatabase(serviceUrl,apiListener, appDataContext, delegateServer);

    }
    
    /**
     * Server side of the comentarios list.
     */
    final void getListaComentariosUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        delegateServer.getListaComentariosUrl(serviceUrl,apiListener, appDataContext, accessDatabase);

    }

    // -------------------------------------------------------------------
    // ENCUESTAS LIST
    // -------------------------------------------------------------------
    
    protected void getListaEncuestas(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        // Encuestas list task: optional database read, then server fetch.
        AsyncTask<String, Void, Void> encuestasTask = new AsyncTask<String, Void, Void>() {

            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // Database phase for encuestas, using the raw URL.
                    getListaEncuestasDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {
            	// Server phase for encuestas, using the transformed URL.
            	getListaEncuestasUrl(params[0], apiListener, accessDatabase);            	
                return null;
            }
        };
        AsyncTaskInstrumentation.execute(encuestasTask, Utils.testJsonUrl(serviceUrl));        
    }

    /**
     * Database side of the encuestas list.
     */
    final void getListaEncuestasDatabase(String serviceUrl, final ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaEncuestasDatabase(serviceUrl,apiListener, appDataContext, delegateServer);

    }
    
    /**
     * Server side of the encuestas list.
     */
    final void getListaEncuestasUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        delegateServer.getListaEncuestasUrl(serviceUrl,apiListener, appDataContext, accessDatabase);

    }

    // -------------------------------------------------------------------
    // OPCIONESENCUESTAS LIST
    // -------------------------------------------------------------------

    protected void getListaOpcionesEncuestas(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
        // Opciones of encuestas are loaded with the same two-phase task as the encuestas list.
        AsyncTask<String, Void, Void> opcionesencuestasTask = new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // Database phase, before execute hands off to the background.
                    getListaOpcionesEncuestasDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String... params) {
            	// Server phase on the worker thread.
            	getListaOpcionesEncuestasUrl(params[0], apiListener, accessDatabase);
                return null;
            }
        };
        AsyncTaskInstrumentation.execute(opcionesencuestasTask, Utils.testJsonUrl(serviceUrl));        
    }	

    /**
     * Database side of the opciones list.
     */
    final void getListaOpcionesEncuestasDatabase(String serviceUrl, final ApiClientRTVEListener apiListener){
        delegateDataBase.getListaOpcionesEncuestasDatabase(serviceUrl,apiListener, appDataContext, delegateServer);
    }
    
    /**
     * Server side of the opciones list.
     */
    final void getListaOpcionesEncuestasUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
        delegateServer.getListaOpcionesEncuestasUrl(serviceUrl,apiListener, appDataContext, accessDatabase);
    }

    // -------------------------------------------------------------------
    // FOTOGALERIA LIST
    // -------------------------------------------------------------------
    
    protected void getListaFotogaleria(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        // Fotogaleria task: cached read when requested, then the server request.
        AsyncTask<String, Void, Void> fotogaleriaTask = new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // Fotogaleria database read on the caller's thread.
                    getListaFotogaleriaDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }
            @Override
            protected Void doInBackground(String... params) {
            	// Fotogaleria server request on the worker thread.
            	getListaFotogaleriaUrl(params[0], apiListener, accessDatabase);
                return null;
            }
        };
        AsyncTaskInstrumentation.execute(fotogaleriaTask, Utils.testJsonUrl(serviceUrl));        
    }

    /**
     * Database side of the fotogaleria list.
     */
    final void getListaFotogaleriaDatabase(String serviceUrl, final ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaFotogaleriaDatabase(serviceUrl,apiListener, appDataContext, delegateServer);
    }

    /**
     * Server side of the fotogaleria list.
     */
    final void getListaFotogaleriaUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        delegateServer.getListaFotogaleriaUrl(serviceUrl,apiListener, appDataContext, accessDatabase);
    }

    // -------------------------------------------------------------------
    // IMAGENES LIST
    // -------------------------------------------------------------------
    
    protected void getListaImagenes(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
        // Imagenes task, the last list built with the AsyncTask pattern in this class.
        AsyncTask<String, Void, Void> imagenesTask = new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if (accessDatabase){
                    apiListener.onOperationStarts(ApiClientRTVEParameters.OPERATION_FETCHDATABASE);
                    // Imagenes database read, made before the background work.
                    getListaImagenesDatabase(serviceUrl, apiListener);
                }
                super.onPreExecute();
            }
            @Override
            protected Void doInBackground(String... params) {
            	// Imagenes server request in the background.
            	getListaImagenesUrl(params[0], apiListener, accessDatabase);
                return null;
            }
        };
        AsyncTaskInstrumentation.execute(imagenesTask, Utils.testJsonUrl(serviceUrl));        
    }
    
    /**
     * Database side of the imagenes list.
     */
    final void getListaImagenesDatabase(String serviceUrl, final ApiClientRTVEListener apiListener) {
    	delegateDataBase.getListaImagenesDatabase(serviceUrl,apiListener, appDataContext, delegateServer);
    }
    
    /**
     * Server side of the imagenes list.
     */
    final void getListaImagenesUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase) {
    	delegateServer.getListaImagenesUrl(serviceUrl,apiListener, appDataContext, accessDatabase);
    }    


    // -------------------------------------------------------------------
    // PAGINACIONES
    // -------------------------------------------------------------------    
    // ESTANDAR
    // -------------------------------------------------------------------    
	
	protected void getListaPaginados(String serviceUrl, int pageNumber, String operation, final ApiClientRTVEListener apiListener, boolean accessDatabase){
		
		// Unlike the list methods above, no AsyncTask is created. The server delegate is called
		// directly on the caller's thread with the transformed URL, and this class makes no
		// database read even when accessDatabase is true.
		getListaPaginadosUrl(Utils.testJsonUrl(serviceUrl), pageNumber, operation, apiListener, accessDatabase);
	}
	
	/**
	 * pageNumber and operation pass straight through; this class neither checks nor adjusts the
	 * page number.
	 */
	private void getListaPaginadosUrl(String serviceUrl, int pageNumber, String operation, final ApiClientRTVEListener apiListener, boolean accessDatabase){
		delegateServer.getListaPaginadosUrl(serviceUrl, pageNumber, operation, apiListener, appDataContext, accessDatabase);
	}

	// -------------------------------------------------------------------
    // PAGINACIONES COMPLETA
    // -------------------------------------------------------------------    

	protected void getListaPaginadosCompleta(String serviceUrl, String operation, final ApiClientRTVEListener apiListener, boolean accessDatabase){
 		
 		// Requests the complete paged list for operation on the caller's thread. There is no page
 		// number and no database phase.
 		getListaPaginadosCompletaUrl(Utils.testJsonUrl(serviceUrl), operation, apiListener, accessDatabase);
 	}
 	
 	/**
 	 * Forwards to the server delegate with the shared data context added.
 	 */
 	private void getListaPaginadosCompletaUrl(String serviceUrl, String operation, final ApiClientRTVEListener apiListener, boolean accessDatabase){
 		delegateServer.getListaPaginadosCompletaUrl(serviceUrl, operation, apiListener, appDataContext, accessDatabase);
 	}	
        
	// -------------------------------------------------------------------
    // MOMENTOS
    // -------------------------------------------------------------------    
	
	protected void getListaMomentos(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
		
		// Synchronous call: if the caller is on the main thread, the server delegate is entered on
		// the main thread. No database phase and no OPERATION_FETCHDATABASE notice.
		getListaMomentosUrl(Utils.testJsonUrl(serviceUrl), apiListener, accessDatabase);
	}
	
	/**
	 * Server side of the momentos list, taking the already transformed URL.
	 */
	private void getListaMomentosUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
		delegateServer.getListaMomentosUrl(serviceUrl, apiListener, appDataContext, accessDatabase);
	}
	
	// -------------------------------------------------------------------
    // COMMENT
    // -------------------------------------------------------------------    
	
	protected void getListaComments(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
		
		// Separate from getListaComentarios: no task, no database phase, and a different server
		// delegate method.
		getListaCommentsUrl(Utils.testJsonUrl(serviceUrl), apiListener, accessDatabase);
	}
	
	/**
	 * Server side of the comments list, taking the already transformed URL.
	 */
	private void getListaCommentsUrl(String serviceUrl, final ApiClientRTVEListener apiListener, boolean accessDatabase){
		delegateServer.getListaCommentsUrl(serviceUrl, apiListener, appDataContext, accessDatabase);
	}	
}
