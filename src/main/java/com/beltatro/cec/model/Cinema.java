package com.beltatro.cec.model;

import java.util.Vector;

/**
 * I due cinema, ciascuno con i film in programma.
 */
public class Cinema {

	/**
	 * Shared static instances: the film vectors inside them outlive any single download or
	 * activity.
	 */
	public static final Cinema VISIONARIO = new Cinema("Visionario", "Via Asquini 33, Udine");
	public static final Cinema CENTRALE = new Cinema("Centrale", "Via Poscolle 8, Udine");

	private String name;
	private String address;
	/**
	 * A Vector, so downloader threads can add films while the UI thread reads them.
	 */
	private Vector<Film> films = new Vector<Film>();

	private Cinema(String name, String address) {
		this.name = name;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Returns the live vector, not a copy: clearing it empties this cinema.
	 */
	public Vector<Film> getFilms() {
		return films;
	}

	public void addFilm(Film film) {
		films.addElement(film);
	}

	/**
	 * Un nuovo vettore con i film del Visionario e poi quelli del Centrale, nell'ordine delle
	 * sezioni della lista.
	 */
	public static Vector<Film> getAllFilms() {
		// Fresh vector each call: clearing or changing it leaves both cinemas untouched.
		Vector<Film> result = new Vector<Film>();
		result.addAll(VISIONARIO.films);
		result.addAll(CENTRALE.films);
		return result;
	}
}
