/*
 * Shows the comment page for one video in a WebView and lets the user share the video link by
 * email, Twitter or a Facebook wall post. onCreate reads the video id, title and other details
 * from the launching intent, wires the share and home buttons, then loads the comment page with
 * the id appended to the base address. The share button rebuilds a three-item chooser on every
 * press. Choosing Facebook runs a chain of a text-entry dialog, a Facebook connection and a
 * confirmation dialog, and only the last step posts. idVideo and longTitle are read by every share
 * path.
 */
package com.sytenex.cuentame.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.managers.ShareManager;
import com.sytenex.cuentame.share.facebook.FacebookConnection;
import com.sytenex.cuentame.share.facebook.FacebookConnection.FacebookListener;
import com.sytenex.stats.GoogleAnalyticsSessionManager;
import com.sytenex.stats.StatsManage;
import com.sytenex.stats.TrackingHelper;
import com.sytenex.cuentame.utils.Log;
import com.sytenex.cuentame.utils.Utils;

public class ComentariosMovilActivity extends Activity {
	private final String TAG = "ComentariosMovilActivity";
	private static final String PANTALLA_STATS="WEBVIEW_COMENTARIOS_cuentame";
	/**
	 * Both fields point at this activity, so code inside the anonymous listeners, where this means
	 * the listener, can still reach it.
	 */
	private Context context = this;
	private Activity thisActivity=this;
	/**
	 * Holds the chooser built by cargarDialogoCompartir; the chooser's own item listener dismisses
	 * it through this field.
	 */
	private AlertDialog alertDialogo;
	private String idVideo;
	
	/**
	 * The video id is appended with no separator, so this prefix has to end with the query
	 * parameter it fills.
	 */
	public String urlComentarios="http://www.rtve.es/m/alacarta/comments.shtml?app=hdipad&ctvId=";
	/**
	 * Share links are this prefix followed by the video id, with no scheme; for id 123 the link
	 * ends in /v/123.
	 */
	public final String mShareUrl = "www.rtve.es/v/";
	/**
	 * These defaults last only when the intent has no extras; Bundle.getString returns null for a
	 * missing key, so a present bundle without a key leaves null here.
	 */
	private String desc="";
	private String fechaEmision="";
	private String longTitle="";
	private String programaYDuracion="";
	
	/**
     * Definición de los manejadores de eventos de los botones del diálogo 
     * de compartir.
     */
    View.OnClickListener listenerMail = new OnClickListener() {
    	
        @Override
        public void onClick(View v) {
        	
    		
			// Shares the long title with the video link; the last argument is passed empty.
			ShareManager.shareOnMail(context, 1, longTitle, mShareUrl+idVideo, "");
		}
	};
	
	/**
     * Definición de los manejadores de eventos de los botones del diálogo 
     * de compartir.
     */
    View.OnClickListener listenerFacebook = new OnClickListener() {
    	
        @Override
        public void onClick(View v) {
        	// Takes the same Facebook path as item 2 of the chooser.
        	ComentariosMovilActivity.this.showShareDialog();
		}
	};
	
    View.OnClickListener listenerTwitter = new OnClickListener() {
    	
        @Override
        public void onClick(View v) {
        	
        	
        	ShareManager.shareOnTwitter(context, 1, longTitle, mShareUrl+idVideo, "");
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comentarios_movil);
		TrackingHelper.configureAppMeasurement(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Without extras, idVideo stays null, and the page address and share links then end in the
		// text null.
		if(getIntent().getExtras()!=null){
			idVideo = getIntent().getExtras().getString("ID");
			desc = getIntent().getExtras().getString("DESC");
			fechaEmision = getIntent().getExtras().getString("FECHA_EMISION");
			longTitle = getIntent().getExtras().getString("LONG_TITLE");
			// The analytics event is sent only when extras exist, labelled with the long title.
			GoogleAnalyticsSessionManager.sendEvent(StatsManage.CAT_GOOGLE_ANALYTICS, "COMENTARIOS", longTitle, 0L);
			
			programaYDuracion = getIntent().getExtras().getString("PROGRAMAYDURACION");
			
		}
		
		cargarFondosYBotones();
		cargaComentarios();
		

	}
	
	@Override
	protected void onPause() {
		super.onPause();
    	// Paired with startActivity in onResume so tracking covers only the time the screen is in
    	// front.
    	TrackingHelper.stopActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
    	TrackingHelper.startActivity(this);
	}
	
	public void cargaComentarios(){
		WebView webComentarios=(WebView)this.findViewById(R.id.webViewComentarios);
		webComentarios.loadUrl(urlComentarios+idVideo);
		// The comment page needs JavaScript to run.
		webComentarios.getSettings().setJavaScriptEnabled(true);
		 
		// Mantiene la navegación dentro del WebView
		WebViewClient webClient= new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)   {
                view.loadUrl(url);
                return true;
            }
        };
		webComentarios.setWebViewClient(webClient);
	}
	
	public void cargarFondosYBotones() {
    	
    	((View)(findViewById(R.id.boton_share))).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	// The chooser must be built before show, because alertDialogo is null until
		    	// cargarDialogoCompartir assigns it.
		    	cargarDialogoCompartir();
		    	alertDialogo.show();
			}
		});

    	
    	((View)(findViewById(R.id.layout_home))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG,"Seleccionado Boton Home");
				// Swaps the home icon to its pressed image before leaving.
				findViewById(R.id.boton_home).setBackgroundResource(R.drawable.go_to_home_over);
		        Intent intent = new Intent(thisActivity, PortadaActivity.class);
				// CLEAR_TOP finishes any activities above an existing PortadaActivity in the task
				// instead of stacking a new copy on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);						
		        startActivity(intent);
			}
		});
        
    }
	
	public void cargarDialogoCompartir(){
		// The order of these labels fixes the indexes 0, 1 and 2 used by the switch below.
		final CharSequence[] items = {"Email", "Twitter", "Facebook"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Compartir");
		// Index 0 starts checked, but the listener fires only on a tap, so nothing is shared until
		// the user picks an item.
		builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	// Dismissing first keeps the chooser from staying behind the mail app, Twitter or
		    	// the Facebook dialog that follows.
		    	alertDialogo.dismiss();
		    	
		    	switch(item){
		    	case 0:
					ShareManager.shareOnMail(context, 1, longTitle, mShareUrl+idVideo, "");
		    		break;
		    	case 1:
		        	ShareManager.shareOnTwitter(context, 1, longTitle, mShareUrl+idVideo, "");
		    		break;
		    	case 2:
		    		ComentariosMovilActivity.this.showShareDialog();
		    		break;
		    	}
		    }
		});
		alertDialogo = builder.create();
	}
	
	
	   @Override
	   	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		    // Forwards activity results to the Facebook SDK's active session so it can finish
		    // flows it started from this activity.
		    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	   
	   
	   /**
	    * Builds the Facebook dialog: it shows the link to be shared and an editable message, and
	    * Send passes the message to logicaClickFacebook.
	    */
	   private void showShareDialog(){
			
			 LayoutInflater factory = LayoutInflater.from(context);
			 // Inflated with no parent because it is added to the LinearLayout below.
			 final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);

			 ((TextView) textEntryView.findViewById(R.id.texto2)).setText(mShareUrl+idVideo);
			
			 
			 /** Creating a complex view programmatically so that i can set width and height of popup **/
				ScrollView scroll = new ScrollView(context);
				// The ScrollView holds a centred LinearLayout that holds the entry view, so the
				// content can scroll inside the fixed window size set below.
				scroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				LinearLayout llay = new LinearLayout(context);
				llay.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				llay.setGravity(Gravity.CENTER);
				scroll.addView(llay);
			    llay.addView(textEntryView);	
				
				int alertDialWidth = 600;
			    int alertDialHeight = 600;
			    // Tablets get a 600 by 600 pixel window; phones get the full display width in
			    // pixels and a 600 pixel height.
			    if(Utils.isTableta(context))
				{			    	
			    	alertDialWidth = 600;
				    alertDialHeight = 600;
				}
				else
				{
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					
					alertDialWidth = display.getWidth();					
					alertDialHeight = 600;
				}
			 
			 // setLayout is called on the window returned after show(), once the dialog window
			 // exists, so the size chosen above applies.
			 new AlertDialog.Builder(context)
			     .setIcon(R.drawable.icon)
			     .setTitle("Compartir enlace")
			     .setView(scroll)
			     .setPositiveButton("Enviar", new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int whichButton) {
			             
			        	 // The message is read when Send is pressed, so it holds the text typed at
			        	 // that moment.
			        	 String message = ((EditText)textEntryView.findViewById(R.id.message_edit)).getText().toString();
			        	 
			        	 logicaClickFacebook(message);
			        	 
			         }
			     })
			     .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int whichButton) {
			             // Cancelada la entrada de usuario
			         }
			     }).show().getWindow().setLayout(alertDialWidth, alertDialHeight);
		}
	   
	   
	   /**
	    * Connects to Facebook, then asks the user to confirm. The post is made only on yes, with
	    * the message, a newline and the link; for message Hola and id 42 the wall gets Hola, then
	    * a line with the prefix followed by 42.
	    */
	   private void logicaClickFacebook(final String message){
		   
		   final FacebookConnection facebookConnection = new FacebookConnection(context);
		   facebookConnection.facebookConnect(new FacebookListener() {
			
			@Override
			public void onComplete() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context );
	        	builder.setMessage(context.getString(R.string.desea_enviar_mensaje) + message + ": "+mShareUrl+idVideo+context.getString(R.string.a_muro_facebook))
	        		.setCancelable(false)
	        		.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
 										
					public void onClick(DialogInterface dialog, int id) 
					{
						facebookConnection.postInWall(message+"\n"+mShareUrl+idVideo);
					}
		             })
	                .setNegativeButton("No", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        // No only closes the dialog, and nothing is posted.
	                        dialog.cancel();
	                    }
	                });
	        		AlertDialog alert = builder.create();
	        		alert.show();
			}
		});
	   }
}
