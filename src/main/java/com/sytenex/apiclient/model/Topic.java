/*
 * Holds one tTopic row: identifiers, title, permalink and three URL strings, bound to columns by
 * TableField, plus urlPetition and lastPetition fields that back accessors overridden from
 * ParentData. It has no validate step like Programa's, so every String field stays null until a
 * setter fills it.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

/**
 * Topic table columns class
 */
@Table(name = "tTopic")
public class Topic extends ParentData {
	
    @TableField(name = "urlPetition", datatype = 6)
    private String urlPetition;
    
    @TableField(name = "lastPetition", datatype = 3)
    private long lastPetition;
    
	/**
	 * Two identifiers are kept apart: uid here, and id further down, which is stored under the
	 * column idTopic.
	 */
	@TableField(name = "uid", datatype = 6)
	private String uid;
	
	@TableField(name = "title", datatype = 6)
	private String title;
	
	@TableField(name = "permalink", datatype = 6)
	private String permalink;
	
	@TableField(name = "uri", datatype = 6)
	private String uri;
	
	@TableField(name = "htmlUrl", datatype = 6)
	private String htmlUrl;
	
	@TableField(name = "htmlShortUrl", datatype = 6)
	private String htmlShortUrl;
	
	/**
	 * The Java name is id but the column name is idTopic, so code that matches on columns must use
	 * idTopic.
	 */
	@TableField(name = "idTopic", datatype = 6)
	private String id;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPermalink() {
		return permalink;
	}

	public void setPermalink(String permalink) {
		this.permalink = permalink;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getHtmlShortUrl() {
		return htmlShortUrl;
	}

	public void setHtmlShortUrl(String htmlShortUrl) {
		this.htmlShortUrl = htmlShortUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

    /**
     * Overrides the ParentData accessor; the value lives in this class's own urlPetition field.
     */
    @Override
    public String getUrlPetition() {
        return urlPetition;
    }

    @Override
    public void setUrlPetition(String urlPetition) {
        this.urlPetition = urlPetition;
        
    }

    /**
     * Primitive long, so a Topic that was never given a value reports 0.
     */
    @Override
    public long getLastPetition() {
        return lastPetition;
    }

    @Override
    public void setLastPetition(long lastPetition) {
        this.lastPetition = lastPetition;
        
    }
	
}
