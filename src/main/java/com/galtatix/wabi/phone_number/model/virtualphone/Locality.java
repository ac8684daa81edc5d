/*
 * Immutable pair of a place name and its map viewport bounds, marked for Parceler so it can travel
 * in Android parcels.
 */
package com.galtatix.wabi.phone_number.model.virtualphone;

import com.google.android.gms.maps.model.LatLngBounds;

import org.parceler.Parcel;

@Parcel
public class Locality {
	final LatLngBounds viewport;
	final String name;

	public Locality(String name, LatLngBounds viewport) {
		this.viewport = viewport;
		this.name = name;
	}

	public LatLngBounds getViewport() {
		return viewport;
	}

	public String getName() {
		return name;
	}
}
