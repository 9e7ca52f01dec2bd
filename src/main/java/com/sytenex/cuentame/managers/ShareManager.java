/*
 * Shows a "Compartir enlace" dialog that lets the user edit a message, then sends it with a link
 * by mail, Facebook or Twitter. The three public entry points differ only in the channel code they
 * pass to showShareDialog; the dialog's positive button then routes on that channel and on whether
 * the content is a photo gallery (TYPE_FOTOGALERIA). Mail goes out through an ACTION_SEND chooser,
 * while Facebook and Twitter first connect, then ask for confirmation in a second non-cancelable
 * dialog before posting. Photo shares download the image through ImageCache and write it as JPEG
 * to a single imagen.jpg file on external storage, so one photo share at a time uses that file.
 */
package com.sytenex.cuentame.managers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sytenex.cuentame.R;
import com.sytenex.cuentame.drawables.ImageCache;
import com.sytenex.cuentame.drawables.ImageCache.DownloadImageListener2;
import com.sytenex.cuentame.share.facebook.FacebookConnection;
import com.sytenex.cuentame.share.facebook.FacebookConnection.FacebookListener;
import com.sytenex.cuentame.share.twitter.TwitterConnection;
import com.sytenex.cuentame.share.twitter.TwitterConnection.TwitterListener;
import com.sytenex.cuentame.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareManager {
	private static final int MAX_TWITTER_CHARACTERS=140;
	/**
	 * Channel codes passed as type to showShareDialog; they are compared only inside this class.
	 */
	private static final int SHARE_MAIL = 101;
	private static final int SHARE_FACEBOOK = 102;
	private static final int SHARE_TWITTER = 103;
	/**
	 * Content kinds given by callers as objectType; they pick mail subjects, the photo variants,
	 * and the special handling of TYPE_CAMARA in the Twitter paths.
	 */
	private static final int TYPE_PFNOTICIA = 0;
	private static final int TYPE_PFVIDEO = 1;
	private static final int TYPE_CAMARA=2;
	private static final int TYPE_ENCUESTA=3;
	private static final int TYPE_FOTOGALERIA=4;
	
	
	/**
	 * Opens the share dialog for mail; imageUrl is used only when objectType is TYPE_FOTOGALERIA.
	 */
	public static void shareOnMail(Context context, int objectType, String objectLongTitle, String shareUrl, String imageUrl){
		showShareDialog(context, objectType, SHARE_MAIL, objectLongTitle, shareUrl, imageUrl);		
	}
	
	public static void shareOnFacebook(Context context, int objectType, String objectLongTitle, String shareUrl, String imageUrl){
		showShareDialog(context, objectType, SHARE_FACEBOOK, objectLongTitle, shareUrl, imageUrl);		
	}
	
	public static void shareOnTwitter(Context context, int objectType, String objectLongTitle, String shareUrl, String imageUrl){
		showShareDialog(context, objectType, SHARE_TWITTER, objectLongTitle, shareUrl, imageUrl);		
	}
	
	/**
	 * Builds and shows the edit dialog; nothing is sent until the user presses "Enviar". shareUrl
	 * must not be null, since its length and text are read here.
	 */
	private static void showShareDialog(final Context context, final int objectType, final int type, final String objectLongTitle, final String shareUrl, final String imageUrl){
		
		final View textEntryView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_text_entry, null);
		
		// For Twitter the message box is limited so that message, link and signature fit in a
		// 140-character status.
		if(type == SHARE_TWITTER){
			EditText edit = (EditText) textEntryView.findViewById(R.id.message_edit);
			// The 18 equals the length of the "Mira este enlace: " prefix set below. Example: a
			// 30-character URL and a 20-character share_via_cuentame string give 140 - 30 - 20 -
			// 18 = 72 characters.
			int availableChars =  140 - shareUrl.length() - context.getText(R.string.share_via_cuentame).toString().length() - 18;
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(availableChars);
			edit.setFilters(FilterArray);
			
			edit.setText("Mira este enlace: ");
			// Camera shares send no link on Twitter, so the limit only leaves room for the
			// signature plus 2 characters, and the prefix is replaced by the promo title.
			if(objectType == TYPE_CAMARA){
				availableChars = 140 - context.getText(R.string.share_via_cuentame).length() - 2;
				FilterArray[0] = new InputFilter.LengthFilter(availableChars);
				edit.setFilters(FilterArray);
				edit.setText(context.getString(R.string.share_promo_super8_title));
			}
		}
		else if(type == SHARE_MAIL){
			EditText edit = (EditText) textEntryView.findViewById(R.id.message_edit);
			edit.setText(objectLongTitle + "' de " + context.getText(R.string.app_name));
		}
	
		((TextView) textEntryView.findViewById(R.id.texto2)).setText(shareUrl);
		
		if(objectType == TYPE_CAMARA){
			((TextView) textEntryView.findViewById(R.id.texto2)).setVisibility(View.GONE);
		}
		
		// Wrapping the entry view in a ScrollView keeps the fields reachable when the keyboard or
		// a small screen cuts the dialog.
		ScrollView scroll = new ScrollView(context);
		scroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		LinearLayout llay = new LinearLayout(context);
		llay.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		llay.setGravity(Gravity.CENTER);
		scroll.addView(llay);
		llay.addView(textEntryView);
		
		//Usamos el máximo ancho si es un móvil
		int width = 600;
		int height = 600;
	
		// Tablets keep a 600×600 window; other devices use the full display width and keep a
		// height of 600.
		if(!Utils.isTableta(context)){
			Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
			width = display.getWidth();
		}
		
		// getWindow().setLayout must run after show(), since the dialog's window size is applied
		// to the shown window.
		new AlertDialog.Builder(context)
		.setIcon(R.drawable.icon)
		.setTitle("Compartir enlace")
		.setView(scroll)
		.setPositiveButton("Enviar", new DialogInterface.OnClickListener() {
			// The message is read when the button is pressed, so edits made in the dialog are what
			// gets sent.
			public void onClick(DialogInterface dialog, int whichButton) {
				String message = ((EditText) textEntryView.findViewById(R.id.message_edit)).getText().toString();
				switch(type){
					case SHARE_MAIL:
						if(objectType == TYPE_FOTOGALERIA){
							logicaShareFotoOnMail(context, objectType, objectLongTitle, message, shareUrl, imageUrl);
						}else{							
							logicaShareOnMail(context, objectType, objectLongTitle, message, shareUrl);
						}
						break;
					case SHARE_FACEBOOK:
						if(objectType == TYPE_FOTOGALERIA){
							logicaShareFotoOnFacebook(context, objectType, message, shareUrl, imageUrl);
						}else{
							logicaShareOnFacebook(context, objectType, message, shareUrl);
						}
						break;
					case SHARE_TWITTER:
						if(objectType == TYPE_FOTOGALERIA){
							logicaShareFotoOnTwitter(context, objectType, message, shareUrl, imageUrl);
						}else{
							logicaShareOnTwitter(context, objectType, message, shareUrl);
						}
						break;
				}
			}
		})
		.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			// Cancel only dismisses the dialog; nothing is sent.
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show()
		.getWindow().setLayout(width, height);
	}
	
	/**
	 * Sends the message and link through any app that handles ACTION_SEND with text/plain, chosen
	 * by the user. The subject comes from objectType; an unknown type leaves it empty.
	 */
	private static void logicaShareOnMail(Context context, int objectType, String objectLongTitle, String message, String shareUrl){
		String mailSubject = "";
		String mailText = "";
		switch(objectType){
			case TYPE_PFNOTICIA:
				mailSubject = context.getText(R.string.share_noticia_subject).toString();
				mailText = context.getText(R.string.share_noticia_text).toString();
				break;
			case TYPE_PFVIDEO:
				mailSubject = context.getText(R.string.share_video_subject).toString();
				mailText = context.getText(R.string.share_video_text).toString();
				break;
			case TYPE_CAMARA:
				mailSubject = context.getText(R.string.share_video_subject_super8).toString();
				mailText = context.getText(R.string.share_video_text_super8).toString();
				break;
			case TYPE_ENCUESTA:
				mailSubject = context.getText(R.string.share_encuesta_subject).toString();
				mailText = context.getText(R.string.share_encuesta_text).toString();
				break;
			case TYPE_FOTOGALERIA:
				mailSubject = context.getText(R.string.share_imagen_subject).toString();
				mailText = context.getText(R.string.share_imagen_text).toString();
				break;
		}
		
		// The body is the user's edited message rather than the resource text chosen above.
		mailText = message;
			
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailSubject); 
		// Example: message "Hola" and shareUrl "U" give the body "Hola: \nU".
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailText+": \n"+shareUrl); 
		emailIntent.setType("text/plain"); 
		context.startActivity(Intent.createChooser(emailIntent, "Enviando email..."));


	}
	
	/**
	 * Mails a photo: the text goes out at once into the intent, but the chooser opens only after
	 * the image has been downloaded and written to a file.
	 */
	private static void logicaShareFotoOnMail(final Context context, int objectType, String objectLongTitle, String message, String shareUrl, String imageUrl){
		String mailSubject = "";
		String mailText = "";
		switch(objectType){
		case TYPE_PFNOTICIA:
			mailSubject = context.getText(R.string.share_noticia_subject).toString();
			mailText = context.getText(R.string.share_noticia_text).toString();
			break;
		case TYPE_PFVIDEO:
			mailSubject = context.getText(R.string.share_video_subject).toString();
			mailText = context.getText(R.string.share_video_text).toString();
			break;
		case TYPE_CAMARA:
			mailSubject = context.getText(R.string.share_video_subject_super8).toString();
			mailText = context.getText(R.string.share_video_text_super8).toString();
			break;
		case TYPE_ENCUESTA:
			mailSubject = context.getText(R.string.share_encuesta_subject).toString();
			mailText = context.getText(R.string.share_encuesta_text).toString();
			break;
		case TYPE_FOTOGALERIA:
			mailSubject = context.getText(R.string.share_imagen_subject).toString();
			mailText = context.getText(R.string.share_imagen_text).toString();
		}
		
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
		// The subject is the image subject whatever objectType says, and the body adds the app's
		// URL and social handles after the message and link.
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getText(R.string.share_imagen_subject));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
				message + "\n\n" 
				+ shareUrl + "\n\n"
				+ context.getText(R.string.share_imagen_text) + "\n\n" 
				+ context.getText(R.string.share_url_cuentame) + "\n" 
				+ context.getText(R.string.share_twitter_cuentame) + "\n" 
				+ context.getText(R.string.share_facebook_cuentame)); 
		// message/rfc822 narrows the chooser to mail-capable apps, which the attachment needs.
		emailIntent.setType("message/rfc822");
		// The download finishes later; emailIntent is final so the callback can attach the file
		// and start the chooser.
		ImageCache.getInstance().getImageLoadFromUrl(context, imageUrl, new DownloadImageListener2() {
			
			public void onFinish(Drawable d) {
					FileSystemManager fm = new FileSystemManager(context);
					// Assumes ImageCache delivers a BitmapDrawable; any other Drawable would throw
					// ClassCastException here.
					Bitmap image = ((BitmapDrawable)d).getBitmap();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		            // JPEG at quality 100 keeps the image as close to the download as the format
		            // allows, at the cost of file size.
		            image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		            // The same imagen.jpg is used by the Twitter photo share, so both write over
		            // one another.
		            File f = new File(Environment.getExternalStorageDirectory()
		                                    + File.separator + "imagen.jpg");
		            try {
						f.createNewFile();
					//write the bytes in file
		            FileOutputStream fo = new FileOutputStream(f);
		            fo.write(bytes.toByteArray());
		            } catch (IOException e) {
						e.printStackTrace();
						fm.deleteFile("file:///sdcard/imagen.jpg");
						Utils.showAlertDialog(context, "Error al enviar");
					}
					emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/imagen.jpg"));
					context.startActivity(Intent.createChooser(emailIntent, "Enviando email ..."));
					// The file is kept after the chooser starts, because the app that receives it
					// reads it asynchronously. The next photo share overwrites it.
			}
		});
			


	}
	
	/**
	 * Connects to Facebook first; the confirmation dialog appears only in onComplete, after the
	 * connection succeeds.
	 */
	private static void logicaShareOnFacebook(final Context context, final int objectType, final String message, final String shareUrl){
		final FacebookConnection facebookConnection = new FacebookConnection(context);
		facebookConnection.facebookConnect(new FacebookListener() {
			public void onComplete() {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The confirmation shows the exact text, message and link, that will be posted;
				// setCancelable(false) forces a Yes or Cancel answer.
				builder.setMessage(context.getString(R.string.desea_enviar_mensaje) + message + ": " + shareUrl + context.getString(R.string.a_muro_facebook))
				.setCancelable(false)
				.setPositiveButton("Si", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The wall post is the message and link on separate lines.
						facebookConnection.postInWall(message + "\n" + shareUrl);
					}
				})
				.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				
			}
		});
	}
	
	/**
	 * Takes the same steps as logicaShareOnFacebook and posts the same message and link text.
	 */
	private static void logicaShareFotoOnFacebook(final Context context, final int objectType, final String message, final String shareUrl, String imagePath){
		final FacebookConnection facebookConnection = new FacebookConnection(context);
		facebookConnection.facebookConnect(new FacebookListener() {
			public void onComplete() {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getString(R.string.desea_enviar_mensaje) + message + ": " + shareUrl + context.getString(R.string.a_muro_facebook))
				.setCancelable(false)
				.setPositiveButton("Si", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						facebookConnection.postInWall(message + "\n" + shareUrl);
					}
				})
				.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				
			}
		});
	}
	
	/**
	 * Connects to Twitter, then asks the user to confirm the final status text before sending.
	 */
	private static void logicaShareOnTwitter(final Context context, final int objectType, final String message, final String shareUrl){
		final TwitterConnection twitterConnection = new TwitterConnection(context);
		twitterConnection.twitterConnect(new TwitterListener() {
			public void onComplete() {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				String messageToSend;
				// Camera shares tweet the message alone; other kinds append the link on a new
				// line.
				if(objectType == TYPE_CAMARA){
					messageToSend = message;
				}
				else{
					messageToSend = message + "\n" + shareUrl;
				}
				// Copied into a final local so the click listener can read it.
				final String s = messageToSend;
				builder.setMessage(context.getString(R.string.desea_enviar_mensaje) + messageToSend + context.getString(R.string.a_twitter))
				.setCancelable(false)
				.setPositiveButton("Si", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							// The signature is appended after one space; the limits set in
							// showShareDialog reserve room for it. Errors from the send are caught
							// and shown as an alert.
							twitterConnection.updateStatus(s + " " + context.getText(R.string.share_via_cuentame));
						} catch (Exception e) {
							Utils.showAlertDialog(context, "Error al enviar el Tweet");
							e.printStackTrace();
						}
					}
				})
				.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});	
	}
	
	/**
	 * Tweets a photo: after connecting and confirming, the image is downloaded, written to
	 * imagen.jpg, sent with the status text, and the file is then deleted.
	 */
	private static void logicaShareFotoOnTwitter(final Context context, final int objectType, final String message, final String shareUrl, final String imageUrl){
		final TwitterConnection twitterConnection = new TwitterConnection(context);
		twitterConnection.twitterConnect(new TwitterListener() {
			public void onComplete() {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getString(R.string.desea_enviar_mensaje) + message + " " + shareUrl + context.getString(R.string.a_twitter))
				.setCancelable(false)
				.setPositiveButton("Si", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							// The outer try only covers starting the download. Failures inside the
							// callback alert the user from there.
							ImageCache.getInstance().getImageLoadFromUrl(context, imageUrl, new DownloadImageListener2() {
								
								public void onFinish(Drawable d) {
										FileSystemManager fm = new FileSystemManager(context);
										// Same BitmapDrawable assumption as in the mail photo
										// path.
										Bitmap image = ((BitmapDrawable)d).getBitmap();
										ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							            image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
							            File f = new File(Environment.getExternalStorageDirectory()
							                                    + File.separator + "imagen.jpg");
							            try {
											f.createNewFile();
										//write the bytes in file
							            FileOutputStream fo = new FileOutputStream(f);
							            fo.write(bytes.toByteArray());
							            } catch (IOException e) {
											e.printStackTrace();
											fm.deleteFile("file:///sdcard/imagen.jpg");
											Utils.showAlertDialog(context, "Error al enviar");
										}
										try {
											// The status always carries the link, the signature
											// follows after a space, and the written file is
											// attached.
											twitterConnection.updateStatusWithFile(message + "\n" + shareUrl + " " + context.getText(R.string.share_via_cuentame), f);
										} catch (Exception e) {
											Utils.showAlertDialog(context, "Error al enviar el Tweet");
											e.printStackTrace();
										}
										// The file is removed after the send attempt, whether it
										// succeeded or not.
										fm.deleteFile("file:///sdcard/imagen.jpg");
										
								}
							});
						} catch (Exception e) {
							// Catches only failures raised while starting the download.
							Utils.showAlertDialog(context, "Error al enviar el Tweet");
							e.printStackTrace();
						}
					}
				})
				.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});	
	}
}
