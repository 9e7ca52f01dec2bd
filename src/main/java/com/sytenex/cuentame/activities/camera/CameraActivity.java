/*
 * Drives one contest screen in stages: a start panel, a live camera preview with a record toggle,
 * playback of the recording, and a server-driven form that uploads the file. The recorder field
 * also marks recording state: the record button starts when it is null and stops otherwise. The
 * camera is opened on demand, released in onPause, and reopened in onResume only while the camera
 * panel is visible. The form boxes get their hints and limits only after VideoUploadManager's
 * first POST has finished.
 */
package com.sytenex.cuentame.activities.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenex.apiclient.controller.ApiClientRTVE;
import com.sytenex.apiclient.model.Video;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.adapters.MovVideoGalleryAdapter;
import com.sytenex.cuentame.application.AppApplication;
import com.sytenex.cuentame.managers.VideoUploadManager;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.cuentame.views.RTVEVideoView;
import com.sytenex.stats.StatsManage;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Super8: graba un vídeo con la cámara (efecto sepia), lo muestra, y lo envía con los datos del
 * formulario del concurso (FORMULARIO); debajo, los vídeos de los cuatro feeds. Tras FECHA_FIN
 * ya no se puede participar.
 */
public class CameraActivity extends Activity {

	private static final String PANTALLA_STATS = "SUPER8_cuentame";
	/** Los campos del formulario: su nombre en el servidor y su caja de texto. */
	private static final String[] CAMPOS = {"nombre", "apellidos", "email", "telefono", "localidad", "alias", "titulo"};
	/**
	 * Same order as CAMPOS, so CAJAS[i] is the box for CAMPOS[i]; enviar also relies on this order
	 * when it picks values by index.
	 */
	private static final int[] CAJAS = {R.id.formNombre, R.id.formApellidos, R.id.formEmail, R.id.formTelefono,
			R.id.formLocalidad, R.id.formAlias, R.id.formTitulo};
	/**
	 * FEEDS[i] and TITULOS_FEEDS[i] show the feed read from the extras FEED(i+1) and
	 * NOMBRE_FEED(i+1).
	 */
	private static final int[] FEEDS = {R.id.galeriaFeed1, R.id.galeriaFeed2, R.id.galeriaFeed3, R.id.galeriaFeed4};
	private static final int[] TITULOS_FEEDS = {R.id.tituloFeed1, R.id.tituloFeed2, R.id.tituloFeed3, R.id.tituloFeed4};

	/**
	 * Kept so the anonymous listeners and tasks can pass the activity as a Context.
	 */
	private final Context context = this;
	private Bundle extras;
	private MyCameraSurfaceView cameraSurface;
	private Camera camera;
	private MediaRecorder recorder;
	private File videoFile;
	private VideoUploadManager uploadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actividad_camera);
		// Absent extras become an empty Bundle, so every getString below returns null instead of
		// failing on a null Bundle.
		extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

		((TextView) findViewById(R.id.textoInicio)).setText(extras.getString("START_MESSAGE"));
		Button inicio = (Button) findViewById(R.id.botonInicio);
		inicio.setText(extras.getString("START_TEXT_BUTTON"));
		// Once the end date has passed, the button is disabled and the start text replaced, so the
		// camera cannot be opened from this panel.
		if (participacionCerrada()) {
			inicio.setEnabled(false);
			((TextView) findViewById(R.id.textoInicio)).setText(R.string.participacion_cerrada);
		}
		inicio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				abrirCamara();
			}
		});
		findViewById(R.id.botonGrabar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recorder == null) {
					grabar();
				} else {
					pararGrabacion();
				}
			}
		});
		findViewById(R.id.botonEnviar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mostrarFormulario();
			}
		});
		findViewById(R.id.formEnviar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enviar();
			}
		});
		// Created once with the form URL and name, and shared by mostrarFormulario and enviar.
		uploadManager = new VideoUploadManager(context, extras.getString("FORMULARIO"), extras.getString("NOMBRE_FORMULARIO"));
		cargarFeeds();
	}

	/** FECHA_FIN (dd/MM/yyyy) ya pasada. */
	private boolean participacionCerrada() {
		String fin = extras.getString("FECHA_FIN");
		try {
			// A missing, empty or unparseable date leaves participation open. The parsed value is
			// midnight at the start of that day in the device time zone, so participation closes
			// as soon as the given day begins, not when it ends.
			return fin != null && !fin.isEmpty() && new Date().after(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(fin));
		} catch (ParseException e) {
			return false;
		}
	}

	private void abrirCamara() {
		// Also called from onResume after onPause has released the camera; the surface gets the
		// new camera and its sepia parameters before the panels swap.
		camera = Camera.open();
		cameraSurface = (MyCameraSurfaceView) findViewById(R.id.cameraSurface);
		cameraSurface.setmCamera(camera);
		cameraSurface.setSepiaParameters();
		findViewById(R.id.layoutInicio).setVisibility(View.GONE);
		findViewById(R.id.layoutCamara).setVisibility(View.VISIBLE);
	}

	private void grabar() {
		try {
			// The name uses the current milliseconds, so each recording gets a new file in the
			// application's download directory.
			videoFile = new File(((AppApplication) getApplication()).getDirToDownloadData(), "super8_" + System.currentTimeMillis() + ".mp4");
			recorder = new MediaRecorder();
			// The camera must be unlocked before setCamera. The setters then follow
			// MediaRecorder's required order: sources, then profile, then output file and preview,
			// then prepare and start.
			camera.unlock();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
			recorder.setOutputFile(videoFile.getAbsolutePath());
			recorder.setPreviewDisplay(cameraSurface.getHolder().getSurface());
			recorder.prepare();
			recorder.start();
			((Button) findViewById(R.id.botonGrabar)).setText(R.string.parar);
		} catch (Exception e) {
			// Any failure releases the half-built recorder and relocks the camera; recorder is
			// null again, so the next tap tries a fresh recording.
			liberarGrabador();
			Utils.showAlertDialog(context, getString(R.string.error_camara));
		}
	}

	private void pararGrabacion() {
		// Only called with a started recorder: the button routes here only when recorder is
		// non-null, and grabar clears it on failure.
		recorder.stop();
		liberarGrabador();
		((Button) findViewById(R.id.botonGrabar)).setText(R.string.grabar);
		findViewById(R.id.layoutCamara).setVisibility(View.GONE);
		// The camera panel hides and the new file plays back; videoFile keeps the path for enviar,
		// and the send button appears.
		mostrarVideo(videoFile.getAbsolutePath());
		findViewById(R.id.botonEnviar).setVisibility(View.VISIBLE);
	}

	private void liberarGrabador() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			// lock returns the camera to this app after the recorder has used it, so the preview
			// can go on or the camera can be released.
			camera.lock();
		}
	}

	/** La grabación o un vídeo de los feeds en el reproductor. */
	private void mostrarVideo(String video) {
		RTVEVideoView preview = (RTVEVideoView) findViewById(R.id.videoPreview);
		// The player takes a list, here always with one entry: a file path for the recording, or a
		// video id when called from a feed gallery.
		List<String> lista = new ArrayList<String>();
		lista.add(video);
		preview.setmListaUrlVideos(lista);
		preview.setVisibility(View.VISIBLE);
		preview.actualizaPlayer();
	}

	/** Los campos del formulario, con la etiqueta y la longitud que da el servidor. */
	private void mostrarFormulario() {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// The first POST fetches the form description that getJsonLabel and getJsonMAXLEN
				// read in onPostExecute.
				return uploadManager.hacerPrimerPost();
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				for (int i = 0; i < CAMPOS.length; i++) {
					EditText caja = (EditText) findViewById(CAJAS[i]);
					caja.setHint(uploadManager.getJsonLabel(CAMPOS[i]));
					// Each box gets its hint and maximum length from the field of the same name.
					caja.setFilters(new InputFilter[] {new InputFilter.LengthFilter(uploadManager.getJsonMAXLEN(CAMPOS[i]))});
				}
				findViewById(R.id.layoutFormulario).setVisibility(View.VISIBLE);
			}
		}.execute();
	}

	/** Comprueba los campos requeridos y envía el vídeo con el formulario. */
	private void enviar() {
		final String[] valores = new String[CAMPOS.length];
		boolean completo = true;
		for (int i = 0; i < CAMPOS.length; i++) {
			EditText caja = (EditText) findViewById(CAJAS[i]);
			// Values are trimmed, so input of only spaces counts as empty for the required check.
			// Every box is checked before returning, so all missing fields show their error at
			// once.
			valores[i] = caja.getText().toString().trim();
			if (valores[i].isEmpty() && uploadManager.getJsonRequerido(CAMPOS[i])) {
				caja.setError(getString(R.string.campo_obligatorio));
				completo = false;
			}
		}
		if (!completo) {
			return;
		}
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// Argument order differs from CAMPOS: nombre, apellidos, the file size in bytes as
				// a decimal string, the form name, titulo, email, telefono, localidad, alias.
				return uploadManager.enviarVideoConDatosDelFormulario(videoFile.getAbsolutePath(), valores[0], valores[1],
						String.valueOf(videoFile.length()), extras.getString("NOMBRE_FORMULARIO"), valores[6], valores[2], valores[3],
						valores[4], valores[5]);
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				Toast.makeText(context, ok ? R.string.video_enviado : R.string.error, Toast.LENGTH_LONG).show();
				// The form stays open after a failure, so the user can resend without typing
				// everything again.
				if (ok) {
					findViewById(R.id.layoutFormulario).setVisibility(View.GONE);
				}
			}
		}.execute();
	}

	/** Los vídeos de cada feed (FEED1 a FEED4) en su galería, con su nombre. */
	private void cargarFeeds() {
		// One client serves all four feeds; each request answers through its own listener.
		ApiClientRTVE apiClient = new ApiClientRTVE(context, false);
		for (int i = 0; i < FEEDS.length; i++) {
			// Extras are numbered from 1, so index 0 reads FEED1. A missing or empty feed leaves
			// its gallery and title untouched.
			String feed = extras.getString("FEED" + (i + 1));
			if (feed == null || feed.isEmpty()) {
				continue;
			}
			((TextView) findViewById(TITULOS_FEEDS[i])).setText(extras.getString("NOMBRE_FEED" + (i + 1)));
			// Declared final so the listener, which runs later, fills the gallery of this
			// iteration.
			final Gallery galeria = (Gallery) findViewById(FEEDS[i]);
			apiClient.getListaVideosByUrl(feed, new ApiClientRTVE.ApiClientRTVEListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onFinish(List<?> lista) {
					if (Utils.checkLista(lista)) {
						final List<Video> videos = (List<Video>) lista;
						// Item width and height are a third and a fifth of
						// Utils.getAnchoPantalla's value; with 720 they come out as 240 and 144.
						galeria.setAdapter(new MovVideoGalleryAdapter(context, videos, Utils.getAnchoPantalla(context) / 3,
								Utils.getAnchoPantalla(context) / 5));
						galeria.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The player gets the tapped video's id, not a file path.
								mostrarVideo(videos.get(position).getId());
							}
						});
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsManage.resumeActivity(this);
		StatsManage.sendView(PANTALLA_STATS);
		// onPause released the camera. If the user left while the camera panel was showing, it
		// opens again so the preview resumes.
		if (camera == null && findViewById(R.id.layoutCamara).getVisibility() == View.VISIBLE) {
			abrirCamara();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsManage.pauseActivity();
		// Recording stops before the camera is released, because the recorder still uses the
		// camera; stopping also switches to playback of what was recorded.
		if (recorder != null) {
			pararGrabacion();
		}
		// Setting camera to null tells onResume to reopen it.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}
