/*
 * STAND-IN for Google Maps (not served by any registry): keeps state and calls listeners,
 * but draws no map.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	private LatLng position;

	public MarkerOptions position(LatLng latlng) {
		position = latlng;
		return this;
	}

	/** Flat or not only changes the drawing, which this stand-in does not do. */
	public MarkerOptions flat(boolean flat) {
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
