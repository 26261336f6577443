/*
 * STAND-IN for Google Maps (not served by any registry): keeps state and calls listeners,
 * but draws no map.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps its markers, camera and map type, and calls the listeners it is given. */
public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> marcadores = new ArrayList<>();
	private CameraPosition camara = new CameraPosition(new LatLng(0, 0), 0);
	private int tipoMapa = MAP_TYPE_NORMAL;
	private InfoWindowAdapter adaptadorVentana;
	private OnInfoWindowClickListener listenerVentana;

	GoogleMap() {
	}

	/** Nothing is rendered, so the map counts as loaded and the callback runs at once. */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		callback.onMapLoaded();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getPosition());
		marcadores.add(marker);
		return marker;
	}

	/** The markers added so far (the real map has no such getter; this is for tests). */
	public List<Marker> getMarkers() {
		return marcadores;
	}

	public void setMapType(int type) {
		tipoMapa = type;
	}

	public int getMapType() {
		return tipoMapa;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		adaptadorVentana = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		listenerVentana = listener;
	}

	public void moveCamera(CameraUpdate update) {
		// Bounds only recentre the camera and keep its zoom, where the real map zooms to fit them.
		if (update.posicion != null)
			camara = update.posicion;
		else
			camara = new CameraPosition(update.limites.getCenter(), camara.zoom);
	}

	public void animateCamera(CameraUpdate update) {
		// Moves at once, where the real map animates over time.
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return camara;
	}

	/**
	 * What a user's taps do (the real map has no such method; this is for tests): the marker's
	 * info window is shown, with the view that the adapter gives (getInfoWindow, else
	 * getInfoContents), then the window is clicked. Returns that view.
	 */
	public View clickInfoWindow(Marker marker) {
		marker.showInfoWindow();
		View ventana = null;
		if (adaptadorVentana != null) {
			ventana = adaptadorVentana.getInfoWindow(marker);
			if (ventana == null)
				ventana = adaptadorVentana.getInfoContents(marker);
		}
		if (listenerVentana != null)
			listenerVentana.onInfoWindowClick(marker);
		return ventana;
	}
}
