/*
 * Holds one tSection row: an id, title, permalink, uri and a nested Links object, plus its own
 * urlPetition and lastPetition fields behind accessors overridden from ParentData. The getters and
 * setters only store and return values, with no validation and no defaults, so unset String fields
 * stay null.
 */
package com.sytenex.apiclient.model;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

/**
 * Section table columns class
 */
@Table(name = "tSection")
public class Section extends ParentData {
	@TableField(name = "urlPetition", datatype = 6)
	private String urlPetition;
	
	@TableField(name = "lastPetition", datatype = 3)
	private long lastPetition;
	
	/**
	 * The Java field id is stored under the column idSection, so queries by column name must use
	 * idSection.
	 */
	@TableField(name = "idSection", datatype = 6)
	private String id;
	
	@TableField(name = "title", datatype = 6)
	private String title;
	
	@TableField(name = "permalink", datatype = 6)
	private String permalink;
	
	/**
	 * A nested Links object rather than a plain value, declared with the same datatype code as
	 * Programa's channel.
	 */
	@TableField(name = "links", datatype = 11)
	private Links links;
		
	@TableField(name = "uri", datatype = 6)
	private String uri;

	public String getId() {
		return id;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
	
	public String getUri() {
		return uri;
	}
	
	public void setId(String id) {
		this.id = id;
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

    @Override
    public String getUrlPetition() {
        return this.urlPetition;
    }

    @Override
    public void setUrlPetition(String urlPetition) {
        this.urlPetition = urlPetition;        
    }

    @Override
    public long getLastPetition() {
        return this.lastPetition;
    }

    @Override
    public void setLastPetition(long lastPetition) {
        this.lastPetition = lastPetition;        
    }

	public Links getLinks() {
		return links;
	}

	public void setLinks(Links links) {
		this.links = links;
	}
    
	
	
	
}
