/*
 * Shows a map with the user's position, pins for two fixed cinemas and, on request, a driving
 * route from the last GPS fix to one of those cinemas. onCreate builds the map and its three
 * overlays, and it offers to open the location settings when the GPS provider is off. onStart and
 * onStop pair the start and stop of GPS updates and of the location overlay. lastLocation is
 * shared state: the listener refreshes it, and itineraryClicked and onDirectionsAvailable read it.
 * itineraryClicked asks DrivingDirections for a route with this activity as listener; the callback
 * dismisses the progress dialog, zooms to the route and passes its points to RouteOverlay to draw.
 */
package com.beltatro.cec.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.beltatro.cec.NavBarUtils;
import com.beltatro.cec.model.Cinema;
import com.beltatro.driving.DrivingDirections;
import com.beltatro.driving.DrivingDirectionsFactory;
import com.beltatro.driving.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity che mostra la mappa con Google Maps. 
 * La posizione attuale dell'utente e' mostrata grazie a {@link MyLocationOverlay}, l'itinerario 
 * grazie a {@link RouteOverlay} e i due cinema sono mostrati con un Overlay custom {@link CinemasOverlay} 
 *
 */

public class CinemaMap extends MapActivity implements DrivingDirections.IDirectionsListener
{
	/**
	 * Initial map center, and the reference point onStart zooms against so that both it and the
	 * user's fix are visible.
	 */
	private static final GeoPoint centerGeoPoint = new GeoPoint(46066667, 13233333);//in microgradi
	private static final GeoPoint visionarioGeoPoint= new GeoPoint(46063950, 13229560);
	private static final GeoPoint centraleGeoPoint= new GeoPoint(46061640, 13232200);

	private MapView mapView;
	private MyLocationListener myLocationListener;
	private LocationManager locationManager;
	private MyLocationOverlay myLocationOverlay;
	private RouteOverlay routeOverlay;
	/**
	 * Latest GPS fix: null until getLastKnownLocation or the listener supplies one, and
	 * itineraryClicked refuses to request a route while it is null.
	 */
	private Location lastLocation;
	/**
	 * Created in itineraryClicked; both direction callbacks dismiss it, so they rely on a request
	 * having been sent first.
	 */
	private ProgressDialog progressDialog;


	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and NavBarUtils then
		// installs the title layout into that slot.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);		
		setContentView(R.layout.map);
		NavBarUtils.setCustomNavBar(this);

		mapView = (MapView)findViewById(R.id.map_view);
		mapView.setBuiltInZoomControls(true);
		MapController mapController = mapView.getController();
		mapController.setCenter(centerGeoPoint);
		mapController.setZoom(15);

		// Overlays are drawn in list order, so the route line lies beneath the location marker and
		// the cinema pins.
		List<Overlay> mapOverlays = mapView.getOverlays();
		routeOverlay = new RouteOverlay();
		mapOverlays.add(routeOverlay);

		myLocationOverlay = new MyLocationOverlay(this, mapView);
		mapOverlays.add(myLocationOverlay);

		Drawable drawable = this.getResources().getDrawable(R.drawable.pinn);

		CinemasOverlay cinemasOverlay = new CinemasOverlay(drawable);
		mapOverlays.add(cinemasOverlay);

		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		myLocationListener = new MyLocationListener();

		/** controllo lo stato del GPS */
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) 
		{
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("Abilita GPS");
			ad.setMessage("GPS spento. Abilitare il GPS per permettere la rilevazione dell'attuale posizione?");
			ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(i);
				}
			});

			// A null listener just closes the dialog, and the map opens without a fix.
			ad.setNegativeButton("Annulla", null);
			ad.show();
		}
	}


	@Override
	public void onStart()
	{
		super.onStart();
		myLocationOverlay.enableMyLocation();
		myLocationOverlay.enableCompass();
		
		/** rilevo la posizione */
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, myLocationListener);
		lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		/** la centro se conosco la posizione, e faccio uno zoom in modo da mostrare 
		 * sia la posizione attuale sia il punto di centro */
		if (lastLocation != null)
		{
			// Degrees are scaled to integer microdegrees with truncation, e.g. latitude 46.0661234
			// becomes 46066123.
			GeoPoint geoPoint = new GeoPoint((int)(lastLocation.getLatitude() * 1E6), (int)(lastLocation.getLongitude() * 1E6));
			MapController mapController = mapView.getController();
			mapController.setCenter(geoPoint);
			int[] span = getSpan(geoPoint, centerGeoPoint);
			mapController.zoomToSpan(span[0], span[1]);
		}
	}
	
	/** ritorna lo span di latitudine e longitudine necessario per passare da geoPoint1 a geoPoint2 */
	private int[] getSpan(GeoPoint geoPoint1, GeoPoint geoPoint2)
	{
		// The map is centered on the first point, so the second lies half a span away; doubling
		// the gap fits both. Example: latitudes 46070000 and 46066667 differ by 3333, giving a
		// span of 6666.
		int[] res = {Math.abs(geoPoint1.getLatitudeE6() - geoPoint2.getLatitudeE6()) * 2,
		             Math.abs(geoPoint1.getLongitudeE6() - geoPoint2.getLongitudeE6()) * 2};
		return res;		
	}

	@Override
	public void onStop()
	{
		super.onStop();
		locationManager.removeUpdates(myLocationListener);
		myLocationOverlay.disableMyLocation();
		myLocationOverlay.disableCompass();
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return true;
	}

	private class RouteOverlay extends Overlay
	{
		private Paint paint;
		private List<GeoPoint> routeGeoPointList;
		/**
		 * Cached screen coordinates, reused while the visible area has not moved.
		 */
		private float[] routeArray;
		/**
		 * These two fields key the cache; setRouteGeoPointList sets them to -1000 so the next draw
		 * rebuilds unless the corner sits exactly at that point.
		 */
		private int mapTopLeftLatitude;
		private int mapTopLeftLongitude;

		public RouteOverlay()
		{
			paint = new Paint();
			paint.setStrokeWidth(4);
			paint.setARGB(63,0, 0, 255);
		}

		public void setRouteGeoPointList(List<GeoPoint> routeGeoPointList)
		{
			this.routeGeoPointList = routeGeoPointList;
			mapTopLeftLatitude = -1000;
			mapTopLeftLongitude = -1000;
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow)
		{
			/** recupero la coordinata geografica corrispondente all'angolo in alto a sinistra dell'area visibile della mappa */
			GeoPoint topLeft = mapView.getProjection().fromPixels(0, 0);

			/** se la localita' dell'angolo in alto a sinistra e' rimasta la stessa dell'ultima che ho calcolato,
			 * uso il vecchi routeArray per tracciare la polyline senza ricalcolarlo. */
			if (mapTopLeftLatitude == topLeft.getLatitudeE6() && mapTopLeftLongitude == topLeft.getLongitudeE6())
			{
				// drawLines reads the floats in groups of four, one segment per group.
				canvas.drawLines(routeArray, paint);
			}
			else
			{
				mapTopLeftLatitude = topLeft.getLatitudeE6();
				mapTopLeftLongitude = topLeft.getLongitudeE6();

				/** Le coordinate sullo schermo, per drawLines(), vengono salvate in un ArrayList il cui capacity
				 * e' aggiornato ogni volta che si aggiunge un elemento. Preferirei allocare un array per aumentare
				 * l'efficienza, ma devo saperne a priori la dimensioni.*/
				ArrayList<Float> fList = new ArrayList<Float>();

				Projection projection = mapView.getProjection();
				// With no route, or only one point, nothing is drawn and the cache becomes an
				// empty array.
				if (routeGeoPointList != null && routeGeoPointList.size() > 1)
				{
					GeoPoint currentPoint = routeGeoPointList.get(0);
					Point startPt = projection.toPixels(currentPoint, null);
					fList.add((float)startPt.x);
					fList.add((float)startPt.y);
					for (int i=1; i<routeGeoPointList.size(); i++)
					{
						GeoPoint endPoint = routeGeoPointList.get(i);
						Point startPt1 = projection.toPixels(currentPoint, null);
						Point endPt = projection.toPixels(endPoint, null);
						fList.add((float)endPt.x);
						fList.add((float)endPt.y);
						fList.add((float)endPt.x);
						fList.add((float)endPt.y);
						// On a cache miss the segments are drawn here one by one while the cache
						// is being built.
						canvas.drawLine(startPt1.x, startPt1.y, endPt.x, endPt.y, paint);
						// The end of this segment becomes the start of the next.
						currentPoint = routeGeoPointList.get(i);
					}
				}

				routeArray = floatListToArray(fList);
			}

						
		}

		/**
		 * Unboxes each Float into the primitive array that drawLines needs.
		 */
		private float[] floatListToArray(List<Float> list)
		{
			float[] array = new float[list.size()];

			int i = 0;
			for (float f : list)
			{
				array[i] = f;
				i++;
			}

			return array;
		}		
	}

	private class CinemasOverlay extends ItemizedOverlay<OverlayItem> 
	{

		private ArrayList<OverlayItem> cinemas = new ArrayList<OverlayItem>();

		public CinemasOverlay(Drawable defaultMarker)
		{
			// boundCenterBottom anchors the pin's bottom center on the geographic point;
			// populate() must run after the items are added so the overlay reads size() and
			// createItem().
			super(boundCenterBottom(defaultMarker));

			OverlayItem visionarioPin = new OverlayItem(visionarioGeoPoint,"Visionario", "Cinema Visionario");
			OverlayItem centralePin = new OverlayItem(centraleGeoPoint,"Centrale", "Cinema centrale");

			cinemas.add(visionarioPin);
			cinemas.add(centralePin);

			populate();
		}



		@Override
		protected OverlayItem createItem(int i) {
			// Indexes follow insertion order, 0 Visionario and 1 Centrale, which the switch in
			// onTap relies on.
			return cinemas.get(i);
		}

		@Override
		public int size() {
			return cinemas.size();
		}

		@Override
		protected boolean onTap(int index)
		{
			// Any index other than 0 or 1 shows no dialog; returning true marks the tap as
			// handled.
			Cinema selectedCinema = null;
			
			switch (index)
			{
			case 0:
				selectedCinema = Cinema.VISIONARIO;
				break;
			case 1:
				selectedCinema = Cinema.CENTRALE;
				break;
			}

			if (selectedCinema != null)
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(CinemaMap.this);
				dialog.setTitle(selectedCinema.getName());
				dialog.setMessage(selectedCinema.getAddress());
				dialog.show();
			}

			return true;
		}


	}

	/**
	 * Picks the destination from the id of the clicked view and starts the request from
	 * lastLocation, which must already be known.
	 */
	public void itineraryClicked(View v)
	{
		DrivingDirections.Mode mode = DrivingDirections.Mode.DRIVING;
		final DrivingDirections directions = DrivingDirectionsFactory.createDrivingDirections();

		if (lastLocation != null)
		{
			GeoPoint gp1 = new GeoPoint((int)(lastLocation.getLatitude() * 1E6), (int)(lastLocation.getLongitude() * 1E6));
			int viewId = v.getId();
			if (viewId == R.id.button_map_centrale)
			{
				// Passing this as listener routes the answer to onDirectionsAvailable or
				// onDirectionsNotAvailable.
				directions.driveTo(gp1, centraleGeoPoint, mode, this);
			}
			else if (viewId == R.id.button_map_visionario)
			{
				directions.driveTo(gp1, visionarioGeoPoint, mode, this);
			}
			progressDialog = ProgressDialog.show(this, "", "Calcolo percorso, attendere...");
			// Cancelable, so the user can dismiss the wait dialog with back while the request is
			// still running.
			progressDialog.setCancelable(true);
		}
		else
		{
			Toast toast = Toast.makeText(this, "Non posso calcolare l'itinerario, posizione attuale sconosciuta", Toast.LENGTH_SHORT);
			toast.show();
			Log.e("CinemaMap", "itineraryClicked, cant evalutate driving directions, lastLocation is NULL");
		}
	}

	public void onDirectionsAvailable(Route route, DrivingDirections.Mode mode)
	{
		progressDialog.dismiss();

		List<GeoPoint> geoPoints = route.getGeoPoints();
		
		/** Faccio uno zoom sull'itinerario, centrando sui suoi estremi. */
		GeoPoint startGeoPoint = new GeoPoint((int)(lastLocation.getLatitude() * 1E6), (int)(lastLocation.getLongitude() * 1E6));
		// Centers on the current fix rather than on the first route point.
		MapController mapController = mapView.getController();
		mapController.setCenter(startGeoPoint);
		// The last route point is the destination; getSpan doubles the gap so that both ends fit
		// around the center.
		int[] span = getSpan(startGeoPoint, geoPoints.get(geoPoints.size() - 1));
		mapController.zoomToSpan(span[0], span[1]);

		// Setting a new list resets the draw cache, and invalidate asks the map to redraw with the
		// new route.
		routeOverlay.setRouteGeoPointList(geoPoints);
		mapView.invalidate();
	}

	public void onDirectionsNotAvailable()
	{
		progressDialog.dismiss();

		Toast toast = Toast.makeText(this, "Percorso non disponibile", Toast.LENGTH_SHORT);
		toast.show();
	}

	private class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			// Only the fix is stored; provider and status changes are ignored.
			lastLocation=location;
			
		}

		@Override
		public void onProviderDisabled(String provider) {
			
		}

		@Override
		public void onProviderEnabled(String provider) {
			
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
		
	}
}
