package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.model.request.beans.LocationInfoObj;
import com.banking.bankinglibrary.utils.LocationUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapter.LocationListAdapter;
import app.session2.AppSession;

/**
 * Lists the FI's branches and ATMs that the server answers. A tapped one opens its detail
 * (LocationDetailFragment, which reads the "position" extra of the screen's intent) in
 * location_details over the list. A layout with a map (location_map, as the tablet's
 * LocationTabFragment has) gets a LocationMapFragment there: a marker on each location, a tapped
 * marker focusing its location.
 */
public class LocationFragment extends BaseBankingFragment {

    public ListView locationList;
    public View noResultsView;
    public List<Location> locations;
    /** How many locations were found; only a layout with a map shows it. */
    public TextView locationCount;
    /** The map, once its fragment has it ready; null before that and without a map. */
    public GoogleMap googleMap;
    public LocationMapFragment mapFragment;
    /** The view over the map that sees its touches. */
    public View mapTouchView;
    /** Where the map's camera was last centred. */
    public LatLng lastCenter;
    /** Whether the list is shown (over the map); kept across a restart of the screen. */
    public boolean listVisible = true;
    /** The device's last known position, where a location's directions start; null when unknown. */
    public String latitude;
    public String longitude;
    /** A load asked for before the screen's activity existed waits for it. */
    public boolean pendingLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.location_list_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        locationList = view.findViewById(R.id.location_list);
        noResultsView = view.findViewById(R.id.no_results_view);
        locationCount = view.findViewById(R.id.location_count);
        mapTouchView = view.findViewById(R.id.map_touch_view);
        locationList.setOnItemClickListener((parent, row, position, id) -> showLocationDetail(position));
        if (view.findViewById(R.id.location_map) != null) {
            mapFragment = (LocationMapFragment) getChildFragmentManager().findFragmentById(R.id.location_map);
            if (mapFragment == null) {
                mapFragment = new LocationMapFragment();
                getChildFragmentManager().beginTransaction().add(R.id.location_map, mapFragment).commit();
            }
            mapFragment.setOwner(this);
        }
        setupZoomAnimation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreViewState(savedInstanceState);
        loadLocations();
    }

    public void loadLocations() {
        if (getActivity() == null) {
            pendingLoad = true;
            return;
        }
        pendingLoad = false;
        readDevicePosition();
        handleInfoObj(new LocationInfoObj(), true);
    }

    /** Takes the device's last known position, unless the screen was asked not to use the GPS. */
    public void readDevicePosition() {
        if (getIntent().getBooleanExtra("KEY_DO_NOT_HITGPS", false)
                || PermissionUtils.isPermissionDenied(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        android.location.LocationManager manager = (android.location.LocationManager)
                getContext().getSystemService(Context.LOCATION_SERVICE);
        android.location.Location position = manager == null ? null
                : manager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
        if (position != null) {
            latitude = String.valueOf(position.getLatitude());
            longitude = String.valueOf(position.getLongitude());
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg != null && msg.arg1 == 2002 && msg.arg2 == 1008) {
            LocationDataContainer container = (LocationDataContainer)
                    AppSession.getInstance().getDataContainer(LocationDataContainer.class.getName());
            locations = container == null ? new ArrayList<>() : container.getList();
            noResultsView.setVisibility(locations.isEmpty() ? View.VISIBLE : View.GONE);
            if (locationCount != null) {
                locationCount.setText(Utils.getFormattedString(R.string.location_count, locations.size()));
                locationCount.setVisibility(View.VISIBLE);
            }
            setupListAdapter();
            showMarkers();
            restoreDetailIfPending(false);
        } else {
            super.dispatchMessage(msg);
        }
    }

    public void setupListAdapter() {
        locationList.setAdapter(new LocationListAdapter(getContext(), 0, locations));
    }

    public void showLocationDetail(int position) {
        getIntent().putExtra("position", position);
        ((IFSActivityController) getActivity()).attachFragment(new LocationDetailFragment(), R.id.location_details);
        getActivity().findViewById(R.id.location_details).setVisibility(View.VISIBLE);
    }

    /** The map is ready (LocationMapFragment hands it on): markers on it, a tapped one focused. */
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        lastCenter = map.getCameraPosition().target;
        map.setOnMarkerClickListener(marker -> {
            focusLocation((Integer) marker.getTag());
            return true;
        });
        showMarkers();
        restoreDetailIfPending(false);
    }

    /** A marker for each location, the camera on the first; nothing before the map and the list. */
    public void showMarkers() {
        if (googleMap == null || locations == null || locations.isEmpty()) {
            return;
        }
        googleMap.clear();
        Drawable icon = LocationUtils.getMarkerIcon();
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
        for (int i = 0; i < locations.size(); i++) {
            Location location = locations.get(i);
            LatLng position = new LatLng(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
            googleMap.addMarker(new MarkerOptions().position(position).title(location.getLocationName()).icon(markerIcon)).setTag(i);
        }
        Location first = locations.get(0);
        lastCenter = new LatLng(Double.parseDouble(first.getLatitude()), Double.parseDouble(first.getLongitude()));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastCenter, 12));
    }

    /** Centres the map (when there is one) on the location and opens its detail. */
    public void focusLocation(int position) {
        Location location = locations.get(position);
        if (googleMap != null) {
            lastCenter = new LatLng(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(lastCenter));
        }
        showLocationDetail(position);
    }

    /**
     * A blank query shows all the locations again; otherwise the first location whose name,
     * address, city or ZIP code holds the query is focused, or the no-results view shows.
     */
    public void onSearchQueryChanged(String query) {
        if (query == null || query.trim().isEmpty()) {
            resetLocationView();
            return;
        }
        String wanted = query.trim().toLowerCase(Locale.US);
        int found = -1;
        for (int i = 0; locations != null && i < locations.size() && found < 0; i++) {
            Location location = locations.get(i);
            String text = location.getLocationName() + " " + location.getAddressLine() + " "
                    + location.getCityName() + " " + location.getPostalCode();
            if (text.toLowerCase(Locale.US).contains(wanted)) {
                found = i;
            }
        }
        noResultsView.setVisibility(found < 0 ? View.VISIBLE : View.GONE);
        if (found >= 0) {
            focusLocation(found);
        }
    }

    /** Back to all the locations: no detail open, the no-results view only for an empty list. */
    public void resetLocationView() {
        dismissDetails();
        noResultsView.setVisibility(locations == null || locations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Closes an open location detail. */
    public void dismissDetails() {
        ((LocationActivity) getActivity()).resetView();
    }

    /** Hides the map and an open detail, leaving the list. */
    public void hideMapAndDetails() {
        dismissDetails();
        View map = rootView.findViewById(R.id.location_map);
        if (map != null) {
            map.setVisibility(View.GONE);
        }
    }

    /** Shows or hides the list. */
    public void onToggleRequested() {
        listVisible = !listVisible;
        locationList.setVisibility(listVisible ? View.VISIBLE : View.GONE);
    }

    /** Back is not taken here: it goes on to the host (BaseBankingFragment.onKeyDown). */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return handleBackKey(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Called once the map or the locations are there. Nothing waits here: an open detail is a
     * fragment of the activity, which brings it back itself.
     */
    public void restoreDetailIfPending(boolean fromSaved) {
    }

    /** Sets up how a detail opens; here it opens without an animation. */
    public void setupZoomAnimation() {
    }

    /** Takes back whether the list was shown. */
    public void restoreViewState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            listVisible = savedInstanceState.getBoolean(Utils.getStringResource(R.string.key_list_visibility), true);
            locationList.setVisibility(listVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(Utils.getStringResource(R.string.key_list_visibility), listVisible);
    }
}
