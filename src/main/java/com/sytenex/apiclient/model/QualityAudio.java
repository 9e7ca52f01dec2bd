/*
 * Describes one audio rendition row of tQualityAudio, covering file details, encoding figures and
 * language, with every field bound to a column through TableField. Unlike Programa or
 * QualityImagen, it declares no urlPetition or lastPetition fields and overrides none of those
 * ParentData accessors, so it relies on whatever ParentData provides. It also implements
 * Serializable, so instances can pass through Java object serialization.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

import java.io.Serializable;

/**
 * QualityAudio table columns class
 */
@Table(name = "tQualityAudio")
public class QualityAudio extends ParentData implements Serializable {
		
	
	/**
	 * Fixed serialization version: changing it makes QualityAudio objects serialized earlier fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	@TableField(name = "identifier", datatype = 3)
	private long identifier;
	
	@TableField(name = "preset", datatype = 6)
	private String preset;
	
	@TableField(name = "filePath", datatype = 6)
	private String filePath;
	
	@TableField(name = "filesize", datatype = 3)
	private long filesize;
	
	@TableField(name = "type", datatype = 6)
	private String type;
	
	@TableField(name = "duration", datatype = 3)
	private long duration;	
	
	/**
	 * bitRate is a bare number whose unit is kept separately in bitRateUnit, so compare two rates
	 * only after checking that their units match.
	 */
	@TableField(name = "bitRate", datatype = 2)
	private int bitRate;
	
	@TableField(name = "bitRateUnit", datatype = 6)
	private String bitRateUnit;
	
	@TableField(name = "language", datatype = 6)
	private String language;
	
	/**
	 * Primitive int, so a channel count that was never set reads as 0 rather than null.
	 */
	@TableField(name = "numOfChannels", datatype = 2)
	private int numOfChannels;
	
	@TableField(name = "previewPath", datatype = 6)
	private String previewPath;

	public long getIdentifier() {
		return identifier;
	}

	public void setIdentifier(long identifier) {
		this.identifier = identifier;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getPreset() {
		return preset;
	}

	public void setPreset(String preset) {
		this.preset = preset;
	}

	public long getFilesize() {
		return filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getBitRate() {
		return bitRate;
	}

	public void setBitRate(int bitRate) {
		this.bitRate = bitRate;
	}

	public String getBitRateUnit() {
		return bitRateUnit;
	}

	public void setBitRateUnit(String bitRateUnit) {
		this.bitRateUnit = bitRateUnit;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public int getNumOfChannels() {
		return numOfChannels;
	}

	public void setNumOfChannels(int numOfChannels) {
		this.numOfChannels = numOfChannels;
	}

	public String getPreviewPath() {
		return previewPath;
	}

	public void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}
	
}
