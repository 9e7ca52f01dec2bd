package com.sytenex.cuentame.controllers;

import android.view.View;

import com.sytenex.cuentame.model.DataModel;

/**
 * Interfaz para las estrategias de carga de las vistas
 * 
 *
 */
public interface IEstrategiaCrearVista {

	/**
	 * Devuelve una vista con el contenido del DataModel
	 * 
	 * @param data Objeto con los datos a cargar en la vista
	 * @param column Posicion de la columna
	 * @return Devuelve la vista con los datos cargados
	 */
	public View setData(DataModel data, int column, int index);
	
	/**
	 * Libera los recuros que ocupa la clase
	 */
	public void recycle();
}
