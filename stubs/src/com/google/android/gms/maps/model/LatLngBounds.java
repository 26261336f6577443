/*
 * STAND-IN for Google Maps (not served by any registry): keeps state and calls listeners,
 * but draws no map.
 */
package com.google.android.gms.maps.model;

/** The smallest box holding the points given to its Builder (no wrap at the 180th meridian). */
public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	private LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public LatLng getCenter() {
		return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
	}

	public static final class Builder {
		private double sur = Double.POSITIVE_INFINITY;
		private double norte = Double.NEGATIVE_INFINITY;
		private double oeste = Double.POSITIVE_INFINITY;
		private double este = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng point) {
			sur = Math.min(sur, point.latitude);
			norte = Math.max(norte, point.latitude);
			oeste = Math.min(oeste, point.longitude);
			este = Math.max(este, point.longitude);
			return this;
		}

		/** Like the real one, throws when no point was included. */
		public LatLngBounds build() {
			if (sur > norte)
				throw new IllegalStateException("no included points");
			return new LatLngBounds(new LatLng(sur, oeste), new LatLng(norte, este));
		}
	}
}
