/*
 * Groups several DataModel entries under one id, with the same six portrait, mobile and landscape
 * dimensions as HighlightedModel. The inherited name and image URL come from AppConfiguratorModel.
 */
package com.sytenex.cuentame.model;

import java.util.ArrayList;

public class MosaicModel extends AppConfiguratorModel {
	public String id = "";
	/**
	 * Starts empty, not null. getListaDatos returns this same list, so adding to the result
	 * changes the model. setListaDatos keeps the caller's list object itself.
	 */
	public ArrayList<DataModel> listaDatos = new ArrayList<DataModel>();
	/**
	 * Paired as alto/ancho for Portrait, Movil and Land. Each is 0 until set through its setter or
	 * directly.
	 */
	public int altoPortrait, anchoPortrait, altoMovil, anchoMovil, altoLand,
			anchoLand;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ArrayList<DataModel> getListaDatos() {
		return listaDatos;
	}

	public void setListaDatos(ArrayList<DataModel> listaDatos) {
		this.listaDatos = listaDatos;
	}

	public int getAltoPortrait() {
		return altoPortrait;
	}

	public void setAltoPortrait(int alto) {
		this.altoPortrait = alto;
	}

	public int getAnchoPortrait() {
		return anchoPortrait;
	}

	public void setAnchoPortrait(int ancho) {
		this.anchoPortrait = ancho;
	}

	public int getAltoLand() {
		return altoLand;
	}

	public void setAltoLand(int altoLand) {
		this.altoLand = altoLand;
	}

	public int getAnchoLand() {
		return anchoLand;
	}

	public void setAnchoLand(int anchoLand) {
		this.anchoLand = anchoLand;
	}

	public int getAltoMovil() {
		return altoMovil;
	}

	public void setAltoMovil(int altoMovil) {
		this.altoMovil = altoMovil;
	}

	public int getAnchoMovil() {
		return anchoMovil;
	}

	public void setAnchoMovil(int anchoMovil) {
		this.anchoMovil = anchoMovil;
	}

}
