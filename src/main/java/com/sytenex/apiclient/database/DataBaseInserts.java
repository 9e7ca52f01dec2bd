/*
 * Runs background AsyncTasks that pass lists of model objects to DataBaseUpdates, which writes
 * them into the matching ObjectSet, and lets callers cancel those tasks. Each
 * insertaXDB_background method builds a new anonymous AsyncTask, stores it in the matching static
 * field and executes it with the list. doInBackground skips the update when the set is null or the
 * list is empty, and any exception is only logged. The static task fields are the only shared
 * state: the cancelaInserta methods read them, and cancelInsters calls those cancel methods one
 * after another. Only the Programa path passes a second list to DataBaseUpdates; every other path
 * passes null there.
 */
package com.sytenex.apiclient.database;

import android.os.AsyncTask;
import android.util.Log;

import com.desandroid.framework.ada.ObjectSet;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members, so callers use it without creating an instance; all state lives in the
 * static task fields below.
 */
public class DataBaseInserts {

    /**
     * Used as the log tag for every error that doInBackground catches in this class.
     */
    public static final String TAG = "DataBaseInserts";

    /**
     * Each of these fields holds the task most recently started by its insertaX method and stays
     * null until the first call. A later call replaces the reference, so an earlier task of the
     * same type that is still running can no longer be reached through the matching cancel method.
     */
    public static AsyncTask<List<Video>, Void, Boolean> insertVideos;
    public static AsyncTask<List<Programa>, Void, Boolean> insertProgramas;
    public static AsyncTask<List<Cadena>, Void, Boolean> insertCadenas;
    public static AsyncTask<List<Agrupator>, Void, Boolean> insertAgrupators;
    public static AsyncTask<List<Noticias>, Void, Boolean> insertNoticias;
    public static AsyncTask<List<Audio>, Void, Boolean> insertAudios;
    public static AsyncTask<List<Directo>, Void, Boolean> insertDirectos;
    public static AsyncTask<List<Medio>, Void, Boolean> insertMedios;
    public static AsyncTask<List<Momento>, Void, Boolean> insertMomentos;
    public static AsyncTask<List<MultimediaType>, Void, Boolean> insertMultimediaTypes;
    public static AsyncTask<List<Season>, Void, Boolean> insertSeasons;
    public static AsyncTask<List<Section>, Void, Boolean> insertSections;
    public static AsyncTask<List<Topic>, Void, Boolean> insertTopics;
    public static AsyncTask<List<Comentarios>, Void, Boolean> insertComentarios;
    public static AsyncTask<List<Encuestas>, Void, Boolean> insertEncuestas;
    public static AsyncTask<List<OpcionesEncuesta>, Void, Boolean> insertOpcionesEncuestas;
    public static AsyncTask<List<Fotogalerias>, Void, Boolean> insertFotogaleria;
    public static AsyncTask<List<Imagen>, Void, Boolean> insertImagenes;
    public static AsyncTask<List<Comment>, Void, Boolean> insertComments;


    /**
     * A new AsyncTask is built on every call because an AsyncTask instance can be executed only
     * once. setVideos is final so the anonymous task can capture it; the list is not captured but
     * handed over through execute.
     */
    public static void insertaVideosDB_background(List<Video> listaVideos, final ObjectSet<Video> setVideos){
        insertVideos = new AsyncTask<List<Video>, Void, Boolean>() {
            // getSync is never assigned in this class, so every doInBackground here returns its
            // default value, false.
            boolean getSync;
            // Inside the task this field shadows the method's listaVideos parameter; it is filled
            // from the execute argument on the worker thread, not from the parameter directly.
            List<Video> listaVideos;

            @Override
            protected Boolean doInBackground(List<Video> ... videos) {
                // Runs on a background thread. execute wraps the single list in a one-element
                // varargs array, so the list is at index 0.
                try{
                    listaVideos = videos[0];
                    // A null set means there is nothing to write into, and an empty list skips the
                    // call entirely. A null list makes size() throw, which ends up in the catch
                    // below rather than reaching the caller. Example: three videos and a non-null
                    // set lead to one updateVideos call with all three.
                    if(setVideos!=null && listaVideos.size()>0) {
                        // The middle argument is null on this path; only the Programa path
                        // supplies a second list.
                        DataBaseUpdates.updateVideos(listaVideos, null, setVideos);
                    }
                }catch(Exception e){
                    // Failures are only logged. The task still finishes normally and returns
                    // false, so no caller is told about the error.
                    Log.e(TAG, "insertaVideosDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            // onPostExecute runs on the main thread after doInBackground and ignores success. If
            // the task was cancelled, the framework calls onCancelled instead and skips this
            // method.
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        // execute is meant to be called from the main thread. The default execute runs tasks on a
        // shared serial executor, so this insert waits behind any other AsyncTask started the same
        // way.
        insertVideos.execute(listaVideos);
    }

    /**
     * Cancels only when a task has been started and has not finished, so a PENDING or RUNNING task
     * qualifies. cancel(true) also interrupts the worker thread, but doInBackground never checks
     * isCancelled, so a running update goes on unless DataBaseUpdates itself reacts to the
     * interrupt.
     */
    public static void cancelaInsertaVideosDB_background(){
        if(insertVideos!=null && insertVideos.getStatus()!= AsyncTask.Status.FINISHED){
            insertVideos.cancel(true);
        }
    }

    /**
     * Overload for callers with no second list. It passes null, which the task then turns into a
     * null programaGet argument for updatePrograma.
     */
    public static void insertaProgramasDB_background(List<Programa> listaProgramas, final ObjectSet<Programa> setProgramas){
        insertaProgramasDB_background(listaProgramas,null,setProgramas);
    }

    /**
     * Both lists go to execute as a two-element varargs array. Because of that, doInBackground can
     * always read index 1, even when that element is null.
     */
    public static void insertaProgramasDB_background(List<Programa> listaProgramas, List<Programa> listProgramsGet, final ObjectSet<Programa> setProgramas){
        insertProgramas = new AsyncTask<List<Programa>, Void, Boolean>() {
            boolean getSync;
            // These raw List fields shadow the outer parameters. Their values come from the
            // execute arguments on the worker thread.
            List listaProgramas;
            List listProGet;

            @Override
            protected Boolean doInBackground(List<Programa> ... programas) {
                try{
                    // Both insertaProgramasDB_background overloads pass two elements to execute,
                    // so reading index 1 on the next step stays inside the array.
                    listaProgramas = programas[0];
                    // optional second list, may be null
                    listProGet = programas[1];

                    // This path, unlike the others, checks the main list for null before calling
                    // size(). A null list is therefore skipped quietly instead of throwing into
                    // the catch.
                    if(listaProgramas!=null && setProgramas!=null && listaProgramas.size()>0) {
                        ArrayList<Programa> programaGet;
                        // A null or empty second list becomes null. Otherwise its items are copied
                        // into a new ArrayList, and that copy is passed on instead of the caller's
                        // list. Example: a listProGet with two programs gives a fresh two-element
                        // ArrayList, while an empty listProGet gives null.
                        if(listProGet!=null && listProGet.size()>0){
                            programaGet = new ArrayList<>();
                            programaGet.addAll(listProGet);
                        }else{
                            programaGet = null;
                        }
                        // Passes the main list, the copied or null second list and the target set
                        // to updatePrograma in one call.
                        DataBaseUpdates.updatePrograma(listaProgramas, programaGet, setProgramas);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaProgramasDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {

            }
        };
        // The lists are handed to the worker through execute rather than captured, because neither
        // list parameter is final.
        insertProgramas.execute(listaProgramas,listProgramsGet);
    }

    /**
     * Same rule as the video cancel: only a task that was started and has not finished is
     * cancelled.
     */
    public static void cancelaInsertaProgramasDB_background(){
        if(insertProgramas!=null && insertProgramas.getStatus()!= AsyncTask.Status.FINISHED){
            insertProgramas.cancel(true);
        }
    }

    /**
     * Same flow as the video path: a new task on each call, the set captured as final, the list
     * passed through execute, and updateCadenas called with a null second argument.
     */
    public static void insertaCadenasDB_background(List<Cadena> listaCadenas, final ObjectSet<Cadena> setCadenas){
        insertCadenas = new AsyncTask<List<Cadena>, Void, Boolean>() {
            boolean getSync;
            List listaCadenas;

            @Override
            protected Boolean doInBackground(List<Cadena> ... cadenas) {
                try{
                    listaCadenas = cadenas[0];
                    // A null list throws here and is only logged. An empty list or a null set
                    // skips updateCadenas.
                    if(setCadenas!=null && listaCadenas.size()>0) {
                        DataBaseUpdates.updateCadenas(listaCadenas, null, setCadenas);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaCadenasDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertCadenas.execute(listaCadenas);
    }

    /**
     * Cancels the latest Cadena task only if it exists and is not yet FINISHED.
     */
    public static void cancelaInsertaCadenasDB_background(){
        if(insertCadenas!=null && insertCadenas.getStatus()!= AsyncTask.Status.FINISHED){
            insertCadenas.cancel(true);
        }
    }

    /**
     * Single-list flow for Agrupator objects. The write goes through updateAgrups, and the failure
     * handling is the same as on the other paths.
     */
    public static void insertaAgrupatorsDB_background(List<Agrupator> listaAgrupators, final ObjectSet<Agrupator> setAgrupators){
        insertAgrupators = new AsyncTask<List<Agrupator>, Void, Boolean>() {
            boolean getSync;
            List listaAgrupators;

            @Override
            protected Boolean doInBackground(List<Agrupator> ... agrupators) {
                try{
                    listaAgrupators = agrupators[0];
                    // The update runs only for a non-null set and a non-empty list. A null list
                    // throws into the catch.
                    if(setAgrupators!=null && listaAgrupators.size()>0) {
                        DataBaseUpdates.updateAgrups(listaAgrupators, null, setAgrupators);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaAgrupatorsDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertAgrupators.execute(listaAgrupators);
    }

    public static void cancelaInsertaAgrupatorsDB_background(){
        if(insertAgrupators!=null && insertAgrupators.getStatus()!= AsyncTask.Status.FINISHED){
            insertAgrupators.cancel(true);
        }
    }

    /**
     * Single-list flow for Noticias. The started task is kept in insertNoticias, replacing any
     * earlier reference.
     */
    public static void insertaNoticiasDB_background(List<Noticias> listaNoticias, final ObjectSet<Noticias> setNoticias){
        insertNoticias = new AsyncTask<List<Noticias>, Void, Boolean>() {
            boolean getSync;
            List listaNoticias;

            @Override
            protected Boolean doInBackground(List<Noticias> ... noticias) {
                try{
                    listaNoticias = noticias[0];
                    // updateNoticiass gets the list only when the set is non-null and the list
                    // holds at least one item.
                    if(setNoticias!=null && listaNoticias.size()>0) {
                        DataBaseUpdates.updateNoticiass(listaNoticias, null, setNoticias);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaNoticiasDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertNoticias.execute(listaNoticias);
    }

    public static void cancelaInsertaNoticiasDB_background(){
        if(insertNoticias!=null && insertNoticias.getStatus()!= AsyncTask.Status.FINISHED){
            insertNoticias.cancel(true);
        }
    }

    /**
     * Single-list flow for Audio objects. The write goes through updateAudios, with a null second
     * argument.
     */
    public static void insertaAudiosDB_background(List<Audio> listaAudios, final ObjectSet<Audio> setAudios){
        insertAudios = new AsyncTask<List<Audio>, Void, Boolean>() {
            boolean getSync;
            List listaAudios;

            @Override
            protected Boolean doInBackground(List<Audio> ... audios) {
                try{
                    listaAudios = audios[0];
                    // An empty list or a null set skips the update. A null list throws and is
                    // logged.
                    if(setAudios!=null && listaAudios.size()>0) {
                        DataBaseUpdates.updateAudios(listaAudios, null, setAudios);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaAudiosDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertAudios.execute(listaAudios);
    }

    /**
     * Single-list flow for Comment objects. The task is stored in insertComments, and
     * updateComments receives the list.
     */
    public static void insertaCommentsDB_background(List<Comment> listaComment, final ObjectSet<Comment> setComments){
        insertComments = new AsyncTask<List<Comment>, Void, Boolean>() {
            boolean getSync;
            List listaComents;

            @Override
            protected Boolean doInBackground(List<Comment> ... comment) {
                try{
                    listaComents = comment[0];
                    // Same guards as on the other single-list paths. Only a non-empty list with a
                    // non-null set reaches updateComments.
                    if(setComments!=null && listaComents.size()>0) {
                        DataBaseUpdates.updateComments(listaComents, null, setComments);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaCommentsDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertComments.execute(listaComment);
    }

    /**
     * Cancels the most recent Audio task while it is pending or running; a finished or
     * never-started task is left alone.
     */
    public static void cancelaInsertaAudiosDB_background(){
        if(insertAudios!=null && insertAudios.getStatus()!= AsyncTask.Status.FINISHED){
            insertAudios.cancel(true);
        }
    }

    /**
     * Single-list flow for Directo objects. The write goes through updateDirectos, with a null
     * second argument.
     */
    public static void insertaDirectosDB_background(List<Directo> listaDirectos, final ObjectSet<Directo> setDirectos){
        insertDirectos = new AsyncTask<List<Directo>, Void, Boolean>() {
            boolean getSync;
            List listaDirectos;

            @Override
            protected Boolean doInBackground(List<Directo> ... directos) {
                try{
                    listaDirectos = directos[0];
                    if(setDirectos!=null && listaDirectos.size()>0) {
                        DataBaseUpdates.updateDirectos(listaDirectos, null, setDirectos);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaDirectosDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertDirectos.execute(listaDirectos);
    }

    /**
     * Has no effect when no Directo task was ever started or the last one has finished.
     */
    public static void cancelaInsertaDirectosDB_background(){
        if(insertDirectos!=null && insertDirectos.getStatus()!= AsyncTask.Status.FINISHED){
            insertDirectos.cancel(true);
        }
    }

    /**
     * Single-list flow for Medio objects. The write goes through updateMedios.
     */
    public static void insertaMediosDB_background(List<Medio> listaMedios, final ObjectSet<Medio> setMedios){
        insertMedios = new AsyncTask<List<Medio>, Void, Boolean>() {
            boolean getSync;
            List listaMedios;

            @Override
            protected Boolean doInBackground(List<Medio> ... medios) {
                try{
                    listaMedios = medios[0];
                    // Skips the update for a null set or an empty list. A null list throws and is
                    // only logged.
                    if(setMedios!=null && listaMedios.size()>0) {
                        DataBaseUpdates.updateMedios(listaMedios, null, setMedios);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaMediosDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertMedios.execute(listaMedios);
    }

    public static void cancelaInsertaMediosDB_background(){
        if(insertMedios!=null && insertMedios.getStatus()!= AsyncTask.Status.FINISHED){
            insertMedios.cancel(true);
        }
    }

    /**
     * Single-list flow for Momento objects. The write goes through updateMoments, and the task is
     * kept in insertMomentos.
     */
    public static void insertaMomentosDB_background(List<Momento> listaMomentos, final ObjectSet<Momento> setMomentos){
        insertMomentos = new AsyncTask<List<Momento>, Void, Boolean>() {
            boolean getSync;
            List listaMomentos;

            @Override
            protected Boolean doInBackground(List<Momento> ... momentos) {
                try{
                    listaMomentos = momentos[0];
                    if(setMomentos!=null && listaMomentos.size()>0) {
                        DataBaseUpdates.updateMoments(listaMomentos, null, setMomentos);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaMomentosDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertMomentos.execute(listaMomentos);
    }

    public static void cancelaInsertaMomentosDB_background(){
        if(insertMomentos!=null && insertMomentos.getStatus()!= AsyncTask.Status.FINISHED){
            insertMomentos.cancel(true);
        }
    }

    /**
     * Single-list flow for MultimediaType objects. The write goes through updateMultimediaTypes,
     * with a null second argument.
     */
    public static void insertaMultimediaTypesDB_background(List<MultimediaType> listaMultimediaTypes, final ObjectSet<MultimediaType> setMultimediaTypes){
        insertMultimediaTypes = new AsyncTask<List<MultimediaType>, Void, Boolean>() {
            boolean getSync;
            List listaMultimediaTypes;

            @Override
            protected Boolean doInBackground(List<MultimediaType> ... multimediaTypes) {
                try{
                    listaMultimediaTypes = multimediaTypes[0];
                    if(setMultimediaTypes!=null && listaMultimediaTypes.size()>0) {
                        DataBaseUpdates.updateMultimediaTypes(listaMultimediaTypes, null, setMultimediaTypes);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaMultimediaTypesDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertMultimediaTypes.execute(listaMultimediaTypes);
    }

    /**
     * Cancels the latest MultimediaType task only while its status is not FINISHED.
     */
    public static void cancelaInsertaMultimediaTypesDB_background(){
        if(insertMultimediaTypes!=null && insertMultimediaTypes.getStatus()!= AsyncTask.Status.FINISHED){
            insertMultimediaTypes.cancel(true);
        }
    }

    /**
     * Single-list flow for Season objects. The captured set is named setSeason, and the write goes
     * through updateSeasons.
     */
    public static void insertaSeasonsDB_background(List<Season> listaSeasons, final ObjectSet<Season> setSeason){
        insertSeasons = new AsyncTask<List<Season>, Void, Boolean>() {
            boolean getSync;
            List listaSeasons;

            @Override
            protected Boolean doInBackground(List<Season> ... seasons) {
                try{
                    listaSeasons = seasons[0];
                    if(setSeason!=null && listaSeasons.size()>0) {
                        DataBaseUpdates.updateSeasons(listaSeasons, null, setSeason);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaSeasonsDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertSeasons.execute(listaSeasons);
    }

    public static void cancelaInsertaSeasonsDB_background(){
        if(insertSeasons!=null && insertSeasons.getStatus()!= AsyncTask.Status.FINISHED){
            insertSeasons.cancel(true);
        }
    }

    /**
     * Single-list flow for Section objects. The write goes through updateSection, with a null
     * second argument.
     */
    public static void insertaSectionsDB_background(List<Section> listaSections, final ObjectSet<Section> setSections){
        insertSections = new AsyncTask<List<Section>, Void, Boolean>() {
            boolean getSync;
            List listaSections;

            @Override
            protected Boolean doInBackground(List<Section> ... sections) {
                try{
                    listaSections = sections[0];
                    if(setSections!=null && listaSections.size()>0) {
                        DataBaseUpdates.updateSection(listaSections, null, setSections);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaSectionsDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertSections.execute(listaSections);
    }

    public static void cancelaInsertaSectionsDB_background(){
        if(insertSections!=null && insertSections.getStatus()!= AsyncTask.Status.FINISHED){
            insertSections.cancel(true);
        }
    }

    /**
     * Single-list flow for Topic objects. The write goes through updateTopics.
     */
    public static void insertaTopicsDB_background(List<Topic> listaTopics, final ObjectSet<Topic> setTopics){
        insertTopics = new AsyncTask<List<Topic>, Void, Boolean>() {
            boolean getSync;
            List listaTopics;

            @Override
            protected Boolean doInBackground(List<Topic> ... topics) {
                try{
                    listaTopics = topics[0];
                    if(setTopics!=null && listaTopics.size()>0) {
                        DataBaseUpdates.updateTopics(listaTopics, null, setTopics);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaTopicsDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertTopics.execute(listaTopics);
    }

    /**
     * The Topic cancel method; cancelInsters calls it under this name.
     */
    public static void cancelaInsertaTopicssDB_background(){
        if(insertTopics!=null && insertTopics.getStatus()!= AsyncTask.Status.FINISHED){
            insertTopics.cancel(true);
        }
    }

    /**
     * Single-list flow for Comentarios objects. The write goes through updateComentarios.
     */
    public static void insertaComentariosDB_background(List<Comentarios> listaComentarios, final ObjectSet<Comentarios> setComentarios){
        insertComentarios = new AsyncTask<List<Comentarios>, Void, Boolean>() {
            boolean getSync;
            List listaComentarios;

            @Override
            protected Boolean doInBackground(List<Comentarios> ... comentarios) {
                try{
                    listaComentarios = comentarios[0];
                    if(setComentarios!=null && listaComentarios.size()>0) {
                        DataBaseUpdates.updateComentarios(listaComentarios, null, setComentarios);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaComentariosDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertComentarios.execute(listaComentarios);
    }

    public static void cancelaInsertaComentariosDB_background(){
        if(insertComentarios!=null && insertComentarios.getStatus()!= AsyncTask.Status.FINISHED){
            insertComentarios.cancel(true);
        }
    }

    /**
     * Single-list flow for Encuestas objects. The write goes through updateEncuestas, with a null
     * second argument.
     */
    public static void insertaEncuestasDB_background(List<Encuestas> listaEncuestas, final ObjectSet<Encuestas> setEncuestas){
        insertEncuestas = new AsyncTask<List<Encuestas>, Void, Boolean>() {
            boolean getSync;
            List listaEncuestas;

            @Override
            protected Boolean doInBackground(List<Encuestas> ... encuestas) {
                try{
                    listaEncuestas = encuestas[0];
                    if(setEncuestas!=null && listaEncuestas.size()>0) {
                        DataBaseUpdates.updateEncuestas(listaEncuestas, null, setEncuestas);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaEncuestasDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertEncuestas.execute(listaEncuestas);
    }

    public static void cancelaInsertaEncuestasDB_background(){
        if(insertEncuestas!=null && insertEncuestas.getStatus()!= AsyncTask.Status.FINISHED){
            insertEncuestas.cancel(true);
        }
    }

    /**
     * Single-list flow for OpcionesEncuesta objects. The write goes through updateOpciones.
     */
    public static void insertaOpcionesEncuestasDB_background(List<OpcionesEncuesta> listaOpcionesEncuestas, final ObjectSet<OpcionesEncuesta> setOpcionesEncuestas){
        insertOpcionesEncuestas = new AsyncTask<List<OpcionesEncuesta>, Void, Boolean>() {
            boolean getSync;
            List listaOpcionesEncuestas;

            @Override
            protected Boolean doInBackground(List<OpcionesEncuesta> ... opcionesEncuestas) {
                try{
                    listaOpcionesEncuestas = opcionesEncuestas[0];
                    if(setOpcionesEncuestas!=null && listaOpcionesEncuestas.size()>0) {
                        DataBaseUpdates.updateOpciones(listaOpcionesEncuestas, null, setOpcionesEncuestas);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaOpcionesEncuestasDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertOpcionesEncuestas.execute(listaOpcionesEncuestas);
    }

    public static void cancelaInsertaOpcionesEncuestasDB_background(){
        if(insertOpcionesEncuestas!=null && insertOpcionesEncuestas.getStatus()!= AsyncTask.Status.FINISHED){
            insertOpcionesEncuestas.cancel(true);
        }
    }

    /**
     * Single-list flow for Fotogalerias objects. The write goes through updateGalerias, and the
     * task is kept in insertFotogaleria.
     */
    public static void insertaFotogaleriaDB_background(List<Fotogalerias> listaFotogalerias, final ObjectSet<Fotogalerias> setFotogalerias){
        insertFotogaleria = new AsyncTask<List<Fotogalerias>, Void, Boolean>() {
            boolean getSync;
            List listaFotogalerias;

            @Override
            protected Boolean doInBackground(List<Fotogalerias> ... fotogalerias) {
                try{
                    listaFotogalerias = fotogalerias[0];
                    if(setFotogalerias!=null && listaFotogalerias.size()>0) {
                        DataBaseUpdates.updateGalerias(listaFotogalerias, null, setFotogalerias);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaFotogaleriaDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertFotogaleria.execute(listaFotogalerias);
    }

    public static void cancelaInsertaFotogaleriaDB_background(){
        if(insertFotogaleria!=null && insertFotogaleria.getStatus()!= AsyncTask.Status.FINISHED){
            insertFotogaleria.cancel(true);
        }
    }

    /**
     * Single-list flow for Imagen objects. The write goes through updateImagenes, with a null
     * second argument.
     */
    public static void insertaImagenesDB_background(List<Imagen> listaImagenes, final ObjectSet<Imagen> setImagenes){
        insertImagenes = new AsyncTask<List<Imagen>, Void, Boolean>() {
            boolean getSync;
            List listaImagenes;

            @Override
            protected Boolean doInBackground(List<Imagen> ... imagenes) {
                try{
                    listaImagenes = imagenes[0];
                    // As on the other paths, an empty list or a null set skips the write, and a
                    // null list throws into the catch.
                    if(setImagenes!=null && listaImagenes.size()>0) {
                        DataBaseUpdates.updateImagenes(listaImagenes, null, setImagenes);
                    }
                }catch(Exception e){
                    Log.e(TAG, "insertaImagenesDB_background doInBackground : "+e.getMessage());
                }
                return getSync;
            }
            @Override
            protected void onPostExecute(final Boolean success) {
            }
        };
        insertImagenes.execute(listaImagenes);
    }

    public static void cancelaInsertaImagenesDB_background(){
        if(insertImagenes!=null && insertImagenes.getStatus()!= AsyncTask.Status.FINISHED){
            insertImagenes.cancel(true);
        }
    }

    /**
     * Calls the per-type cancel methods one after another. Each is a no-op for a type whose task
     * was never started or has already finished, so repeated calls change nothing once those tasks
     * end. A cancelled task skips onPostExecute and gets onCancelled on the main thread instead.
     */
    public static void cancelInsters(){
        cancelaInsertaProgramasDB_background();
        cancelaInsertaVideosDB_background();
        cancelaInsertaCadenasDB_background();
        cancelaInsertaAgrupatorsDB_background();
        cancelaInsertaAudiosDB_background();
        cancelaInsertaDirectosDB_background();
        cancelaInsertaMediosDB_background();
        cancelaInsertaMultimediaTypesDB_background();
        cancelaInsertaSeasonsDB_background();
        cancelaInsertaSectionsDB_background();
        cancelaInsertaTopicssDB_background();
        cancelaInsertaComentariosDB_background();
        cancelaInsertaEncuestasDB_background();
        cancelaInsertaOpcionesEncuestasDB_background();
        cancelaInsertaFotogaleriaDB_background();
        cancelaInsertaImagenesDB_background();
    }
}
