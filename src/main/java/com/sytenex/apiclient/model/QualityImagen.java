/*
 * Holds one image rendition row of tQualityImagen: identifier, preset, file path and size, type
 * and pixel dimensions, each bound to a column by TableField. Unlike QualityAudio and
 * QualityVideo, it carries its own urlPetition and lastPetition fields and exposes them through
 * accessors it overrides from ParentData.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

/**
 * QualityImagen table columns class
 */
@Table(name = "tQualityImagen")
public class QualityImagen extends ParentData {
	
	@TableField(name = "urlPetition", datatype = 6)
	private String urlPetition;
	
	@TableField(name = "lastPetition", datatype = 3)
	private long lastPetition;
	
	/**
	 * identifier, filesize, height and width are primitives, so values that were never set read as
	 * 0 rather than null, and a width or height of 0 cannot be told apart from a missing one.
	 */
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
	
	@TableField(name = "height", datatype = 2)
	private int height;
	
	@TableField(name = "width", datatype = 2)
	private int width;

    /**
     * Overrides the ParentData accessor; the value comes from this class's own annotated
     * urlPetition field.
     */
    @Override
    public String getUrlPetition() {
        return urlPetition;
    }

    @Override
    public void setUrlPetition(String urlPetition) {
        this.urlPetition = urlPetition;
        
    }

    @Override
    public long getLastPetition() {
        return lastPetition;
    }

    @Override
    public void setLastPetition(long lastPetition) {
        this.lastPetition = lastPetition;
        
    }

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
