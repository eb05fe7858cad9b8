/*
 * Backs a list of locations. For each position, it fills a reused or newly inflated row with the
 * location's name and address line. It marks the row activated when its position equals the one
 * last given to setSelectedPosition.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.location.Location;

import java.util.List;

/**
 * Rows of the location list: each location's name and address; the selected row is activated.
 */
public class LocationListAdapter extends ArrayAdapter<Location> {

    /**
     * Starts at -1, which matches no position, so no row is activated until a selection is set.
     */
    private int selectedPosition = -1;

    public LocationListAdapter(Context context, int resource, List<Location> locations) {
        super(context, resource, locations);
    }

    /** -1 selects no row. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.location_list_row, parent, false);
        Location location = getItem(position);
        ((TextView) row.findViewById(R.id.location_name_text)).setText(location.getLocationName());
        ((TextView) row.findViewById(R.id.location_address_text)).setText(location.getAddressLine());
        // Set on every bind, false included, because a recycled row may still be activated from
        // its last position.
        row.setActivated(position == selectedPosition);
        return row;
    }
}
