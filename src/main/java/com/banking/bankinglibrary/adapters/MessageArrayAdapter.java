package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.widget.ArrayAdapter;

import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;

import java.util.List;

import databinding.AlertBinding;

/**
 * The phone list of notification-center messages: one row per message with its category as the
 * title, its text below, and the unread marker shown while the message is unread.
 */
public class MessageArrayAdapter extends ArrayAdapter<BaseMessage> {

    /**
     * @param resource unused; the adapter inflates its own rows
     */
    public MessageArrayAdapter(@NonNull Context context, int resource, @NonNull List<BaseMessage> messages) {
        super(context, resource, messages);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        AlertBinding binding = convertView != null && convertView.getTag() instanceof AlertBinding
                ? (AlertBinding) convertView.getTag()
                : null;
        if (binding == null) {
            binding = AlertBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.getRoot().setTag(binding);
        }
        BaseMessage message = getItem(position);
        if (message != null) {
            binding.alertTitle.setText(message.getNotificationCategory());
            binding.alertSubtitle.setText(message.getNotificationText());
            binding.alertIcon.setVisibility(message.isUnreadState() ? View.VISIBLE : View.INVISIBLE);
        }
        return binding.getRoot();
    }
}
