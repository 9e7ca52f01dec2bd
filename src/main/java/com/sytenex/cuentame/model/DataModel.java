/*
 * Holds one content entry as public string fields with matching getters and setters. It covers a
 * link, image, text, title, type, form name, an end date, four numbered feed and feed-name pairs,
 * start message and button text, and a highlight flag. Every string starts as "" rather than null,
 * so reading an unset field gives an empty string. No method here validates or converts a value.
 * The end date is kept as raw text, and type is whatever string was stored.
 */
package com.sytenex.cuentame.model;

public class DataModel  {
	public String url = "";
	public String img = "";
	public String text = "";
	public String title = "";
	public String type = "";
	public String formulario = "";
	public String fechaFin = "";
	public String nameForm = "";
	/**
	 * Each feedN pairs with namefeedN. Adding a fifth pair needs two new fields and their four
	 * accessors.
	 */
	public String feed1 = "";
	public String namefeed1 = "";
	public String feed2 = "";
	public String namefeed2 = "";
	public String feed3 = "";
	public String namefeed3 = "";
	public String feed4 = "";
	public String namefeed4 = "";
	public String startMessage = "";
	public String startTextButton = "";
	
	/**
	 * The field and its getter share the name isHighlight, and setHighlight writes it. It starts
	 * false.
	 */
	public boolean isHighlight = false;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFormulario() {
		return formulario;
	}
	public void setFormulario(String formulario) {
		this.formulario = formulario;
	}
	public String getFechaFin() {
		return fechaFin;
	}
	public void setFechaFin(String fechaFin) {
		this.fechaFin = fechaFin;
	}
	public boolean isHighlight() {
		return isHighlight;
	}
	public void setHighlight(boolean isHighlight) {
		this.isHighlight = isHighlight;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNameForm() {
		return nameForm;
	}
	public void setNameForm(String nameForm) {
		this.nameForm = nameForm;
	}
	public String getFeed1() {
		return feed1;
	}
	public void setFeed1(String feed1) {
		this.feed1 = feed1;
	}
	public String getNamefeed1() {
		return namefeed1;
	}
	public void setNamefeed1(String namefeed1) {
		this.namefeed1 = namefeed1;
	}
	public String getFeed2() {
		return feed2;
	}
	public void setFeed2(String feed2) {
		this.feed2 = feed2;
	}
	public String getNamefeed2() {
		return namefeed2;
	}
	public void setNamefeed2(String namefeed2) {
		this.namefeed2 = namefeed2;
	}
	public String getFeed3() {
		return feed3;
	}
	public void setFeed3(String feed3) {
		this.feed3 = feed3;
	}
	public String getNamefeed3() {
		return namefeed3;
	}
	public void setNamefeed3(String namefeed3) {
		this.namefeed3 = namefeed3;
	}
	public String getFeed4() {
		return feed4;
	}
	public void setFeed4(String feed4) {
		this.feed4 = feed4;
	}
	public String getNamefeed4() {
		return namefeed4;
	}
	public void setNamefeed4(String namefeed4) {
		this.namefeed4 = namefeed4;
	}
	public String getStartMessage() {
		return startMessage;
	}
	public void setStartMessage(String startMessage) {
		this.startMessage = startMessage;
	}
	public String getStartTextButton() {
		return startTextButton;
	}
	public void setStartTextButton(String startTextButton) {
		this.startTextButton = startTextButton;
	}
	
	
}
