/*
 * Maps one row of the tOpcionesEncuesta table to a plain bean, using the framework's Table and
 * TableField annotations to give each field a column name and a datatype code. Besides its uri,
 * ctvId, label and image columns, it keeps its own urlPetition and lastPetition fields, which back
 * the accessors it overrides from ParentData.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

/**
 * OpcionesEncuesta table columns class
 */
@Table(name = "tOpcionesEncuesta")
public class OpcionesEncuesta extends ParentData{
    @TableField(name = "urlPetition", datatype = 6)
    private String urlPetition;
    @TableField(name = "lastPetition", datatype = 3)
    private long lastPetition;

    /**
     * Overrides the ParentData accessor, so reads and writes go to this class's own annotated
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
        // lastPetition is a primitive long, so an instance that was never given a value reports 0
        // rather than null.
        return lastPetition;
    }

    @Override
    public void setLastPetition(long lastPetition) {
        this.lastPetition = lastPetition;
    }

    @TableField(name = "uri", datatype = 6)
    private String uri;
    
    @TableField(name = "ctvId", datatype = 2)
    private int ctvId;
    
    @TableField(name = "label", datatype = 6)
    private String label;
    
    @TableField(name = "image", datatype = 6)
    private String image;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getCtvId() {
        return ctvId;
    }

    public void setCtvId(int ctvId) {
        this.ctvId = ctvId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
