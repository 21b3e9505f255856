/*
 * Plain mutable holder for one news item or event; every field stays null until its setter runs.
 */
package com.beltatro.cec.model;

/**
 * Una news o un evento: titolo, descrizione breve e descrizione completa.
 */
public class News {

	private String title;
	/**
	 * May be missing in the feed; the news list still shows such an item, with an empty short
	 * text.
	 */
	private String shortdescription;
	private String description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortdescription() {
		return shortdescription;
	}

	public void setShortdescription(String shortdescription) {
		this.shortdescription = shortdescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
