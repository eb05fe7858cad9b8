/*
 * Lists selectable options for a subscription bottom sheet in a RecyclerView, one text row per
 * item, using the item's toString. Clicking a row sends that text, together with the bottom sheet
 * type fixed at construction, to the selection listener. The "Transfers" modern UI flag chooses
 * the row layout and also decides whether the row text gets the light theme's body font and
 * primary color.
 */
package com.banking.bankinglibrary.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SRTCreateSubscriptionConfigurationFragment.BottomSheetTypes;
import com.banking.bankinglibrary.branding.BrandingTheme;
import com.banking.bankinglibrary.branding.MUIBrandingManager;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

public class SrtConfigAdapter extends RecyclerView.Adapter<SrtConfigAdapter.SrtConfigViewHolder> {

    /**
     * Items can be of any type; only their toString output is shown and reported.
     */
    private List<?> items;
    private SrtConfigSelectionListener listener;

    private BottomSheetTypes type;

    public SrtConfigAdapter(List<?> items, SrtConfigSelectionListener listener, BottomSheetTypes type) {
        this.items = items;
        this.listener = listener;
        this.type = type;
    }

    @NonNull
    @Override
    public SrtConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same flag is checked again in the holder constructor, so the chosen layout and its
        // styling stay in step.
        if (Utils.isModernUiFeatureEnabled("Transfers")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.srt_config_bottomsheet_row_modern_ui, parent, false);
            return new SrtConfigViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.srt_config_bottomsheet_row, parent, false);
           return new SrtConfigViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SrtConfigViewHolder holder, int position) {
        Object item = items.get(position);
        holder.bind(item.toString());
    }

    /**
     * Keeps the bound text so that a click reports exactly what the row shows.
     */
    class SrtConfigViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView configText;
        BrandingTheme theme;

        private String text;

        SrtConfigViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            configText = (TextView) view.findViewById(R.id.config_text);
            // The light theme is fetched for every holder, whichever layout is used, but it is
            // applied only when the flag is on.
            theme = MUIBrandingManager.INSTANCE.getTheme(MUIBrandingManager.PreferredTheme.LIGHT);

            if(Utils.isModernUiFeatureEnabled("Transfers")) {
                configText.setTypeface(theme.getBodyFont().getTypeface(400));
                configText.setTextColor(theme.getTextColors().getPrimary());
            }
        }

        void bind(String text) {
            this.text = text;
            configText.setText(text);
            configText.setContentDescription(text);
        }

        /**
         * Clicks are ignored when no listener was given.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemSelected(text, type);
            }
        }
    }

    /**
     * Receives the chosen text along with the sheet type that produced it.
     */
    public interface SrtConfigSelectionListener {
        void onItemSelected(String selection, BottomSheetTypes type);
    }

}
