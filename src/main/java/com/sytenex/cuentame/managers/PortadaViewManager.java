/*
 * Builds the cover ("portada") views from DataModel items and keeps a handle on each one so they
 * can be released together later. creaVista picks a concrete view class from the item's type
 * string, lets a BasePortadaView wrapper load the data at the requested width and height, and
 * files the new view in a list kept for its class. recycle walks all nine lists and calls recycle
 * on every view they hold. The shared Context from the constructor is used to build every view, so
 * it must outlive them.
 */
package com.sytenex.cuentame.managers;

import android.content.Context;
import android.view.View;

import com.sytenex.cuentame.model.DataModel;
import com.sytenex.cuentame.utils.Utils;
import com.sytenex.cuentame.views.BasePortadaView;
import com.sytenex.cuentame.views.BrowserView;
import com.sytenex.cuentame.views.EncuestaView;
import com.sytenex.cuentame.views.EnlazarView;
import com.sytenex.cuentame.views.FotogaleriaView;
import com.sytenex.cuentame.views.PFNoticiasView;
import com.sytenex.cuentame.views.PFVideoView;
import com.sytenex.cuentame.views.Super8View;
import com.sytenex.cuentame.views.TemporadasView;
import com.sytenex.cuentame.views.WebViewView;

import java.util.ArrayList;

public class PortadaViewManager {
	/**
	 * Context passed to every view constructor in creaVista.
	 */
	private Context context;
	/**
	 * One list per view class, so recycle can call each class's own recycle method without casts;
	 * the lists only grow, as nothing here removes entries.
	 */
	private ArrayList<PFVideoView> listaVistasPFVideo;
	private ArrayList<Super8View> listaVistasSuper8;
	private ArrayList<TemporadasView> listaVistasTemporadas;
	private ArrayList<WebViewView> listaVistasWebView;
	private ArrayList<BrowserView> listaVistasBrowser;
	private ArrayList<PFNoticiasView> listaVistasPFNoticias;
	private ArrayList<FotogaleriaView> listaVistasFotogaleria;
	private ArrayList<EncuestaView> listaVistasEncuesta;
	private ArrayList<EnlazarView> listaVistasEnlazar;
	
	/**
	 * All lists start empty, so calling recycle before any creaVista does nothing.
	 */
	public PortadaViewManager(Context con){
		context=con;
		listaVistasPFVideo = new ArrayList<PFVideoView>();
		listaVistasSuper8 = new ArrayList<Super8View>();
		listaVistasTemporadas = new ArrayList<TemporadasView>();
		listaVistasWebView = new ArrayList<WebViewView>();
		listaVistasBrowser = new ArrayList<BrowserView>();
		listaVistasPFNoticias = new ArrayList<PFNoticiasView>();
		listaVistasFotogaleria = new ArrayList<FotogaleriaView>();
		listaVistasEncuesta = new ArrayList<EncuestaView>();
		listaVistasEnlazar = new ArrayList<EnlazarView>();
	}

	/**
	 * Returns the new view for data.getType(), or null when the type matches none of the nine
	 * names; callers must handle that null. data must not be null and must have a non-null type,
	 * because getType() is dereferenced at once.
	 */
	public View creaVista(DataModel data, int ancho, int alto){
		View view=null;
		// Matching ignores case, so "pfvideo" or "PFVIDEO" both build a PFVideoView; the branches
		// are tried in order and the first match wins.
		if (data.getType().equalsIgnoreCase("PFVideo")){
			PFVideoView vi = new PFVideoView(context);
			view=vi;
			// The wrapper is not kept; it only pushes data, ancho and alto into the view it wraps,
			// so the returned view already carries its content.
			BasePortadaView base = new BasePortadaView(vi);
			base.setData(data,ancho,alto);
			// Registering the view here is what makes it reachable by recycle later; a view built
			// outside this method is not released by this class.
			listaVistasPFVideo.add((PFVideoView)view);
		}
		else if (data.getType().equalsIgnoreCase("Super8")){
			Super8View vi = new Super8View(context);
			view=vi;
			BasePortadaView base = new BasePortadaView(vi);
			base.setData(data,ancho,alto);
			listaVistasSuper8.add((Super8View)view);
		}
		else if (data.getType().equalsIgnoreCase("Temporada")){
			TemporadasView vi = new TemporadasView(context);
			view=vi;
			BasePortadaView base = new BasePortadaView(vi);
			base.setData(data,ancho,alto);
			listaVistasTemporadas.add((TemporadasView)view);
		}
		else if (data.getType().equalsIgnoreCase("WebView")){
			WebViewView vi = new WebViewView(context);
			view=vi;
			BasePortadaView base = new BasePortadaView(vi);
			base.setData(data,ancho,alto);
			listaVistasWebView.add((WebViewView)view);
		}
		else if (data.getType().equalsIgnoreCase("Browser")){ 
			BrowserView vi = new BrowserView(context);
			view=vi;
			BasePortadaView base = new BasePortadaView(vi);
			base.setData(data,ancho,alto);
			listaVistasBrowser.add((BrowserView)view);
		}
		else if (data.getType().equalsIgnoreCase("Fotogaleria")){
			FotogaleriaView vi = new FotogaleriaView(context);
			view=vi;
			BasePortadaView base = new BasePortadaView(vi);
			base.setData(data,ancho,alto);
			listaVistasFotogaleria.add((FotogaleriaView)view);
		}
		else if (data.getType().equalsIgnoreCase("PFNoticia")){
			PFNoticiasView vi = new PFNoticiasView(context);
			view=vi;
			BasePortadaView base = new BasePortadaView(vi);
			base.setData(data,ancho,alto);
			listaVistasPFNoticias.add((PFNoticiasView)view);
		}
		else if (data.getType().equalsIgnoreCase("Encuesta")){
			EncuestaView vi = new EncuestaView(context);
			view=vi;
			BasePortadaView base = new BasePortadaView(vi);
			base.setData(data,ancho,alto);
			listaVistasEncuesta.add((EncuestaView)view);
		}
		else if (data.getType().equalsIgnoreCase("Enlazar")){
			EnlazarView vi = new EnlazarView(context);
			view=vi;
			BasePortadaView base = new BasePortadaView(vi);
			base.setData(data,ancho,alto);
			listaVistasEnlazar.add((EnlazarView)view);
		}
		// Unmatched types fall through with view still null and nothing added to any list.
		return view;
	}

	/**
	 * Each helper visits its list only when Utils.checkLista accepts it.
	 */
	private void recycleSuper8(){
		if (Utils.checkLista(listaVistasSuper8))
			for (Super8View vista : listaVistasSuper8){
				vista.recycle();
			}
	}
	
	private void recyclePFVideo(){
		if (Utils.checkLista(listaVistasPFVideo))
			for (PFVideoView vista : listaVistasPFVideo){
				vista.recycle();
			}
	}
	
	private void recycleTemporadas(){
		if (Utils.checkLista(listaVistasTemporadas))
			for (TemporadasView vista : listaVistasTemporadas){
				vista.recycle();
			}
	}
	
	private void recycleWebView(){
		if (Utils.checkLista(listaVistasWebView))
			for (WebViewView vista : listaVistasWebView){
				vista.recycle();
			}
	}
	
	private void recycleBrowser(){
		if (Utils.checkLista(listaVistasBrowser))
			for (BrowserView vista : listaVistasBrowser){
				vista.recycle();
			}
	}
	
	private void recyclePFNoticias(){
		if (Utils.checkLista(listaVistasPFNoticias))
			for (PFNoticiasView vista : listaVistasPFNoticias){
				vista.recycle();
			}
	}
	
	private void recycleFotogaleria(){
		if (Utils.checkLista(listaVistasFotogaleria))
			for (FotogaleriaView vista : listaVistasFotogaleria){
				vista.recycle();
			}
	}

	
	private void recycleEncuesta(){
		if (Utils.checkLista(listaVistasEncuesta))
			for (EncuestaView vista : listaVistasEncuesta){
				vista.recycle();
			}
	}

	private void recycleEnlazar(){
		if (Utils.checkLista(listaVistasEnlazar))
			for (EnlazarView vista : listaVistasEnlazar){
				vista.recycle();
			}
	}
	
	
	/**
	 * Releases every registered view, one class after another. The lists are not emptied, so a
	 * second call reaches the same views again.
	 */
	public void recycle (){
		recyclePFVideo();
		recycleSuper8();
		recycleTemporadas();
		recycleWebView();
		recycleBrowser();
		recyclePFNoticias();
		recycleFotogaleria();
		recycleEncuesta();
		recycleEnlazar();
	}
}
