/*
 * Runs local database selects for each content model on AsyncTask worker threads and hands each
 * resulting list to a listener on the main thread. Every model has the same three parts. A public
 * static field holds the task most recently started. A getLista…FromDB method builds and starts a
 * new anonymous task that queries DatabaseManager in doInBackground and calls onDatabaseFinish in
 * onPostExecute. A cancelaGet…DB_background method cancels whatever task that field holds, and
 * cancelSelects calls every cancel method. The static fields are the only shared state, so each
 * start overwrites the reference its cancel method uses.
 */
package com.sytenex.apiclient.database;

import android.os.AsyncTask;

import com.desandroid.framework.ada.ObjectSet;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.sytenex.apiclient.model.Agrupator;
import com.sytenex.apiclient.model.Audio;
import com.sytenex.apiclient.model.Cadena;
import com.sytenex.apiclient.model.Comentarios;
import com.sytenex.apiclient.model.Comment;
import com.sytenex.apiclient.model.Directo;
import com.sytenex.apiclient.model.Encuestas;
import com.sytenex.apiclient.model.Fotogalerias;
import com.sytenex.apiclient.model.Imagen;
import com.sytenex.apiclient.model.Medio;
import com.sytenex.apiclient.model.Momento;
import com.sytenex.apiclient.model.MultimediaType;
import com.sytenex.apiclient.model.Noticias;
import com.sytenex.apiclient.model.OpcionesEncuesta;
import com.sytenex.apiclient.model.Programa;
import com.sytenex.apiclient.model.Season;
import com.sytenex.apiclient.model.Section;
import com.sytenex.apiclient.model.Topic;
import com.sytenex.apiclient.model.Video;

import java.util.List;

/**
 * All members are static, so each task field is one process-wide slot shared by every caller. The
 * listener passed to a start method is the only way results leave this class.
 */
public class DataBaseSelect {

    // ------------------------------------------- Log -------------------------------------------------------
    public final static String TAG = "DataBaseSelect";

    // ------------------------------------------- Video --------------------------------------------------------

    public static AsyncTask<String, Void, List<Video>> getVideos;

    /**
     * Cancels only when a task exists and its status is PENDING or RUNNING, so calling it before
     * any select or after delivery does nothing. cancel(true) lets AsyncTask interrupt the worker
     * thread, and a cancelled task runs onCancelled instead of onPostExecute. No onCancelled is
     * overridden here, so the listener gets no callback at all for a cancelled select.
     */
    public static void cancelaGetVideosDB_background() {
        if ((getVideos != null) && (getVideos.getStatus() != AsyncTask.Status.FINISHED)) {
            // Repeating the call on an already cancelled task does nothing more: AsyncTask.cancel
            // then returns false, and the field keeps pointing at that task.
            getVideos.cancel(true);
        }

    }

    /**
     * Starts a video select off the main thread and hands the list to the listener. Starting a new
     * select replaces the reference in getVideos without cancelling the earlier task. An earlier
     * task still running can therefore still deliver its result, and only the newest one can be
     * cancelled.
     */
    public static void getListaVideosFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Video> datosEnviados) {
        // A new task is built on every call because an AsyncTask instance can be executed only
        // once; executing the old one again would throw IllegalStateException.
        getVideos = new AsyncTask<String, Void, List<Video>>() {
            // The task copies the method parameters into its own fields, and doInBackground and
            // onPostExecute read these copies. Each task therefore keeps the listener it was
            // started with even after getVideos is replaced.
            ObjectSet <Video> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Video> doInBackground(String... host) {
                // host always has exactly one element, the urlPeticion given to execute below; a
                // null urlPeticion is stored as null without error.
                tipoPeticion = host[0];
                // Runs on the worker thread so the query does not block the UI. No try/catch
                // surrounds it, so if DatabaseManager throws, doInBackground ends with that
                // exception and onDatabaseFinish is never called for this select.
                List<Video> ListaVideos = DatabaseManager.getVideosApiFotosFotogaleria();
                return ListaVideos;
            }

            @Override
            protected void onPostExecute(List<Video> result) {
                // Runs on the main thread and only for a task that was not cancelled. With a null
                // listener the list is dropped; a null list from the query is passed on unchanged,
                // so listeners must accept null.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };

        // Starts the task through the agent's instrumentation helper with urlPeticion as the only
        // parameter. AsyncTask expects this on the main thread, and the cancel methods read the
        // same static field, so starts and cancels both belong on that thread.
        AsyncTaskInstrumentation.execute(getVideos, urlPeticion);
    }

    // ------------------------------------------- Programas --------------------------------------------------------

    public static AsyncTask<String, Void, List<Programa>> getProgramas;

    /**
     * Same guard as the video cancel; it reaches only the task last stored in getProgramas.
     */
    public static void cancelaGetProgramasDB_background() {
        if ((getProgramas != null) && (getProgramas.getStatus() != AsyncTask.Status.FINISHED)) {
            getProgramas.cancel(true);
        }
    }

    /**
     * Starts a programa select in the background and reports through
     * onDatabaseFinish. Any earlier task still running is not cancelled here.
     */
    public static void getListaProgramasFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Programa> datosEnviados) {
        // Example: two calls in a row leave two programa tasks running.
        // cancelaGetProgramasDB_background then stops only the second, and the first still calls
        // its own listener when its query returns.
        getProgramas = new AsyncTask<String, Void, List<Programa>>() {
            ObjectSet <Programa> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Programa> doInBackground(String... host) {
                tipoPeticion = host[0];
                // tipoPeticion is assigned, but the programa query takes no argument, so the
                // result does not depend on urlPeticion. The agrupator select is the only one here
                // that forwards it.
                List<Programa> ListaProgramas = DatabaseManager.getProgramas();
                return ListaProgramas;
            }

            @Override
            protected void onPostExecute(List<Programa> result) {

                // The listener reached here is the one captured by this task, so two selects
                // started with different listeners each report only to their own.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };
        // AsyncTask marks the task RUNNING as soon as it is executed, even while it waits behind
        // others in the queue. Cancelling a task that is still queued keeps its doInBackground
        // from starting.
        AsyncTaskInstrumentation.execute(getProgramas, urlPeticion);
    }

    // ------------------------------------------- Cadenas --------------------------------------------------------

    public static AsyncTask<String, Void, List<Cadena>> getCadenas;

    /**
     * Cancels the cadena task in getCadenas when it has not finished; a finished or missing task
     * is left alone.
     */
    public static void cancelaGetCadenasDB_background() {
        if ((getCadenas != null) && (getCadenas.getStatus() != AsyncTask.Status.FINISHED)) {
            getCadenas.cancel(true);
        }
    }

    /**
     * Starts a cadena select. Nothing is returned to the caller, so the list is available only
     * once DatabaseListener.onDatabaseFinish runs on the main thread.
     */
    public static void getListaCadenasFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Cadena> datosEnviados) {
        getCadenas = new AsyncTask<String, Void, List<Cadena>>() {
            ObjectSet <Cadena> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Cadena> doInBackground(String... host) {
                tipoPeticion = host[0];
                // Whatever list the cadena query returns, empty or null included, is handed on to
                // onPostExecute without checks.
                List<Cadena> ListaCadenas = DatabaseManager.getCadenas();
                return ListaCadenas;
            }

            @Override
            protected void onPostExecute(List<Cadena> result) {
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };

        // getCadenas is assigned before this call, so a cancel issued right after this method
        // returns already finds the new task.
        AsyncTaskInstrumentation.execute(getCadenas, urlPeticion);
    }

    // ------------------------------------------- Agrupator --------------------------------------------------------

    public static AsyncTask<String, Void, List<Agrupator>> getAgrupators;

    /**
     * Cancels the agrupator task currently in getAgrupators if it has not finished.
     */
    public static void cancelaGetAgrupatorsDB_background() {
        if ((getAgrupators != null) && (getAgrupators.getStatus() != AsyncTask.Status.FINISHED)) {
            getAgrupators.cancel(true);
        }
    }

    /**
     * The agrupator select is the only one in which urlPeticion decides the query. It goes through
     * execute into host[0], then into tipoPeticion, then into DatabaseManager.getAgrupators.
     */
    public static void getListaAgrupatorsFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Agrupator> datosEnviados) {
        getAgrupators = new AsyncTask<String, Void, List<Agrupator>>() {
            ObjectSet <Agrupator> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Agrupator> doInBackground(String... host) {
                tipoPeticion = host[0];
                // Example: getListaAgrupatorsFromDB(x, l, s) runs getAgrupators(x) on the worker
                // thread, and l receives that list. tipoPeticion is a field of each task, so
                // overlapping selects with different request strings do not overwrite each other's
                // value.
                List<Agrupator> ListaAgrupadores = DatabaseManager.getAgrupators(tipoPeticion);
                return ListaAgrupadores;
            }

            @Override
            protected void onPostExecute(List<Agrupator> result) {
                // A cancelled agrupator task skips this method, so a caller that cancels must not
                // wait for onDatabaseFinish.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };

        // The same urlPeticion is both the query argument and the only execute parameter, so
        // passing null here sends null to getAgrupators.
        AsyncTaskInstrumentation.execute(getAgrupators, urlPeticion);
    }

    // ------------------------------------------- Noticias --------------------------------------------------------

    public static AsyncTask<String, Void, List<Noticias>> getNoticias;

    /**
     * Cancels the noticias task held in getNoticias when it is PENDING or RUNNING.
     */
    public static void cancelaGetNoticiasDB_background() {
        if ((getNoticias != null) && (getNoticias.getStatus() != AsyncTask.Status.FINISHED)) {
            getNoticias.cancel(true);
        }
    }

    /**
     * Starts a noticias select in the background and reports through
     * onDatabaseFinish.
     */
    public static void getListaNoticiasFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Noticias> datosEnviados) {
        // Overwrites getNoticias. An earlier noticias task still running can no longer be reached
        // by any cancel method, but it still reports when done.
        getNoticias = new AsyncTask<String, Void, List<Noticias>>() {
            ObjectSet <Noticias> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Noticias> doInBackground(String... host) {
                tipoPeticion = host[0];
                // The noticias query ignores tipoPeticion, so the list returned does not vary with
                // urlPeticion.
                List<Noticias> ListaNoticias = DatabaseManager.getNoticias();
                return ListaNoticias;
            }

            @Override
            protected void onPostExecute(List<Noticias> result) {
                // Delivered on the main thread, so the listener can update views directly with the
                // noticias list.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };
        // Started with urlPeticion as host[0]; in this task only the assignment of tipoPeticion
        // reads it.
        AsyncTaskInstrumentation.execute(getNoticias, urlPeticion);
    }

    // ------------------------------------------- Audios --------------------------------------------------------

    public static AsyncTask<String, Void, List<Audio>> getAudios;

    /**
     * Cancels the audio task only if one exists and has not finished.
     */
    public static void cancelaGetAudiosDB_background() {
        if ((getAudios != null) && (getAudios.getStatus() != AsyncTask.Status.FINISHED)) {
            getAudios.cancel(true);
        }

    }

    /**
     * Starts an audio select. The list reaches DatabaseListener through onDatabaseFinish on the
     * main thread, and the caller gets nothing back directly.
     */
    public static void getListaAudiosFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Audio> datosEnviados) {
        getAudios = new AsyncTask<String, Void, List<Audio>>() {
            ObjectSet <Audio> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Audio> doInBackground(String... host) {
                tipoPeticion = host[0];
                // The audio query takes no arguments and runs on the worker thread; an exception
                // it throws ends the task with no callback.
                List<Audio> ListaAudios = DatabaseManager.getAudios();
                return ListaAudios;
            }

            @Override
            protected void onPostExecute(List<Audio> result) {
                // A listener shared by several selects receives each list through this same
                // onDatabaseFinish method, with nothing marking which select produced it.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };

        // Starts the audio task with urlPeticion as its only parameter.
        AsyncTaskInstrumentation.execute(getAudios, urlPeticion);
    }

    // ------------------------------------------- Directos --------------------------------------------------------

    public static AsyncTask<String, Void, List<Directo>> getDirectos;

    /**
     * Cancels the directo task in getDirectos when it is still PENDING or RUNNING; cancel(true)
     * allows the worker thread to be interrupted mid-query.
     */
    public static void cancelaGetDirectosDB_background() {
        if ((getDirectos != null) && (getDirectos.getStatus() != AsyncTask.Status.FINISHED)) {
            getDirectos.cancel(true);
        }

    }

    /**
     * Starts a directo select with the same shape as the others: the query runs on a worker thread
     * and the list goes to the listener on the main thread.
     */
    public static void getListaDirectosFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Directo> datosEnviados) {
        getDirectos = new AsyncTask<String, Void, List<Directo>>() {
            ObjectSet <Directo> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Directo> doInBackground(String... host) {
                tipoPeticion = host[0];
                // The directo query runs with no arguments; tipoPeticion is set above but not
                // passed on.
                List<Directo> ListaDirectos = DatabaseManager.getDirectos();
                return ListaDirectos;
            }

            @Override
            protected void onPostExecute(List<Directo> result) {
                // Skipped entirely if the directo task was cancelled before its query returned.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };

        // Starts the directo task with urlPeticion as host[0].
        AsyncTaskInstrumentation.execute(getDirectos, urlPeticion);
    }

    // ------------------------------------------- Medios --------------------------------------------------------

    public static AsyncTask<String, Void, List<Medio>> getMedios;

    /**
     * Cancels the medio task currently stored in getMedios if it has not finished.
     */
    public static void cancelaGetMediosDB_background() {
        if ((getMedios != null) && (getMedios.getStatus() != AsyncTask.Status.FINISHED)) {
            getMedios.cancel(true);
        }

    }

    /**
     * Starts a medio select in the background and reports through
     * onDatabaseFinish.
     */
    public static void getListaMediosFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Medio> datosEnviados) {
        // Replacing getMedios here means cancelaGetMediosDB_background and cancelSelects reach
        // only this newest medio task.
        getMedios = new AsyncTask<String, Void, List<Medio>>() {
            ObjectSet <Medio> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Medio> doInBackground(String... host) {
                tipoPeticion = host[0];
                // The medio query ignores urlPeticion, and its list goes straight to
                // onPostExecute.
                List<Medio> ListaMedios = DatabaseManager.getMedios();
                return ListaMedios;
            }

            @Override
            protected void onPostExecute(List<Medio> result) {
                // A null listener discards the medio list without error.
                if (null != listener) {
                    listener.onDatabaseFinish(result);

                }
            }
        };

        // Like every other start here, this must be called on the main thread.
        AsyncTaskInstrumentation.execute(getMedios, urlPeticion);
    }

    // ------------------------------------------- Momentos --------------------------------------------------------

    public static AsyncTask<String, Void, List<Momento>> getMomentos;

    /**
     * Cancels the momento task in getMomentos. cancelSelects calls this near the end of its
     * sequence, but the order does not matter because each slot is independent.
     */
    public static void cancelaGetMomentosDB_background() {
        if ((getMomentos != null) && (getMomentos.getStatus() != AsyncTask.Status.FINISHED)) {
            getMomentos.cancel(true);
        }
    }

    /**
     * Starts a momento select; results arrive only through DatabaseListener.onDatabaseFinish.
     */
    public static void getListaMomentosFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Momento> datosEnviados) {
        getMomentos = new AsyncTask<String, Void, List<Momento>>() {
            ObjectSet <Momento> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Momento> doInBackground(String... host) {
                tipoPeticion = host[0];
                // The momento query takes no arguments and runs off the main thread.
                List<Momento> ListaMomentos = DatabaseManager.getMomentos();
                return ListaMomentos;
            }

            @Override
            protected void onPostExecute(List<Momento> result) {
                // Runs only for a momento task that was not cancelled; its list is passed on as
                // returned.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };

        AsyncTaskInstrumentation.execute(getMomentos, urlPeticion);
    }

    // ------------------------------------------- MultimediaTypes --------------------------------------------------------

    public static AsyncTask<String, Void, List<MultimediaType>> getMultimediaTypes;

    /**
     * Cancels the multimedia type task held in getMultimediaTypes if it is not finished.
     */
    public static void cancelaGetMultimediaTypesDB_background() {
        if ((getMultimediaTypes != null) && (getMultimediaTypes.getStatus() != AsyncTask.Status.FINISHED)) {
            getMultimediaTypes.cancel(true);
        }

    }

    /**
     * Starts a multimedia type select in the background and reports through
     * onDatabaseFinish.
     */
    public static void getListaMultimediaTypesFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <MultimediaType> datosEnviados) {
        // Overwrites getMultimediaTypes with a new task; an older one keeps running until its own
        // query ends.
        getMultimediaTypes = new AsyncTask<String, Void, List<MultimediaType>>() {
            ObjectSet <MultimediaType> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<MultimediaType> doInBackground(String... host) {
                tipoPeticion = host[0];
                // The multimedia type query takes no arguments, so the result is the same for any
                // urlPeticion.
                List<MultimediaType> ListaMultimediaTypes = DatabaseManager.getMultimediaTypes();
                return ListaMultimediaTypes;
            }

            @Override
            protected void onPostExecute(List<MultimediaType> result) {
                // Hands the multimedia type list to the listener captured when this task was
                // built.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };

        AsyncTaskInstrumentation.execute(getMultimediaTypes, urlPeticion);
    }

    // ------------------------------------------- Season --------------------------------------------------------

    public static AsyncTask<String, Void, List<Season>> getSeasons;

    /**
     * Cancels the season task in getSeasons when one is PENDING or RUNNING.
     */
    public static void cancelaGetSeasonsDB_background() {
        if ((getSeasons != null) && (getSeasons.getStatus() != AsyncTask.Status.FINISHED)) {
            getSeasons.cancel(true);
        }

    }

    /**
     * Starts a season select. The caller receives the list only through onDatabaseFinish on the
     * main thread.
     */
    public static void getListaSeasonsFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Season> datosEnviados) {
        getSeasons = new AsyncTask<String, Void, List<Season>>() {
            ObjectSet <Season> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Season> doInBackground(String... host) {
                tipoPeticion = host[0];
                // The season query takes no arguments and runs on the worker thread.
                List<Season> ListaSeasons = DatabaseManager.getSeasons();
                return ListaSeasons;
            }

            @Override
            protected void onPostExecute(List<Season> result) {
                // A null listener drops the season list, and a cancelled task never reaches this
                // point.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };

        AsyncTaskInstrumentation.execute(getSeasons, urlPeticion);
    }

    // ------------------------------------------- Section --------------------------------------------------------

    public static AsyncTask<String, Void, List<Section>> getSections;

    /**
     * Cancels the section task in getSections if it has not finished.
     */
    public static void cancelaGetSectionsDB_background() {
        if ((getSections != null) && (getSections.getStatus() != AsyncTask.Status.FINISHED)) {
            getSections.cancel(true);
        }

    }

    /**
     * Starts a section select in the background. The list comes back only through
     * onDatabaseFinish, and getSections then refers to this task.
     */
    public static void getListaSectionsFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Section> datosEnviados) {
        getSections = new AsyncTask<String, Void, List<Section>>() {
            ObjectSet <Section> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Section> doInBackground(String... host) {
                tipoPeticion = host[0];
                // The section query ignores tipoPeticion, so every call reads the same data
                // regardless of urlPeticion.
                List<Section> ListaSections = DatabaseManager.getSections();
                return ListaSections;
            }

            @Override
            protected void onPostExecute(List<Section> result) {
                // The section list is passed to the listener exactly as the query returned it,
                // null included.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };

        AsyncTaskInstrumentation.execute(getSections, urlPeticion);
    }

    // ------------------------------------------- Topic --------------------------------------------------------

    public static AsyncTask<String, Void, List<Topic>> getTopics;

    /**
     * Cancels the topic task in getTopics if it is still PENDING or RUNNING.
     */
    public static void cancelaGetTopicsDB_background() {
        if ((getTopics != null) && (getTopics.getStatus() != AsyncTask.Status.FINISHED)) {
            getTopics.cancel(true);
        }

    }

    /**
     * Starts a topic select in the background and reports through
     * onDatabaseFinish.
     */
    public static void getListaTopicsFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Topic> datosEnviados) {
        // Overwrites getTopics, so only this newest topic task can be cancelled afterwards.
        getTopics = new AsyncTask<String, Void, List<Topic>>() {
            ObjectSet <Topic> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Topic> doInBackground(String... host) {
                tipoPeticion = host[0];
                // The topic query takes no arguments and runs off the main thread.
                List<Topic> ListaTopics = DatabaseManager.getTopics();
                return ListaTopics;
            }

            @Override
            protected void onPostExecute(List<Topic> result) {
                // Skipped for a cancelled topic task, so no callback marks the cancellation.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };

        AsyncTaskInstrumentation.execute(getTopics, urlPeticion);
    }

    // ------------------------------------------- Comentarios --------------------------------------------------------

    public static AsyncTask<String, Void, List<Comentarios>> getComentarios;

    /**
     * Cancels only the comentarios task. The separate Comment select further down has its own slot
     * and is not affected.
     */
    public static void cancelaGetComentariosDB_background() {
        if ((getComentarios != null) && (getComentarios.getStatus() != AsyncTask.Status.FINISHED)) {
            getComentarios.cancel(true);
        }

    }

    /**
     * Starts a comentarios select. It runs independently of the Comment select, so each needs its
     * own start and cancel call.
     */
    public static void getListaComentariosFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Comentarios> datosEnviados) {
        getComentarios = new AsyncTask<String, Void, List<Comentarios>>() {
            ObjectSet <Comentarios> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Comentarios> doInBackground(String... host) {
                tipoPeticion = host[0];
                // The comentarios query takes no arguments; tipoPeticion is not passed on.
                List<Comentarios> ListaComentarios = DatabaseManager.getComentarios();
                return ListaComentarios;
            }

            @Override
            protected void onPostExecute(List<Comentarios> result) {
                // Delivers the comentarios list on the main thread to the listener captured for
                // this task.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };

        AsyncTaskInstrumentation.execute(getComentarios, urlPeticion);
    }

    // ------------------------------------------- Encuestas --------------------------------------------------------

    public static AsyncTask<String, Void, List<Encuestas>> getEncuestas;

    /**
     * Cancels the encuestas task in getEncuestas if it has not finished; the poll options task is
     * cancelled separately.
     */
    public static void cancelaGetEncuestasDB_background() {
        if ((getEncuestas != null) && (getEncuestas.getStatus() != AsyncTask.Status.FINISHED)) {
            getEncuestas.cancel(true);
        }

    }

    /**
     * Polls and their options are fetched by two independent tasks. Code that needs both lists
     * must wait for two onDatabaseFinish calls.
     */
    public static void getListaEncuestasFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Encuestas> datosEnviados) {
        getEncuestas = new AsyncTask<String, Void, List<Encuestas>>() {
            ObjectSet <Encuestas> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Encuestas> doInBackground(String... host) {
                tipoPeticion = host[0];
                // The encuestas query takes no arguments and runs on the worker thread.
                List<Encuestas> ListaEncuestas = DatabaseManager.getEncuestas();
                return ListaEncuestas;
            }

            @Override
            protected void onPostExecute(List<Encuestas> result) {
                // A null listener drops the encuestas list, and a cancelled task skips this call.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };

        AsyncTaskInstrumentation.execute(getEncuestas, urlPeticion);
    }

    // ------------------------------------------- Opciones Encuestas -------------------------------------------------------

    public static AsyncTask<String, Void, List<OpcionesEncuesta>> getOpcionesEncuestas;

    /**
     * Cancels the poll options task in getOpcionesEncuestas when it is PENDING or RUNNING.
     */
    public static void cancelaGetOpcionesEncuestasDB_background() {
        if ((getOpcionesEncuestas != null) && (getOpcionesEncuestas.getStatus() != AsyncTask.Status.FINISHED)) {
            getOpcionesEncuestas.cancel(true);
        }

    }

    /**
     * Starts a select of poll options in the background and reports through
     * onDatabaseFinish.
     */
    public static void getListaOpcionesEncuestasFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <OpcionesEncuesta> datosEnviados) {
        // Overwrites getOpcionesEncuestas; an earlier options task keeps running and still reports
        // to its own listener.
        getOpcionesEncuestas = new AsyncTask<String, Void, List<OpcionesEncuesta>>() {
            ObjectSet <OpcionesEncuesta> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<OpcionesEncuesta> doInBackground(String... host) {
                tipoPeticion = host[0];
                // The options query takes no arguments, so it is not narrowed by urlPeticion.
                List<OpcionesEncuesta> ListaOpcionesEncuestas = DatabaseManager.getOpcionesEncuestas();
                return ListaOpcionesEncuestas;
            }

            @Override
            protected void onPostExecute(List<OpcionesEncuesta> result) {
                // Passes the options list on unchanged, null included.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }
            }
        };

        AsyncTaskInstrumentation.execute(getOpcionesEncuestas, urlPeticion);
    }

    //------------------------------------------- Fotogaleria -------------------------------------------------------
    public static AsyncTask<String, Void, List<Fotogalerias>> getFotogaleria;

    /**
     * Cancels the fotogaleria task in getFotogaleria if it has not finished.
     */
    public static void cancelaGetFotogaleriaDB_background() {
        if ((getFotogaleria != null) && (getFotogaleria.getStatus() != AsyncTask.Status.FINISHED)) {
            getFotogaleria.cancel(true);
        }
    }

    /**
     * Starts a select of every fotogaleria in the background and reports through
     * onDatabaseFinish.
     */
    public static void getListaFotogaleriaFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Fotogalerias> datosEnviados) {
        // Builds a new fotogaleria task, since a finished AsyncTask cannot be executed again.
        getFotogaleria = new AsyncTask<String, Void, List<Fotogalerias>>() {

            ObjectSet <Fotogalerias> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Fotogalerias> doInBackground(String... host) {
                tipoPeticion = host[0];

                // getAllFotogalerias takes no arguments, so the result does not depend on
                // urlPeticion.
                List<Fotogalerias> ListaProgramas = DatabaseManager.getAllFotogalerias();

                return ListaProgramas;
            }

            @Override
            protected void onPostExecute(List<Fotogalerias> result) {

                // Runs on the main thread only when the fotogaleria task was not cancelled.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }

            }


        };

        // Starts the fotogaleria task with urlPeticion as host[0].
        AsyncTaskInstrumentation.execute(getFotogaleria, urlPeticion);
    }

    //------------------------------------------- Imagenes -------------------------------------------------------
    public static AsyncTask<String, Void, List<Imagen>> getImagenes;

    /**
     * Cancels the image task in getImagenes when it is still PENDING or RUNNING.
     */
    public static void cancelaGetImagenesDB_background() {
        if ((getImagenes != null) && (getImagenes.getStatus() != AsyncTask.Status.FINISHED)) {
            getImagenes.cancel(true);
        }
    }

    /**
     * Starts a select of every image in the background and reports through
     * onDatabaseFinish.
     */
    public static void getListaImagenesFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Imagen> datosEnviados) {
        // Replaces getImagenes, so later cancels reach only this image task.
        getImagenes = new AsyncTask<String, Void, List<Imagen>>() {

            ObjectSet <Imagen> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Imagen> doInBackground(String... host) {
                tipoPeticion = host[0];

                // getAllImages takes no arguments and runs on the worker thread; an exception here
                // ends the task with no callback.
                List<Imagen> ListaProgramas = DatabaseManager.getAllImages();

                return ListaProgramas;
            }

            @Override
            protected void onPostExecute(List<Imagen> result) {

                // A null listener drops the image list without error.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }

            }


        };
        // Starts the image task on the main thread, as AsyncTask expects.
        AsyncTaskInstrumentation.execute(getImagenes, urlPeticion);
    }

    // -------------------------------------------Comments-----------------------------------------------------------------
    public static AsyncTask<String, Void, List<Comment>> getComments;

    /**
     * Cancels the Comment task in getComments. This slot is separate from getComentarios, so
     * cancelling one leaves the other running.
     */
    public static void cancelaGetCommentsDB_background() {
        if ((getComments != null) && (getComments.getStatus() != AsyncTask.Status.FINISHED)) {
            getComments.cancel(true);
        }
    }

    /**
     * Starts a select of every comment in the background and reports through
     * onDatabaseFinish.
     */
    public static void getListaCommentsFromDB(String urlPeticion, ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, ObjectSet <Comment> datosEnviados) {
        // Builds a new Comment task and stores it in getComments, replacing any earlier reference.
        getComments = new AsyncTask<String, Void, List<Comment>>() {

            ObjectSet <Comment> datosEnviad = datosEnviados;
            String tipoPeticion;
            ApplicationDataContext.ConnectionDatabaseManagerListener listener = DatabaseListener;

            @Override
            protected List<Comment> doInBackground(String... host) {
                tipoPeticion = host[0];

                // getAllComments takes no arguments, so the list is the same for any urlPeticion.
                List<Comment> ListaProgramas = DatabaseManager.getAllComments();

                return ListaProgramas;
            }

            @Override
            protected void onPostExecute(List<Comment> result) {

                // Delivers the Comment list to the listener captured for this task, on the main
                // thread.
                if (null != listener) {
                    listener.onDatabaseFinish(result);
                }

            }


        };
        // Starts the Comment task with urlPeticion as its only parameter.
        AsyncTaskInstrumentation.execute(getComments, urlPeticion);
    }


    //------------------------------------------ Cerrado de consultas ------------------------------------------

    public static void cancelSelects() {
        // Cancels each select that is still pending or running, one slot at a time. Order does not
        // matter because the slots are independent. Tasks already replaced in their slot are not
        // reached, and cancelled tasks deliver no callback.
        DataBaseSelect.cancelaGetProgramasDB_background();  // Programas
        DataBaseSelect.cancelaGetVideosDB_background(); // Videos
        DataBaseSelect.cancelaGetCadenasDB_background(); // Cadenas
        DataBaseSelect.cancelaGetAgrupatorsDB_background();   // Agrupadores
        DataBaseSelect.cancelaGetNoticiasDB_background(); // Noticias
        DataBaseSelect.cancelaGetAudiosDB_background(); // Audios
        DataBaseSelect.cancelaGetDirectosDB_background(); // Directos
        DataBaseSelect.cancelaGetMediosDB_background(); // Medios
        DataBaseSelect.cancelaGetMultimediaTypesDB_background(); // MultimediaType
        DataBaseSelect.cancelaGetSeasonsDB_background();     // Season
        DataBaseSelect.cancelaGetSectionsDB_background(); // Section
        DataBaseSelect.cancelaGetTopicsDB_background();  // Topic
        DataBaseSelect.cancelaGetComentariosDB_background(); // Comentarios
        DataBaseSelect.cancelaGetEncuestasDB_background();   // Encuestas
        DataBaseSelect.cancelaGetOpcionesEncuestasDB_background();  // Opciones encuestas
        DataBaseSelect.cancelaGetFotogaleriaDB_background(); // Fotogaleria
        DataBaseSelect.cancelaGetImagenesDB_background();    // Imagenes
        DataBaseSelect.cancelaGetMomentosDB_background();    // Momentos
        // Comments is the last of the 19 slots. A new model type needs its own cancel call added
        // to this list, or cancelSelects will not stop it.
        DataBaseSelect.cancelaGetCommentsDB_background();    // Comments
    }

}
