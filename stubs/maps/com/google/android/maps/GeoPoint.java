/*
 * Stand-in for the Google Maps add-on (Maps API v1), which no registry serves: only the members
 * that CinemaMap calls, enough to lay out, project, draw and tap its overlays. No tiles are drawn.
 */
package com.google.android.maps;

/** A point in microdegrees. */
public class GeoPoint {

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
