/*
 * Holds a banner's id and the DataModel it wraps.
 */
package com.sytenex.cuentame.model;

/**
 * A ticker banner wrapping one DataModel: its title, text and the type that decides what a tap
 * opens.
 */
public class BannerModel extends AppConfiguratorModel {

	/**
	 * Both fields start non-null, so readers need no null check unless a setter passes null.
	 */
	public String id = "";

	public DataModel data = new DataModel();

	public DataModel getData() {
		return data;
	}

	public void setData(DataModel data) {
		this.data = data;
	}

	public void setId(String id) {
		this.id = id;
	}
}
