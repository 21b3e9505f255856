/*
 * Stand-in for the Google Maps add-on (Maps API v1), which no registry serves: only the members
 * that CinemaMap calls, enough to lay out, project, draw and tap its overlays. No tiles are drawn.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The map view, with a Web Mercator projection (256 pixels for the world at zoom 0). It draws a
 * plain background and its overlays in order; a tap goes to the overlays, topmost first.
 */
public class MapView extends View {

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = MapController.MIN_ZOOM;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No zoom buttons are drawn by this stand-in. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	static double worldSize(int zoom) {
		return 256 * Math.pow(2, zoom);
	}

	static double worldX(int longitudeE6, double size) {
		return (longitudeE6 / 1E6 / 360 + 0.5) * size;
	}

	static double worldY(int latitudeE6, double size) {
		double lat = Math.toRadians(latitudeE6 / 1E6);
		return (0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI)) * size;
	}

	public Projection getProjection() {
		final double size = worldSize(zoom);
		final double left = worldX(center.getLongitudeE6(), size) - getWidth() / 2.0;
		final double top = worldY(center.getLatitudeE6(), size) - getHeight() / 2.0;
		return new Projection() {
			public Point toPixels(GeoPoint in, Point out) {
				Point point = out != null ? out : new Point();
				point.set((int) Math.round(worldX(in.getLongitudeE6(), size) - left),
						(int) Math.round(worldY(in.getLatitudeE6(), size) - top));
				return point;
			}

			public GeoPoint fromPixels(int x, int y) {
				double lon = ((x + left) / size - 0.5) * 360;
				double mercator = 2 * Math.PI * (0.5 - (y + top) / size);
				double lat = Math.toDegrees(2 * Math.atan(Math.exp(mercator)) - Math.PI / 2);
				return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
			}
		};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
		// The add-on first draws all overlays with shadow=true; this stub makes only the false
		// pass.
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Unlike the add-on, dragging never pans; each ACTION_UP is a tap.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint point = getProjection().fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(point, this)) {
					break;
				}
			}
		}
		return true;
	}
}
