package com.sytenex.cuentame.views;

import android.content.Context;
import android.view.View;

import com.sytenex.cuentame.controllers.IEstrategiaCrearVista;
import com.sytenex.cuentame.model.DataModel;

/**
 * BasePortadaView implementa IEstrategiaCrearVista.
 * Es la encargada de cargar, con el patrón estrategia, la vista correspondiente al "tipo" de
 * portada
 */
public class BasePortadaView implements IEstrategiaCrearVista {
    @SuppressWarnings("unused")
	private String TAG = "HihglightedView";    
    private Context context;
    private IEstrategiaCrearVista estrategia;
    
    /**
     * All work is delegated to the given strategy; a null strategy fails only when setData or
     * recycle is called.
     */
    public BasePortadaView(IEstrategiaCrearVista estrategiaVista) {
        this.estrategia = estrategiaVista;
    }

    @Override
	public View setData(DataModel data, int ancho, int alto) {
		// Returns whatever view the strategy builds for these data and this size.
		return estrategia.setData(data, ancho, alto);
    }

    @Override
    public void recycle(){
        estrategia.recycle();
    }
}
