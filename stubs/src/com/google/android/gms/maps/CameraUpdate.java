/*
 * STAND-IN for Google Maps (not served by any registry): keeps state and calls listeners,
 * but draws no map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: to a position, or to fit some bounds (then the zoom is left as it was). */
public final class CameraUpdate {
	final CameraPosition posicion;
	final LatLngBounds limites;

	CameraUpdate(CameraPosition posicion, LatLngBounds limites) {
		this.posicion = posicion;
		this.limites = limites;
	}
}
