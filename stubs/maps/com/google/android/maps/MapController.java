/*
 * Stand-in for the Google Maps add-on (Maps API v1), which no registry serves: only the members
 * that CinemaMap calls, enough to lay out, project, draw and tap its overlays. No tiles are drawn.
 */
package com.google.android.maps;

/** Centre and zoom of a MapView. */
public class MapController {

	static final int MIN_ZOOM = 1;
	static final int MAX_ZOOM = 21;

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	public int setZoom(int zoomLevel) {
		mapView.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		mapView.invalidate();
		return mapView.zoom;
	}

	/** The closest zoom at which the spans, around the centre, fit in the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int width = mapView.getWidth() > 0 ? mapView.getWidth() : mapView.getResources().getDisplayMetrics().widthPixels;
		int height = mapView.getHeight() > 0 ? mapView.getHeight() : mapView.getResources().getDisplayMetrics().heightPixels;
		int lat = mapView.center.getLatitudeE6();
		int zoom = MAX_ZOOM;
		while (zoom > MIN_ZOOM) {
			double size = MapView.worldSize(zoom);
			double spanX = MapView.worldX(lonSpanE6, size) - MapView.worldX(0, size);
			double spanY = MapView.worldY(lat - latSpanE6 / 2, size) - MapView.worldY(lat + latSpanE6 / 2, size);
			if (spanX <= width && spanY <= height) {
				break;
			}
			zoom--;
		}
		setZoom(zoom);
	}
}
