// Stand-in for Google Play services' maps API (not served for the support library): the callback
// that receives the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
