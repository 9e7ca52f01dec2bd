/*
 * One highlighted entry: an id, a single DataModel, and six integer dimensions for portrait,
 * mobile and landscape layouts. The inherited name and image URL come from AppConfiguratorModel.
 */
package com.sytenex.cuentame.model;

public class HighlightedModel extends AppConfiguratorModel {
	public String id = "";
	/**
	 * Starts as an empty DataModel, so getData returns non-null unless setData(null) was called.
	 */
	public DataModel data = new DataModel();
	/**
	 * Paired as alto/ancho for Portrait, Movil and Land. Each is 0 until set.
	 */
	public int altoPortrait, anchoPortrait, altoMovil, anchoMovil, altoLand,
			anchoLand;

	public DataModel getData() {
		return data;
	}

	public void setData(DataModel data) {
		this.data = data;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
