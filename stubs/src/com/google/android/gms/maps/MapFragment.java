/*
 * STAND-IN for Google Maps (not served by any registry): keeps state and calls listeners,
 * but draws no map.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Shows a plain light grey view where the map would be. */
public class MapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout vista = new FrameLayout(inflater.getContext());
		vista.setBackgroundColor(0xFFE0E0E0);
		return vista;
	}

	/** Hands the map to the callback at once: there is nothing to wait for. */
	public void getMapAsync(OnMapReadyCallback callback) {
		callback.onMapReady(map);
	}
}
