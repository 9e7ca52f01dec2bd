/*
 * Downloads a remote file into a local folder tree that mirrors the URL path, and queues
 * list-loading tasks. downloadFileIfUpdated works out the local path and decides whether a
 * download is needed. It skips the download when a local copy exists and overwrite is false, or
 * when the copy's modification time and size match the server's headers; otherwise it passes an
 * open URLConnection to downloadFile, which buffers the body and writes it. Errors are logged and
 * reported as null. Each remaining static method wraps its arguments in one task type, adds it to
 * the given TaskQueue and starts the queue.
 */
package com.sytenex.apiclient.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.thread.TaskQueue;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public class ConnectionManager {

    /**
     * Log tag shared by every Log call in this class.
     */
    public static final String TAG = "ConnectionManager";

    /**
     * Callback handed to every task built below; the parsed list arrives as an untyped List, so
     * its elements carry no static type at this point.
     */
    public interface ConnectionManagerListener {
        void onSectionListParsed(List<?> returnArray);
    }


    public static File downloadFileIfUpdated(String remoteUrl, String destinationPath, Boolean overwrite) {
        File destinationFile = null;
        File destinationDir = null;
        URLConnection con = null;

        try {
            // compruebo si la url esta correctamente formada
            URL u = null;
            // A MalformedURLException thrown here is caught below and makes the method return
            // null.
            u = new URL(remoteUrl);

            // obtengo el nombre del fichero remoto
            String fileName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());

            // TODO: capturar esto usando la clausla try
            if (fileName.equalsIgnoreCase("") || fileName.equalsIgnoreCase(" ")) {
                // TODO: el error deberia producirse dentro del IOException
                // Para que aparezca indicado a nivel superior que la url no es valida
                Log.e(TAG, "Error descargando de url, el nombre de fichero no es valido " + remoteUrl);
                return null;
            }

            String p = u.getPath().substring(0, u.getPath().lastIndexOf("/"));
            destinationDir = new File(destinationPath + p);

            // Compruebo si ya estaba descargado
            destinationFile = new File(destinationDir.getAbsolutePath() + "/" + fileName);
            // With overwrite false, any existing local file is returned without touching the
            // network, however old it is. In every other case a connection object is created, but
            // creating it sends no request yet.
            if (!overwrite && destinationFile.exists()) {
                // Si el fichero existe localmente no vamos a comprobar si se ha actualizado
                // Lo consideramos como descargado
                return destinationFile;
            } else {
                // El fichero no existera localmente o bien lo hemos pedido expresamente con
                // la variable overwrite
                // entonces preparamos la URLConection para su descarga :
                con = HttpInstrumentation.openConnection(u.openConnection());
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "La URL es incorrecta:" + remoteUrl);
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            // Any IOException raised while creating the connection ends here and the method
            // returns null.
            Log.e(TAG, "El archivo remoto no existe:" + remoteUrl);
            e.printStackTrace();
            return null;
        } catch (IndexOutOfBoundsException e) {
            // el nombre del fichero no es valido no hay nada que hacer
            // lo dejamos de tratar
            Log.e(TAG, "Error descargando de url, el nombre de fichero no es valido " + remoteUrl);
            return null;
        }

        if (!destinationFile.exists() && con == null) {
            Log.d(TAG, "El archivo no existe ni localmente y ni remotamente " + remoteUrl);
            destinationFile = null;
        } else if (destinationFile.exists() && con == null) {
            Log.d(TAG, "El archivo ya existia localmente pero no existe remotamente " + remoteUrl);
        } else if (destinationFile.exists() && con != null && destinationFile.lastModified() == con.getLastModified()
                && destinationFile.length() == con.getContentLength()) {
            // Reading the Last-Modified and Content-Length headers is what sends the request. The
            // local copy is kept only if both values match. An unknown length is -1, which no
            // existing file has, so a response without Content-Length always leads to a fresh
            // download.
            Log.d(TAG, "El archivo ya existe localmente y remotamente pero son iguales luego NO lo descargamos " + remoteUrl);
        } else {
            // si no existe o ha cambiado lo descargamos ahora
            destinationDir.mkdirs();
            // mkdirs runs first so that createNewFile in downloadFile has a parent folder. A null
            // from downloadFile becomes this method's result.
            destinationFile = downloadFile(con, destinationFile);
        }
        // Holds the reused file, the downloaded file, or null from a failed download.
        return destinationFile;
    }

    /**
     * Writes the whole response body to destination and stamps it with the server's Last-Modified
     * time, so the next call to downloadFileIfUpdated can compare timestamps. Returns destination,
     * or null on any IOException.
     */
    private static File downloadFile(URLConnection con, File destination) {
        long startTime = System.currentTimeMillis();
        Log.d(TAG, "Comenzamos a descargar del opml");

        try {
            InputStream is = con.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            // The buffer starts at 50 bytes and grows as bytes are appended. The whole body is
            // held in memory before the file is touched, so a failure while reading leaves any
            // existing local copy untouched.
            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            int current = 0;

            // Reads one byte per call through the buffered stream; -1 marks the end of the stream.
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }

            // The old copy is deleted only after the full body has been read.
            if (destination.exists()) {
                destination.delete();
            }

            destination.createNewFile();
            // false truncates the file instead of appending to it.
            FileOutputStream fos = new FileOutputStream(destination, false);
            fos.write(baf.toByteArray());
            fos.close();

            // getLastModified returns 0 when the header is missing, so the file is then stamped 0.
            // A later check matches only while the server still omits the header and the length
            // agrees.
            destination.setLastModified(con.getLastModified());

            // Elapsed milliseconds divided by 1000.0 gives seconds with a fraction, e.g. 1500 ms
            // is logged as 1.5.
            Log.d(TAG, "Fichero descargado en " + (System.currentTimeMillis() - startTime) / 1000.0 + " segundos");
            return destination;
        } catch (IOException e) {
            Log.e(TAG, "Error descargando " + con.getURL().toString() + " a " + destination.getAbsolutePath());
            e.printStackTrace();
            // If the failure happens after the delete, the previous local copy is already gone;
            // null tells the caller nothing usable was written.
            destination = null;
        }

        return destination;
    }

    /**
     * Builds a ProgramaAsyncTask from context, bdActiva, dataContext and listener, queues it under
     * resource and starts the queue. Every getLista method down to getListaImagenes follows the
     * same steps with a different task class, so a new list type needs one more method of this
     * shape.
     */
    public static void getListaProgramas(Context context, TaskQueue taskQueue, String resource, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new ProgramaAsyncTask(context, bdActiva, dataContext, listener);
        // The task is only queued here, together with its resource string; nothing runs in this
        // method.
        taskQueue.addTask(tarea, resource);
        // start is called after every add, so each request starts the queue again.
        taskQueue.start();
    }

    public static void getListaVideos(Context context, TaskQueue taskQueue, String resource, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new VideoAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resource);
        taskQueue.start();
    }

    public static void getListaAgrupators(Context context, TaskQueue taskQueue, String resource, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new AgrupatorAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resource);
        taskQueue.start();
    }

    public static void getListaNoticias(Context context, TaskQueue taskQueue, String resource, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new NoticiaAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resource);
        taskQueue.start();
    }

    public static void getListaAudios(Context context, TaskQueue taskQueue, String resource, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new AudioAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resource);
        taskQueue.start();
    }

    public static void getListaComments(Context context, TaskQueue taskQueue, String resource, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new CommentAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resource);
        taskQueue.start();
    }

    public static void getListaCadenas(Context context, TaskQueue taskQueue, String resource, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new CadenaAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resource);
        taskQueue.start();
    }

    public static void getListaDirectos(Context context, TaskQueue taskQueue, String resource, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new DirectoAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resource);
        taskQueue.start();
    }

    public static void getListaMedios(Context context, TaskQueue taskQueue, String resource, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new MedioAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resource);
        taskQueue.start();
    }

    public static void getListaMomentos(Context context, TaskQueue taskQueue, String resource, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new MomentAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resource);
        taskQueue.start();
    }

    public static void getListaMultimediaTypes(Context context, TaskQueue taskQueue, String resource, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new MultimediaTypeAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resource);
        taskQueue.start();
    }

    public static void getListaSeasons(Context context, TaskQueue taskQueue, String resource, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new SeasonAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resource);
        taskQueue.start();
    }

    public static void getListaSections(Context context, TaskQueue taskQueue, String resource, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new SectionAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resource);
        taskQueue.start();
    }

    public static void getListaTopics(Context context, TaskQueue taskQueue, String resource, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new TopicAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resource);
        taskQueue.start();
    }

    public static void getListaComentarios(Context context, TaskQueue taskQueue, String resourceName, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new ComentarioAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resourceName);
        taskQueue.start();
    }

    public static void getListaEncuestas(Context context, TaskQueue taskQueue, String resourceName, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new SurveyAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resourceName);
        taskQueue.start();
    }

    public static void getListaOpcionesEncuestas(Context context, TaskQueue taskQueue, String resourceName, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new SurveyOptionAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resourceName);
        taskQueue.start();
    }

    public static void getListaFotogaleria(Context context, TaskQueue taskQueue, String resourceName, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new ImageGalleryAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resourceName);
        taskQueue.start();
    }

    public static void getListaImagenes(Context context, TaskQueue taskQueue, String resourceName, ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        AsyncTask tarea = new ImageAsyncTask(context, bdActiva, dataContext, listener);
        taskQueue.addTask(tarea, resourceName);
        taskQueue.start();
    }

    /**
     * Parsea una lista cualquiera
     */
    public static void getListaPaginados(Context context, TaskQueue taskQueue, String resourceName, int page, String nombreClase,
                                         ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        // Unlike the methods above, this task is built from context, page, nombreClase and
        // listener only; dataContext and bdActiva are not handed to it.
        AsyncTask tarea = new VideoForProgramPageAsyncTask(context, page, nombreClase, listener);
        taskQueue.addTask(tarea, resourceName);
        taskQueue.start();
    }

    /**
     * Descarga Completa de la lista
     */
    public static void getListaPaginadosCompleta(Context context, TaskQueue taskQueue, String resourceName, String nombreClase,
                                                 ApplicationDataContext dataContext, boolean bdActiva, final ConnectionManagerListener listener) {
        // Same steps as getListaPaginados but with no page number: the task gets context,
        // nombreClase and listener.
        AsyncTask tarea = new VideoForProgramAsyncTask(context, nombreClase, listener);
        taskQueue.addTask(tarea, resourceName);
        taskQueue.start();
    }
}
