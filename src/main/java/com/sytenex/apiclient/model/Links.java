/*
 * Groups the reference strings for a content item's related resources, one column each, in table
 * tLinks. Every field is a String with the same datatype code 6 and has a plain getter and setter,
 * with no derived values or checks. Noticias holds one Links instance in its links field, which is
 * how these references are carried with a news record. Unlike the other model classes here, it
 * declares no id, urlPetition or lastPetition field and has no @Override methods.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

@Table(name="tLinks")
public class Links extends ParentData{

	/**
	 * Each reference is stored exactly as given. Nothing parses or validates it, so null or empty
	 * values go straight into the column.
	 */
	@TableField(name="videosRef",datatype=6)
	private String videosRef;
	@TableField(name="audiosRef",datatype=6)
	private String audiosRef;
	@TableField(name="multimediasRef",datatype=6)
	private String multimediasRef;
	@TableField(name="topicsRef",datatype=6)
	private String topicsRef;
	@TableField(name="optionsRef",datatype=6)
	private String optionsRef;
	@TableField(name="pollsRef",datatype=6)
	private String pollsRef;
	/**
	 * galeriasRelacionadasRef and relatedGalleriesRef, further down, are separate columns. Setting
	 * one never updates the other, so callers must know which one a given source fills.
	 */
	@TableField(name="galeriasRelacionadasRef",datatype=6)
	private String galeriasRelacionadasRef;
	@TableField(name="galeriasTotemRef",datatype=6)
	private String galeriasTotemRef;
	/**
	 * This single field sits beside the plural poll references; each of the three is its own
	 * independent column.
	 */
	@TableField(name="encuestaDestacadaRef",datatype=6)
	private String encuestaDestacadaRef;
	@TableField(name="encuestasRelacionadasRef",datatype=6)
	private String encuestasRelacionadasRef;
	@TableField(name="encuestasTotemRef",datatype=6)
	private String encuestasTotemRef;
	@TableField(name="relatedGalleriesRef",datatype=6)
	private String relatedGalleriesRef;
	/**
	 * The column named linksRef is a plain String field inside the Links entity itself; nothing
	 * resolves it into further Links objects.
	 */
	@TableField(name="linksRef",datatype=6)
	private String linksRef;

	public String getVideosRef() {
		return videosRef;
	}
	/**
	 * Each setter only replaces its field, so the order of setter calls does not matter and no
	 * other field is affected.
	 */
	public void setVideosRef(String videosRef) {
		this.videosRef = videosRef;
	}
	public String getAudiosRef() {
		return audiosRef;
	}
	public void setAudiosRef(String audiosRef) {
		this.audiosRef = audiosRef;
	}
	public String getMultimediasRef() {
		return multimediasRef;
	}
	public void setMultimediasRef(String multimediasRef) {
		this.multimediasRef = multimediasRef;
	}
	public String getTopicsRef() {
		return topicsRef;
	}
	public void setTopicsRef(String topicsRef) {
		this.topicsRef = topicsRef;
	}
	public String getOptionsRef() {
		return optionsRef;
	}
	public void setOptionsRef(String optionsRef) {
		this.optionsRef = optionsRef;
	}
	public String getPollsRef() {
		return pollsRef;
	}
	public void setPollsRef(String pollsRef) {
		this.pollsRef = pollsRef;
	}
	public String getGaleriasRelacionadasRef() {
		return galeriasRelacionadasRef;
	}
	public void setGaleriasRelacionadasRef(String galeriasRelacionadasRef) {
		this.galeriasRelacionadasRef = galeriasRelacionadasRef;
	}
	public String getGaleriasTotemRef() {
		return galeriasTotemRef;
	}
	public void setGaleriasTotemRef(String galeriasTotemRef) {
		this.galeriasTotemRef = galeriasTotemRef;
	}
	public String getEncuestaDestacadaRef() {
		return encuestaDestacadaRef;
	}
	public void setEncuestaDestacadaRef(String encuestaDestacadaRef) {
		this.encuestaDestacadaRef = encuestaDestacadaRef;
	}
	public String getEncuestasRelacionadasRef() {
		return encuestasRelacionadasRef;
	}
	public void setEncuestasRelacionadasRef(String encuestasRelacionadasRef) {
		this.encuestasRelacionadasRef = encuestasRelacionadasRef;
	}
	public String getEncuestasTotemRef() {
		return encuestasTotemRef;
	}
	public void setEncuestasTotemRef(String encuestasTotemRef) {
		this.encuestasTotemRef = encuestasTotemRef;
	}
	public String getRelatedGalleriesRef() {
		return relatedGalleriesRef;
	}
	public void setRelatedGalleriesRef(String relatedGalleriesRef) {
		this.relatedGalleriesRef = relatedGalleriesRef;
	}
	public String getLinksRef() {
		return linksRef;
	}
	public void setLinksRef(String linksRef) {
		this.linksRef = linksRef;
	}

}
