/*
 * Shows one poll, loaded from the URL passed in the Intent extra "URL", as a list of tappable
 * options; it posts a vote and then replaces the options with a results chart. It also lists
 * related polls, each of which opens a new instance of this activity, and offers sharing by mail,
 * Twitter or Facebook. On start a modal progress dialog is shown and cargarDatosEncuesta,
 * getOpcionesEncuesta and crearOpcionesEncuesta run in that order, each started from the previous
 * one's callback; the related list loads alongside. Sharing reads idEncuesta and longTitle, which
 * only the poll-load callback sets. Tapping an option chains two AsyncTasks:
 * enviarRespuestaSeleccionada posts the vote, then obtenerResultadoEncuesta fetches and draws the
 * totals.
 */
package com.sytenex.cuentame.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.sytenex.apiclient.controller.ApiClientRTVE;
import com.sytenex.apiclient.model.Encuestas;
import com.sytenex.apiclient.model.OpcionesEncuesta;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.managers.ShareManager;
import com.sytenex.cuentame.model.AppConfiguratorModel;
import com.sytenex.cuentame.parsers.XMLResultadoEncuestaParser;
import com.sytenex.cuentame.share.facebook.FacebookConnection;
import com.sytenex.cuentame.utils.Log;
import com.sytenex.cuentame.utils.StatisticalCalculator;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.cuentame.views.ItemEncuestaRelacionada;
import com.sytenex.cuentame.views.ItemOpcionEncuestaView;
import com.sytenex.cuentame.views.PollDrawerView;
import com.sytenex.stats.StatsManage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;

/**
 * Tablets and phones use different widgets: tablets get three share buttons and a horizontal
 * related list, while phones are locked to portrait and get a share chooser and a vertical related
 * list.
 */
public class EncuestaActivity extends Activity{

	/**
	 * Holds the activity itself, so the anonymous listeners and AsyncTasks below can reach it by
	 * name.
	 */
	@SuppressWarnings(value = { "all"})
	private Context context = this;
	/**
	 * Rebuilt by cargarDialogoCompartir before each show; its item listener dismisses this same
	 * instance.
	 */
	private AlertDialog alertDialogo;
	/**
	 * Poll id as a String, set by the poll-load callback and appended to mShareUrl for every
	 * shared link.
	 */
	private String idEncuesta;
	private ProgressDialog progDial;
	/**
	 * Written on the AsyncTask background thread in obtenerResultadoEncuesta and read in its
	 * onPostExecute, after percentages have been added.
	 */
	private List<AppConfiguratorModel> listaRespuestas;
	private ArrayList<ItemOpcionEncuestaView> listaItemsOpciones;
	private ArrayList<ItemEncuestaRelacionada> listaEncuestasRelacionadas;
	private ApiClientRTVE apiClientRTVE;
	private final String TAG = "EncuestaActivity";
	private static final String BASE_URL_ENCUESTAS_API="http://www.rtve.es/api/encuestas/"; 
	private static final String BASE_URL_TEMATICA_ENCUESTAS_API="http://www.rtve.es/api/tematicas/";
	private static final String ENCUESTAS = "/encuestas.json";
	/**
	 * Stays "" when the Intent has no extras, and is passed to the API client as given.
	 */
	private String url = "";
	private String longTitle = "";
	public final String mShareUrl="www.rtve.es/e/"; 

	/**
	 * Screen name sent to StatsManage each time onStart runs.
	 */
	private static final String PANTALLA_STATS = "ENCUESTA_cuentame";

    
    
    
	
	/**
	 * setContentView must come before the button wiring, which calls findViewById. The progress
	 * dialog is shown before the loads start and is closed only by the poll or options callbacks.
	 * The related-polls request does not touch it.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.actividad_encuesta);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		

		if(!Utils.isTableta(context)){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			cargarFondosYBotonesMovil();
		}else{
			cargarFondosYBotonesTableta();
		}
		apiClientRTVE = new ApiClientRTVE(context,false);
		if(getIntent().getExtras()!=null){
			url =getIntent().getExtras().getString("URL");
		}
		progDial = new ProgressDialog(context);
		progDial.setMessage(context.getString(R.string.cargando_encuesta));
		progDial.closeOptionsMenu();
		// Because it cannot be cancelled by back or by touch, it blocks the screen until a load
		// callback dismisses it.
		progDial.setCancelable(false);
		progDial.setCanceledOnTouchOutside(false);
		progDial.show();
		cargarDatosEncuesta();
		
		cargarEncuestasRelacionadas();
	}
	
	/**
	 * On tablets the three share buttons use the listener fields below. Home starts
	 * PortadaActivity with FLAG_ACTIVITY_CLEAR_TOP, so if it is already in the task, the
	 * activities above it are finished instead of a new copy being stacked.
	 */
	public void cargarFondosYBotonesTableta(){
		findViewById(R.id.botonMail).setOnClickListener(listenerMail);
		findViewById(R.id.botonFacebook).setOnClickListener(listenerFacebook);
		findViewById(R.id.botonTwitter).setOnClickListener(listenerTwitter);
		findViewById(R.id.layout_home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				Log.d(TAG,"Seleccionado Boton Home");
				findViewById(R.id.boton_home).setBackgroundResource(R.drawable.go_to_home_over);
				Intent intent = new Intent(context,PortadaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
	/**
	 * On phones one share button opens a chooser built by cargarDialogoCompartir. Home behaves as
	 * on tablets.
	 */
	public void cargarFondosYBotonesMovil(){
		
		findViewById(R.id.layout_home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				Log.d(TAG,"Seleccionado Boton Home");
				findViewById(R.id.boton_home).setBackgroundResource(R.drawable.go_to_home_over);
				Intent intent = new Intent(context,PortadaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		findViewById(R.id.boton_share).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// The dialog is rebuilt on every tap, so alertDialogo is never null when show()
				// runs here.
				cargarDialogoCompartir();
				alertDialogo.show();
			}
		});
	}
	public void cargarDialogoCompartir(){
		// The order of these labels must match the switch cases 0, 1 and 2 in the listener.
		final CharSequence[] items = {"Email", "Twitter", "Facebook"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Compartir");
		builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() { 
			@SuppressWarnings("unused")
			public void onClick(DialogInterface dialog,int item) {
				// Closes the chooser first, so the mail or Twitter intent or the Facebook dialog
				// opens without it behind.
				alertDialogo.dismiss();
				switch(item){
					case 0://mail
							ShareManager.shareOnMail(context, 3,longTitle, mShareUrl+idEncuesta,"");
					break;
					case 1://twitter
							ShareManager.shareOnTwitter(context, 3,longTitle, mShareUrl+idEncuesta,"");
					break;
					case 2://facebook
							showShareDialog();		
					break;
				}
				
			}
		});
		alertDialogo = builder.create();
	}
	
	/**
	 * Hands the result to the active Facebook SDK Session, so a login or permission request that
	 * returned to this activity can complete.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session user = Session.getActiveSession();
		user.onActivityResult(this, requestCode, resultCode, data);
		
	}
	/**
	 * These three listeners are attached only in cargarFondosYBotonesTableta, and each mirrors one
	 * case of the phone chooser.
	 */
	View.OnClickListener listenerMail = new View.OnClickListener() {
		public void onClick(View v) {
			ShareManager.shareOnMail(context, 3,longTitle, mShareUrl+idEncuesta,"");
		}
	};
	View.OnClickListener listenerFacebook = new View.OnClickListener() {
		public void onClick(View v) {
			showShareDialog();
		}
	};
	View.OnClickListener listenerTwitter = new View.OnClickListener() {
		public void onClick(View v) {
			ShareManager.shareOnTwitter(context, 3,longTitle, mShareUrl+idEncuesta,"");
		}
	};
	/**
	 * Wraps the inflated text-entry layout, showing the link, in a ScrollView. "Enviar" reads
	 * message_edit and hands its text to logicaClickFacebook, while "Cancelar" does nothing.
	 */
	private void showShareDialog() {

		View textEntryView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_text_entry, null);

		TextView textView2 = (TextView) textEntryView.findViewById(R.id.texto2);
		textView2.setText(mShareUrl+ idEncuesta);


		//A ScrollView
		ScrollView scroll=new ScrollView(context);
		scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout llay=new LinearLayout(context);
		llay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		llay.setGravity(Gravity.CENTER);
		scroll.addView(llay);
		//TextView with the share text
		llay.addView(textEntryView);
		
		// Tablets get a fixed 600x600 px window; phones keep a height of 600 but use the full
		// display width, e.g. 720x600 on a 720-pixel-wide screen.
		int alertDialWidth = 600;
		int alertDialHeight = 600;
		if (!Utils.isTableta(context)){
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display  display = wm.getDefaultDisplay();
			alertDialWidth = display.getWidth();
			alertDialHeight = 600;
		}
		
		new AlertDialog.Builder(context)
				.setIcon(R.drawable.icon).setTitle(
						"Compartir enlace").setView(scroll)
				.setPositiveButton("Enviar",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Mensaje que se recoge de la vista
								EditText message = (EditText) textEntryView
										.findViewById(R.id.message_edit);
								String messageText = message.getText()
										.toString();
								logicaClickFacebook(messageText);

							}
						})
				.setNegativeButton("Cancelar",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show().getWindow().setLayout(alertDialWidth, alertDialHeight);
	}
	/**
	 * Connects to Facebook first, and only in onComplete asks for confirmation. "Yes" posts the
	 * message, a newline and the link, e.g. "Hola\nwww.rtve.es/e/123".
	 */
	private void logicaClickFacebook(final String message) {
		final FacebookConnection facebookConnection = new FacebookConnection(context);
		facebookConnection.facebookConnect(new FacebookConnection.FacebookListener() {
			public void onComplete() {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(
						context.getString(	R.string.desea_enviar_mensaje)
									+ message + ": " + mShareUrl+idEncuesta + context.getString(R.string.a_muro_facebook))
						.setCancelable(false)
						.setPositiveButton(
								getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										facebookConnection
												.postInWall(message
														+ "\n"
														+ mShareUrl+idEncuesta);

									}

								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();

									}
								});
				AlertDialog alert = builder.create();
				alert.show();

			}
		});
	}

	/**
	 * Takes only the first element of the fetched list. That element fills idEncuesta, longTitle,
	 * the question and the description, then the options request starts. An empty list or an
	 * element of another type dismisses the progress dialog and shows an alert instead. The catch
	 * covers exceptions thrown while starting the request.
	 */
	private void cargarDatosEncuesta() {
		try {
			apiClientRTVE.getListaEncuestasByUrl(url, new ApiClientRTVE.ApiClientRTVEListener() {

				@Override
				public void onFinish(List<?> listadoEncuestas) {
					if (!listadoEncuestas.isEmpty()&& listadoEncuestas.get(0) instanceof Encuestas) {
						Encuestas encuesta = (Encuestas)listadoEncuestas.get(0);
						idEncuesta = encuesta.getId();
						longTitle = encuesta.getLongTitle();
						((TextView)findViewById(R.id.encuesta_titulo_titulo_encuesta)).setText(encuesta.getQuestion());
						((TextView)findViewById(R.id.encuesta_descripcion_texto)).setText(encuesta.getDescription());
						getOpcionesEncuesta(encuesta);
						} 
					else {
						progDial.dismiss();
						Utils.showAlertDialog(context, getString(R.string.no_podido_cargar_encuesta));
					}	
				}	
			});	
				
		} catch (Exception e) {
			progDial.dismiss();
			Utils.showAlertDialog(context, getString(R.string.no_podido_cargar_encuesta));
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the fixed related-polls URL and builds the list in the layout for the device type.
	 * On failure it alerts but leaves the main progress dialog alone.
	 */
	private void cargarEncuestasRelacionadas() {
		String urlPeticion = BASE_URL_TEMATICA_ENCUESTAS_API + "1573" + ENCUESTAS;
		apiClientRTVE.getListaEncuestasByUrl(urlPeticion, new ApiClientRTVE.ApiClientRTVEListener() {
			@SuppressWarnings("unchecked")
			public void onFinish(List<?> listadoEncuestas) {
				if(!(listadoEncuestas.isEmpty()) && listadoEncuestas.get(0) instanceof Encuestas){
						if(Utils.isTableta(context)){
							cargarEncuestasRelacionadasTableta((ArrayList<Encuestas>) listadoEncuestas);
						} else {
							cargarEncuestasRelacionadasMovil((ArrayList<Encuestas>) listadoEncuestas);
						}
				} else {
						Utils.showAlertDialog(context, getString(R.string.no_podido_cargar_encuestas_relacionadas));
				}
			}	
		});	
	}

	/**
	 * Fetches the options from the poll's options link. On success the poll id is parsed to int
	 * for the option rows, so a non-numeric id throws NumberFormatException.
	 */
	private void getOpcionesEncuesta(Encuestas encuesta) {
		try {
			apiClientRTVE.getListaOpcionesEncuestasByUrl(encuesta.getLinks().getOptionsRef(), new ApiClientRTVE.ApiClientRTVEListener() {
				@Override
				public void onFinish(List<?> listadoRespuestas) {
					if (!listadoRespuestas.isEmpty()&& listadoRespuestas.get(0) instanceof OpcionesEncuesta) {					
						crearOpcionesEncuesta((ArrayList<OpcionesEncuesta>)listadoRespuestas,Integer.parseInt(encuesta.getId()));
					} else {
						progDial.dismiss();
						Utils.showAlertDialog(context, getString(R.string.no_podido_cargar_encuesta));
					}
					// Runs on both branches, so the loading dialog always closes once the options
					// reply arrives. The repeat after the failure branch only dismisses a dialog
					// that is no longer showing.
					progDial.dismiss();
				}	
					
			});	
				
		} catch (Exception e) {
			progDial.dismiss();
			Utils.showAlertDialog(context, getString(R.string.no_podido_cargar_encuesta));
			e.printStackTrace();
		}
	}

	/**
	 * Builds one option view per entry, passing its list index, and puts them in a vertical
	 * container inside encuesta_opciones_grafico. Dividers go only between items, so n options get
	 * n-1 dividers.
	 */
	private void crearOpcionesEncuesta(ArrayList<OpcionesEncuesta> arrOpcEncuesta,final int idEncuesta) {		
		listaItemsOpciones = new ArrayList<ItemOpcionEncuestaView>();
		LinearLayout linLay = new LinearLayout(context);
		linLay.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);					
		linLay.setLayoutParams(layParams);		
		for(int i=0; i<arrOpcEncuesta.size();i++){
			final ItemOpcionEncuestaView item= new ItemOpcionEncuestaView(context);
			item.setData(arrOpcEncuesta.get(i),idEncuesta, i);
			// Each tap shows the tick and posts the vote on a background thread with a blocking
			// progress dialog. When the task ends the tick is hidden, and on success the results
			// request follows.
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					item.setTickVisible();
					new AsyncTask<Void, Void, Boolean>() {

						ProgressDialog pDlg = null;
						@Override
						protected void onPreExecute() {
							pDlg = new ProgressDialog(context);
							pDlg.setMessage(getString(R.string.enviando_su_votacion));
							pDlg.closeOptionsMenu();
							pDlg.setCancelable(false);
							pDlg.setCanceledOnTouchOutside(false);
							pDlg.show();
						}
						@Override
						protected Boolean doInBackground(Void... params) {
								// Network I/O happens here because doInBackground runs off the
								// main thread.
								return enviarRespuestaSeleccionada(item.getId(), item.getIdEncuesta());
						}
						@Override
						protected void onPostExecute(Boolean result) {
							pDlg.dismiss();
							item.setTickInvisible();							
							if(result){
								// The option id goes out as a String, e.g. 5 becomes "5", for the
								// chart drawer.
								obtenerResultadoEncuesta(item.getIdEncuesta(), ""+item.getId());
							}else{
								Utils.showAlertDialog(context, getString(R.string.no_posible_enviar_votacion));
							}
						}
					}.execute();			
				}
			});
			listaItemsOpciones.add(item);
			linLay.addView(item);

			if(i<arrOpcEncuesta.size()-1){
				ImageView divider = new ImageView(context);
				LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				divider.setLayoutParams(dividerParams);
				if(Utils.isTableta(context))
					divider.setImageDrawable(context.getResources().getDrawable(R.drawable.encuesta_divider));
				else {
					divider.setImageDrawable(context.getResources().getDrawable(R.drawable.mov_encuesta_divider));
				}
				linLay.addView(divider);	
			}
		}
		
		RelativeLayout relLay = (RelativeLayout) findViewById(R.id.encuesta_opciones_grafico); 
		relLay.addView(linLay);
		// With 3 options there are 3 rows and 2 dividers, and this background replaces the
		// default; 4 or more keep it.
		if(arrOpcEncuesta.size()<4){
			relLay.setBackgroundDrawable(getResources().getDrawable(R.drawable.encuesta_noticia_cerrado));
		}
	}

	/**
	 * Clears the target layout, then puts every related poll in a single TableRow inside a
	 * HorizontalScrollView, so they sit side by side and scroll sideways.
	 */
	private void cargarEncuestasRelacionadasTableta(ArrayList<Encuestas> listaEncuestas) {
		RelativeLayout layoutToAdd = (RelativeLayout)findViewById(R.id.mas_encuestas_contenido);
		layoutToAdd.removeAllViews();
		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);		
		horizontalScrollView.removeAllViews();
		TableLayout tableLayout = new TableLayout(this);
		TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
		tableLayout.setLayoutParams(tableParams);
		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
		TableRow row1 = new TableRow(this);
		row1.setLayoutParams(tableRowParams);
		listaEncuestasRelacionadas = new ArrayList<ItemEncuestaRelacionada>();
		for(int ind=0; ind<listaEncuestas.size(); ind++){
			final Encuestas encuesta = listaEncuestas.get(ind);
			final ItemEncuestaRelacionada itemEncRel = new ItemEncuestaRelacionada(context);	
			itemEncRel.setData(encuesta);			
			// The view id stores the parsed poll id for the click handler. A non-numeric id throws
			// here.
			itemEncRel.setId(Integer.parseInt(encuesta.getId()));
			itemEncRel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context.getApplicationContext(), EncuestaActivity.class); 
					String urlPeticion = BASE_URL_ENCUESTAS_API+ itemEncRel.getId()+ ".json";
					intent.putExtra("URL", urlPeticion);
					context.startActivity(intent);
				}
			});
			listaEncuestasRelacionadas.add(itemEncRel);
			row1.addView(itemEncRel);			
		}
		tableLayout.addView(row1);
		horizontalScrollView.addView(tableLayout);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		layoutToAdd.addView(horizontalScrollView);
	
	}
	
	/**
	 * Phone version: a vertical list of the same items with a divider between neighbours and none
	 * after the last.
	 */
	private void cargarEncuestasRelacionadasMovil(ArrayList<Encuestas> listaEncuestas) {
		RelativeLayout layoutToAdd = (RelativeLayout)findViewById(R.id.mas_encuestas_contenido);
		layoutToAdd.removeAllViews();
		LinearLayout linLay = new LinearLayout(context);
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);					
		linLay.setLayoutParams(layParams);
		linLay.setOrientation(LinearLayout.VERTICAL);
		listaEncuestasRelacionadas = new ArrayList<ItemEncuestaRelacionada>();
		for(int ind=0; ind<listaEncuestas.size(); ind++){
			final Encuestas encuesta = listaEncuestas.get(ind);
			final ItemEncuestaRelacionada itemEncRel = new ItemEncuestaRelacionada(context);	
			itemEncRel.setData(encuesta);			
			itemEncRel.setId(Integer.parseInt(encuesta.getId()));
			itemEncRel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context.getApplicationContext(), EncuestaActivity.class); 
					String urlPeticion = BASE_URL_ENCUESTAS_API+ itemEncRel.getId()+ ".json";
					intent.putExtra("URL", urlPeticion);
					context.startActivity(intent);
				}
			});
			listaEncuestasRelacionadas.add(itemEncRel);		
			linLay.addView(itemEncRel);
			if(ind<listaEncuestas.size()-1){
				ImageView divider = new ImageView(context);
				LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				divider.setLayoutParams(dividerParams);
				divider.setImageDrawable(context.getResources().getDrawable(R.drawable.mov_encuesta_divider));
				linLay.addView(divider);			
			}
		}
		layoutToAdd.addView(linLay);
	}
	
	/**
	 * Blocking form POST with POLLID, POLLOPTIONID and LANGUAGE=es, so it must be called off the
	 * main thread, as the option tap does. It returns false only when an exception is thrown; any
	 * HTTP status returns true.
	 */
	private boolean enviarRespuestaSeleccionada(int idRespuesta, int idEncuesta){
		boolean result = false;
		String urlEnvioRespuesta = "http://www.rtve.es/su/services/addPollVote";
		try {
			
			HttpPost post = new HttpPost(urlEnvioRespuesta);
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("POLLID",""+idEncuesta));
            nvps.add(new BasicNameValuePair("POLLOPTIONID",""+idRespuesta));
            nvps.add(new BasicNameValuePair("LANGUAGE","es"));
            post.setEntity(new UrlEncodedFormEntity(nvps));
            HttpClient client = new DefaultHttpClient();
            HttpResponse res = client.execute(post);
            // Final so the Runnable can capture it. Status 200 gives the "vote sent" toast, and
            // any other status gives the "already voted" toast.
            final int statusCode = res.getStatusLine().getStatusCode();
            
            // Toasts have to be shown from the UI thread, so the message is posted there from this
            // background method.
            runOnUiThread(new Runnable() {
            	public void run() {
            		String message = getString(R.string.voto_emitido_ok);
            		if(statusCode != 200)
            			message = getString(R.string.ud_ya_ha_votado);
            		
            		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            	}
            });
            
            // Reads and prints the whole response body, then closes the reader, before reporting
            // success.
            BufferedReader br = new BufferedReader(new InputStreamReader(
				      res.getEntity().getContent()));
            
            String cad,cadena="";
            while( (cad = br.readLine() ) !=null)
            {
              System.out.println(cad);
              cadena+=cad;
            }
            br.close();
            
            
            
			result = true;
		} catch (Exception e) {
			
			e.printStackTrace();
		} 
		return result;
	}
	
	/**
	 * Fetches the poll's XML totals for the given id, parses them and adds each option's
	 * percentage. Success requires more than one result entry, so a reply with 0 or 1 entries
	 * shows the failure alert. Any exception also counts as failure.
	 */
	private void obtenerResultadoEncuesta(final int idEncuesta,final String idOpcion) {
		new AsyncTask<Void, Void, Boolean>() {
			ProgressDialog pDlg = null;

			@Override
			protected void onPreExecute() {
				pDlg = new ProgressDialog(context);
				pDlg.setMessage(getString(R.string.obteniendo_estado_votacion));
				pDlg.closeOptionsMenu();
				pDlg.setCancelable(false);
				pDlg.setCanceledOnTouchOutside(false);
				pDlg.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				XMLResultadoEncuestaParser xmlHandler = new XMLResultadoEncuestaParser(context);
				Boolean b ;
				try {
					URL url = new URL("http://www.rtve.es/su/services/getPoll?POLLID="+idEncuesta);
					xmlHandler.parse(new InputSource(url.openStream()));
					
					listaRespuestas = xmlHandler.getListaResultadoEncuesta();
					
					// Hacemos los calculos para obtener el % de cada opcion
					StatisticalCalculator.calculateOptionsPercents(listaRespuestas);
					
					if(listaRespuestas.size()>1){
						b= true;
					}else{
						b=false;
					}
					
				} catch (MalformedURLException e) {
					e.printStackTrace();
					b= false;
				} catch (IOException e) {
					e.printStackTrace();
					b= false;
				} catch (Exception e) {
					e.printStackTrace();
					b= false;
				}
				return b;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				pDlg.dismiss();
				if(result){
					// A placeholder, replaced by the tablet or phone chart in either branch.
					View v = new View(context);
					if (Utils.isTableta(context))
						v = PollDrawerView.drawPollTableta(context,
								listaRespuestas,idOpcion);
					else
						v = PollDrawerView.drawPollMovil(context, listaRespuestas,idOpcion);
					RelativeLayout relLay = (RelativeLayout) findViewById(R.id.encuesta_opciones_grafico); 
					// Removes the option rows built by crearOpcionesEncuesta, so the chart takes
					// their place.
					relLay.removeAllViews();
					relLay.addView(v);
					
				}else{
					Utils.showAlertDialog(context, getString(R.string.no_obt_estado_votacion));
				}
			}
		}.execute();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with resumeActivity in onResume, so the stats session tracks when this screen is
		// in the foreground.
		StatsManage.pauseActivity();
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsManage.resumeActivity(this);
	
	}

	@Override
	protected void onStart() {
		StatsManage.sendView(PANTALLA_STATS);
		super.onStart();
	
	}

	@Override
	protected void onStop() {
		// Lifecycle events are forwarded to the API client before the framework's own handling.
		apiClientRTVE.onStop();
		super.onStop();
	
	}
	 @Override
	 protected void onDestroy() { 
		 apiClientRTVE.onDestroy();
		 super.onDestroy(); 
	 }
	 @Override 
	 public void onBackPressed() { 

		 super.onBackPressed();
	 }
}
