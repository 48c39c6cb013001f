// Stand-in for Google Play services' BitmapDescriptor (not served for the support library): the
// drawable resource of a marker's icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in only: the icon's drawable resource. */
    public int getResourceId() {
        return resourceId;
    }
}
