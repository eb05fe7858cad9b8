package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import listeners.SubscriptionActionListener;
import listheaders.DropDownItemSource;
import notifications.EventTypeFormatter;

/**
 * A Subscription Notification Adapter is used to load the list of subscription links for
 * the push notifications screen.  This adapter will load headers and cells for each type
 * of notification entry in the list.
 */
public class SubscriptionNotificationAdapter extends ArrayAdapter<SubscriptionLink> implements DropDownItemSource, SectionIndexer {

    /**
     * Backing list for getItem and every update method. Links are reset in place, so the
     * controller holding the same list sees the changes.
     */
    public final List<SubscriptionLink> links;
    public final Context context;
    public final LayoutInflater inflater;
    public final SubscriptionActionListener actionListener;
    /**
     * Distinct account identifiers in first-seen order; an identifier's index is its section
     * number.
     */
    public final List<String> accountIds;
    /**
     * Maps each account identifier to the same index held in accountIds; used as the header id.
     */
    public final Map<String, Integer> accountPositions;
    /**
     * One listener per link, created lazily. Entries are never removed.
     */
    public final List<LinkChangeListener> linkListeners;
    /**
     * Account identifier to display name. A missing name yields null, which is passed to the views
     * as is.
     */
    public final ArrayMap<String, String> accountNames;
    /**
     * Read once in the constructor; it selects the modern or classic layouts and text styling.
     */
    public boolean useModernUi;

    /**
     * This listener will handle on clicks and on checked changes for a link.
     * It will cause an update to the link in the back end and refresh the adapter.
     */
    public static class LinkChangeListener implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        /**
         * The adapter and link are held weakly. Once either has been collected, this listener
         * ignores every event.
         */
        public WeakReference<SubscriptionNotificationAdapter> adapterRef;
        public WeakReference<SubscriptionLink> linkRef;

        public LinkChangeListener(SubscriptionNotificationAdapter adapter, SubscriptionLink link) {
            this.adapterRef = new WeakReference<SubscriptionNotificationAdapter>(adapter);
            this.linkRef = new WeakReference<SubscriptionLink>(link);
        }

        public boolean matchesLink(SubscriptionLink link) {
            SubscriptionLink myLink = this.linkRef.get();
            // Matches by equals, so two equal but distinct links share a listener.
            return ((myLink != null) && (myLink.equals(link)));
        }

        @Override
        public void onCheckedChanged(CompoundButton att, boolean state) {
            SubscriptionLink link = null;
            SubscriptionNotificationAdapter adapter = null;
            link = linkRef.get();
            adapter = adapterRef.get();
            // Only a real change acts. Binding detaches this listener before setChecked, and a
            // re-check with an unchanged value is ignored here. Order: the link is mutated, then
            // the controller is told, then the list is refreshed.
            if ((adapter != null) && (link != null) && (link.isPushOn() != state)) {
                link.setPushOn(state);
                updateLink(adapter, link);
                refreshAdapter(adapter);
            }
        }

        @Override
        public void onClick(View v) {
            SubscriptionNotificationAdapter adapter = null;
            SubscriptionLink link = null;
            link = linkRef.get();
            adapter = adapterRef.get();
            if ((link != null) && (adapter != null)) {
                handleLinkClick(adapter, link);
            }
        }
    }

    /**
     * Create a new subscription notification adapter.
     * @param context the context to load from.
     * @param actionListener the listener informed of link clicks and updates.
     * @param resource the resource layout to use to load the adapter.
     * @param links the List<SubscriptionLink> entries to load to the adapter.
     * @param accounts a map of the account IDs to account names to display.
     */
    public SubscriptionNotificationAdapter(Context context, SubscriptionActionListener actionListener, int resource,
                                           List<SubscriptionLink> links, final ArrayMap<String, String> accounts) {
        super(context, resource, links);
        this.useModernUi = Utils.isAutoEnrollEnabled();
        this.actionListener = actionListener;
        this.links = links;
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.accountIds = new ArrayList<String>();
        this.accountPositions = new HashMap<String, Integer>();
        this.linkListeners = new ArrayList<LinkChangeListener>();
        this.accountNames = accounts;

        // Sections are computed once here. Links for accounts added later get no section, and
        // their header id falls back to 0.
        int position = 0;
        for (SubscriptionLink at : links) {
            if (!(this.accountIds.contains(at.getAccountIdentifier()))) {
                this.accountIds.add(at.getAccountIdentifier());
                this.accountPositions.put(at.getAccountIdentifier(), position++);
            }
        }
    }

    /**
     * Overrides the getHeaderView method of DropDownItemSource.  This method will perform the
     * actual loading of the header view information of this adapter.  Each account for the
     * list of links will be represented here with a header containing the account name.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        SubscriptionLink link = this.getItem(position);
        if (null == convertView) {
            if( useModernUi ) {
                convertView = this.inflater.inflate(R.layout.push_notification_list_header_modern_ui, parent, false);
            }
            else{
                convertView = this.inflater.inflate(R.layout.push_notification_list_header, parent, false);
            }
        }

        //set the header
        TextView headerTextView = (TextView) convertView.findViewById(R.id.account_name_header);
        // Stays "" when the link is null, and becomes null when the account has no name; the
        // modern typeface is skipped in that case.
        String name = "";
        if (null != link) {
            String accountID = link.getAccountIdentifier();
            name = this.accountNames.get(accountID);
        }

        if (useModernUi && name != null) {
            BrandingStyles brandingStyles = BrandingStyles.INSTANCE;
            headerTextView.setTypeface(brandingStyles.getDefaultTypeface());
        }
        headerTextView.setText(name);
        headerTextView.setContentDescription(name);

        if(!useModernUi) {
            headerTextView.setBackgroundColor(BrandingColors.getSectionHeaderColor());
        }
        return convertView;
    }

    /**
     * Overrides the getHeaderId of DropDownItemSource.  This method is used to fetch the ID of a stored
     * header.  For this adapter, a header represents an account.
     */
    @Override
    public long getHeaderId(int position) {
        SubscriptionLink link = this.getItem(position);
        // Unknown accounts fall back to 0, which is the header id of the first account.
        long rv = 0;
        if (null != link) {
            Integer value = this.accountPositions.get(link.getAccountIdentifier());

            if (null != value) {
                rv = value.longValue();
            }
        }

        return rv;
    }

    /**
     * The getItem method is used to fetch individual items out of this adapter.  This adapter uses
     * a backing List<SubscriptionLink> in order to store the items.  If available, the item at the
     * specified index will be returned.
     * @param index the index of the item to fetch.
     */
    @Override
    public SubscriptionLink getItem(int index) {
        return this.links.get(index);
    }

    /**
     * This method will return the currently managed list of subscription links that
     * are being used in the notifications list.
     * @return the currently loaded list.
     */
    public List<SubscriptionLink> getLinks() {
        return this.links;
    }

    /**
     * Retrieve a logical position for an item given an account number.
     * @param number the account number to look up the position for.
     * @return the position of the item in the adapter
     */
    @Override
    public int getPositionForSection(int number) {
        int rv = 0;
        // Out-of-range sections are clamped to the first or last account.
        if (number >= this.accountIds.size()) {
            number = this.accountIds.size() - 1;
        } else if (number < 0) {
            number = 0;
        }

        int size = this.links.size();
        for (int i = 0; i < size; i++) {
            SubscriptionLink link = this.links.get(i);
            String accountID = this.accountIds.get(number);

            // Matches ignoring case and returns the first link of that account, or 0 when none
            // matches.
            if (accountID.equalsIgnoreCase(link.getAccountIdentifier())) {
                rv = i;
                break;
            }
        }

        return rv;
    }

    /**
     * Get the account number section identifier given a position in the adapter.
     * @param position the position to fetch the account number for.
     * @return the account number identifier.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position >= this.links.size()) {
            position = this.links.size() - 1;
        } else if (position < 0) {
            position = 0;
        }

        SubscriptionLink link = this.getItem(position); //get the item here

        int loc = 0; // return the default location

        if (null != link) {
            //search through the list and match the location of the account ID
            String accountID = link.getAccountIdentifier();

            // -1 when the link's account was not seen at construction.
            loc = this.accountIds.indexOf(accountID);
        }
        return loc;
    }

    /**
     * Get the sections, or account numbers, for this adapter.  Each section represents an account
     * in the filtered list.
     * @return the mapping of all the account numbers of the currently loaded links.
     */
    @Override
    public Object[] getSections() {
        // Returns a snapshot array of the account identifiers.
        return this.accountIds.toArray(new String[0]);
    }

    /**
     * Overrides the getView method of the ArrayAdapter so that a virtually reusable view may be
     * returned for each link in the list.
     * @param position the position of the view in the list.
     * @param currentView the view that is already loaded, in the event that we are reusing views.
     * @param parent the parent view that contains the list which contains this view.
     */
    @Override
    public View getView(int position, View currentView, ViewGroup parent) {
        if (null == currentView) {
            if( useModernUi ) {
                currentView = this.inflater.inflate(R.layout.push_notification_list_cell_modern_ui, parent, false);
            }
            else {
                currentView = this.inflater.inflate(R.layout.push_notification_list_cell, parent, false);
            }
        }

        // tint the switch with the brand link color at runtime
        int accentColor = BrandingStyles.INSTANCE.getBrandLinkColor();
        MaterialSwitch switchBtn = ((MaterialSwitch) currentView.findViewById(R.id.channel_switch));
        Utils.tintSwitchTrack(switchBtn, accentColor);

        SubscriptionLink link = this.getItem(position);
        if (null != link) {

            // The condition's editability picks which binder runs. Both binders reset every view
            // they touch, so recycled rows carry no state over.
            if (!link.getSubscriptionCondition().isEditable()) {
                bindReadOnlyRow(currentView, link);
            }
            else {
                bindEditableRow(currentView, link);
            }
        }

        return currentView;
    }

    /**
     * During the view binding process, all link views will have the appropriate
     * change listener connected to them.  This method will create a new LinkChangeListener
     * or reuse a LinkChangeListener that has already been created for the provided link.
     * @param link the link that needs a listener.
     * @return the returned link listener.
     */
    public final LinkChangeListener obtainLinkListener(SubscriptionLink link) {
        // Linear search. A listener whose link has been collected never matches again and stays in
        // the list.
        LinkChangeListener rv = null;
        Iterator<LinkChangeListener> iterator = this.linkListeners.iterator();

        while ((rv == null) && (iterator.hasNext())) {
            LinkChangeListener listener = iterator.next();

            if (listener.matchesLink(link)) {
                rv = listener;
            }
        }

        if (null == rv) {
            rv = new LinkChangeListener(this, link);
            this.linkListeners.add(rv);
        }

        return rv;
    }

    /**
     * This method is used when binding editable views to the subscription condition condition type.
     * @param currentView the view that will have the condition type bound to it.
     * @param link the link that contains the condition that should be bound.
     */
    public final void bindEditableRow(View currentView, SubscriptionLink link) {
        boolean enabled = link.isPushOn();
        boolean noneCondition = link.getSubscriptionCondition().hasNoCondition();

        LinkChangeListener listener = null;
        String displayText = EventTypeFormatter.getConditionText(link.getEventType(), this.context);
        TextView eventTypeText = (TextView) currentView.findViewById(R.id.event_type_text);
        String cleanedName = EventTypeFormatter.getEventName(link.getEventType(), this.context);
        setStyledText(eventTypeText, cleanedName);

        listener = this.obtainLinkListener(link); //make sure its in the collection

        //fetch and bind the switch
        MaterialSwitch switchBtn = ((MaterialSwitch) currentView.findViewById(R.id.channel_switch));
        // The listener is cleared before setChecked, so restoring a recycled row's state cannot
        // fire onCheckedChanged for this link or the row's previous one.
        switchBtn.setOnCheckedChangeListener(null); //clear


        //set the initial state
        switchBtn.setChecked(enabled);

        //add the listener
        switchBtn.setOnCheckedChangeListener(listener);

        //the condition value
        TextView value = (TextView) currentView.findViewById(R.id.condition_target);
        // The click listener is cleared here and reattached only when the condition value is
        // shown.
        value.setOnClickListener(null);

        String id = link.getAccountIdentifier();
        String accountLabel = this.accountNames.get(id);
        switchBtn.setContentDescription(accountLabel);
        LinearLayout layoutText = (LinearLayout) currentView.findViewById(R.id.condition_layout);
        int stringResource;

        // The condition is shown only when push is on and a condition exists. isChecked equals
        // enabled here because it was just set.
        if (enabled && !noneCondition) {
            if (switchBtn.isChecked()) {
                stringResource = R.string.notifications_accessibility_edit_switch_on;
            } else {
                stringResource = R.string.notifications_accessibility_edit_switch_off;
            }

            TextView label = (TextView) currentView.findViewById(R.id.condition_label);

            if (!TextUtils.isEmpty(displayText)) {
                label.setVisibility(View.VISIBLE);
                // set display text
                setStyledText(label, displayText);
            } else {
                //Hide Label
                label.setText("");
                label.setVisibility(View.GONE);
            }
            //set the value so it is visible
            value.setTextColor(BrandingStyles.INSTANCE.getBrandTextColor());
            value.setText(link.getSubscriptionCondition().getEditorValue());
            value.setOnClickListener(listener);
            value.setVisibility(View.VISIBLE);
            value.setEnabled(true);
            layoutText.setVisibility(View.VISIBLE);
            // Built from the views' current text after setStyledText, so the modern capitalisation
            // is what gets read aloud.
            String ev = Utils.getFormattedString(stringResource, accountLabel, eventTypeText.getText(),
                    label.getText(), value.getText());
            currentView.setContentDescription(ev);

            String val = Utils.getFormattedString(R.string.notifications_accessibility_edit, accountLabel, eventTypeText.getText(),
                    label.getText(), value.getText());
            value.setContentDescription(val);
        }
        else {
            if (switchBtn.isChecked()) {
                stringResource = R.string.notifications_accessibility_switch_on;
            } else {
                stringResource = R.string.notifications_accessibility_switch_off;
            }

            //the value is not needed
            value.setEnabled(false);
            // The value is disabled, hidden and emptied, so a recycled row shows and announces
            // nothing stale.
            value.setVisibility(View.GONE);
            value.setText("");
            layoutText.setVisibility(View.GONE);

            String ev = Utils.getFormattedString(stringResource, accountLabel, eventTypeText.getText());

            currentView.setContentDescription(ev);
        }
    }

    /**
     * This method is used when binding non-editable views to the subscription condition condition type.
     * @param currentView the view that will have the condition type bound to it.
     * @param link the link that contains the condition that should be bound.
     */
    public final void bindReadOnlyRow(View currentView, SubscriptionLink link) {
        // Same switch binding as bindEditableRow, but the condition value never receives a click
        // listener.
        boolean enabled = link.isPushOn();
        boolean noneCondition = link.getSubscriptionCondition().hasNoCondition();

        LinkChangeListener listener = null;
        String displayText = EventTypeFormatter.getConditionText(link.getEventType(), this.context);

        TextView eventTypeText = (TextView) currentView.findViewById(R.id.event_type_text);
        String cleanedName = EventTypeFormatter.getEventName(link.getEventType(), this.context);
        setStyledText(eventTypeText, cleanedName);

        listener = this.obtainLinkListener(link); //make sure its in the collection

        //fetch and bind the switch
        MaterialSwitch switchBtn = ((MaterialSwitch) currentView.findViewById(R.id.channel_switch));
        switchBtn.setOnCheckedChangeListener(null); //clear

        //set the initial state
        switchBtn.setChecked(enabled);

        //add the listener
        switchBtn.setOnCheckedChangeListener(listener);

        TextView value = (TextView) currentView.findViewById(R.id.condition_target);
        value.setOnClickListener(null);
        value.setText("");
        value.setVisibility(View.GONE);
        String id = link.getAccountIdentifier();
        String accountLabel = this.accountNames.get(id);
        switchBtn.setContentDescription(accountLabel);
        LinearLayout layoutText = (LinearLayout) currentView.findViewById(R.id.condition_layout);

        int stringResource;

        if (enabled && !noneCondition) {
            if (switchBtn.isChecked()) {
                stringResource = R.string.notifications_accessibility_visible_switch_on;
            } else {
                stringResource = R.string.notifications_accessibility_visible_switch_off;
            }

            TextView label = (TextView) currentView.findViewById(R.id.condition_label);

            // display condition text
            if (!TextUtils.isEmpty(displayText)) {
                label.setVisibility(View.VISIBLE);
                // The condition text and editor value are joined with a space, e.g. "X" and "5"
                // give "X 5". When the text is empty, the value alone is shown.
                String condition = displayText + " " + link.getSubscriptionCondition().getEditorValue();
                // set display text
                label.setText(condition);
            } else {
                label.setText(link.getSubscriptionCondition().getEditorValue());
                label.setVisibility(View.VISIBLE);
            }
            String ev = Utils.getFormattedString(stringResource, accountLabel, eventTypeText.getText(),
                    label.getText());

            currentView.setContentDescription(ev);

            layoutText.setVisibility(View.VISIBLE);
        }
        else {
            if (switchBtn.isChecked()) {
                stringResource = R.string.notifications_accessibility_switch_on;
            } else {
                stringResource = R.string.notifications_accessibility_switch_off;
            }

            layoutText.setVisibility(View.GONE);
            String cd = Utils.getFormattedString(stringResource, accountLabel, eventTypeText.getText());
            currentView.setContentDescription(cd);
        }
    }

    /**
     * Requests a data refresh notification.
     */
    public final void refreshData() {
        // Only notifies observers. The sections computed at construction are not rebuilt.
        this.notifyDataSetChanged();
    }

    /**
     * After a link is clicked on, the regular interface will request that the parent controller
     * be informed of the action taken on the link.
     * @param link the link that was clicked.
     */
    public final void onLinkClicked(SubscriptionLink link) {
        // A null action listener is tolerated here.
        if (null != this.actionListener) {
            this.actionListener.onLinkClicked(link);
        }
    }

    /**
     * When an update is made on the link, it will be informed to the controller.  What happens
     * here is that we emit the update to the controller before the controller refreshes its data set.
     * @param link the single link that has changed.
     */
    public final void pushLinkUpdate(SubscriptionLink link) {
        // Called from onCheckedChanged; requires a non-null action listener.
        this.actionListener.onLinkUpdated(link);
    }

    /**
     * Only the first link with the same account and type is reset. Observers are notified only
     * when a match was found.
     */
    public void updateMatchingLink(SubscriptionLink link) {
        boolean updated = false;

        Iterator<SubscriptionLink> iterator = this.links.iterator();

        while ((!updated) && (iterator.hasNext())) {
            SubscriptionLink msd = iterator.next();

            if (msd.isMatchingAccountAndType(link)) {
                msd.reset(link);
                updated = true;
            }
        }

        if (updated) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Once a link has been updated, the update is pushed through the adapter to the controller.
     * @param link the link that changed.
     */
    public static void updateLink(SubscriptionNotificationAdapter adapter, SubscriptionLink link) {
            adapter.pushLinkUpdate(link);
    }

    /**
     * Refreshes the data of the adapter.
     */
    public static void refreshAdapter(SubscriptionNotificationAdapter adapter) {
            adapter.refreshData();
    }

    /**
     * Any clicks on the view will inform the adapter to dispatch a click event up to the controller so
     * that a follow up action may be taken.
     */
    public static void handleLinkClick(SubscriptionNotificationAdapter adapter, SubscriptionLink link) {
            adapter.onLinkClicked(link);
    }

    /**
     * This method is used to clear a subscription ID for a matching sub ID.
     * @param subID the subscription ID to clear.
     */
    public void clearSubscriptionId(String subID) {
        boolean updated = false;

        Iterator<SubscriptionLink> iterator = this.links.iterator();

        while ((!updated) && (iterator.hasNext())) {
            SubscriptionLink msd = iterator.next();

            // Links without a subscription id are skipped. Only the first link with a matching id
            // is cleared.
            if (msd.getSubscriptionId() == null) {
                //do nothing
            } else if (msd.getSubscriptionId().equals(subID)) {
                msd.clearSubscriptionID();
                updated = true;
            }
        }

        if (updated) {
            this.notifyDataSetChanged();
        }
    }


    /**
     * This method will apply the changes from a server update.  The matching will
     * be done using the subscription ID from the existing link and the updated link from the server.
     * @param link the link holding the data from the server request.
     */
    public void applyServerUpdate(SubscriptionLink link) {
        // Matches by subscription id only. Local links with a null id never match, and neither
        // does an update whose id is null.
        boolean updated = false;

        Iterator<SubscriptionLink> iterator = this.links.iterator();

        while ((!updated) && (iterator.hasNext())) {
            SubscriptionLink msd = iterator.next();


            String id = msd.getSubscriptionId();
            if ((id != null) && (id.equals(link.getSubscriptionId()))) {
                msd.reset(link);
                updated = true;
            }
        }

        if (updated) {
            this.notifyDataSetChanged();
        }
    }


    /**
     * The view must be a TextView. The modern UI capitalises the first letter and applies the
     * brand typeface; the classic UI sets the text unchanged.
     */
    public final void setStyledText(View view, String text) {
        if( useModernUi ) {
            TextView textView = (TextView) view;
            String modernText = Utils.capitalizeFirst(text);
            textView.setText(modernText);
            textView.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());
        }
        else {
            ((TextView) view).setText(text);
        }
    }
}
