/*
 * Stand-in for the Google Maps add-on (Maps API v1), which no registry serves: only the members
 * that CinemaMap calls, enough to lay out, project, draw and tap its overlays. No tiles are drawn.
 * This overlay draws the user's position, as a dot, from the system LocationManager's GPS fixes.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * The own-position overlay: while enabled it follows the GPS provider (its last known fix, then
 * each update) and draws a green dot at the fix. The compass is only kept as a flag; none is drawn.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {

	private final LocationManager locationManager;
	private final MapView mapView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean myLocationEnabled;
	private boolean compassEnabled;
	private Location fix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.mapView = mapView;
		paint.setColor(Color.rgb(0, 160, 60));
	}

	public boolean enableMyLocation() {
		myLocationEnabled = true;
		// Only GPS is followed; the add-on also follows the network provider.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		mapView.postInvalidate();
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public void disableMyLocation() {
		myLocationEnabled = false;
		locationManager.removeUpdates(this);
		fix = null;
		mapView.postInvalidate();
	}

	/**
	 * Always true, with no sensor used; the add-on reports whether a compass could be enabled.
	 */
	public boolean enableCompass() {
		compassEnabled = true;
		return true;
	}

	public void disableCompass() {
		compassEnabled = false;
	}

	@Override
	public void onLocationChanged(Location location) {
		fix = location;
		mapView.postInvalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!myLocationEnabled || fix == null) {
			return;
		}
		GeoPoint point = new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
		Point pixels = mapView.getProjection().toPixels(point, null);
		canvas.drawCircle(pixels.x, pixels.y, 8 * mapView.getResources().getDisplayMetrics().density, paint);
	}
}
