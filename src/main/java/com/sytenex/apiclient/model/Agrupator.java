package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

/**
 * Agrupador de medios, videos
 */
@Table(name = "tAgrupator")
public class Agrupator extends ParentData {

    /**
     * Stored in column "idAgrupator", not "id", so queries on tAgrupator must use that name.
     */
    @TableField(name = "idAgrupator", datatype = 6)
    private String id;

    @TableField(name = "uri", datatype = 6)
    private String uri;

    @TableField(name = "uid", datatype = 6)
    private String uid;

    @TableField(name = "name", datatype = 6)
    private String name;

    @TableField(name = "permalink", datatype = 6)
    private String permalink;

    @TableField(name = "childrenRef", datatype = 6)
    private String childrenRef;

    /**
     * urlPetition and lastPetition back the ParentData accessors overridden at the end of the
     * class. Each subclass declares its own columns for them.
     */
    @TableField(name = "urlPetition", datatype = 6)
    private String urlPetition;

    @TableField(name = "htmlUrl", datatype = 6)
    private String htmlUrl;

    @TableField(name = "htmlShortUrl", datatype = 6)
    private String htmlShortUrl;

    /**
     * The only non-string column here. Its accessors use a primitive long, so an unset value reads
     * as 0.
     */
    @TableField(name = "lastPetition", datatype = 3)
    private long lastPetition;

    /**
     * @return the uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * @param uri the uri to set
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * @return the htmlUrl
     */
    public String getHtmlUrl() {
        return htmlUrl;
    }

    /**
     * @param htmlUrl the htmlUrl to set
     */
    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    /**
     * @return the htmlShortUrl
     */
    public String getHtmlShortUrl() {
        return htmlShortUrl;
    }

    /**
     * @param htmlShortUrl the htmlShortUrl to set
     */
    public void setHtmlShortUrl(String htmlShortUrl) {
        this.htmlShortUrl = htmlShortUrl;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the permalink
     */
    public String getPermalink() {
        return permalink;
    }

    /**
     * @param permalink the permalink to set
     */
    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    /**
     * @param childrenRef the childrenRef to set
     */
    public void setChildrenRef(String childrenRef) {
        this.childrenRef = childrenRef;
    }

    /**
     * @return the childrenRef
     */
    public String getChildrenRef() {
        return childrenRef;
    }

    /**
     * Overrides ParentData. The value persists through the urlPetition column declared above.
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
}
