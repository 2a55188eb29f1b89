/*
 * Stand-in for Google Maps for the support library (play-services-maps, not served here): the
 * callback that receives the map once it is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
