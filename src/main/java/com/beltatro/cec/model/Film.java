/*
 * Holds one film of the programme as plain mutable fields set one by one, plus a poster Drawable
 * attached later. The hall string given to setCinema has no getter; it is read only by
 * isVisionario, which decides which of the two Cinema instances the film belongs to.
 */
package com.beltatro.cec.model;

import android.graphics.drawable.Drawable;

/**
 * Un film del programma, come letto dal feed; l'immagine arriva dopo, dal suo downloader.
 */
public class Film {

	private String title;
	private String imageId;
	private String originalTitle;
	private String actors;
	private String director;
	private String country;
	private String description;
	private String hours;
	private String trailer;
	/**
	 * Hall name from the feed, null until setCinema is called.
	 */
	private String cinema;
	/**
	 * Null until the image for imageId has been fetched and set.
	 */
	private Drawable drawable;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getOriginalTitle() {
		return originalTitle;
	}

	public void setOriginalTitle(String originalTitle) {
		this.originalTitle = originalTitle;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getTrailer() {
		return trailer;
	}

	public void setTrailer(String trailer) {
		this.trailer = trailer;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	/**
	 * La sala di proiezione, ad esempio "Visionario - Sala Astra".
	 */
	public void setCinema(String cinema) {
		this.cinema = cinema;
	}

	/**
	 * Le sale del Visionario portano il nome del cinema; tutte le altre sono del Centrale.
	 */
	public boolean isVisionario() {
		// Both sides are upper-cased, so the match ignores case: "SALA VISIONARIO" contains
		// "VISIONARIO" and gives true, while "Centrale 1" gives false.
		return cinema.toUpperCase().contains(Cinema.VISIONARIO.getName().toUpperCase());
	}
}
