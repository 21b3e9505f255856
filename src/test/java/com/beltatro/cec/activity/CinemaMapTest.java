/*
 * Robolectric tests of CinemaMap, opened through Home's Mappa button: the starting centre and
 * overlays, the GPS prompt, the pin dialog and the itinerary drawn from a simulated position.
 * openMap sets the GPS provider state and an optional location on the shadow LocationManager
 * before building the activity, so they are in place when it starts. Only the route test starts
 * the feed server, so the directions request can be answered; stopServer stops it after each test.
 */
package com.beltatro.cec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import com.beltatro.cec.Feeds;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CinemaMapTest {

	/**
	 * E6 coordinates of the two cinemas, used as the tapped pin and the expected route end.
	 */
	private static final GeoPoint VISIONARIO = new GeoPoint(46063950, 13229560);
	private static final GeoPoint CENTRALE = new GeoPoint(46061640, 13232200);

	private CinemaMap map;
	private MapView mapView;

	@After
	public void stopServer() {
		Feeds.stop();
	}

	private void openMap(boolean gps, Location location) {
		// The application's LocationManager, whose shadow lets the test turn GPS on or off and
		// inject a position.
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		if (location != null) {
			shadowOf(locations).simulateLocation(location);
		}
		// The intent that Home started is reused, so the map gets whatever Home put into it.
		map = Robolectric.buildActivity(CinemaMap.class, Feeds.fromHome("Mappa")).setup().get();
		mapView = (MapView) map.findViewById(R.id.map_view);
	}

	private static Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private void tap(Point point) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time, which the map handles as a tap.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point.x, point.y, 0));
	}

	/** The lines that the route overlay draws, as pixel pairs. */
	private List<Point> routeLines() {
		final List<Point> points = new ArrayList<Point>();
		// Overlay 0 is drawn on a Canvas that records the two ends of each drawLine, so the list
		// alternates start and stop pixels: the first is the route start, the last its end.
		mapView.getOverlays().get(0).draw(new Canvas() {
			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
				points.add(new Point((int) startX, (int) startY));
				points.add(new Point((int) stopX, (int) stopY));
			}
		}, mapView, false);
		return points;
	}

	@Test
	public void mapOpensOnTheCityAndAsksForGps() {
		openMap(false, null);

		// The city point must project onto the exact centre of the view.
		Point center = mapView.getProjection().toPixels(new GeoPoint(46066667, 13233333), null);
		assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2), center);
		// Route overlay at 0, the user's position at 1 and the cinema pins at 2.
		assertEquals(3, mapView.getOverlays().size());
		assertTrue(mapView.getOverlays().get(1) instanceof MyLocationOverlay);
		assertTrue(mapView.getOverlays().get(2) instanceof ItemizedOverlay);

		AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Abilita GPS", shadowOf(gps).getTitle().toString());
		// Agreeing to the prompt must open the system location settings; idling the main looper
		// runs the posted click first.
		gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
	}

	@Test
	public void tappingThePinShowsTheCinema() {
		openMap(true, null);
		// With GPS enabled no prompt appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Point pin = mapView.getProjection().toPixels(CENTRALE, null);
		// The tap lands 10 pixels above the anchor, and the dialog check below expects it to hit
		// the Centrale pin.
		pin.offset(0, -10);
		tap(pin);

		AlertDialog cinema = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Centrale", shadowOf(cinema).getTitle().toString());
		assertEquals("Via Poscolle 8, Udine", shadowOf(cinema).getMessage().toString());
	}

	@Test
	public void itineraryDrawsTheRouteFromThePosition() throws Exception {
		Feeds.serve();
		// The position 46.0705, 13.2401 is expected as the route's first point, GeoPoint(46070500,
		// 13240100).
		openMap(true, location(46.0705, 13.2401));
		map.findViewById(R.id.button_map_visionario).performClick();
		// A progress dialog stays up while the route downloads; waitUntil runs the main looper
		// until it closes.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Feeds.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

		List<Point> lines = routeLines();
		assertEquals(mapView.getProjection().toPixels(new GeoPoint(46070500, 13240100), null), lines.get(0));
		Point end = mapView.getProjection().toPixels(VISIONARIO, null);
		assertEquals(end, lines.get(lines.size() - 1));
		// Both ends of the route must fall within the view, so the whole trip is visible.
		for (Point point : new Point[] { lines.get(0), end }) {
			assertTrue(point.x >= 0 && point.x <= mapView.getWidth() && point.y >= 0 && point.y <= mapView.getHeight());
		}
	}

	@Test
	public void itineraryWithoutPositionOrRouteShowsWhy() {
		// With no known position the itinerary stops at a toast and sends no request.
		openMap(true, null);
		map.findViewById(R.id.button_map_centrale).performClick();
		assertTrue(ShadowToast.showedToast("Non posso calcolare l'itinerario, posizione attuale sconosciuta"));

		// A position is known now, but no feed server runs in this test, so the request fails and
		// the route comes back null.
		openMap(true, location(46.07, 13.24));
		map.findViewById(R.id.button_map_centrale).performClick();
		Feeds.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowToast.showedToast("Percorso non disponibile"));
	}
}
