/*
 * Stand-in for Google Maps for the support library (play-services-maps, not served here): a marker
 * as plain state.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public String getTitle() {
        return title;
    }
}
