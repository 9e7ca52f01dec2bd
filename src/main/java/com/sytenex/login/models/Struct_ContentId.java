/*
 * Plain holder for the localeUID, tipologyUID and ctvId strings; JsonParseLike fills tipologyUID
 * and ctvId from a like's contentId object and never sets localeUID.
 */
package com.sytenex.login.models;

public class Struct_ContentId {

    // Campos que se deben relacionar con las API.
    private String localeUID;
    private String tipologyUID;
    private String ctvId;

    public String getLocaleUID() {
        return localeUID;
    }
    public void setLocaleUID(String localeUID) {
        this.localeUID = localeUID;
    }

    public String getTipologyUID() {
        return tipologyUID;
    }
    public void setTipologyUID(String tipologyUID) {
        this.tipologyUID = tipologyUID;
    }

    public String getCtvId() {
        return ctvId;
    }
    public void setCtvId(String ctvId) {
        this.ctvId = ctvId;
    }
}
