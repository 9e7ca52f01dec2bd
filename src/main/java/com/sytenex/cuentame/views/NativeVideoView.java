/*
 * Plays either one video URL or a rotating list of URLs inside a VideoView, showing a loading
 * dialog until the player is prepared. The public start methods fill in the single URL or the
 * list, each clearing the other, and then call the private iniciarVideo. That method attaches a
 * fresh media controller and sets the URI, either directly or with a URL resolved by
 * ZtnrFilterTester on a background thread and posted back to the UI thread. On completion in
 * playlist mode it moves to the next entry and starts again. On error it runs a background geo
 * check and notifies the caller's listener. The lifecycle methods pause and resume playback,
 * keeping the position in SharedPreferences.
 */
package com.sytenex.cuentame.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.JsonReader;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.cuentame.ztnr.ZtnrFilterTester;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * <p>
 * Componente personalizado para reproducir vídeos
 * </p>
 *
 */
public class NativeVideoView extends VideoView {
    // ============================================================================================
    // ATRIBUTOS
    // ============================================================================================
    private String TAG = "NativeVideoView";
    /**
     * Recreated and attached on every call to the private iniciarVideo, so getMediaController
     * returns the controller of the latest start.
     */
    public MediaController mediaController;
    /**
     * Decides whether the URL is resolved through ZtnrFilterTester before playing;
     * setmListaUrlVideos forces it to true.
     */
    private boolean isZtnr;
    private String urlVideo;
    /**
     * A new dialog is created on each start; it is dismissed in onPrepared, in the error handler
     * and in the setup failure paths.
     */
    ProgressDialog pd;
    private List<String> mListaUrlVideos;
    /**
     * Index of the current playlist entry; setmListaUrlVideos resets it to 0 and the completion
     * handler advances it.
     */
    private int mPosition = 0;
    /**
     * This preferences file and key hold a single saved position in milliseconds, shared by every
     * instance and every video.
     */
    private final String VIDEO_PREFERENCES = "VIDEO_PREFERENCES";
    private final String VIDEO_STATE = "VIDEO_STATE";
    private NativeVideoViewErrorListener mListener;
    Context context;

    boolean checkingGeo = false;
    /**
     * Becomes true only in onPrepared, so onResume and onStart do nothing until a video has been
     * prepared at least once.
     */
    private Boolean videoIniciado =false;
    private Boolean isPlaylist =false;

    /**
     * Holds the resolved URL. It is written on a background thread, read on the UI thread when the
     * URI is set, and later sent to the geo check.
     */
    private String urlZTNR ="";

    //==============================================================================================
    // CONSTRUCTORES
    //==============================================================================================

    //Constructores requeridos.
    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Registering a listener, even an empty one, makes the view clickable.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public NativeVideoView(Context context) {
        super(context);
        this.context = context;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //==============================================================================================
    // MÉTODOS PRINCIPALES
    //==============================================================================================
    public void iniciarVideo(String urlVideo, boolean isZtnr){
        // The flag is stored from the argument on each single-video start, so it replaces the true
        // value that a previous playlist forced.
        this.isZtnr = isZtnr;
        setUrlVideo(urlVideo);
        iniciarVideo();
    }
    /**
     * Switches to playlist mode. The list is used as given and not copied, and it starts at its
     * first entry.
     */
    public void iniciarListaDeVideos(List<String> listaUrlsVideos){
        setmListaUrlVideos(listaUrlsVideos);
        iniciarVideo();
    }
    /**
     * Método para inicializar y arrancar un video o de la playList en función de los parámetros recibidos
     */
    private void iniciarVideo(){
        try {

            // The dialog is shown before any loading starts; the back key can cancel it, but
            // touching outside cannot.
            pd = new ProgressDialog(context);
            pd.setMessage(context.getString(R.string.cargando_video));
            pd.closeOptionsMenu();
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            // The prepared listener is registered from a separate thread; when the player is ready
            // it closes the dialog, starts playback and marks the video as started.
            new Thread() {
                @Override
                public void run() {
                    try {
                        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mk) {
                                pd.dismiss();
                                NativeVideoView.this.start();
                                videoIniciado = true;
                                Log.i(TAG, "Video preparado");
                            }
                        });
                    }
                    catch (Exception e){
                        if(pd!=null)
                            pd.dismiss();
                        Utils.showAlertDialog(context);
                    }
                }
            }.start();


            mediaController = new MediaController(context);
            setMediaController(mediaController);

            if (isZtnr) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Only one source is non-null after a public start method, because
                            // each setter clears the other; for a list, the entry at mPosition is
                            // resolved.
                            if(urlVideo != null) {
                                urlZTNR = ZtnrFilterTester.getURLZtnr(context, urlVideo, true, null);
                            }else if(mListaUrlVideos != null && mListaUrlVideos.size() > 0){
                                urlZTNR = ZtnrFilterTester.getURLZtnr(context, mListaUrlVideos.get(mPosition), true, null);
                            }else{
                                // With no URL and no entries, an alert is posted to the UI thread
                                // and no URI is set.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.showAlertDialog(context, "No hay video a reproducir");
                                    }
                                });
                                return;
                            }

                            // A null or empty resolved URL shows the generic alert instead of
                            // playing, and the loading dialog is closed either way. Both touch
                            // the view, so they run on the UI thread.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (urlZTNR != null && !urlZTNR.equalsIgnoreCase(""))
                                        setVideoURI(Uri.parse(urlZTNR));
                                    else{
                                        pd.dismiss();
                                        Utils.showAlertDialog(context);
                                    }
                                }
                            });
                        } catch (IOException e) {
                            // A failed resolution closes the dialog and only prints the stack
                            // trace, so no alert is shown in this case.
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else {
                // Without ZTNR, urlVideo is parsed directly. A playlist always takes the ZTNR
                // path, since setmListaUrlVideos turns it on.
                setVideoURI(Uri.parse(urlVideo));
            }
        }catch (Exception e){
            // This only catches failures from the code on this thread; exceptions raised inside
            // the started threads are handled there.
            if(pd!=null)
                pd.dismiss();
            Log.e(TAG, e.getMessage());
            Utils.showAlertDialog(context);
        }

        // The completion and error listeners are set after the try block, so they are attached
        // even when setup threw an exception.
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Example with three URLs: when the third finishes, mPosition goes from 2 to 3,
                // which is at least the size, so it wraps to 0 and the first video restarts with a
                // new dialog and a new resolution.
                if(isPlaylist){
                    mPosition++;
                    if(mPosition >= mListaUrlVideos.size()){
                        mPosition = 0;
                    }
                    iniciarVideo();
                }
            }
        });

        // Returning true marks the error as handled, so VideoView shows no default error dialog
        // and the completion listener is not called; a playlist therefore does not advance on
        // error.
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pd.dismiss();
                //Check geo when error.
                if(!checkingGeo)
                    checkGeo();
                if(mListener != null)
                    mListener.onErrorListener();
                return true;
            }
        });
    }

    /**
     * Comprueba en segundo plano si el error del vídeo se debe a una restricción geográfica y lo muestra al usuario.
     */
    private void checkGeo() {
        // Asks geoCheckUrl about the last resolved URL on a background thread. Any exception turns
        // into a null result, and onPostExecute then does nothing.
        final ZtnrFilterTester filterTester = new ZtnrFilterTester();
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
        @Override
        protected String doInBackground(Void... params) {
            String geoResult = null;
            try {
                geoResult = filterTester.geoCheckUrl(urlZTNR);
            } catch (Exception ex){
                geoResult = null;
            }
            return geoResult;
        }

        @Override
        protected void onPostExecute(String geoResult) {

            if(geoResult != null){
                try {
                    // The JSON must be an object whose first name is "status". Only when that
                    // value is "ERROR", ignoring case, are the rest of the fields scanned; for
                    // example {"status":"ERROR","isGeoBlocked":true} shows the geo-block dialog.
                    JsonReader reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(geoResult.getBytes("UTF-8"))));
                    try {
                        reader.beginObject();
                        String name = reader.nextName();
                        if(name.equalsIgnoreCase("status")){
                            if(reader.nextString().equalsIgnoreCase("ERROR")){
                                while(reader.hasNext()){
                                    name = reader.nextName();
                                    if(name.equalsIgnoreCase("code")){
                                        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                        alertDialog.setTitle(context.getString(R.string.error_geo));
                                        // The value of "code" is appended after a space to the
                                        // localized message.
                                        alertDialog.setMessage(context.getString(R.string.error_geo_msg) + " " + reader.nextString());
                                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                        alertDialog.show();
                                    } else if(name.equalsIgnoreCase("isTestchar")){
                                        boolean isTestchar = reader.nextBoolean();
                                        Log.d(TAG, "isTestchar" + isTestchar);
                                        if(isTestchar){
                                            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                            alertDialog.setTitle(context.getString(R.string.error_testchar));
                                            alertDialog.setMessage(context.getString(R.string.error_geo_testchar));
                                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                            alertDialog.show();
                                        }
                                    } else if(name.equalsIgnoreCase("isGeoBlocked")){
                                        boolean isGeoBlocked = reader.nextBoolean();
                                        Log.d(TAG, "isGeoBlocked" + isGeoBlocked);
                                        if(isGeoBlocked){
                                            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                            alertDialog.setTitle(context.getString(R.string.error_geobloked));
                                            alertDialog.setMessage(context.getString(R.string.error_geo_geobloked));
                                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                            alertDialog.show();
                                        }else{
                                            // An explicit false for isGeoBlocked inside an error
                                            // response still shows the generic alert.
                                            Utils.showAlertDialog(context);
                                        }
                                    }
                                    else{
                                        // Unknown fields are skipped so the loop can go on to the
                                        // next name.
                                        reader.skipValue();
                                    }
                                }
                            }
                        } else {
                            reader.skipValue();
                        }
                        reader.endObject();
                    } finally {
                        // The reader is closed in the finally block even when parsing throws.
                        reader.close();
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    };

        // The task runs through AsyncTaskInstrumentation.execute with an empty argument array;
        // doInBackground ignores its parameters.
        Void[] voids = new Void[0];
        if (!(task instanceof AsyncTask)) {
            task.execute(voids);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) task, voids);
        }
}





    /**
     * Método que reanuda el video.
     */
    public void onResume() {
        // Seeks back to the saved position before starting, so playback continues where onPause or
        // onStop left it.
        if(this != null && videoIniciado && ! isPlaying()) {
            seekTo(getLastVideoPosition());
            start();
        }
    }

    public void onStart() {
        if(this != null && videoIniciado && ! isPlaying()) {
            seekTo(getLastVideoPosition());
            start();
        }
    }

    /**
     * Método que pausa el video y guarda la posición del mismo.
     */
    public void onPause() {
        // The position is saved only while playing, so a video that is already paused keeps the
        // value saved earlier.
        if(this != null && isPlaying()) {
            pause();
            saveVideoPosition();
        }
    }

    /**
     * Método que pausa el vídeo y guarda la posición.
     */
    public void onStop() {
        if(this != null && isPlaying()) {
            pause();
            saveVideoPosition();
        }
    }

    /**
     * Método para liberar recursos del hardware multimedia.
     */
    public void onDestroy() {
        // Playback is stopped only when it is running and can be paused.
        if(this != null  && isPlaying()){
            if(canPause())
                stopPlayback();
        }
    }

    /**
     * Método que recupera la última posición donde se pausó el video.
     * @return La última posición del video.
     */
    private int getLastVideoPosition(){
        // Mode 0 is MODE_PRIVATE; when nothing has been saved, the default of 0 means playback
        // starts from the beginning.
        SharedPreferences prefs = context.getSharedPreferences(VIDEO_PREFERENCES, 0);
        return prefs.getInt(VIDEO_STATE, 0);
    }

    /**
     * Método para guardar la posición del video actual
     */
    private void saveVideoPosition(){
        SharedPreferences settings = context.getSharedPreferences(VIDEO_PREFERENCES, 0);
        SharedPreferences.Editor editor = settings.edit();
        try {
            if (this != null) {
                // A position at or past the duration is stored as 0, so a finished video restarts.
                // For example, a duration of 60000 and a position of 60000 store 0. An
                // IllegalStateException from the player skips the commit.
                if (this.getCurrentPosition() < this.getDuration()) {
                    editor.putInt(VIDEO_STATE, this.getCurrentPosition());
                }else{
                    editor.putInt(VIDEO_STATE, 0);
                }
                editor.commit();
            }
        }catch(IllegalStateException e){
            e.printStackTrace();
        }
    }

    //==============================================================================================
    // GETTERS Y SETTERS DE LOS PARÁMETROS
    //==============================================================================================
    /**
     * Método para obtener el mediaController.
     * @return El mediaController asociado a este componente.
     */
    public MediaController getMediaController() {
        return mediaController;
    }

    /**
     * Método para obtener la dirección del vídeo que está cargado.
     * @return La ruta del vídeo.
     */
    public String getUrlVideo() {
        return urlVideo;
    }

    /**
     * Método para establecer la dirección del vídeo y además de resetear la lista de vídeos.
     * @param urlVideo Dirección del vídeo.
     */
    private void setUrlVideo(String urlVideo) {
        // Also leaves playlist mode. It does not change isZtnr, which the caller sets just before.
        this.urlVideo = urlVideo;
        this.mListaUrlVideos = null;
        isPlaylist = false;
    }

    /**
     * Método para obtener la lista de vídeos.
     * @return La lista de vídeos
     */
    public List<String> getmListaUrlVideos() {
        return mListaUrlVideos;
    }

    /**
     * Método para establecer una lista de Vídeos.
     * @param listaUrlVideos una lista de vídeos.
     */
    private void setmListaUrlVideos(List<String> listaUrlVideos) {
        // A playlist always goes through ZTNR resolution and starts at its first entry.
        this.mListaUrlVideos = listaUrlVideos;
        this.urlVideo = null;
        mPosition = 0;
        isPlaylist = true;
        isZtnr = true;
    }

    //==============================================================================================
    // LISTENER PARA EL ERROR DEL COMPONENTE VIDEOVIEW
    //==============================================================================================
    /**
     * Métodos que deben implementar las clases que tratan un evento del componente VideoView
     */
    public interface NativeVideoViewErrorListener{
        public void onErrorListener();//Método que trata un error del videoView.
    }
    /**
     * Método para establecer un listener personalizado para el componente VideoView
     * @param listener Instancia de la clase que implementa los métodos.
     */
    public void setOnErrorListener(NativeVideoViewErrorListener listener){
        // A null listener is ignored, so passing null cannot clear a listener that is already set;
        // this overload is chosen over VideoView's own by its parameter type.
        if(listener != null)
            this.mListener = listener;
    }
}
