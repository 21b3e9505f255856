/*
 * Fetches a route between two points from a KML web service on a new thread and hands the result
 * to the listener on the main thread. driveTo builds the URL with toParameter, download returns
 * the body or null on a non-200 reply, and parse turns the first LineString's coordinates into a
 * Route. An exception, a non-200 reply or fewer than two points all end in
 * onDirectionsNotAvailable.
 */
package com.beltatro.driving;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Chiede l'itinerario a un servizio web che risponde in KML: i punti sono nelle coordinates
 * ("longitudine,latitudine[,altitudine]" separate da spazi) della LineString.
 */
public class KmlDrivingDirections implements DrivingDirections {

	/**
	 * The two %s take the start and end points, each formatted by toParameter.
	 */
	public static final String DIRECTIONS_SERVICE = "http://maps.directions.example/directions?output=kml&saddr=%s&daddr=%s";

	public void driveTo(final GeoPoint startPoint, final GeoPoint endPoint, final Mode mode,
			final IDirectionsListener listener) {
		// Created on the calling thread but bound to the main looper, so the listener callbacks
		// run on the main thread even when driveTo is called elsewhere.
		final Handler handler = new Handler(Looper.getMainLooper());
		Thread t = new Thread(new Runnable() {
			public void run() {
				Route route = null;
				try {
					// Locale.US keeps the decimal separator a dot, which the service parameters
					// need.
					String url = String.format(Locale.US, DIRECTIONS_SERVICE, toParameter(startPoint), toParameter(endPoint));
					route = parse(download(url));
				} catch (Exception e) {
					// Any failure leaves route null, which is reported as "not available" below.
					Log.e("KmlDrivingDirections", "directions not available", e);
				}
				// Final copy, so the posted Runnable can read the outcome.
				final Route result = route;
				handler.post(new Runnable() {
					public void run() {
						if (result != null) {
							listener.onDirectionsAvailable(result, mode);
						} else {
							listener.onDirectionsNotAvailable();
						}
					}
				});
			}
		});
		t.start();
	}

	private static String toParameter(GeoPoint point) {
		// Latitude comes first here, while KML lists longitude first: GeoPoint(46063950, 13229560)
		// becomes "46.063950,13.229560".
		return String.format(Locale.US, "%.6f,%.6f", point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
	}

	private static String download(String address) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			// A non-200 reply gives null, which parse turns into a null Route.
			if (connection.getResponseCode() != 200) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * null quando la risposta non ha una LineString con almeno due punti.
	 */
	static Route parse(String kml) {
		if (kml == null) {
			return null;
		}
		int lineString = kml.indexOf("<LineString>");
		// indexOf with a start of -1 searches from 0, so the -1 check comes after all three
		// lookups.
		int begin = kml.indexOf("<coordinates>", lineString);
		int end = kml.indexOf("</coordinates>", begin);
		if (lineString == -1 || begin == -1 || end == -1) {
			return null;
		}
		List<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
		// Whitespace separates the points; each point is split on commas below.
		for (String coordinate : kml.substring(begin + "<coordinates>".length(), end).trim().split("\\s+")) {
			String[] values = coordinate.split(",");
			// values[1] is latitude and values[0] longitude; both are scaled to E6 integers, as in
			// 46.0705 to 46070500.
			geoPoints.add(new GeoPoint((int) Math.round(Double.parseDouble(values[1]) * 1E6),
					(int) Math.round(Double.parseDouble(values[0]) * 1E6)));
		}
		// A single point draws no line, so it counts as no route.
		return geoPoints.size() > 1 ? new Route(geoPoints) : null;
	}
}
