package com.beltatro.driving;

import com.google.android.maps.GeoPoint;

import java.util.List;

/**
 * Un itinerario: i punti della polilinea, dalla partenza all'arrivo.
 */
public class Route {

	private List<GeoPoint> geoPoints;

	/**
	 * Keeps the given list as is. When it comes from parse, it has at least two points.
	 */
	public Route(List<GeoPoint> geoPoints) {
		this.geoPoints = geoPoints;
	}

	public List<GeoPoint> getGeoPoints() {
		return geoPoints;
	}
}
