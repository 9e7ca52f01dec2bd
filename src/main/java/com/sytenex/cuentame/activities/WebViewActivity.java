/*
 * Opens the URL from the "URL" extra in a WebView. If the URL looks like a media file, it starts
 * VideoFullScreenDirectoActivity instead and finishes itself on the next resume. Links tapped
 * inside the page follow the same split: media links go to the video activity, and others are
 * reloaded in place with an app parameter added. The home, prev and next buttons and the back key
 * drive the page history. The page is paused through a reflective call to WebView.onPause whenever
 * the activity pauses or leaves.
 */
package com.sytenex.cuentame.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.stats.StatsManage;

import java.lang.reflect.Method;

/**
 * 
 * Activity para cargar una url dentro de un WebView
 * 
 *
 */
public class WebViewActivity extends Activity {

	private WebView wv;
	private String TAG = "WebViewActivity";
	private ProgressBar progressbar = null;
	/**
	 * Set when the start URL is media; onResume then finishes this activity.
	 */
	private Boolean viendoVideo = false;
	private Activity thisActivity = this;
	private Context context = this;
	private static final String PANTALLA_STATS = "WEBVIEW_cuentame";
	
	/**
	 * @return the wv
	 */
	public WebView getWv() {
		return wv;
	}

	/**
	 * @param wv the wv to set
	 */
	public void setWv(WebView wv) {
		this.wv = wv;
	}

	public ProgressBar getProgressbar() {
		return progressbar;
	}

	public void setProgressbar(ProgressBar progressbar) {
		this.progressbar = progressbar;
	}

	private String url;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.actividad_webview);
		
		if(!Utils.isTableta(context)) {
			findViewById(R.id.boton_share).setVisibility(View.INVISIBLE);
		}
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		url = this.getIntent().getExtras().getString("URL");	
		
		StatsManage.sendView(PANTALLA_STATS.toUpperCase() + "/" + url + "/");
		
		// Media is detected by substring, so any URL containing mp4, mp3 or m3u anywhere, such as
		// .../clip.mp4, skips the WebView, and wv stays null.
		if(url.contains("m3u8") ||  url.contains("m3u") || url.contains("mp4") || url.contains("mp3") ) {
			viendoVideo = true;
			cargaVideoActivity(url);
		} else {

			try{
				wv = (WebView)findViewById(R.id.webView1);
				wv.getSettings().setJavaScriptEnabled(true);
				wv.getSettings().setUseWideViewPort(true);
				wv.getSettings().setSupportMultipleWindows(true);
				
				wv.setClickable(true);
				wv.setVisibility(View.VISIBLE);
				// Initial zoom of 50 percent.
				wv.setInitialScale(50);
			    wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				final Activity activity = this;
				wv.setWebChromeClient(new WebChromeClient() {
			          public void onProgressChanged(WebView view, int progress) {
			            activity.setProgress(progress * 1000);
			          }
			        });
				
				wv.setWebViewClient(new WebViewClient(){ 
			          @Override
			          public void onPageFinished(WebView view, String url) {
			        	  super.onPageFinished(view, url);
			        	  // The progress bar is looked up on each finished page and hidden once
			        	  // loading ends.
			        	  progressbar = (ProgressBar)findViewById(R.id.progressBar1);
			        	  if(progressbar!= null)
			        		  progressbar.setVisibility(View.INVISIBLE);
			        	  
			        	  wv.setVisibility(View.VISIBLE);
			          }
			          
			          @Override
			          public boolean shouldOverrideUrlLoading(WebView view, String url ){
			        	  // Returning true below means the WebView never loads a tapped link by
			        	  // itself. Media goes to the video activity, and anything else is loaded
			        	  // here with the app parameter, joined with & when the URL already has a
			        	  // query, so a?x=1 gains &app=.
			        	  if(url.contains("m3u8") ||  url.contains("m3u") || url.contains("mp4") || url.contains("mp3")) {
			        		  cargaVideoActivity(url);
			        	  }else {
			        		   if(url.contains("?") == true) {
				        		  wv.loadUrl(url + "&app=noticiasapp");
				        	  } else {
				        		  wv.loadUrl(url + "?app=noticiasapp");
				        	  }
			        	  }
			              
			             
			              return true;
			          }
						
						@Override
				        public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
							   // Shows the error description in a short toast; the page stays
							   // open.
							   Toast.makeText(activity, "No hubo respuesta del servidor." + description, Toast.LENGTH_SHORT).show();
				        	
				        }
				    
		            });
					
			
			wv.loadUrl(url);
			

		} catch(Exception e){
			 AlertDialog ad = new AlertDialog.Builder(this).create();  
			 ad.setMessage(getString(R.string.error));  
			 ad.setButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {  
			 public void onClick(DialogInterface arg0, int arg1) { 

			 finish();
			 }   
		 });
		 ad.show();
		 }
		}
		
		final ImageButton home = (ImageButton) findViewById(R.id.boton_home);
		home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				home.setBackgroundResource(R.drawable.go_to_home_over);
				Intent intent = new Intent(thisActivity, PortadaActivity.class);
	        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	             startActivity(intent);
	             // Pauses the page before this activity finishes.
	             pauseBrowser();
	             finish();
			}
		});
		
		
		
		findViewById(R.id.imageView_next).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(wv!= null) {
					if(wv.canGoForward())
						wv.goForward();
				}
			}
		});
		
		
		findViewById(R.id.imageView_prev).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(wv!= null) {
					if(wv.canGoBack())
						wv.goBack();
				}
			}
		});
	}

	public void cargaVideoIntent(String url) {
		 Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.setDataAndType(Uri.parse(url), "video/*");
         startActivity(intent);

	}
	
	public void cargaVideoActivity(String url) {
		Intent intent = new Intent(thisActivity, VideoFullScreenDirectoActivity.class);
		intent.putExtra("URL", url);
		this.startActivity(intent);
	}
	
	@Override
	protected void onPause()  {
		pauseBrowser();
		super.onPause();
		StatsManage.pauseActivity();
	}

	@Override
	protected void onResume() {
		
		// Runs at the first resume after onCreate sets the flag, so this activity closes instead
		// of leaving an empty page behind the video.
		if(viendoVideo) {
			viendoVideo = false;
			finish();
		}
		super.onResume();
		StatsManage.resumeActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		StatsManage.sendView(PANTALLA_STATS);
	}

	  private void pauseBrowser() {
		  callHiddenWebViewMethod(wv,"onPause");
	     }
	  
	  /**
	   * Looks up the public no-argument WebView method with this name by reflection and invokes it
	   * on the wv field. It does nothing when no page was created, and any exception is swallowed.
	   */
	  private void callHiddenWebViewMethod(WebView wv, String name) {
		  
		  
			if(this.wv != null) {
				  try {
				      Method method = WebView.class.getMethod(name);
				      method.invoke(this.wv);
				    } catch (Exception e) {
				     
				    }
			}
		  
		}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first walks the page history and consumes the key. With no history, the page is
			// paused, the activity finishes, and the key still goes to the superclass.
			if (wv != null && keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
				wv.goBack();
				handled = true;
				break;
			}
			pauseBrowser();
			finish();
			// continua en el caso por defecto

		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
	
		return handled;
	}
	
    public void liberaMemoria() {
    	// Recycles the shared image cache, then unbinds the drawables under the root view; it runs
    	// after super.onDestroy.
    	ImageCache.getInstance().recycle();
    	ImageCache.getInstance().unbindDrawables(findViewById(R.id.parent));
    }
	
	
	@Override
 	protected void onDestroy() {
		super.onDestroy();
		liberaMemoria();
 	}
}
