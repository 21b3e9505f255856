/*
 * Checks that parse builds the route only from LineString coordinates.
 */
package com.beltatro.driving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.maps.GeoPoint;

import org.junit.Test;

import java.util.List;

public class KmlDrivingDirectionsTest {

	@Test
	public void routeIsTheLineStringAndNoLineStringIsNoRoute() {
		// The Point placemark is skipped, and the LineString coordinates are lon,lat with optional
		// altitude, separated by spaces or newlines.
		List<GeoPoint> points = KmlDrivingDirections.parse("<kml><Placemark><Point><coordinates>1,2,0</coordinates></Point>"
				+ "</Placemark><Placemark><LineString><coordinates>\n13.2,46.1,0 13.23,46.1\n13.229560,46.063950,0\n"
				+ "</coordinates></LineString></Placemark></kml>").getGeoPoints();
		assertEquals(3, points.size());
		// 46.1 degrees becomes 46100000 microdegrees.
		assertEquals(46100000, points.get(0).getLatitudeE6());
		assertEquals(13200000, points.get(0).getLongitudeE6());
		assertEquals(46063950, points.get(2).getLatitudeE6());
		assertEquals(13229560, points.get(2).getLongitudeE6());

		// Without a LineString, parse gives null, not an empty route.
		assertNull(KmlDrivingDirections.parse("<kml><Placemark><Point><coordinates>1,2,0</coordinates></Point></Placemark></kml>"));
	}
}
