/*
 * STAND-IN for Google Maps (not served by any registry): keeps state and calls listeners,
 * but draws no map.
 */
package com.google.android.gms.maps.model;

public final class Marker {
	private final LatLng position;
	private String snippet;
	private boolean ventanaVisible;

	public Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void showInfoWindow() {
		ventanaVisible = true;
	}

	public void hideInfoWindow() {
		ventanaVisible = false;
	}

	public boolean isInfoWindowShown() {
		return ventanaVisible;
	}
}
