/*
 * Stand-in for Google Maps for the support library (play-services-maps, not served here): a marker
 * image, kept as its resource id.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
