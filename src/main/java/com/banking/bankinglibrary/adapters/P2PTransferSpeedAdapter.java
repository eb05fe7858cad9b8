package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeed;

import java.util.List;

import fonts.FontLoader;

/**
 * Custom adapter for the delivery speed list in the send money popup
 */
public class P2PTransferSpeedAdapter extends ArrayAdapter<P2PTransferSpeed> {

    /**
     * getItem reads rows from this list, not from the superclass's storage.
     */
    public final List<P2PTransferSpeed> deliverySpeeds;
    public final Context context;
    public final Typeface typeface;
    public final LayoutInflater inflater;

    /**
     *
     * @param context  the context where the adapter should be initialized in
     * @param resource the resource id of the adapter
     * @param objects the model for each list item.
     */
    public P2PTransferSpeedAdapter(Context context, int resource, List<P2PTransferSpeed> objects) {
        super(context, resource, objects);
        this.deliverySpeeds = objects;
        this.context = context;
        this.typeface = FontLoader.getTypeface(this.context, 13);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Overrides the default method for fetching each item
     * @param position the position
     * @return returns the speed
     */
    @Override
    public P2PTransferSpeed getItem(int position) {
        return this.deliverySpeeds.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        P2PTransferSpeed deliverySpeed = this.getItem(position);
        View rv;
        if(null == convertView) {
            // Recycled rows are reused; the text and typeface are rewritten below, so no stale
            // content remains.
            rv = this.inflater.inflate(R.layout.p2p_sendmoney_popup_deliverspeed_list_row, null);
        } else {
            rv = convertView;
        }
        rv.setTag(deliverySpeed);

        TextView tv = (TextView) rv.findViewById(R.id.speedInfo);
        tv.setTypeface(this.typeface);
        // The fee is appended only when it is non-empty, e.g. speed "Standard" with fee "1.00"
        // gives "Standard (1.00)". getFeeAmount must not return null, since isEmpty is called on
        // it.
        String speed = deliverySpeed.getDeliverySpeed().transferSpeed;
        String fee = deliverySpeed.getFeeAmount();
        if (!fee.isEmpty()){
            speed += " (" + fee + ")";
        }
        tv.setText(speed);
        return rv;
    }

}
