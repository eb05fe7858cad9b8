package com.banking.bankinglibrary.activities.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * The location screens' map (Google's map fragment): hands its map, once ready, to the screen
 * that owns it; a screen that comes back takes the ownership again.
 */
public class LocationMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    public LocationFragment owner;

    public void setOwner(LocationFragment owner) {
        this.owner = owner;
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        if (owner != null) {
            owner.onMapReady(map);
        }
    }
}
