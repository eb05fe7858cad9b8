/*
 * Fills a message center list in a RecyclerView with section headers, message-of-the-day cards,
 * new-feature items, alerts, a no-messages footer and plain items. The constructor first rewrites
 * the message list so that a header entry comes before the first message of each distinct section.
 * Every later position, including the one passed to the click listener, indexes that merged list.
 * getItemViewType picks a view type from the message's class, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder fills the holder. Each holder reads its child views from
 * the binding field set just before it was built, so inflating and constructing must stay paired.
 */
package com.banking.bankinglibrary.adapters;

import databinding.AlertBinding;
import databinding.HeaderBinding;
import databinding.MotdBinding;
import databinding.NoMessagesBinding;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.model.datacontainer.common.LinkedActivityNotification;
import com.banking.bankinglibrary.model.datacontainer.common.MessageOfTheDayMessage;
import com.banking.bankinglibrary.model.datacontainer.common.NewFeatureMessage;
import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage;
import com.banking.bankinglibrary.model.datacontainer.common.NotificationsHeadersMessages;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Custom Adapter for the Messages MassCenter List. This adapter handles different message types and
 * populates the proper view for each message type
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * insertSectionHeaders replaces this during construction, so afterwards it holds the merged
     * list with header entries rather than the caller's list.
     */
    public List<BaseMessage> messages;

    /**
     * Each field holds the most recently inflated binding of its kind. Holder constructors and
     * field initializers read child views from it, so it must be assigned right before the holder
     * is created. alertBinding is shared by the new-feature, alert and default holders.
     */
    public HeaderBinding headerBinding;
    public MotdBinding motdBinding;
    public NoMessagesBinding footerBinding;
    public AlertBinding alertBinding;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; DEFAULT,
     * -1, catches any message that matches nothing else.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_MESSAGE_OF_THE_DAY = 1;
    private static final int ITEM_TYPE_NEW_FEATURE = 2;
    private static final int ITEM_TYPE_ALERT = 3;
    private static final int ITEM_TYPE_NO_MESSAGES = 4;
    private static final int ITEM_TYPE_DEFAULT = -1;

    /**
     * Receives the clicked row and its layout position in the merged list, so the message should
     * be looked up through getMessages, not in the list first passed in.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public final OnItemClickListener listener;

    public MessageListAdapter(List<BaseMessage> messages, OnItemClickListener listener) {
        this.messages = messages;
        this.listener = listener;
        messages.size();
        Arrays.toString(messages.toArray()).replace(", ", "\n");
        insertSectionHeaders();
    }

    @Override
    public int getItemViewType(int position) {
        BaseMessage m = messages.get(position);

        // Class tests run before the message-type test, so a message matching one of these classes
        // is never classified as NO_MESSAGES. Only messages that match no class reach that check,
        // and the rest become DEFAULT.
        if (m instanceof NotificationsHeadersMessages) {
            return ITEM_TYPE_HEADER;
        }
        else if (m instanceof MessageOfTheDayMessage) {
            return ITEM_TYPE_MESSAGE_OF_THE_DAY;
        }
        else if (m instanceof NewFeatureMessage) {
            return ITEM_TYPE_NEW_FEATURE;
        }
        else if (m instanceof NotificationMessage || messages.get(
                position) instanceof LinkedActivityNotification) {
            return ITEM_TYPE_ALERT;
        }
        else if (m.getMessageType() == AppConstants.MessageTypeEnum.NO_MESSAGES_NOTIFICATION) {
            return ITEM_TYPE_NO_MESSAGES;
        }
        return ITEM_TYPE_DEFAULT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // Each case assigns its binding field before constructing the holder, because the holder's
        // constructor reads the new views from that field.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case (ITEM_TYPE_HEADER):
                headerBinding = HeaderBinding.inflate(inflater, parent, false);
                holder = new HeaderViewHolder(headerBinding.getRoot());
                break;
            case (ITEM_TYPE_MESSAGE_OF_THE_DAY):
                motdBinding = MotdBinding.inflate(inflater, parent, false);
                holder = new MessageOfTheDayViewHolder(motdBinding.getRoot());
                break;

            // New-feature rows reuse the alert layout but get their own holder type and bind
            // logic.
            case (ITEM_TYPE_NEW_FEATURE):
                alertBinding = AlertBinding.inflate(inflater, parent, false);
                holder = new NewFeatureViewHolder(alertBinding.getRoot());
                break;
            case (ITEM_TYPE_ALERT):
                alertBinding = AlertBinding.inflate(inflater, parent, false);
                holder = new AlertViewHolder(alertBinding.getRoot());
                break;
            case (ITEM_TYPE_NO_MESSAGES):
                footerBinding = NoMessagesBinding.inflate(inflater, parent, false);
                holder = new NoMessagesViewHolder(footerBinding.getRoot());
                break;
            case (ITEM_TYPE_DEFAULT):
            default:
                alertBinding = AlertBinding.inflate(inflater, parent, false);
                holder = new DefaultViewHolder(alertBinding.getRoot());
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        BaseMessage m = messages.get(position);
        String category = m.getNotificationCategory();
        String text = m.getNotificationText();

        //Set up the proper views for each possible message type
        if (holder instanceof HeaderViewHolder) {
            m.getSection();
            HeaderViewHolder headerView = (HeaderViewHolder) holder;
            TextView titleView = headerView.titleView;
            View dividerView = headerView.headerView;
            // A header with an empty section hides its title. Directly below the MOTD card the
            // divider is made INVISIBLE, which keeps its space; elsewhere a divider left INVISIBLE
            // on a recycled holder is shown again.
            if (!TextUtils.isEmpty(m.getSection())) {
                if (isAfterMotd(position)) {
                    dividerView.setVisibility(View.INVISIBLE);
                }
                else if (dividerView.getVisibility() == View.INVISIBLE) {
                    dividerView.setVisibility(View.VISIBLE);
                }
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(m.getSection());
            }
            else {
                titleView.setVisibility(View.GONE);
            }
        }
        else if (holder instanceof MessageOfTheDayViewHolder) {
            MessageOfTheDayViewHolder messageOfTheDayView = (MessageOfTheDayViewHolder) holder;
            // The title takes the notification category. Card colors were applied once in the
            // holder's constructor, and typefaces are set here only when retail auto-enroll is
            // enabled.
            messageOfTheDayView.titleView.setText(category);

            if (Utils.isRetailAutoEnrollEnabled()) {
                messageOfTheDayView.titleView.setTypeface(
                        BrandingStyles.INSTANCE.getDefaultTypeface());
                messageOfTheDayView.detailsView.setTypeface(
                        BrandingStyles.INSTANCE.getDefaultTypeface());
            }
        }
        else if (holder instanceof NewFeatureViewHolder) {
            NewFeatureViewHolder newFeatureView = (NewFeatureViewHolder) holder;
            ImageView iconView = newFeatureView.featureIcon;
            // The unread marker switches to INVISIBLE rather than GONE, so read and unread rows
            // keep the same text alignment.
            if (m.isUnreadState()) {
                iconView.setVisibility(View.VISIBLE);
            }
            else {
                iconView.setVisibility(View.INVISIBLE);
            }

            newFeatureView.titleView.setText(category);
            newFeatureView.detailsView.setText(text);

            if (Utils.isRetailAutoEnrollEnabled()) {
                newFeatureView.titleView.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());
                newFeatureView.titleView.setTextColor(BrandingStyles.INSTANCE.getBrandButtonColor());
                newFeatureView.detailsView.setTypeface(
                        BrandingStyles.INSTANCE.getDefaultTypeface());
                newFeatureView.detailsView.setTextColor(
                        BrandingStyles.INSTANCE.getBrandDividerColor());
            }

        }
        else if (holder instanceof AlertViewHolder) {
            AlertViewHolder alertView = (AlertViewHolder) holder;
            ImageView iconView = alertView.alertIcon;
            if (m.isUnreadState()) {
                iconView.setVisibility(View.VISIBLE);

            }
            else {
                iconView.setVisibility(View.INVISIBLE);
            }

            alertView.titleView.setText(category);
            alertView.subtitleView.setText(text);
            // Brand colors, typefaces and the icon tint apply only when retail auto-enroll is
            // enabled; otherwise the layout's own styling is left in place.
            if (Utils.isRetailAutoEnrollEnabled()) {
                alertView.titleView.setTextColor(BrandingStyles.INSTANCE.getBrandButtonColor());
                alertView.titleView.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());
                alertView.subtitleView.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());
                alertView.alertIcon.setImageTintList(
                        ColorStateList.valueOf(BrandingStyles.INSTANCE.getBrandLinkColor()));
                alertView.subtitleView.setTextColor(BrandingStyles.INSTANCE.getBrandDividerColor());
            }
        }
        else if (holder instanceof NoMessagesViewHolder) {
            NoMessagesViewHolder noMessagesView = (NoMessagesViewHolder) holder;
            noMessagesView.messageView.setText(text);
            // Hides the footer divider when the footer directly follows the MOTD card, the same
            // rule headers use.
            if (isAfterMotd(position)) {
                noMessagesView.footerView.setVisibility(View.INVISIBLE);
            }
            else {
                noMessagesView.footerView.setVisibility(View.VISIBLE);
            }
        }
        else if (holder instanceof DefaultViewHolder) {
            DefaultViewHolder defaultView = (DefaultViewHolder) holder;
            defaultView.titleView.setText(category);
            defaultView.subtitleView.setText(text);
        }
    }

    /**
     * True when the previous entry in the merged list is a MESSAGE_OF_THE_DAY; position 0 has no
     * predecessor and gives false. Example: for [MOTD, header, alert], position 1 gives true and
     * position 2 gives false.
     */
    public final boolean isAfterMotd(int position) {
        if(position < 1) return false;
            String m0 = messages.get(position).getMessageType().toString();
            String m1 = messages.get(position - 1).getMessageType().toString();
            String m0Section = String.valueOf(messages.get(position).getSection());

        return messages.get(position - 1)
                       .getMessageType()
                       .equals(AppConstants.MessageTypeEnum.MESSAGE_OF_THE_DAY);
    }

    /**
     * Returns the merged list, headers included, so its indexes match adapter positions.
     */
    public List<BaseMessage> getMessages() {
        return messages;
    }

    @Override
    public int getItemCount() {
        messages.size();
        return messages.size();

    }

    /**
     * Its children come from footerBinding rather than from the view passed in, so footerBinding
     * must be the binding whose root is that view.
     */
    public class NoMessagesViewHolder extends RecyclerView.ViewHolder {
        public TextView messageView;
        public View footerView;

        public NoMessagesViewHolder(View view) {
            super(view);
            footerView = footerBinding.footerDivider;
            messageView = footerBinding.noMessagesText;
        }
    }

    /**
     * Header clicks are handled here but are not passed on to the listener.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public View headerView;

        public HeaderViewHolder(View view) {
            super(view);
            headerView = headerBinding.headerDivider;
            titleView = headerBinding.headerTitle;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int clicked = getLayoutPosition();
            new StringBuilder().append("HeaderMessageView: ")
                               .append(titleView.getText().toString())
                               .append(" Clicked!!");
        }

    }

    /**
     * Clicks pass the row view and its layout position to the listener.
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public TextView subtitleView;


        public DefaultViewHolder(View view) {
            super(view);
            titleView = alertBinding.alertTitle;
            subtitleView = alertBinding.alertSubtitle;

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int clicked = getLayoutPosition();
            new StringBuilder().append("DefaultView: ")
                               .append(titleView.getText().toString())
                               .append(" Clicked!!");
            listener.onItemClick(itemView, getLayoutPosition());
        }

    }

    /**
     * The titleView initializer reads motdBinding after super runs. Icon tint, card background and
     * text colors are set once here, so rebinding the holder doesn't change them.
     */
    public class MessageOfTheDayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView = motdBinding.motdTitle;
        public TextView detailsView;
        public ImageView motdIcon;
        public View cardView;


        public MessageOfTheDayViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            motdIcon = view.findViewById(R.id.message_of_the_day_info_icon);
            motdIcon.setImageTintList(
                    ColorStateList.valueOf(BrandingStyles.INSTANCE.getBrandTextColor()));
            cardView = view.findViewById(R.id.motd_card_view);

            cardView.setBackgroundColor(BrandingStyles.INSTANCE.getBrandSubtextColor());
            detailsView = view.findViewById(R.id.message_of_the_day_details);
            titleView.setTextColor(BrandingStyles.INSTANCE.getBrandBorderColor());
            detailsView.setTextColor(BrandingStyles.INSTANCE.getBrandBorderColor());
        }

        @Override
        public void onClick(View v) {

            int clicked = getLayoutPosition();
            listener.onItemClick(itemView, getLayoutPosition());
            new StringBuilder().append("MessageOfTheDay: ")
                               .append(titleView.getText().toString())
                               .append(" Clicked!!");
        }
    }

    /**
     * All three views come from alertBinding at construction time, so it must be the binding that
     * produced this holder's view; clicks go to the listener.
     */
    public class NewFeatureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView featureIcon = alertBinding.alertIcon;
        public TextView titleView = alertBinding.alertTitle;
        public TextView detailsView = alertBinding.alertSubtitle;


        public NewFeatureViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int clicked = getLayoutPosition();
            new StringBuilder().append("NewFeature: ")
                               .append(titleView.getText().toString())
                               .append(" Clicked!!");
            listener.onItemClick(itemView, getLayoutPosition());
        }
    }

    /**
     * Follows the same binding rule as the new-feature holder: its views come from alertBinding,
     * and clicks go to the listener with the layout position.
     */
    public class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView = alertBinding.alertTitle;
        public TextView subtitleView = alertBinding.alertSubtitle;
        public ImageView alertIcon = alertBinding.alertIcon;


        public AlertViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int clicked = getLayoutPosition();
            new StringBuilder().append("AlertView: ")
                               .append(titleView.getText().toString())
                               .append(" Clicked!!");
            listener.onItemClick(itemView, getLayoutPosition());
        }
    }


    /**
     * Records each distinct non-null section in first-seen order with the index of its first
     * message, then merges so each header lands just before that message. Example: sections A, A,
     * B, null, A give headers at indexes 0 and 2 and the result hA, m0, m1, hB, m2, m3, m4.
     * Messages are not reordered, so the later A message sits under B, and null-section messages
     * sit under the header before them. An empty list yields an empty list.
     */
    public final void insertSectionHeaders() {
        List<String> presentSections = new ArrayList<>();
        List<Integer> sectionPositions = new ArrayList<>();

        for (int i = 0; i < messages.size(); i++) {
            String s = messages.get(i).getSection();
            if (s != null && !presentSections.contains(s)) {
                presentSections.add(s);
                sectionPositions.add(i);
            }
        }

        List<NotificationsHeadersMessages> sectionHeaders = new ArrayList<>();
        for (int i = 0; i < presentSections.size(); i++) {
            sectionHeaders.add(new NotificationsHeadersMessages(presentSections.get(i)));
        }

        messages.size();
        sectionPositions.size();
        presentSections.size();
        Arrays.toString(messages.toArray()).replace(", ", "\n");

        List<BaseMessage> newMessages = new ArrayList<>();
        int sectionIndex = 0;
        int msgIndex = 0;


        //Merge the list of section titles and the list of messages to add section headers at correct positions
        while (sectionIndex < presentSections.size() || msgIndex < messages.size()) {
            // A header is taken as soon as the message index reaches its recorded position, before
            // that message. Every recorded position is below messages.size(), so all headers are
            // placed before the messages run out.
            if (sectionIndex < presentSections.size() && msgIndex == sectionPositions.get(
                    sectionIndex)) {
                newMessages.add(sectionHeaders.get(sectionIndex));
                sectionIndex++;
            }
            else {
                newMessages.add(messages.get(msgIndex));
                msgIndex++;
            }
        }

        newMessages.size();
        Arrays.toString(newMessages.toArray()).replace(", ", "\n");

        // Swaps in the merged list; the list the caller passed in is not modified.
        this.messages = newMessages;
    }
}
