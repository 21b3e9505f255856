package com.beltatro.driving;

import com.google.android.maps.GeoPoint;

/**
 * Calcolo di un itinerario fra due punti; il risultato arriva al listener sul thread principale.
 */
public interface DrivingDirections {

	/**
	 * The only mode. driveTo hands it back to the listener unchanged.
	 */
	public enum Mode {
		DRIVING
	}

	/**
	 * KmlDrivingDirections calls exactly one of these, once per driveTo.
	 */
	public interface IDirectionsListener {
		public void onDirectionsAvailable(Route route, Mode mode);

		public void onDirectionsNotAvailable();
	}

	public void driveTo(GeoPoint startPoint, GeoPoint endPoint, Mode mode, IDirectionsListener listener);
}
