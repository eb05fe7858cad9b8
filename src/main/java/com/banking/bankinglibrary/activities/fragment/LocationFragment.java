package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.model.request.beans.LocationInfoObj;

import java.util.ArrayList;
import java.util.List;

import adapter.LocationListAdapter;
import app.session2.AppSession;

/**
 * Lists the FI's branches and ATMs that the server answers. A tapped one opens its detail
 * (LocationDetailFragment, which reads the "position" extra of the screen's intent) in
 * location_details over the list.
 */
public class LocationFragment extends BaseBankingFragment {

    public ListView locationList;
    public View noResultsView;
    public List<Location> locations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.location_list_layout, container, false);
        locationList = rootView.findViewById(R.id.location_list);
        noResultsView = rootView.findViewById(R.id.no_results_view);
        locationList.setOnItemClickListener((parent, view, position, id) -> showLocationDetail(position));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadLocations();
    }

    public void loadLocations() {
        handleInfoObj(new LocationInfoObj(), true);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg != null && msg.arg1 == 2002 && msg.arg2 == 1008) {
            LocationDataContainer container = (LocationDataContainer)
                    AppSession.getInstance().getDataContainer(LocationDataContainer.class.getName());
            locations = container == null ? new ArrayList<>() : container.getList();
            noResultsView.setVisibility(locations.isEmpty() ? View.VISIBLE : View.GONE);
            setupListAdapter();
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
}
