/*
 * Map screen that lists locations and shows a floating detail panel beside the map center.
 * Focusing a location centers the camera, then showLocationDetail places the location_details
 * container through positionDetailContainer, attaches a fresh LocationDetailFragment and
 * highlights the row in listAdapter. The panel closes on back, on a touch outside it on
 * mapTouchView, on a search change or in hideMapAndDetails, mostly through hideLocationDetail.
 * onSaveInstanceState stores selectedPosition and panel visibility, restoreViewState turns them
 * into restorePending, and restoreDetailIfPending shows the panel again once the activity and
 * googleMap exist.
 */
package com.banking.bankinglibrary.tab.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.fragment.LocationDetailFragment;
import com.banking.bankinglibrary.activities.fragment.LocationFragment;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.NavigationHistory;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.LocationUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import adapter.LocationListAdapter;
import app.session2.AppSession;

public class LocationTabFragment extends LocationFragment implements View.OnTouchListener {

    /**
     * Built lazily in setupZoomAnimation: it scales X from 0 to 1 about a pivot at 1.2 of its own
     * width and half its height.
     */
    public ScaleAnimation									zoomAnimation;
    /**
     * Set by restoreViewState when the saved panel was visible, and cleared only after
     * restoreDetailIfPending has placed and shown the panel.
     */
    public boolean											restorePending;
    /**
     * Created only when locations is non-null; the selection helpers do nothing while it is null.
     */
    public LocationListAdapter								listAdapter;
    /**
     * Index of the location whose detail was last shown. It indexes both locations and the session
     * LocationDataContainer list.
     */
    public int												selectedPosition;
    /**
     * Bundle keys are read from string resources when the fragment is constructed.
     */
    public final String										positionKey			= Utils.getStringResource(R.string.key_list_loc_pos);
    public final String										visibilityKey		= Utils.getStringResource(R.string.key_list_visibility);
    public final String										detailVisibilityKey	= Utils.getStringResource(R.string.key_list_detail_visibility);
    /**
     * Looked up on the activity, not on this fragment's root, each time the detail is shown or
     * restored.
     */
    public FrameLayout										detailContainer;
    public LocationDetailFragment							detailFragment;



    /**
     * Invoked when the view needs to be restored
     */
    @Override
    public void restoreViewState(final Bundle pSavedInstanceState) {
        super.restoreViewState(pSavedInstanceState);
        // With no bundle the list and pending state are left alone. Missing keys read as false, so
        // the list becomes INVISIBLE and no restore is scheduled.
        if (pSavedInstanceState != null) {
            boolean listVisibility = pSavedInstanceState.getBoolean(visibilityKey);
            locationList.setVisibility(listVisibility ? View.VISIBLE : View.INVISIBLE);

            boolean detailVisible = pSavedInstanceState.getBoolean(detailVisibilityKey);
            if (detailVisible) {
                // Only the position is kept here, and the panel itself is shown later by
                // restoreDetailIfPending.
                selectedPosition = pSavedInstanceState.getInt(positionKey);
                restorePending = true;
            }
        }
    }

    /**
     * The hosting activity must be a LocationActivity, or the cast throws ClassCastException.
     */
    @Override
    public void resetLocationView() {
        ((LocationActivity) this.getActivity()).resetView();
        this.locationCount.setVisibility(View.GONE);
    }

    @Override
    public void focusLocation(final int pPosition) {
        // Coordinates are stored as strings; a non-numeric value makes parseFloat throw
        // NumberFormatException.
        Location location = this.locations.get(pPosition);
        float latitude = Float.parseFloat(location.getLatitude());
        float longitude = Float.parseFloat(location.getLongitude());

        LatLng newLatLng = new LatLng(latitude, longitude);
        // If the camera already matches lastCenter the detail opens at once. Otherwise it opens
        // only when the 500 ms animation finishes, and a cancelled animation shows nothing.
        if (!LocationUtils.isSameLocation(lastCenter, newLatLng)) {
            // animate to new center
            CameraUpdate center =
                    CameraUpdateFactory.newLatLng(newLatLng);
            this.googleMap.animateCamera(center, 500, new GoogleMap.CancelableCallback() {

                @Override
                public void onFinish() {
                    showLocationDetail(pPosition);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            showLocationDetail(pPosition);
        }
    }


    @Override
    public void onSearchQueryChanged(final String pQuery) {
        // Any query change closes the panel and the list first. A null or blank query leaves
        // noResultsView as it was, and the parent handles the query last.
        hideLocationDetail();
        hideListAndReset();
        if (pQuery != null && !pQuery.trim().isEmpty()) {
            noResultsView.setVisibility(View.VISIBLE);
        }
        super.onSearchQueryChanged(pQuery);
    }

    @Override
    public void dismissDetails() {
        hideLocationDetail();
        super.dismissDetails();
    }

    @Override
    public void hideMapAndDetails() {
        hideLocationDetail();
        hideListAndReset();
        locationList.setVisibility(View.GONE);
        super.hideMapAndDetails();
    }
    @Override
    public void onToggleRequested() {
        // A showing list is removed outright. Otherwise toggleListVisibility shows it and syncs
        // the row highlight with the panel.
        if (listVisible) {
            hideListAndReset();
        } else {
            toggleListVisibility();
        }
    }

    @Override
    public boolean handleBackKey(final int pKeyCode, final KeyEvent pEvent) {
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed only while the panel is visible, and the activity layout must
                // contain location_details. Other keys, and back with no panel open, go to the
                // parent.
                if (this.getActivity().findViewById(R.id.location_details).getVisibility() == View.VISIBLE) {
                    hideLocationDetail();
                    goBack();
                    return true;
                }
        }

        return super.handleBackKey(pKeyCode, pEvent);
    }

    @Override
    public void restoreDetailIfPending(final boolean fromSaved) {
        if (restorePending) {
            // Without an activity or a map the flag stays set, so a later call can retry. A
            // missing container also returns early with the flag still set.
            if (this.getActivity() != null && this.googleMap != null) {
                detailContainer = (FrameLayout) this.getActivity().findViewById(R.id.location_details);
                if (detailContainer == null) {
                    return;
                }

                positionDetailContainer(detailContainer, selectedPosition);
                findViewById(R.id.location_details).setVisibility(View.VISIBLE);
                restorePending = false;
            }
            // The touch listener and row selection are applied whenever a restore is pending, even
            // if the panel could not be shown yet.
            if (mapTouchView != null) {
                mapTouchView.setOnTouchListener(this);
            }
            if (listAdapter != null) {
                selectAdapterPosition(selectedPosition);
            }
        }
    }

    @Override
    public void setupListAdapter() {
        ViewGroup.LayoutParams layoutParams = locationList.getLayoutParams();
        // With locations present it builds a LocationListAdapter with resource id 0. Otherwise the
        // parent builds the adapter and the list height is set to wrap its content.
        if (this.locations != null) {
            listAdapter = new LocationListAdapter(this.getContext(), 0, this.locations);
            locationList.setAdapter(listAdapter);
        } else {
            super.setupListAdapter();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void setupZoomAnimation() {
        super.setupZoomAnimation();
        if (zoomAnimation == null) {
            zoomAnimation = new ScaleAnimation(0, 1, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        // The duration is set on every call, including when the animation already existed.
        zoomAnimation.setDuration(700);
    }

    @Override
    public void showLocationDetail(final int pPosition) {
        // Nothing happens until the activity, mapTouchView and locations all exist.
        if (this.getActivity() != null && mapTouchView != null && this.locations != null) {
            // With this fragment as touch listener, onTouch can close the panel when a tap lands
            // outside it.
            this.mapTouchView.setOnTouchListener(this);
            selectedPosition = pPosition;

            detailContainer = (FrameLayout) this.getActivity().findViewById(R.id.location_details);
            // The position and the fragment's latitude and longitude fields are put as extras
            // before the detail fragment is attached.
            getIntent().putExtra("position", pPosition);
            getIntent().putExtra("KEY_LATITUDE",latitude);
            getIntent().putExtra("KEY_LONGITUDE",longitude);

            // Positioning runs before the attach, so the panel is placed and the camera moved
            // before the detail appears.
            positionDetailContainer(detailContainer, pPosition);


            // An already visible detail has its back stack entry popped and its fragment removed
            // before a fresh one is attached, so repeated selections do not pile up details in the
            // container.
            if (detailContainer.getVisibility() == View.VISIBLE){
                this.getActivity().getSupportFragmentManager().popBackStack();
                ((IFSActivityController) this.getActivity()).removeFragment(detailFragment, R.id.location_details);
            }

            detailFragment = new LocationDetailFragment();
            ((IFSActivityController) this.getActivity()).attachFragment(detailFragment, R.id.location_details);
            detailContainer.setVisibility(View.VISIBLE);
            selectAdapterPosition(pPosition);


        }
    }

    public final void hideLocationDetail() {
        // Acts only while the panel is visible, so a second call does nothing.
        if (detailContainer != null && detailContainer.getVisibility() == View.VISIBLE) {
            if (this.handler != null) {
                this.handler.removeMessages(0);
            }
            this.getActivity().getSupportFragmentManager().popBackStack();
            // INVISIBLE rather than GONE keeps the container laid out.
            this.detailContainer.setVisibility(View.INVISIBLE);
            clearAdapterSelection();
        }
    }

    public final void hideListAndReset() {
        // Also clears listVisible, so the next onToggleRequested opens the list.
        locationList.setVisibility(View.GONE);
        listVisible = false;
    }

    public final void clearAdapterSelection() {
        if (listAdapter != null) {
            // -1 means no row is selected, and notifyDataSetChanged redraws the rows without the
            // old highlight.
            listAdapter.setSelectedPosition(-1);
            listAdapter.notifyDataSetChanged();
        }
    }

    public final void selectAdapterPosition(final int pPosition) {
        if (listAdapter != null && locationList != null) {
            // Highlights the row and scrolls the list to it. Nothing happens unless both the
            // adapter and the list exist.
            listAdapter.setSelectedPosition(pPosition);
            listAdapter.notifyDataSetChanged();
            locationList.setSelection(pPosition);
        }
    }

    public final void positionDetailContainer(final FrameLayout pDetailContainer, final int pPosition) {
        // Reads the location from the session's LocationDataContainer, not from locations, so
        // pPosition must be valid for that list. With no container nothing moves.
        final LocationDataContainer dc = (LocationDataContainer) AppSession.getInstance().getDataContainer(LocationDataContainer.class.getName());
        if (dc!= null) {
            final Location location = (Location) dc.getList().get(pPosition);
            LatLng latLng =
                    new LatLng(Double.parseDouble(location.getLatitude()),
                            Double.parseDouble(location.getLongitude()));
            Projection projection = this.googleMap.getProjection();

            // The panel is placed from the current camera center, not from the marker: left of it
            // by the panel width plus one icon width, and above it by one icon height. For
            // example, center (540, 900), width 400 and a 48x64 icon give x = 540 - 400 - 48 = 92
            // and y = 900 - 64 = 836.
            Point point = projection.toScreenLocation(googleMap.getCameraPosition().target);
            // lastCenter holds the center from before the move below, and focusLocation compares
            // against it.
            lastCenter = googleMap.getCameraPosition().target;
            point.x =  point.x - detailContainer.getWidth() - LocationUtils.getIconWidth();

            point.y = point.y - LocationUtils.getIconHeight();
            // For a logged-in user the panel moves up a further half of the menu height plus 20 px
            // on tablets or 10 px otherwise. A 120 px menu adds 80 or 70 px.
            if(BaseBankingFragment.isUserLoggedIn()) {
                boolean tablet = ActivityUtils.isTablet(this.getContext());
                if (tablet) {
                    point.y = point.y - ((int) getResources().getDimension(R.dimen.Menu_height_portrait) / 2 + 20);
                } else {
                    point.y = point.y - ((int) getResources().getDimension(R.dimen.Menu_height_portrait) / 2 + 10);
                }
            }


            pDetailContainer.setX(point.x);
            pDetailContainer.setY(point.y);

            CameraUpdate center =
                    CameraUpdateFactory.newLatLng(latLng);
            // The camera jumps to the location without animation, after the panel coordinates were
            // worked out from the earlier center.
            googleMap.moveCamera(center);
        }
    }

    public final void toggleListVisibility() {
        // 0 is View.VISIBLE, so a visible list becomes INVISIBLE and any other state, GONE
        // included, becomes VISIBLE. listVisible is then read back from the view.
        locationList.setVisibility(locationList.getVisibility() == 0 ? View.INVISIBLE : View.VISIBLE);
        listVisible = locationList.getVisibility() == View.VISIBLE;
        // With the panel open the selectedPosition row is highlighted again; otherwise any
        // leftover highlight is cleared.
        if (detailContainer != null && detailContainer.getVisibility() == View.VISIBLE) {
            selectAdapterPosition(selectedPosition);
        } else if (listAdapter != null) {
            clearAdapterSelection();
        }
    }


    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        super.onActivityCreated(pSavedInstanceState);
        // A load marked as pending runs only now that the activity exists.
        if(pendingLoad){
            loadLocations();
        }

    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        // The soft input mode is applied to the window before the parent's onCreate runs.
        getWindow().setSoftInputMode(241);
        super.onCreate(pSavedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        rootView = wrapInflater(pInflater).inflate(R.layout.map_common_layout, pContainer, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, mapFragment (if present) is given this fragment as its owner.
        if (mapFragment != null) {
            mapFragment.setOwner(this);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle pSavedInstanceState) {
        super.onSaveInstanceState(pSavedInstanceState);
        pSavedInstanceState.putInt(positionKey, selectedPosition);
        // Visibility is true only while the panel is showing, and restoreViewState reads these
        // same keys. The list visibility key is not written here.
        pSavedInstanceState.putBoolean(detailVisibilityKey, detailContainer != null && detailContainer.getVisibility() == View.VISIBLE);
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // A touch outside the visible panel closes it. Returning false lets the map still receive
        // the gesture.
        if ((detailContainer != null && !LocationUtils.isWithinView(detailContainer, x, y)) && detailContainer.getVisibility() == View.VISIBLE) {
            hideLocationDetail();
        }
        return false;
    }

    @Override
    public boolean handleKeyEvent(final KeyEvent pKe) {

        // Back with the panel open pops the back stack and hides the panel, but unlike
        // hideLocationDetail it keeps the list selection.
        if (detailContainer != null && detailContainer.getVisibility() == View.VISIBLE &&
                pKe.getKeyCode()==KeyEvent.KEYCODE_BACK) {
            this.getActivity().getSupportFragmentManager().popBackStack();
            findViewById(R.id.location_details).setVisibility(View.INVISIBLE);
            return true;
        }


        // Only key-down back events pass this check. When the activity intent has extras, the
        // NavigationHistory back intent starts before the screen closes and navigates back.
        if (pKe.getKeyCode() == KeyEvent.KEYCODE_BACK
                && (pKe.getAction() == KeyEvent.ACTION_DOWN || pKe.getAction() == KeyEvent.ACTION_DOWN)) {
            if (this.getActivity().getIntent().getExtras() != null) {
                startActivity(NavigationHistory.createBackIntent(context));
                onScreenClosed();
                goBack();
                return true;
            }
        }
        // Back with no intent extras, and every other key, goes to the parent handler.
        return super.handleKeyEvent(pKe);
    }
}
