/*
 * Stand-in for the Google Maps add-on (Maps API v1), which no registry serves: only the members
 * that CinemaMap calls, enough to lay out, project, draw and tap its overlays. No tiles are drawn.
 */
package com.google.android.maps;

import android.app.Activity;

/** The activity that hosts a MapView. */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
