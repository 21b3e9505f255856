/*
 * Returns a new KmlDrivingDirections on each call, behind the DrivingDirections interface.
 */
package com.beltatro.driving;

public class DrivingDirectionsFactory {

	public static DrivingDirections createDrivingDirections() {
		return new KmlDrivingDirections();
	}
}
