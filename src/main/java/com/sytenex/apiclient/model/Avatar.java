/*
 * Holds an avatar URL and the urlPetition and lastPetition values that the superclass declares, as
 * the @Override markers show. Each field is annotated as a column, but unlike Audio the class
 * carries no @Table annotation naming a table.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.TableField;

public class Avatar extends ParentData {

    @TableField(name = "url", datatype = 6)
    private String url;

    @TableField(name = "urlPetition", datatype = 6)
    private String urlPetition;

    @TableField(name = "lastPetition", datatype = 3)
    private long lastPetition;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
