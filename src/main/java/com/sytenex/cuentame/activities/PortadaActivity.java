package com.sytenex.cuentame.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.application.AppApplication;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.managers.PortadaViewManager;
import com.sytenex.cuentame.model.AppConfiguratorModel;
import com.sytenex.cuentame.model.BannerModel;
import com.sytenex.cuentame.model.DataModel;
import com.sytenex.cuentame.model.HighlightedModel;
import com.sytenex.cuentame.model.MosaicModel;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.stats.StatsManage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen built from the configuration list held by AppApplication; it sends the user back to
 * SplashActivity when that list is not loaded yet.
 */
public class PortadaActivity extends Activity {

	private Context context = this;
	private Activity thisActivity = this;
	private final String TAG = "PortadaActivity";

	/**
	 * Passed with SENDER_ID to PushManager in onCreate; push registration uses whatever these
	 * hold.
	 */
	private static final String APP_ID = "YOUR_PUSHWOOSH_APP_ID";
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	// Estadistica
	private static final String PANTALLA_STATS = "HOME_cuentame";

	private LinearLayout layoutPortada;
	private LinearLayout layoutVistasDinamicas;
	private LinearLayout layoutVistasEstaticas;

	private AppApplication appAplication;

	private PortadaViewManager portadaManager;

	private List<AppConfiguratorModel> listaConfiguracionPortada;

	private BannerModel bannerModel;

	// Controlar cuantas vistas de mosaicos queremos que salgan en highlught
	private int mosaicosEnHighLight = 0;

	// Obtener orientacion ya que dibujamos diferentes vistas en dependencia de
	// esta
	private int orientation = 0;

	// variables para el banner
	private ImageView mHoraEmision;
	/**
	 * Never changed here, so it stays 0 and galleryMoveRight always wraps currentIndex back to 0.
	 */
	private int itemsInGallery = 0;
	private ArrayList<String> stringUltimaHora;
	private int currentIndex = 0;
	/**
	 * Counts timer ticks of 30 ms, not milliseconds: above 33 ticks (about one second) scrolling
	 * starts, above 120 ticks at the end the next message is shown.
	 */
	private int msEspera;
	private boolean moviendo = false;
	/**
	 * Guards moverBanner so a second banner, or a redraw after rotation, never schedules a second
	 * Timer.
	 */
	private boolean uhCreada = false;
	private Timer timer;

	// Titulo de la notificacion push
	private String title = "";

	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; the window feature cannot be requested once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actividad_portada);
		// para evitar que se apague la pantalla
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// obtenemos los linearLayout contenedores de mosaicos y highlighteds
		layoutPortada = (LinearLayout) findViewById(R.id.LayoutPortada);
		layoutVistasDinamicas = (LinearLayout) findViewById(R.id.layoutVistasDinamicas);
		layoutVistasEstaticas = (LinearLayout) findViewById(R.id.layoutVistasEstaticas);
		try {
			mHoraEmision = (ImageView) findViewById(R.id.hora);
			if (mHoraEmision != null) {
				// The listener runs when the download finishes, which can be after this method
				// returns; mHoraEmision is read then, not now.
				ImageCache.getInstance().getImageLoadFromUrl(
						PortadaActivity.this, "http://img.tvstatic.example/css/television/cuentame/i/hora@2x.png",
						new ImageCache.DownloadImageListener2() {

							@Override
							public void onFinish(Drawable downloadImage) {
								mHoraEmision.setBackgroundDrawable(downloadImage);
							}
						});
			}
		} catch (NullPointerException np) {

		}

		// obtenemos la app conextada
		appAplication = (AppApplication) getApplication();
		listaConfiguracionPortada = appAplication.getListaConfiguracionPortada();

		// Null means the data was never loaded, for example when the process was restarted
		// straight into this screen, so the splash reloads it. Receivers and push startup below
		// still run before finish takes effect.
		if (listaConfiguracionPortada == null) {
			// Ir a la actividad de inicio
			Intent splashIntent = new Intent(thisActivity, SplashActivity.class);
			startActivity(splashIntent);
			finish();
		} else {
			// creamos el manager de vistas
			portadaManager = new PortadaViewManager(context);

			// obtenemos la orientacion
			orientation = this.getResources().getConfiguration().orientation;

			// dependiendo de la orientación cargamos las vistas oportunas
			if (!Utils.isTableta(context)) {
				// Phones are locked to portrait, so only tablets ever take the landscape layouts.
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				dibujarVistasMovil();
			} else {
				modificarOrientacion();
			}
		}

		// Initialize push notifications.
		PushManager pushManager = new PushManager(this, APP_ID, SENDER_ID);
		// Push setup runs on every onCreate, including the path that finishes towards the splash.
		pushManager.onStartup(this);
		// Check app start when user pressed Open action button.
		checkMessage(getIntent());
		
	}
	
	@Override
	protected void onStart() {
		// The view is reported before super.onStart, so it is counted every time the screen
		// becomes visible, not only on creation.
		StatsManage.sendView(PANTALLA_STATS);
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Receivers only listen while in the foreground; onResume registers them again.
		StatsManage.pauseActivity();
		// Se desregistran los receivers
		unregisterReceivers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsManage.resumeActivity(this);
		// Se registran los receivers
		registerReceivers();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Obtenemos la nueva orientacion
		orientation = newConfig.orientation;

		// Only tablets redraw here; phones keep the portrait layout already built in onCreate.
		if (!Utils.isTableta(context)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			modificarOrientacion();
		}

	}

	/**
	 * Metodo que redibuja las vistas y coloca el logo segun la orientacion
	 * actual.
	 */
	@SuppressWarnings("deprecation")
	public void modificarOrientacion() {

		// Both orientations on tablet are full screen; the flag is added again on each rotation
		// with no effect beyond the first.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Content is rebuilt before the logo is moved so both use the same orientation value.
		dibujarVistasTablet();

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (Utils.isLarge(context)) {
				// Pixel margins, not dp; a device that is neither large nor xlarge keeps a zero
				// margin.
				params.setMargins(150, 0, 0, 0);
			} else if (Utils.isXlarge(context)){
				params.setMargins(200, 0, 0, 0);
			}
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			findViewById(R.id.layoutLogo).setLayoutParams(params);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Fixed width of 280 pixels, placed to the left of imagenPersonajes in portrait.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					280, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 25, 0);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.LEFT_OF, R.id.imagenPersonajes);
			findViewById(R.id.layoutLogo).setLayoutParams(params);
		}
	}

	/**
	 * Metodo que dibuja las vistas de tipo highlighted y mosaicos,
	 */
	public void dibujarVistasTablet() {

		// Reset so every redraw gives the first row the same number of mosaics, 1 in portrait and
		// 3 in landscape.
		mosaicosEnHighLight = 0;
		// The three containers are emptied first because layoutVistasDinamicas and
		// layoutVistasEstaticas are added back into layoutPortada at the end; a view with a parent
		// cannot be added twice.
		layoutPortada.removeAllViews();
		layoutVistasDinamicas.removeAllViews();
		layoutVistasEstaticas.removeAllViews();

		int mosaicosPorFila = 0;

		LinearLayout linearFila = null;

		for (AppConfiguratorModel appConfiguratorModel : listaConfiguracionPortada) {
			if (appConfiguratorModel instanceof HighlightedModel) {
				HighlightedModel highModel = (HighlightedModel) appConfiguratorModel;

				View view = null;

				// With an orientation that is neither landscape nor portrait, view stays null and
				// is still passed to addView.
				if (orientation == Configuration.ORIENTATION_LANDSCAPE)
					view = portadaManager.creaVista(highModel.getData(),
							highModel.getAnchoLand(), highModel.getAltoLand());
				else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					view = portadaManager.creaVista(highModel.getData(),
							highModel.getAnchoPortrait(),
							highModel.getAltoPortrait());
				}

				layoutVistasDinamicas.addView(view);

			} else if (appConfiguratorModel instanceof MosaicModel) {

				// solo queremos unos pocos mosaicos en la primera fila (1 en
				// vertical, 3 en horizontal). El resto iran debajo
				if (mosaicosEnHighLight < 1
						&& orientation == Configuration.ORIENTATION_PORTRAIT) {
					mosaicosEnHighLight++;
					layoutVistasDinamicas
							.addView(creaMosaico(appConfiguratorModel));

				} else if (mosaicosEnHighLight <= 2
						&& orientation == Configuration.ORIENTATION_LANDSCAPE) {
					mosaicosEnHighLight++;
					layoutVistasDinamicas
							.addView(creaMosaico(appConfiguratorModel));

				} else {
					// Utilizamos una variable que nos indique cuando empezar
					// una linearLayout nueva porque hay 3 mosaicos por fila
					// en vertical y 5 en horizontal
					if (mosaicosPorFila == 0) {
						linearFila = new LinearLayout(context);
						linearFila.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
						linearFila.setOrientation(LinearLayout.HORIZONTAL);
					}

					linearFila.addView(creaMosaico(appConfiguratorModel));
					mosaicosPorFila++;

					if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						if (mosaicosPorFila > 2) {
							mosaicosPorFila = 0;
							layoutVistasEstaticas.addView(linearFila);
						}
					} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
						if (mosaicosPorFila > 4) {
							mosaicosPorFila = 0;
							layoutVistasEstaticas.addView(linearFila);
						}
					}
				}
			}

			else if (appConfiguratorModel instanceof BannerModel) {
				cargaBanner(appConfiguratorModel);
			}
		}

		// A last row that is only partly filled, 1 or 2 in portrait or 1 to 4 in landscape, is
		// attached here; a full row was already attached in the loop.
		if (orientation == Configuration.ORIENTATION_PORTRAIT
				&& mosaicosPorFila > 0 && mosaicosPorFila < 3) {
			layoutVistasEstaticas.addView(linearFila);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE
				&& mosaicosPorFila > 0 && mosaicosPorFila < 5) {
			layoutVistasEstaticas.addView(linearFila);
		}

		// Static rows go below the dynamic views because of the order of these two calls.
		layoutPortada.addView(layoutVistasDinamicas);
		layoutPortada.addView(layoutVistasEstaticas);
	}

	/**
	 * Metodo que dibuja las vistas de tipo highlighted y mosaicos,
	 */
	public void dibujarVistasMovil() {

		// Same clearing as the tablet version so this method can be run again without adding a
		// view that already has a parent.
		layoutPortada.removeAllViews();
		layoutVistasDinamicas.removeAllViews();
		layoutVistasEstaticas.removeAllViews();

		int mosaicosPorFila = 0;

		LinearLayout linearFila = null;

		for (AppConfiguratorModel appConfiguratorModel : listaConfiguracionPortada) {
			if (appConfiguratorModel instanceof HighlightedModel) {

				HighlightedModel highModel = (HighlightedModel) appConfiguratorModel;
				View view = portadaManager.creaVista(highModel.getData(),
						highModel.getAnchoMovil(), highModel.getAltoMovil());
				layoutVistasDinamicas.addView(view);

			} else if (appConfiguratorModel instanceof MosaicModel) {

				// On phones each mosaic is its own horizontal row, so no row counter is needed.
				layoutVistasEstaticas.addView(creaMosaicoMovil(appConfiguratorModel));
			}

			else if (appConfiguratorModel instanceof BannerModel) {
				cargaBanner(appConfiguratorModel);
			}
		}

		// mosaicosPorFila never changes in this method, so this branch never runs.
		if (mosaicosPorFila == 1) {
			layoutVistasEstaticas.addView(linearFila);
		}

		layoutPortada.addView(layoutVistasDinamicas);
		layoutPortada.addView(layoutVistasEstaticas);
	}

	/**
	 * Metodo privado que crea un LinearLayout vertical con las vistas del
	 * mosaico pasado por parametro
	 * 
	 * @param appConfiguratorModel
	 */
	private LinearLayout creaMosaico(
			AppConfiguratorModel appConfiguratorModel) {
		
		MosaicModel mosaicModel = (MosaicModel) appConfiguratorModel;
		
		List<DataModel> listaDatos = mosaicModel.getListaDatos();
		LinearLayout linear = new LinearLayout(context);
		linear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		linear.setOrientation(LinearLayout.VERTICAL);
		
		// Each data item is stacked vertically inside the mosaic, sized by the mosaic's land or
		// portrait dimensions.
		for (DataModel dataModel : listaDatos) {
				
			View view = null;
			
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
				view = portadaManager.creaVista(dataModel,
						mosaicModel.getAnchoLand(), mosaicModel.getAltoLand());
			else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				view = portadaManager.creaVista(dataModel,
						mosaicModel.getAnchoPortrait(),
						mosaicModel.getAltoPortrait());
			}
			
			linear.addView(view);
		}
		
		return linear;
	}
	
	private LinearLayout creaMosaicoMovil(
			AppConfiguratorModel appConfiguratorModel) {
		
		MosaicModel mosaicModel = (MosaicModel) appConfiguratorModel;
		
		List<DataModel> listaDatos = mosaicModel.getListaDatos();
		LinearLayout linear = new LinearLayout(context);
		linear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		linear.setOrientation(LinearLayout.HORIZONTAL);
		
		for (DataModel dataModel : listaDatos) {
				
			View view = null;
			view = portadaManager.creaVista(dataModel,
					mosaicModel.getAnchoMovil(), mosaicModel.getAltoMovil());
			
			linear.addView(view);
		}
		
		return linear;
	}

	/**
	 * Metodo que carga el banner, hace scroll de las ultimas horas y pinta toda la informacion necesaria
	 * 
	 * @param appConfiguratorModel
	 */
	private void cargaBanner(AppConfiguratorModel appConfiguratorModel) {

		// Only the last banner in the list stays here; listenerBanner reads it when clicked.
		bannerModel = (BannerModel) appConfiguratorModel;

		// pintamos los textos en sus correspondientes vistas
		TextView elemTitulo = (TextView) findViewById(R.id.tituloBanner);
		elemTitulo.setText(bannerModel.getData().getTitle());

		TextView elemDetalle = (TextView) findViewById(R.id.textoBanner);
		elemDetalle.setText(bannerModel.getData().getText());

		// creamos un arrayList y añadimos los textos de ultima hora
		stringUltimaHora = new ArrayList<String>();
		// The list holds only one text, the same one just set on textoBanner, so cycling shows it
		// again.
		stringUltimaHora.add(bannerModel.getData().getText());

		// llamamos al scrollview para que vaya pasando ultima hora
		moverBanner((HorizontalScrollView) findViewById(R.id.horizontalScrollViewUH));

		// mostramos los textos todos sobre el banner
		findViewById(R.id.ticker).setVisibility(View.VISIBLE);

		// pongo en cada una de las vistas del banner el clickListener
		findViewById(R.id.ticker).setOnClickListener(listenerBanner);
		findViewById(R.id.textoBanner).setOnClickListener(listenerBanner);
	}

	/**
	 * The ONCLICK Listener
	 */
	View.OnClickListener listenerBanner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Types other than "Browser" and "WebView" do nothing; the check ignores case.
			if (bannerModel.getData().getType()
					.equalsIgnoreCase("Browser")) {

				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(bannerModel
								.getData().getUrl()));
				context.startActivity(intent);

			} else if (bannerModel.getData().getType()
					.equalsIgnoreCase("WebView")) {
				Intent intent = new Intent(context
						.getApplicationContext(),
						WebViewActivity.class);

				intent.putExtra("URL",
						bannerModel
								.getData().getUrl());
				context.startActivity(intent);
			}
		}
	};
	
	/**
	 * Metodo que mueve el scrollview para que vaya mostrando todos los mensajes de la ultima hora
	 * @param scrollViewUH ScrollView a mover
	 */
	public void moverBanner(final HorizontalScrollView scrollViewUH) {
		// se hace con un timer para poder realizar delays
		if (!uhCreada) {
			TimerTask t = new TimerTask() {

				@Override
				public void run() {
					// run on ui thread
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// En caso de que hayan pasado mas de 33 ciclos
							// del timer
							if (msEspera > 33) {
								// Si esta moviendo:
								if (moviendo) {
									// The position is saved before scrolling: if scrollTo cannot
									// go further the value stays the same, which means the end of
									// the text.
									int x = scrollViewUH.getScrollX();
									// Mueve dos pixels el LinearLayout
									scrollViewUH
											.scrollTo(
													scrollViewUH.getScrollX() + 2,
													0);
									// Si la posicion no se ha modificado es que
									// se ha llegado al final
									if (x == scrollViewUH.getScrollX()) {
										// al final espera un tiempo antes de
										// pasar al siguiente mensaje
										if (msEspera > 120) {
											Animation fadeOut = AnimationUtils
													.loadAnimation(
															thisActivity,
															R.anim.fade_out);
											scrollViewUH
													.startAnimation(fadeOut);
											moviendo = false;
											msEspera = 0;
											galleryMoveRight(scrollViewUH);
										} else {
											msEspera++;
										}
									}
								}
							} else {
								// esperamos a que pase un tiempo antes de que
								// empiece a moverse el banner
								msEspera++;
							}
						}

					});
				}
			};
			timer = new Timer();
			moviendo = true;
			// Cada 30 milisegundos realiza el metodo
			timer.schedule(t, 1500, 30);

			uhCreada = true;
		}
	}

	/**
	 * Metodo que pasa a la siguiente noticia de ultima hora cuando se ha
	 * visualizado la anterior por completo
	 */
	public void galleryMoveRight(HorizontalScrollView scrollViewUH) {
		msEspera = 0;
		moviendo = false;
		// mueve el LinearLayout a la posicion inicial
		scrollViewUH.scrollTo(0, 0);
		currentIndex++;
		// Wraps back to the first message when the index goes past the last.
		if (currentIndex > itemsInGallery - 1) {
			currentIndex = 0;
		}
		// reemplaza el mensaje
		((TextView) findViewById(R.id.textoBanner)).setText(stringUltimaHora
				.get(currentIndex));
		// vuelve a poner el scroll en la posicion inicial
		scrollViewUH.scrollTo(0, 0);
		moviendo = true;
	}

	/**
	 * Metodo que para las animaciones del scrollview
	 */
	public void stopGallery() {
		// si se ha creado el timer, para las animaciones
		if (timer != null) {
			moviendo = false;
			// A cancelled Timer cannot be scheduled again, and uhCreada stays true, so the ticker
			// does not restart in this instance.
			timer.cancel();
		}
	}

	/**
	 * Metodo que recicla todas las vistas
	 */
	public void recycle() {
		// recicla todos las vistas
		try {
			portadaManager.recycle();
		} catch (NullPointerException npe) {

		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Libera la memoria de los objetos cargados en la actividad
	 */
	public void liberaMemoria() {

		// llamamos al metodo que recicla las vistas
		recycle();

		// llamamos a los metodos del drawable
		ImageCache.getInstance().unbindDrawables(findViewById(R.id.parent));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancela la ejecucion del timer que muestra las noticias de ultima
		// hora
		stopGallery();

		// llamamos al metodo que libera la memoria
		liberaMemoria();
		
		// Se desregistran los receivers
		unregisterReceivers();

	}

	public void finalizarApp() {
		// Cancela la ejecucion del timer que muestra las noticias de ultima hora
		stopGallery();
		
		liberaMemoria();
		// Unlike onDestroy, this also empties the shared image cache, because the app is closing.
		ImageCache.getInstance().recycle();
		// Metodo que notifica el cierre de la aplicacion
		StatsManage.appClose();
		// finalizamos la activity
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// creamos el dialogo
			AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);

			builder.setMessage(R.string.mensaje_salir)
					.setCancelable(false)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									finalizarApp();
								}
							})
					.setNegativeButton(R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// si no quiere salir
									dialog.cancel();
								}
							});

			// si queremos salir de la app
			AlertDialog alert = builder.create();
			alert.show();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/***************NOTIFICACIONES PUSH*************************/

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Check app start when user pressed Open action button.
		checkMessage(intent);
	}

	// Registra los receivers de las notificaciones push.
	public void registerReceivers() {
		// Action names start with the package name, so only this app's push broadcasts match.
		IntentFilter intentFilter = new IntentFilter(getPackageName()
				+ ".action.PUSH_MESSAGE_RECEIVE");

		registerReceiver(mReceiver, intentFilter);

		registerReceiver(mBroadcastReceiver, new IntentFilter(getPackageName()
				+ ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
	}

	public void unregisterReceivers() {
		// Unregister receivers on pause
		try {
			// Both calls are wrapped because onPause and then onDestroy each unregister, and the
			// second call throws on a receiver that is no longer registered.
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			// pass.
		}

		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			// pass through
		}
	}

	// Listener de los eventos de registro en el servicio push.
	BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver() {
		@Override
		public void onRegisterActionReceive(Context context, Intent intent) {
			checkMessage(intent);
		}
	};

	// Listener de los mensajes push recibidos mientras la actividad esta
	// activa.
	private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
		@Override
		protected void onMessageReceive(Intent intent) {
			// Pushwoosh puts the payload under pw_data_json_string as a JSON text; it is shown as
			// a dialog.
			doOnMessageReceive(intent.getExtras().getString(
					"pw_data_json_string"));
		}

	};

	// Method to check push broadcast messages on application start.
	private void checkMessage(Intent intent) {
		if (null != intent) {
			if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
				doOnMessageReceive(intent.getExtras().getString(
						"PUSH_RECEIVE_EVENT"));
			}
			// The extra is removed afterwards so that a redelivered intent, for example after
			// rotation, does not show the message again.
			resetIntentValues();
		}
	}

	/**
	 * Muestra un dialogo con el titulo del mensaje push recibido.
	 * 
	 * @param message
	 */
	public void doOnMessageReceive(String message) {
		try {
			// Text that is not valid JSON, or has no "title", raises JSONException and no dialog
			// is shown.
			JSONObject jObject = new JSONObject(message);
			title = jObject.getString("title");
			
			AlertDialog.Builder builder = new AlertDialog.Builder(PortadaActivity.this);
			builder.setMessage(title)
			       .setTitle("Cu\u00e9ntame")
			       .setCancelable(false)
			       .setPositiveButton("Aceptar",
			               new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
			
		} catch (JSONException e) {
			
		}
		
		
		
	}

	/**
	 * Clear intent values.
	 */
	private void resetIntentValues() {
		Intent mainAppIntent = getIntent();

		// Only the first extra found is removed on each call.
		if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
			mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
		} else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
			mainAppIntent.removeExtra("REGISTER_EVENT");
		} else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
			mainAppIntent.removeExtra("UNREGISTER_EVENT");
		} else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
			mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
		} else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
			mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
		}

		setIntent(mainAppIntent);
	}
	
	
	
}
