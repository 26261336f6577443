/*
 * STAND-IN for Google Maps (not served by any registry): keeps state and calls listeners,
 * but draws no map.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
