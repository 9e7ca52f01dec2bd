/*
 * Shows the details of one video read from the launching intent: description, program and
 * duration, broadcast date and long title. It offers sharing of the video link by email, Twitter
 * or a Facebook wall post. onCreate stores the extras in fields, wires the share and home buttons,
 * then fills the text views through setInfo. The share button builds a chooser each time. The
 * Facebook choice goes through a message dialog, a Facebook connection and a yes/no confirmation
 * before anything is posted. Every share path reads idVideo and longTitle.
 */
package com.sytenex.cuentame.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;
import com.sytenex.cuentame.R;
import com.sytenex.cuentame.managers.ShareManager;
import com.sytenex.cuentame.share.facebook.FacebookConnection;
import com.sytenex.cuentame.share.facebook.FacebookConnection.FacebookListener;
import com.sytenex.cuentame.utils.Log;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.stats.StatsManage;

public class InfoVideoMovilActivity extends Activity {
	private final String TAG = "InfoVideoMovilActivity";	
	private Context context = this;
	private Activity thisActivity=this;
	private AlertDialog alertDialogo;
	private String idVideo;
	
	/**
	 * A share link is this prefix plus the video id; for id 77 it ends in /v/77.
	 */
	public final String mShareUrl = "www.rtve.es/v/";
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

			// Email share of the long title and link; the last argument is left empty.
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
        	// Opens the same Facebook message dialog as the chooser's third item.
        	InfoVideoMovilActivity.this.showShareDialog();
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
		// Has to come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actividad_info_video_movil);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// When extras are missing the text fields keep their empty defaults and idVideo stays
		// null, which turns the share link into the prefix followed by null.
		if(getIntent().getExtras()!=null){
			idVideo = getIntent().getExtras().getString("ID");
			desc = getIntent().getExtras().getString("DESC");
			fechaEmision = getIntent().getExtras().getString("FECHA_EMISION");
			longTitle = getIntent().getExtras().getString("LONG_TITLE");
			programaYDuracion = getIntent().getExtras().getString("PROGRAMAYDURACION");
			
		}
		
		// The buttons are wired before the text is filled; neither step depends on the other.
		cargarFondosYBotones();
		setInfo();

	}
	

    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Stats pause and resume follow the activity's lifecycle in pairs.
    	StatsManage.pauseActivity();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	StatsManage.resumeActivity(this);
    }
	
	/**
	 * The description goes through Html.fromHtml twice: the first pass decodes entities, the
	 * second parses the resulting tags, and toString drops the formatting. For
	 * &lt;b&gt;Hola&lt;/b&gt; the first pass gives <b>Hola</b> and the second gives Hola.
	 */
	public void setInfo(){
				
		((TextView) findViewById(R.id.textViewDesc)).setText(Html.fromHtml(Html.fromHtml(desc).toString()).toString());
		((TextView) findViewById(R.id.textViewDuracion)).setText(programaYDuracion);
		((TextView) findViewById(R.id.textViewFechaEmision)).setText(fechaEmision);
		((TextView) findViewById(R.id.textViewLongTitle)).setText(longTitle);		
	}
	
	
	public void cargarFondosYBotones() {
    	
    	((View)(findViewById(R.id.boton_share))).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	// Building comes first because alertDialogo is only assigned inside
		    	// cargarDialogoCompartir.
		    	cargarDialogoCompartir();
		    	alertDialogo.show();
			}
		});

    	
    	((View)(findViewById(R.id.layout_home))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG,"Seleccionado Boton Home");
				// Shows the pressed home image, then returns to PortadaActivity; CLEAR_TOP closes
				// activities above an existing instance of it.
				findViewById(R.id.boton_home).setBackgroundResource(R.drawable.go_to_home_over);
		        Intent intent = new Intent(thisActivity, PortadaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);						
		        startActivity(intent);
			}
		});
    	
    
        
    }
	
	public void cargarDialogoCompartir(){
		// The label order sets the indexes the switch handles: 0 email, 1 Twitter, 2 Facebook.
		final CharSequence[] items = {"Email", "Twitter", "Facebook"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Compartir");
		builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	// The chooser closes before the chosen share starts, so it does not linger under
		    	// the next screen.
		    	alertDialogo.dismiss();
		    	
		    	switch(item){
		    	case 0:
					ShareManager.shareOnMail(context, 1, longTitle, mShareUrl+idVideo, "");
		    		break;
		    	case 1:
		        	ShareManager.shareOnTwitter(context, 1, longTitle, mShareUrl+idVideo, "");
		    		break;
		    	case 2:
		    		InfoVideoMovilActivity.this.showShareDialog();
		    		break;
		    	}
		    }
		});
		alertDialogo = builder.create();
	}
	
	
	   @Override
	   	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		    // Passes activity results to the Facebook SDK's active session so its flows can
		    // complete.
		    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	   
	   
	   /**
	    * Builds a dialog that shows the link and a message field; Send passes the typed text to
	    * logicaClickFacebook, and Cancel does nothing.
	    */
	   private void showShareDialog(){
			
			 LayoutInflater factory = LayoutInflater.from(context);
			 // No parent is given because the view is added to the layout built below.
			 final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);

			 ((TextView) textEntryView.findViewById(R.id.texto2)).setText(mShareUrl+idVideo);
			
			 
			 /** Creating a complex view programmatically so that i can set width and height of popup **/
				ScrollView scroll = new ScrollView(context);
				// The entry view sits in a centred LinearLayout inside a ScrollView, so its
				// content scrolls when the window set below is smaller than it.
				scroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				LinearLayout llay = new LinearLayout(context);
				llay.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				llay.setGravity(Gravity.CENTER);
				scroll.addView(llay);
			    llay.addView(textEntryView);	
				
				int alertDialWidth = 600;
			    int alertDialHeight = 600;
			    // On tablets the window is 600 by 600 pixels; on phones it takes the display width
			    // in pixels and a 600 pixel height.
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
			 
			 // The size is set on the window after show(), when the dialog window exists, so it
			 // takes effect.
			 new AlertDialog.Builder(context)
			     .setIcon(R.drawable.icon)
			     .setTitle("Compartir enlace")
			     .setView(scroll)
			     .setPositiveButton("Enviar", new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int whichButton) {
			             
			        	 // Reads whatever the user typed when Send is pressed; an empty field
			        	 // yields an empty message.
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
	    * Posts only after the Facebook connection reports completion and the user confirms. The
	    * wall text is the message, a newline and the link.
	    */
	   private void logicaClickFacebook(final String message){
		   
		   final FacebookConnection facebookConnection = new FacebookConnection(context);
		   facebookConnection.facebookConnect(new FacebookListener() {
			
			@Override
			public void onComplete() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context );
	        	// The confirmation text puts the message and the link between two string
	        	// resources, so the user sees exactly what will be posted.
	        	builder.setMessage(context.getString(R.string.desea_enviar_mensaje) + message + ": "+mShareUrl+idVideo+context.getString(R.string.a_muro_facebook))
	        		.setCancelable(false)
	        		.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
 										
					public void onClick(DialogInterface dialog, int id) 
					{
						// The posted text matches the preview above, except that a newline
						// replaces the colon between message and link.
						facebookConnection.postInWall(message+"\n"+mShareUrl+idVideo);
					}
		             })
	                .setNegativeButton("No", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        // Cancelling closes the confirmation without posting.
	                        dialog.cancel();
	                    }
	                });
	        		AlertDialog alert = builder.create();
	        		alert.show();
			}
		});
	   }
}
