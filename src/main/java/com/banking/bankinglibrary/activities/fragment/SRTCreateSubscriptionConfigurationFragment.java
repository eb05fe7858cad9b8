/*
 * Holds the draft schedule in three public fields, seeded with defaults (monthly, today, no end
 * date) and replaced by the CONFIGKEY extra of the hosting activity's intent when one is present.
 * Each edit path, whether the frequency sheet through onItemSelected, the date picker or the ends
 * screen's result, writes one field and then calls bindValues to refresh the three value texts.
 * The start date is kept only as formatted text and is parsed back by startCalendar whenever the
 * picker or the repeat days need it.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SRTCreateSubscriptionEndsConfigurationActivity;
import com.banking.bankinglibrary.adapters.SrtConfigAdapter;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTRepeatsConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.DayOfWeek;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequency;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The schedule of a recurring transfer: how often it repeats (chosen in a bottom sheet), the start
 * date ("MMM dd, yyyy", a date picker; the days it runs on follow from it) and how it ends (the ends
 * screen). Done hands the schedule back under CONFIGKEY; the caller's schedule, if any, is shown first.
 */
public class SRTCreateSubscriptionConfigurationFragment extends BaseBankingFragment implements SrtConfigAdapter.SrtConfigSelectionListener {

    /** The choices a bottom sheet of this screen offers. */
    public enum BottomSheetTypes { FREQUENCY }

    /**
     * Dialog id that showDialog routes to onCreateDialog for the start date picker.
     */
    private static final int START_DATE_DIALOG_ID = 100;
    /**
     * Request code of the ends screen; onActivityResult acts only on this code.
     */
    private static final int ENDS_REQUEST_CODE = 1;

    public RepeatFrequency repeatFrequency = RepeatFrequency.MONTHLY;
    /**
     * Defaults to today, stored as text in the same pattern startCalendar parses back.
     */
    public String startDate = DateFormatter.format(DateFormatter.getCurrentDate(), "MMM dd, yyyy");
    /**
     * No end date by default, with the when-cancelled label as the text shown in the ends row.
     */
    public SRTEndConfigurationData endConfig = new SRTEndConfigurationData(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE.value,
            Utils.getStringResource(R.string.srt_when_cancel_label));
    public BottomSheetDialog bottomSheet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.srt_configuration_fragment_layout, container, false);
        // A schedule handed in by the caller replaces all three defaults before the first
        // bindValues; without one the defaults are shown.
        SRTConfigurationData config = getActivityIntent().getParcelableExtra("CONFIGKEY");
        if (config != null) {
            repeatFrequency = config.getRepeatFrequency();
            startDate = config.getStartDate();
            endConfig = config.getEndConfig();
        }
        // The three rows and the Done button all go to onClick, which tells them apart by view id.
        for (int id : new int[] { R.id.srt_frequency_row, R.id.srt_start_date_row, R.id.srt_ends_row, R.id.srt_config_done }) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        bindValues();
        return rootView;
    }

    public final void bindValues() {
        ((TextView) rootView.findViewById(R.id.srt_frequency_value)).setText(repeatFrequency.name());
        ((TextView) rootView.findViewById(R.id.srt_start_date_value)).setText(startDate);
        ((TextView) rootView.findViewById(R.id.srt_ends_value)).setText(endConfig.getEndsConfigValue());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.srt_frequency_row) {
            RecyclerView list = new RecyclerView(requireContext());
            list.setLayoutManager(new LinearLayoutManager(requireContext()));
            // The sheet lists every RepeatFrequency constant; a pick comes back through
            // onItemSelected.
            list.setAdapter(new SrtConfigAdapter(Arrays.asList(RepeatFrequency.values()), this, BottomSheetTypes.FREQUENCY));
            bottomSheet = new BottomSheetDialog(requireContext());
            bottomSheet.setContentView(list);
            bottomSheet.show();
        } else if (id == R.id.srt_start_date_row) {
            showDialog(START_DATE_DIALOG_ID);
        } else if (id == R.id.srt_ends_row) {
            Intent intent = new Intent(getHostContext(), SRTCreateSubscriptionEndsConfigurationActivity.class);
            intent.putExtra("ENDCONFIGKEY", endConfig);
            intent.putExtra("STARTDATE", startDate);
            // The ends screen gets the current end config and start date; its result arrives in
            // onActivityResult under ENDS_REQUEST_CODE.
            startActivityForResult(intent, ENDS_REQUEST_CODE);
        } else if (id == R.id.srt_config_done) {
            // The result is set before finishing, so the caller receives the built schedule with
            // RESULT_OK.
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("CONFIGKEY", buildConfig()));
            finishActivity();
        }
    }

    @Override
    public void onItemSelected(String selection, BottomSheetTypes type) {
        // The selection must be the exact name of a RepeatFrequency constant, or valueOf throws
        // IllegalArgumentException.
        repeatFrequency = RepeatFrequency.valueOf(selection);
        bottomSheet.dismiss();
        bindValues();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id != START_DATE_DIALOG_ID) {
            return super.onCreateDialog(id);
        }
        setDialogId(id);
        // The picker opens on the stored start date; DatePickerDialog months are zero-based like
        // Calendar's, so values pass through unchanged both ways.
        Calendar start = startCalendar(0);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (picker, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.set(year, month, day);
            startDate = DateFormatter.format(chosen.getTime(), "MMM dd, yyyy");
            bindValues();
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // The minimum is the current date's time, so days before today cannot be picked.
        dialog.getDatePicker().setMinDate(DateFormatter.getCurrentDate().getTime());
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled ends screen leaves the end config unchanged.
        if (requestCode == ENDS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            endConfig = data.getParcelableExtra("ENDCONFIGKEY");
            bindValues();
        }
    }

    /** The start date, days later. */
    private Calendar startCalendar(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateFormatter.parse(startDate, "MMM dd, yyyy"));
        // add rolls over month ends: the 20th of a 31-day month plus 15 days lands on the 4th of
        // the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    /**
     * The schedule as chosen; a weekly one runs on the start date's weekday, a monthly one on its day
     * of the month (a twice-monthly one also fifteen days later).
     */
    private SRTConfigurationData buildConfig() {
        // A weekly start on the 20th first gives "20", then the DayOfWeek constant at index
        // DAY_OF_WEEK minus one, where Calendar numbers Sunday 1 through Saturday 7, so Sunday
        // maps to index 0.
        String repeatsOn = String.valueOf(startCalendar(0).get(Calendar.DAY_OF_MONTH));
        if (repeatFrequency != RepeatFrequency.MONTHLY && repeatFrequency != RepeatFrequency.MONTHLYTWICE) {
            repeatsOn = DayOfWeek.values()[startCalendar(0).get(Calendar.DAY_OF_WEEK) - 1].name();
        }
        // Computed for every frequency: a start on the 20th of a 31-day month gives "4", the day
        // of the month fifteen days on.
        String repeatsAnd = String.valueOf(startCalendar(15).get(Calendar.DAY_OF_MONTH));
        return new SRTConfigurationData(repeatFrequency, startDate, new SRTRepeatsConfigurationData(repeatsOn, repeatsAnd), endConfig);
    }
}
