/*
 * Holds one video rendition row of tQualityVideo, combining file and encoding fields like
 * QualityAudio's with the height and width that QualityImagen also has, each bound to a column by
 * TableField. It defines no urlPetition or lastPetition fields and overrides none of those
 * ParentData accessors. Unlike QualityAudio, it does not implement Serializable.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

/**
 * QualityVideo table columns class
 */
@Table(name = "tQualityVideo")
public class QualityVideo extends ParentData {
	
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
	
	/**
	 * duration is a primitive long whose unit the class does not fix, and an unset value reads as
	 * 0.
	 */
	@TableField(name = "duration", datatype = 3)
	private long duration;	
	
	/**
	 * bitRate carries no unit of its own, so read it together with bitRateUnit.
	 */
	@TableField(name = "bitRate", datatype = 2)
	private int bitRate;
	
	@TableField(name = "bitRateUnit", datatype = 6)
	private String bitRateUnit;
	
	/**
	 * height and width are primitive ints, so a video whose size was never set reports 0 by 0.
	 */
	@TableField(name = "height", datatype = 2)
	private int height;
	
	@TableField(name = "width", datatype = 2)
	private int width;
	
	@TableField(name = "language", datatype = 6)
	private String language;
	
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

	public String getPreviewPath() {
		return previewPath;
	}

	public void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
}
