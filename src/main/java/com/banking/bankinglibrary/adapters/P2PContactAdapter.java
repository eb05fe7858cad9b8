package com.banking.bankinglibrary.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import listheaders.DropDownItemSource;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.utils.Utils;

import helpers.ContactComparator;
import helpers.ImageUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import fonts.FontLoader;
import listeners.ContactActionListener;

/**
 * Custom adapter for the contact list, this adapter returns the cell and cell header for the list items.
 */
public class P2PContactAdapter extends ArrayAdapter<P2PContactEntry> implements DropDownItemSource, SectionIndexer {

    /**
     * One shared comparator used by every add path, so the list is re-sorted into comparator order
     * after each insertion and insertion order is not kept.
     */
    public static Comparator<P2PContactEntry> contactComparator = new ContactComparator();
    public Context context;
    public LayoutInflater inflater;
    /**
     * Filled only by notifyDataSetChanged, in the order labels first appear in the sorted list.
     * Entries are never removed, so a category that becomes empty keeps its section title.
     */
    public ArrayList<String> sectionTitles = new ArrayList<String>();
    public float iconSize;
    public ContactActionListener listener;

    // different padding for PhoneContact tabs
    public int recentPadding, defaultPadding;

    /**
     * Null or empty input is skipped, so no append or sort runs. Otherwise the batch is appended
     * and the whole list is re-sorted.
     */
    @Override
    @SuppressLint("NewApi")
    public void addAll(Collection<? extends P2PContactEntry> c) {
        if ( (c != null) && (c.size() > 0)) {
            super.addAll(c);
            sort(contactComparator);
        }
    }

    /**
     *
     * @param context the context where the adapter should be initialized in
     * @param resource the resource id of the adapter
     */
    public P2PContactAdapter(Context context, int resource) {
        super(context, resource);
        initialize(context);
    }

    /**
     * a helper method to get the header view for the list.
     * The header contains the name of the contact type.
     */
    @Override
    public View getHeaderView(int position, View view, ViewGroup group) {
        P2PContactEntry item = getItem(position);

        // A recycled header view is reused as is; only its text and background colour are reset
        // below.
        if(null == view) {
            view = inflater.inflate(R.layout.p2pcontact_list_header, null);
        }

        TextView contactHeader = (TextView) view.findViewById(R.id.contact_info_header);
        String header = getCategoryLabel(item.getCategory());
        contactHeader.setText(header);
        contactHeader.setBackgroundColor(BrandingColors.getSectionHeaderColor());

        return view;
    }

    /**
     * a helper method to get the ordinal position of each type of items.
     * Items from different categories are segregated and this method will fetch the position
     * of the item.
     */
    @Override
    public long getHeaderId(int position) {
        // The header id is the category ordinal, so entries share a header only while the
        // comparator keeps each category contiguous. Reordering the enum constants changes these
        // ids.
        return getItem(position).getCategory().ordinal();
    }

    /**
     * a helper method to add a new P2PContactEntry
     * The list is also sorted and this ensures that every entry gets added in the
     * right category.
     */
    @Override
    public void add(P2PContactEntry newEntry) {
        // Null entries are dropped. Each single add re-sorts the entire list.
        if (newEntry != null) {
            super.add(newEntry);
            sort(contactComparator);
        }
    }

    /**
     * a helper method to add multiple P2PContactEntry items to the list using the same information
     */
    @Override
    @SuppressLint("NewApi")
    public void addAll(P2PContactEntry ... list) {
        if ( (list != null) && (list.length > 0)) {
            super.addAll(list);
            sort(contactComparator);
        }
    }

    /**
     * Returns null for any category not handled by the switch. A null category throws
     * NullPointerException at the switch.
     */
    public final String getCategoryLabel(P2PContactCategoryEnum category) {
        String label = null;
        switch (category) {
            case LOCAL_CONTACT:
                label = Utils.getStringResource(R.string.p2p_phone_contacts);
                break;
            case POPMONEY_CONTACT:
                label = Utils.getStringResource(R.string.p2p_popmoney_contacts);
                break;
            case RECENT_CONTACT:
                label = Utils.getStringResource(R.string.p2p_recent_contacts);
                break;
        }
        return label;
    }

    /**
     * Called from the constructor before any view is built. The dp paddings are converted to
     * pixels and truncated, e.g. 15 dp at density 2.0 gives 30 px and 5 dp at density 1.5 gives 7
     * px (7.5 truncated).
     */
    public final void initialize(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.iconSize = ImageUtils.getDrawableSize(context.getResources().getDrawable(R.drawable.p2p_profile_icon_small));
        Resources r = context.getResources();
        this.defaultPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, r.getDisplayMetrics());
        this.recentPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, r.getDisplayMetrics());
    }


    /**
     * This method is the implementation for P2PContactAdapter.
     * The view for a list item is inflated from a template
     * that depends on the contact category.
     * Certain pieces of information are set on the mapped view
     * and the view is returned.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // convertView is only returned unchanged when the entry is null. Otherwise a fresh cell is
        // inflated on every call, because the layout depends on the entry's category.
        View rv = convertView;
        final P2PContactEntry entry = getItem(position);
        if(null != entry) {
            if (P2PContactCategoryEnum.RECENT_CONTACT == entry.getCategory()) {
                rv = inflater.inflate(R.layout.p2precent_list_cell, null);
                if (Utils.isLandscape()){
                    // In landscape only the right padding is replaced; the other sides keep the
                    // layout's values.
                    rv.setPadding(rv.getPaddingLeft(), rv.getPaddingTop(), recentPadding, rv.getPaddingBottom());
                }
                // set the image - could be a custom contact
                if ( entry.getImageUri() != null ) {
                    Bitmap bm = ImageUtils.loadBitmap(this.context, entry.getImageUri());
                    bm = ImageUtils.scaleBitmap(bm, iconSize, true);
                    // Only a non-null scaled bitmap replaces the layout's default image.
                    if (null != bm) {
                        ((ImageView) rv.findViewById(R.id.contact_contactimage)).setImageBitmap(bm);
                    }
                }
            } else {
                rv = inflater.inflate(R.layout.p2pcontact_list_cell, null);
                if (Utils.isLandscape()){
                    rv.setPadding(rv.getPaddingLeft(), rv.getPaddingTop(), defaultPadding, rv.getPaddingBottom());
                }
            }
            Typeface typeface = FontLoader.getTypeface(this.context, 13);
            TextView firstname = (TextView) rv.findViewById(R.id.contact_firstname);
            TextView lastname = (TextView) rv.findViewById(R.id.contact_lastname);
            TextView contactInfo = (TextView) rv.findViewById(R.id.contact_info);

            firstname.setText(entry.getFirstName());
            firstname.setTypeface(typeface);
            lastname.setText(entry.getLastName());
            lastname.setTypeface(typeface);
            contactInfo.setText(entry.getContactTokenInfo());
            contactInfo.setTypeface(typeface);

            ImageView edit = (ImageView) rv.findViewById(R.id.edit_arrow_btn);
            // Each bind creates a listener that captures this entry. The adapter's listener is
            // read at click time, so a listener set after binding still receives the event.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getListener() != null) getListener().onEditContact(entry);
                }
            });
        }
        return rv;
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped to the first or last title. The result is the first
        // position whose category label matches that title ignoring case, or 0 when none matches.
        int pos = 0;
        if (section >= sectionTitles.size()){
            section = sectionTitles.size()-1;
        } else if (section < 0){
            section = 0;
        }
        int count = this.getCount();
        for (int i=0; i < count; i++){
            P2PContactEntry item = this.getItem(i);
            if (this.sectionTitles.get(section).equalsIgnoreCase(this.getCategoryLabel(item.getCategory()))){
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The position is clamped into range. The result is -1 when the item's label has not yet
        // been recorded by notifyDataSetChanged.
        if (position >= this.getCount()){
            position = this.getCount()-1;
        } else if (position < 0){
            position = 0;
        }
        return this.sectionTitles.indexOf(this.getCategoryLabel(this.getItem(position).getCategory()));

    }

    @Override
    public Object[] getSections() {
        // Returns a snapshot array; titles added later do not appear in it.
        return this.sectionTitles.toArray(new String[this.sectionTitles.size()]);
    }

    /**
     * Sets the ContactActionListener on the P2PContactAdapter
     * @param listener the listener param
     */
    public void setListener(ContactActionListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the ContactActionListener
     * @return the listener NOTE might be null
     */
    private ContactActionListener getListener() {
        return this.listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Titles are collected after the superclass notifies, so observers reacting inside that
        // call still see the previous titles.
        super.notifyDataSetChanged();
        int count = this.getCount();
        for (int i = 0; i < count; i++) {
            String label = this.getCategoryLabel(this.getItem(i).getCategory());
            if (!this.sectionTitles.contains(label)){
                this.sectionTitles.add(label);
            }
        }
    }
}
