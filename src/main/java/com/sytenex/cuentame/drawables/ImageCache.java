package com.sytenex.cuentame.drawables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.sytenex.cuentame.managers.ImagesManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Clase para cargar y cachear imagenes.
 * Almacena las imagenes de forma privada en el cache de 
 * la aplicacion.
 * Es un singleton, usar loadAsync para solicitar cargar
 * y pasar un listener o al imageview que tomam√°
 *
 */
public class ImageCache {

	/**
	 * Listener para peticiones de imagenes
	 */
	public interface ImageCallback {
		public void onImageLoaded(Drawable image, String url);
	}

	static final String TAG = "ImageCache";

	private static ImageCache _instance = null;
	
	/**
	 * Shared by every caller: the load methods overwrite it with their tiempoBorrado, so the last
	 * call sets the expiry for all later checks. 1800000 ms is 30 minutes.
	 */
	private static long CACHE_TIMEOUT=1800000;//1/2 hora;

	private final Object _lock = new Object();

	/**
	 * Values are weak references, so the garbage collector may drop a bitmap at any time; a lookup
	 * must treat a cleared reference as a miss.
	 */
	private HashMap<String, WeakReference<Drawable>> _cache = new HashMap<String, WeakReference<Drawable>>();
	
	/**
	 * Keyed by URL hash, one list per download in flight. Its presence means a thread is already
	 * fetching that hash, so later requests only join the list.
	 */
	private HashMap<String, List<ImageCallback>> _callbacks = new HashMap<String, List<ImageCallback>>();

	public static synchronized ImageCache getInstance() {
		if (_instance == null) {
			_instance = new ImageCache();
		}

		return _instance;
	}

	/**
	 * Constructor privado
	 */
	private ImageCache() {
		
	}
	
	/**
	 * Calcula el has de una url para saber si la imagen ya ha sido descargada
	 * @param url Url de la imagen
	 * @return devuleve el hash de la url
	 */
	private String getHash(String url) {
		String res;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(url.getBytes());
			// BigInteger is signed and toString drops leading zeros, so the name can start with a
			// minus sign and its length can vary. It is still stable for one URL, which is all the
			// file name needs.
			res = new BigInteger(digest.digest()).toString(16);
		}
		catch (NoSuchAlgorithmException ex) {
			// Without MD5 the raw URL becomes the key and the file name, so slashes in it would
			// point into subdirectories.
			res = url;
			Log.w(TAG, "Error Hasing image " + url + " " + ex.getMessage());
		}
		return res;
	}

	/**
	 * Carga la imagen de la url especificada para el hash
	 * @param url Url para cargar la imagen
	 * @param hash Hash de la url de la imagen
	 */
	private Drawable drawableFromCache(String url, String hash) {
		Drawable d = null;
		synchronized (_lock) {
			if (_cache.containsKey(hash)) {
				WeakReference<Drawable> ref = _cache.get(hash);
				if (ref != null) {
					d = ref.get();
					if (d == null) {
						// Evicting the cleared entry keeps the map from filling with dead keys.
						_cache.remove(hash);
					}
				}
			}
		}
		return d;
	}

	/**
	 * Descarga la imagen de la url especificada para el hash
	 * @param url Url para descargar la imagen
	 * @param hash Hash de la url de la imagen
	 * @param context Contexto de la aplicacion
	 */
	private Drawable loadSync(final String url, String hash, Context context) {
		Drawable d = null;

		try {
			d = drawableFromCache(url, hash);
			// The disk copy is named by the hash in the app cache directory, so the same URL
			// always maps to the same file.
			File f = new File( context.getCacheDir(), hash );
			
			// Comprobamos si ha caducado la imagen
			boolean timeout=false;
			// A missing file reports lastModified 0, so a never-downloaded image always counts as
			// timed out; the delete below is then a no-op and the download path runs.
			if ( f.lastModified() + CACHE_TIMEOUT < new Date().getTime() ) {
				timeout=true;
			}

			// Si no est̩ en cacheada o ha caducado la descargamos
			if( d==null || timeout ) {
				if( timeout ) {
					f.delete();
				}
				
				// Comprobamos si existe
				if( !f.exists() ) {				
					Log.d(TAG, "Getting image "+url);
					URL aURL = new URL(url);
					URLConnection conn = HttpInstrumentation.openConnection(aURL.openConnection());
			        conn.addRequestProperty("Accept-Encoding", "gzip");
			        InputStream is = conn.getInputStream();
	                
			        // createNewFile fails if another thread made the file first; the stream is
			        // then not read and that file is decoded as it stands.
			        if( f.createNewFile() ) {
						FileOutputStream fo = new FileOutputStream(f);
						boolean saved = false;
						try {
						// Es GZIP
						if (conn.getContentEncoding()!=null && "gzip".equalsIgnoreCase(conn.getContentEncoding().toString())) {
							Log.v(TAG, "Es Gzip");
							byte[] array = uncompressInputStream(is);
							fo.write(array, 0, array.length);
						}
						// No es GZIP
						else {
							byte[] buffer = new byte[256];
							int size = 0;
							while ((size = is.read(buffer)) > 0) {
								fo.write(buffer, 0, size);
							}
						}
						fo.flush();
						saved = true;
						} finally {
							fo.close();
							if (!saved) {
								f.delete();
							}
						}
						Log.d(TAG, "Saving image "+url+" as "+f.getAbsolutePath());		
			        }
				}
				
				// Si existe la cargamos
				Log.d(TAG, "Loading image from disk cache "+url+" as "+f.getAbsolutePath());		
				// createFromPath returns null for an empty or undecodable file; that null is
				// cached and handed to the callbacks.
				d = Drawable.createFromPath(f.getAbsolutePath());
					
	 			// Guardamos la imagen en el cache
				synchronized (_lock) {
					// Stored even when null, so a later lookup sees a cleared reference and evicts
					// it.
					_cache.put(hash, new WeakReference<Drawable>( d ));
				}				
			}
		} catch (Exception ex) {
			// Any failure leaves d as it was, which may be the memory hit or null, and callbacks
			// still run with it.
			Log.e(getClass().getName(), ex.getMessage(), ex);
		}

		return d;
	}

	/**
	 * Descomprime un inputstream gzip
	 * @param inputStream InputStream a descomprimir
	 * @return devuelve el resultado en byte[]
	 * @throws IOException en caso de que ocurra alguna excepcion
	 */
	private static byte[] uncompressInputStream(final InputStream inputStream) throws IOException {
		ByteArrayOutputStream value = new ByteArrayOutputStream();
		GZIPInputStream gzipIn = null;
		try {
			gzipIn = new GZIPInputStream(inputStream);
			// Se copian los bytes tal cual, la imagen es binaria
			byte[] buffer = new byte[256];
			int size = 0;
			while ((size = gzipIn.read(buffer)) > 0) {
				value.write(buffer, 0, size);
			}
		} finally {
			try {
				if (gzipIn != null) {
					gzipIn.close();
				}
			} catch (IOException io){
				io.printStackTrace();
			}
		}
		// The whole inflated image is held in memory before it is written to disk.
		return value.toByteArray();
	}

	/**
	 * Obtenemos la imagen especificada en la url
	 * La cargamos de forma asincrona
	 * @param url Url de la imagen a cargar
	 * @param callback llamada a la funcion de callback
	 * @param context Contexto de la aplicacion
	 * @param imageView ImageView para introducir la imagen en caso de necesitar hacer scale
	 */
	public void loadAsync(String url, ImageCallback callback, final Context context, final ImageView imageView) {
		if (url != null) {		
			final String hash = getHash(url);
			final String fUrl = url;

			Drawable d = drawableFromCache(url, hash);
			//para hacer scale de la imagen en el imageview
			if (d != null && imageView != null) {
				if (callback != null) {
					callback.onImageLoaded(d, url);
				}
				else {
					setBitmapRounded(context, imageView, d);
				}
				Log.d(TAG, "Loading image from disk cache in loadAsync "+url);		
			}
			else {
				synchronized (_lock) {
					//tarea comprobador de finalizar
					List<ImageCallback> callbacks = _callbacks.get(hash);
					// A request for a hash already loading only registers its callback and
					// returns, so each hash is downloaded once at a time.
					if (callbacks != null) {
						if (callback != null) {
							callbacks.add(callback);
						}
						return;
					}
					else {
						callbacks = new ArrayList<ImageCallback>();
						if (callback != null) {
							callbacks.add(callback);
						}
						_callbacks.put(hash, callbacks);
					}
				}

				//hilo para descargar la imagen
				new Thread(new Runnable() {

					@Override
					public void run() {
						Drawable d = loadSync(fUrl, hash, context);
						List<ImageCallback> callbacks;
						synchronized (_lock) {
							// The list is removed under the lock before the callbacks run, so a
							// request arriving now starts a fresh download instead of joining a
							// finished one.
							callbacks = _callbacks.remove(hash);
						}
						for (ImageCallback iter : callbacks) {
							// Runs on the loader thread, not the UI thread; callers post to a
							// Handler before touching views.
							iter.onImageLoaded(d, fUrl);
						}
					}
				}, "ImageCache loader: " + url).start();
			}
		}
	}

	/**
	 * Same flow as the ImageView overload, without the log on a memory hit.
	 */
	public void loadAsync(String url, ImageCallback callback, final Context context, final View imageView) {
		if (url != null) {
			final String hash = getHash(url);
			final String fUrl = url;
			
			Drawable d = drawableFromCache(url, hash);
			//para hacer scale de la imagen en el imageview
			if (d != null && imageView != null) {
				if (callback != null) {
					callback.onImageLoaded(d, url);
				}
				else {
					setBitmapRounded(context, imageView, d);
				}
			}
			else {
				synchronized (_lock) {
					//tarea comprobador de finalizar
					List<ImageCallback> callbacks = _callbacks.get(hash);
					if (callbacks != null) {
						if (callback != null) {
							callbacks.add(callback);
						}
						return;
					}
					else {
						callbacks = new ArrayList<ImageCallback>();
						if (callback != null) {
							callbacks.add(callback);
						}
						_callbacks.put(hash, callbacks);
					}
				}

				//hilo para descargar la imagen
				new Thread(new Runnable() {

					@Override
					public void run() {
						Drawable d = loadSync(fUrl, hash, context);
						List<ImageCallback> callbacks;
						synchronized (_lock) {
							callbacks = _callbacks.remove(hash);
						}
						for (ImageCallback iter : callbacks) {
							iter.onImageLoaded(d, fUrl);
						}
					}
				}, "ImageCache loader: " + url).start();
			}
		}
	}
	
	/**
	 * Recicla las imagenes de la cache y la vacia
	 */
	public void recycle() {
		// Only bitmaps still referenced are recycled; a cleared reference throws inside the try
		// and is logged. Views still showing a recycled bitmap will fail to draw.
		synchronized (_lock) {
		Iterator<Map.Entry<String, WeakReference<Drawable>>> itr = _cache.entrySet().iterator();
		while(itr.hasNext()) {
		    Map.Entry<String, WeakReference<Drawable>> e = itr.next();
		    if (e != null) {
		    	try{
		    		Log.i(TAG, "Imagen reciclada " + e.getKey().toString());
		    		BitmapDrawable bmpDrawable = (BitmapDrawable) _cache.get(e.getKey()).get();
		    		Bitmap bm = bmpDrawable.getBitmap();
		    		// recycle the bitmap
		    		if (!bm.isRecycled()) {
		    			bm.recycle();
		    		}else{
		    			Log.i(TAG, "Imagen YA reciclada " + e.getKey().toString());
		    		}
		    	} catch(Exception err) {
		    		Log.w(TAG, "Error al reciclar imagen " +  err.getMessage());
		    	}
		    }
		}
		_cache.clear();
		}
	}
	

	/**
	 * Desasigna las imagenes de las vistas
	 * @param view View
	 */
	public void unbindDrawables(View view) {
        // Detaching callbacks and children lets the view tree and its drawables be collected.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }try{
            	((ViewGroup) view).removeAllViews();
            }catch(UnsupportedOperationException e){
            	Log.w(TAG, "No se ha reciclado el adapter");
            }
        }
    }

	/**
	 * Carga la imagen especificada en la url en el imageView
	 * @param imageView ImageView para la imagen
	 * @param id Id de la imagen a cargar
	 * @param type Tipo de la imagen a cargar
	 * @param w Ancho de la imagen a cargar
	 * @param h Alto de la imagen a cargar
	 * @param crop Resolucion del crop
	 * @param imgProgApi Url de la imagen a cargar
	 * @param tiempoBorrado Tiempo designado para el autoborrado de las imagenes
	 */
	public void myImageLoadFromService(final Context context, 
			final ImageView imageView, 
			String id, 
			String type, 
			int w, 
			int h,  
			String crop, 
			String imgProgApi,
			long tiempoBorrado) {

		// The Handler binds to the calling thread's Looper, so these methods must be called from
		// the UI thread for the view updates to land there.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageView.setImageDrawable((Drawable) message.obj);
			}
		};
		// Unlike the other loaders this sets the timeout even when tiempoBorrado is 0, and 0
		// expires every file at once.
		CACHE_TIMEOUT = tiempoBorrado;
		loadAsync( ImagesManager.getUrlService(id, type, w, h, crop, imgProgApi), 
				new ImageCache.ImageCallback() {
					@Override
					public void onImageLoaded(Drawable image, String url) {
						Message message = handler.obtainMessage(1, image);
						handler.sendMessage(message);
					}
		}, context, imageView);
	}
	
	/**
	 * DownloadImageListener
	 * Cuando se termina de descargar una imagen
	 */
	public interface DownloadImageListener {
		public abstract void onFinish();
	}
	public interface DownloadImageListener2 {
		public abstract void onFinish(Drawable d);
	}
	
	/**
	 * Carga la imagen especificada en la url en el imageView
	 * @param id Id de la imagen a cargar
	 * @param type Tipo de la imagen a cargar
	 * @param w Ancho de la imagen a cargar
	 * @param h Alto de la imagen a cargar
	 * @param crop Resolucion del crop
	 * @param imgProgApi Url de la imagen a cargar
	 * @param listener Se ejecuta al finalizar la carga de la imagen
	 */
	public void getImageLoadFromService(final Context context, 
			String id, 
			String type, 
			int w, 
			int h,  
			String crop, 
			String imgProgApi, 
    		final DownloadImageListener2 listener) {
		
    	final Handler handler = new Handler() {
    		public void handleMessage(Message message) {
    			if (listener != null) {
    				listener.onFinish( (Drawable)message.obj );
    			}
    		}
    	};
					
    	loadAsync( ImagesManager.getUrlService(id, type, w, h, crop, imgProgApi), 
    			new ImageCache.ImageCallback() {
			@Override
			public void onImageLoaded(Drawable image, String url) {
				Message message = handler.obtainMessage(1, image);
				handler.sendMessage(message);
			}
    	}, context, (ImageView)null);
	}
	/**
	 * Carga la imagen especificada en la url en el imageView
	 * @param imageView ImageView para la imagen
	 * @param id Id de la imagen a cargar
	 * @param type Tipo de la imagen a cargar
	 * @param w Ancho de la imagen a cargar
	 * @param h Alto de la imagen a cargar
	 * @param crop Resolucion del crop
	 * @param imgProgApi Url de la imagen a cargar
	 * @param tiempoBorrado Tiempo designado para el autoborrado de las imagenes
	 */
	public void myImageLoadRoundedFromService(final Context context, 
												final ImageView imageView, 
												String id, 
												String type, 
												int w, 
												int h, 
												String crop, 
												String imgProgApi,
												long tiempoBorrado) {

		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				setBitmapRounded(context, imageView, (Drawable) message.obj);
			}
		};
		
		if( tiempoBorrado != 0 ) {
			CACHE_TIMEOUT = tiempoBorrado;
		}
		
		loadAsync( ImagesManager.getUrlService(id, type, w, h, crop, imgProgApi), 
			new ImageCache.ImageCallback() {
				@Override
				public void onImageLoaded(Drawable image, String url) {
					Message message = handler.obtainMessage(1, image);
					handler.sendMessage(message);
				}
		}, context, imageView);
	}

	/**
	 * Carga la imagen especificada en la url en el imageView
	 * @param imageView ImageView para la imagen
	 * @param id Id de la imagen a cargar
	 * @param type Tipo de la imagen a cargar
	 * @param w Ancho de la imagen a cargar
	 * @param h Alto de la imagen a cargar
	 * @param crop Resolucion del crop
	 * @param imgProgApi Url de la imagen a cargar
	 * @param tiempoBorrado Tiempo designado para el autoborrado de las imagenes
	 * @param listener Se ejecuta al finalizar la carga de la imagen
	 */
	public void myImageLoadRoundedFromService(final Context context, 
			final ImageView imageView, 
			String id, 
			String type, 
			int w, 
			int h,
			String crop, 
			String imgProgApi,
			long tiempoBorrado,
    		final DownloadImageListener listener) {

		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				setBitmapRounded(context, imageView, (Drawable) message.obj);
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
		
		if( tiempoBorrado != 0 ) {
			CACHE_TIMEOUT = tiempoBorrado;
		}
					
		loadAsync( ImagesManager.getUrlService(id, type, w, h, crop, imgProgApi), 
			new ImageCache.ImageCallback() {
				@Override
				public void onImageLoaded(Drawable image, String url) {
					Message message = handler.obtainMessage(1, image);
					handler.sendMessage(message);
				}
		}, context, imageView);
	}
	
	/**
	 * Carga la imagen especificada en la url en una barra de progreso
	 * @param imageView ImageView para la imagen
	 * @param id Id de la imagen a cargar
	 * @param type Tipo de la imagen a cargar
	 * @param w Ancho de la imagen a cargar
	 * @param h Alto de la imagen a cargar
	 * @param crop Resolucion del crop
	 * @param imgProgApi Url de la imagen a cargar
	 * @param tiempoBorrado Tiempo designado para el autoborrado de las imagenes
	 * @param listener Se ejecuta al finalizar la carga de la imagen
	 */
	public void myImageLoadRoundedFromServiceProgressBar(final Context context, 
			final View view, 
			final View progressLayout, 
			final ImageView imageView, 
			String id, 
			String type, 
			int w, 
			int h,
			String crop, 
			String imgProgApi,
			long tiempoBorrado,
    		final DownloadImageListener listener) {

		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
				setBitmapRounded(context, imageView, (Drawable) message.obj);
				if (progressLayout != null) {
					progressLayout.setVisibility(View.GONE);
				}
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
		
		if( tiempoBorrado != 0 ) {
			CACHE_TIMEOUT = tiempoBorrado;
		}
					
		loadAsync( ImagesManager.getUrlService(id, type, w, h, crop, imgProgApi), 
			new ImageCache.ImageCallback() {
				@Override
				public void onImageLoaded(Drawable image, String url) {
					Message message = handler.obtainMessage(1, image);
					handler.sendMessage(message);
				}
		}, context, imageView);
	}
	
	/**
	 * Carga la imagen especificada en la url en el imageView
	 * @param imageView ImageView para la imagen
	 * @param imageUrl Url de la imagen a cargar
	 */
	public void myImageLoadFromUrl(Context context, final ImageView imageView, 
			String imageUrl) {

		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageView.setImageDrawable((Drawable) message.obj);
			}
		};
						
		loadAsync( imageUrl, 
						new ImageCache.ImageCallback() {
							@Override
							public void onImageLoaded(Drawable image, String url) {
								Message message = handler.obtainMessage(1, image);
								handler.sendMessage(message);
							}
						}, context, imageView);
	}
	
	/**
	 * Carga la imagen especificada en la url en el imageView
	 * @param imageView ImageView para la imagen
	 * @param imageUrl Url de la imagen a cargar
	 * @param listener Se ejecuta al finalizar la carga de la imagen
	 */
	public void myImageLoadFromUrl(final Context context, 
					final ImageView imageView,
					final View progressLayout,
					String imageUrl,
					long tiempoBorrado,
		    		final DownloadImageListener listener) {

		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageView.setImageDrawable((Drawable) message.obj);
				if (progressLayout != null) {
					progressLayout.setVisibility(View.GONE);
				}
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
		
		if( tiempoBorrado != 0 ) {
			CACHE_TIMEOUT = tiempoBorrado;
		}
					
		loadAsync( imageUrl, 
			new ImageCache.ImageCallback() {
				@Override
				public void onImageLoaded(Drawable image, String url) {
					Message message = handler.obtainMessage(1, image);
					handler.sendMessage(message);
				}
		}, context, imageView);
	}
	
	/**
	 * Carga la imagen especificada en la url en el imageView
	 * @param imageUrl Url de la imagen a cargar
	 * @param listener Se ejecuta al finalizar la carga de la imagen
	 */
	public void getImageLoadFromUrl(final Context context, 
			String imageUrl,
    		final DownloadImageListener2 listener) {
		
    	final Handler handler = new Handler() {
    		public void handleMessage(Message message) {
    			if (listener != null) {
    				listener.onFinish( (Drawable)message.obj );
    			}
    		}
    	};
					
    	loadAsync( imageUrl, 
    			new ImageCache.ImageCallback() {
			@Override
			public void onImageLoaded(Drawable image, String url) {
				Message message = handler.obtainMessage(1, image);
				handler.sendMessage(message);
			}
    	}, context, (ImageView)null);
	}
	
	/**
	 * Carga la imagen especificada en la url como fondo del imageView
	 * @param context Contexto de la aplicacion
	 * @param imageView ImageView para la imagen
	 * @param progressLayout barra de progreso
	 * @param imageUrl Url de la imagen a cargar
	 * @param tiempoBorrado Tiempo designado para el autoborrado de las imagenes
	 * @param listener Se ejecuta al finalizar la carga de la imagen
	 */
	public void myImageBackgroundLoadFromUrl(final Context context, 
					final ImageView imageView,
					final View progressLayout,
					String imageUrl,
					long tiempoBorrado,
		    		final DownloadImageListener listener) {

		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageView.setBackgroundDrawable((Drawable) message.obj);
				if (progressLayout != null) {
					progressLayout.setVisibility(View.GONE);
				}
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
		
		if( tiempoBorrado != 0 ) {
			CACHE_TIMEOUT = tiempoBorrado;
		}
					
		loadAsync( imageUrl, 
			new ImageCache.ImageCallback() {
				@Override
				public void onImageLoaded(Drawable image, String url) {
					Message message = handler.obtainMessage(1, image);
					handler.sendMessage(message);
				}
		}, context, imageView);
	}
	
	/**
	 * Descarga la imagen de la url y aplica un efecto para las esquinas
	 * @param context Contexto de la aplicacion
	 * @param imageView ImageView para la imagen
	 * @param progressLayout barra de progreso
	 * @param imageUrl Url de la imagen a cargar
	 * @param tiempoBorrado Tiempo designado de error por borrar el buffer
	 * @param listener Se ejecuta al finalizar la carga de la imagen
	 */
	public void myImageBackgroundRoundedLoadFromUrl(final Context context, 
					final ImageView imageView,
					final View progressLayout,
					String imageUrl,
					long tiempoBorrado,
		    		final DownloadImageListener listener) {

		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageView.setBackgroundDrawable( getDrawableRounded(context, (Drawable) message.obj));
				if (progressLayout != null) {
					progressLayout.setVisibility(View.GONE);
				}
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
		
		if( tiempoBorrado != 0 ) {
			CACHE_TIMEOUT = tiempoBorrado;
		}
					
		loadAsync( imageUrl, 
			new ImageCache.ImageCallback() {
				@Override
				public void onImageLoaded(Drawable image, String url) {
					Message message = handler.obtainMessage(1, image);
					handler.sendMessage(message);
				}
		}, context, imageView);
	}
	
	/**
	 * Carga la imagen especificada en la url en el imageView
	 * @param context Contexto de la aplicacion
	 * @param imageView ImageView para la imagen
	 * @param id Id de la imagen a cargar en el servicio
	 * @param type Tipo de la imagen a cargar en el servicio
	 * @param w Ancho de la imagen a cargar en el servicio
	 * @param h Alto de la imagen a cargar en el servicio
	 * @param crop Resolucion del crop de la imagen a cargar en el servicio
	 * @param imgProgApi Url de la imagen a cargar en el servicio
	 * @param tiempoBorrado Tiempo designado para el autoborrado de las imagenes
	 */
	public void myImageBackgroundRoundedLoadFromService(final Context context, 
			final ImageView imageView, 
			String id, 
			String type, 
			int w, 
			int h, 
			String crop, 
			String imgProgApi,
			long tiempoBorrado) {

		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageView.setBackgroundDrawable( getDrawableRounded(context, (Drawable) message.obj));
			}
		};
		
		if( tiempoBorrado != 0 ) {
			CACHE_TIMEOUT = tiempoBorrado;
		}
		
		loadAsync( ImagesManager.getUrlService(id, type, w, h, crop, imgProgApi), 
			new ImageCache.ImageCallback() {
				@Override
				public void onImageLoaded(Drawable image, String url) {
					Message message = handler.obtainMessage(1, image);
					handler.sendMessage(message);
				}
		}, context, imageView);
	}
	
	/**
	 * Descarga la imagen de la url y aplica un efecto para las esquinas
	 * @param context Contexto de la aplicacion
	 * @param imageView ImageView para la imagen
	 * @param id Id de la imagen a cargar en el servicio
	 * @param type Tipo de la imagen a cargar en el servicio
	 * @param w Ancho de la imagen a cargar en el servicio
	 * @param h Alto de la imagen a cargar en el servicio
	 * @param crop Resolucion del crop de la imagen a cargar en el servicio
	 * @param imgProgApi Url de la imagen a cargar en el servicio
	 * @param tiempoBorrado Tiempo designado de error por borrar el buffer
	 * @param listener Se ejecuta al finalizar la carga de la imagen
	 */
	public void myImageBackgroundRoundedLoadFromService(final Context context, 
														final ImageView imageView, 
														String id, 
														String type, 
														int w, 
														int h, 
														String crop, 
														String imgProgApi,
														long tiempoBorrado,
														final DownloadImageListener listener) {

		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageView.setBackgroundDrawable( getDrawableRounded(context, (Drawable) message.obj));
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
		
		if( tiempoBorrado != 0 ) {
			CACHE_TIMEOUT = tiempoBorrado;
		}
					
		loadAsync( ImagesManager.getUrlService(id, type, w, h, crop, imgProgApi), 
			new ImageCache.ImageCallback() {
				@Override
				public void onImageLoaded(Drawable image, String url) {
					Message message = handler.obtainMessage(1, image);
					handler.sendMessage(message);
				}
		}, context, imageView);
	}
	
	/**
	 * Descarga la imagen  y aplica un efecto para las esquinas
	 * @param context Contexto de la aplicacion
	 * @param imageView ImageView para la imagen
	 * @param progressLayout barra de progreso mientras carga
	 * @param imageUrl Url donde cargar la imagen
	 * @param tiempoBorrado Tiempo designado de error por borrar el buffer
	 * @param listener Se ejecuta al finalizar la carga de la imagen
	 */
	public void myImageLoadRoundedFromUrl(final Context context, 
												final ImageView imageView, 
												final View progressLayout, 
												String imageUrl,
												long tiempoBorrado,
												final DownloadImageListener listener) {

		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				setBitmapRounded(context, imageView, (Drawable) message.obj);
				//asignamos la barra de progreso
				if (progressLayout != null) {
					progressLayout.setVisibility(View.GONE);
				}
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
		
		if( tiempoBorrado != 0 ) {
			CACHE_TIMEOUT = tiempoBorrado;
		}
					
		loadAsync( imageUrl, 
			new ImageCache.ImageCallback() {
				@Override
				public void onImageLoaded(Drawable image, String url) {
					Message message = handler.obtainMessage(1, image);
					handler.sendMessage(message);
				}
		}, context, imageView);
	}
	
	/**
	 * Descarga la imagen  y aplica un efecto para las esquinas
	 * @param context Contexto de la aplicacion
	 * @param view View para la imagen
	 * @param progressLayout barra de progreso mientras carga
	 * @param imageUrl Url donde cargar la imagen
	 * @param tiempoBorrado Tiempo designado de error por borrar el buffer
	 * @param listener Se ejecuta al finalizar la carga de la imagen
	 */
	public void myImageLoadRoundedFromUrlInView(final Context context, 
												final View view, 
												final View progressLayout, 
												String imageUrl,
												long tiempoBorrado,
												final DownloadImageListener listener) {

		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				setBitmapRounded(context, view, (Drawable) message.obj);
				//asignamos la barra de progreso
				if (progressLayout != null) {
					progressLayout.setVisibility(View.GONE);
				}
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
		
		if( tiempoBorrado != 0 ) {
			CACHE_TIMEOUT = tiempoBorrado;
		}
					
		loadAsync( imageUrl, 
			new ImageCache.ImageCallback() {
				@Override
				public void onImageLoaded(Drawable image, String url) {
					Message message = handler.obtainMessage(1, image);
					handler.sendMessage(message);
				}
		}, context, view);
	}
	
	/**
	 * Aplica un redondeo a una imagen drawable
	 * @param mContext Contexto de la aplicacion
	 * @param dra Drawable para aplicar el efecto
	 * @return Devuelve un drawable redondeado
	 */
	public Drawable getDrawableRounded(Context mContext, Drawable dra) {
		// Throws ClassCastException for any Drawable that is not a BitmapDrawable.
		BitmapDrawable bm = (BitmapDrawable) dra;
		Drawable d = null;
		if (bm != null) {		
			// Corner radii of 5 in each corner; the real scaling is done by ImagesManager.
			d = new BitmapDrawable(ImagesManager.getRoundedCornerBitmapScaled(mContext, bm.getBitmap(), 5.0f, 5.0f, 5.0f, 5.0f));
		}
		return d;
		
	}
	
	/**
	 * Aplica un redondeo a una imagen drawable y la mete en un imageView
	 * @param mContext Contexto de la aplicacion
	 * @param image ImageView donde meter la imagen redondeada
	 * @param dra Drawable para aplicar el efecto
	 * @return Devuelve el drawable original
	 */
	public Drawable setBitmapRounded(Context mContext, ImageView image, Drawable dra) {
		BitmapDrawable bm = (BitmapDrawable) dra;
		if (bm != null) {		
			image.setImageBitmap(ImagesManager.getRoundedCornerBitmapScaled(mContext, bm.getBitmap(), 5.0f, 5.0f, 5.0f, 5.0f));
		}
		else {
			// A failed load clears the previous image instead of leaving a stale one.
			image.setImageBitmap(null);
		}
		return bm;
		
	}
	
	/**
	 * Aplica un redondeo a una imagen drawable y la mete en un View
	 * @param mContext Contexto de la aplicacion
	 * @param view View donde meter la imagen redondeada
	 * @param dra Drawable para aplicar el efecto
	 * @return Devuelve el drawable original
	 */
	public Drawable setBitmapRounded(Context mContext, View view, Drawable dra) {
		BitmapDrawable bm = (BitmapDrawable) dra;
		if (bm != null) {
			if (view instanceof ImageView) {
				((ImageView)view).setImageBitmap(ImagesManager.getRoundedCornerBitmapScaled(mContext, bm.getBitmap(), 5.0f, 5.0f, 5.0f, 5.0f));
			}
			else if (view instanceof ImageButton) {
				((ImageButton)view).setImageBitmap(ImagesManager.getRoundedCornerBitmapScaled(mContext, bm.getBitmap(), 5.0f, 5.0f, 5.0f, 5.0f));
			}
			else {
				// Other views get the original drawable as background, unrounded.
				view.setBackgroundDrawable(dra);
			}
		}
		return bm;
		
	}
}
