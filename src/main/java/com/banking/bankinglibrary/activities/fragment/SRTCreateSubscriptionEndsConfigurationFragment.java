/*
 * Lets the user choose how a recurring transfer ends: when cancelled, on a chosen end date, or
 * after a number of transfers. onActivityCreated binds the three rows and applies branding. It
 * then reads the current SRTEndConfigurationData from the "ENDCONFIGKEY" extra and an optional
 * "STARTDATE" text, and shows the stored choice. Each choice passes a life-type key and a display
 * value to finishWithEndsConfig, which writes them into that same object, returns it with
 * RESULT_OK and finishes the activity; the back key returns RESULT_CANCELED instead. Date
 * selection runs through showDialog, onCreateDialog, onDialogPrepared and then dateSetListener,
 * which can loop back through an information dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import am.h_2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.InformationDialogFragment;
import com.banking.bankinglibrary.branding.BrandingTheme;
import com.banking.bankinglibrary.branding.MUIBrandingManager;
import com.banking.bankinglibrary.components.RangeInputFilter;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequencyLifeType;
import com.banking.bankinglibrary.tab.components.MyEditText;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SRTCreateSubscriptionEndsConfigurationFragment extends BaseBankingFragment {
	public TextView endDateValue;
	public RelativeLayout endDateRow;
	public RelativeLayout whenCancelRow;
	public MyEditText noOfTransfersValue;
	public RelativeLayout noOfTransfersRow;
	/**
	 * Start date as text in "MMM dd, yyyy" form; when present it becomes the earliest date the end
	 * date picker allows, otherwise the current date is used.
	 */
	public String startDate;
	public BrandingTheme brandingManager;
	/**
	 * Read from the launching intent and changed in place by finishWithEndsConfig, so it must be
	 * non-null before any row is chosen.
	 */
	public SRTEndConfigurationData endsConfiguration;
	/**
	 * Shared id that ties the showDialog calls to the date picker branches in onCreateDialog and
	 * onDialogPrepared.
	 */
	private final static int DATE_DIALOG_ID = 100;

	/**
	 * Bounds handed to the RangeInputFilter on the transfer count field.
	 */
	public final long minTransfers = 1;
	public final long maxTransfers = 99;

	public final View.OnClickListener endDateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDialog(DATE_DIALOG_ID);
		}
	};

	public final android.widget.TextView.OnEditorActionListener editorActionListener = new android.widget.TextView.OnEditorActionListener() {
		public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Accepts the IME Done action or a hardware Enter key; event is null for plain IME
			// actions, hence the null check.
			if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
				String strNoOfTransfers = noOfTransfersValue.getText().toString();
				// An empty field is ignored and false is returned, so the editor keeps its default
				// handling and no result is sent.
				if (!TextUtils.isEmpty(strNoOfTransfers)) {
					// Example: typing 12 and pressing Done finishes with the transactions key and
					// the value "12".
					finishWithEndsConfig(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString(), strNoOfTransfers);
					hideKeyboard();
					handled = true;
				}
			}
			return handled;
		}
	};

	public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// This constructor sets the time to midnight of the picked day, and that instant is
			// then compared in milliseconds with the minimum set in onCreateDialog.
			GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
			Date finalDate = calendar.getTime();

			/*
			 * reject dates before the picker's minimum date
			 */
			boolean validDate = calendar.getTimeInMillis() >= view.getMinDate();

			if (validDate) {
				// Same pattern used to parse startDate and stored end dates, so the value shown
				// and returned can be parsed back by onDialogPrepared.
				String endDate = DateFormatter.format(finalDate, "MMM dd, yyyy");
				endDateValue.setText(endDate);
				finishWithEndsConfig(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString(), endDate);
			} else {
				// Its DialogConfirmationEvent reaches onConfirmationEvent, which reopens the
				// picker so the user can choose again.
				InformationDialogFragment.newInstance(Utils.getStringResource(R.string.Dialog_Information_Title),
						-1,
						Utils.getStringResource(R.string.invalid_date_message),
						new DialogConfirmationEvent())
						.display(getFragmentManager(), getClass().getName());
			}
		}
	};

	@Override
	public Dialog onCreateDialog(int id) {
		// store the dialog id
		setDialogId(id);
		Dialog dialog = null;
		switch (id) {
			case DATE_DIALOG_ID: {
				DatePickerDialog datePickerDialog = createDatePickerDialog();
				// The minimum is the start date when one was passed, else the current date; the
				// maximum always comes from DateFormatter.getMaxDate.
				if (startDate != null) {
					datePickerDialog.getDatePicker().setMinDate(DateFormatter.parse(startDate, "MMM dd, yyyy").getTime());
				} else {
					datePickerDialog.getDatePicker().setMinDate(DateFormatter.getCurrentDate().getTime());
				}
				datePickerDialog.getDatePicker().setMaxDate(DateFormatter.getMaxDate().getTime());
				dialog = datePickerDialog;
			}
			break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	// event handler
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets a canceled result with an empty intent, so the caller gets no new
		// configuration, and the key is consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent aIntent = new Intent();
			getActivity().setResult(Activity.RESULT_CANCELED, aIntent);
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDialogPrepared(int id, Dialog dialog) {
		if (id == DATE_DIALOG_ID) {
			DatePickerDialog datePickerDialog = (DatePickerDialog) dialog;
			// The picker is moved to the stored date only when the current choice is an end date;
			// otherwise it keeps today's date from createDatePickerDialog.
			if (endsConfiguration.getEndsConfigKey().equals(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.value)) {
				Calendar cal = Calendar.getInstance();
				Date tmpDate = DateFormatter.parse(endsConfiguration.getEndsConfigValue(), "MMM dd, yyyy");
				cal.setTimeInMillis(tmpDate.getTime());

				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DAY_OF_MONTH);

				datePickerDialog.getDatePicker().updateDate(year, month, day);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are looked up first because applyBranding and populateEndsConfig write to them.
		whenCancelRow = (RelativeLayout) findView(R.id.when_cancel_row);
		whenCancelRow.setOnClickListener(this);

		endDateValue = (TextView) findView(R.id.end_date_value);
		endDateRow = (RelativeLayout) findView(R.id.end_date_row);
		endDateRow.setOnClickListener(endDateClickListener);

		noOfTransfersRow = (RelativeLayout) findView(R.id.no_of_transfers_row);
		noOfTransfersRow.setOnClickListener(this);

		noOfTransfersValue = (MyEditText) findView(R.id.no_of_transfers_value);
		noOfTransfersValue.setFilters(new InputFilter[]{new RangeInputFilter(minTransfers, maxTransfers)});
		noOfTransfersValue.clearFocus();
		noOfTransfersValue.setOnEditorActionListener(editorActionListener);

		applyBranding();

		Intent intent = getActivityIntent();
		// Must hold a configuration, since populateEndsConfig and finishWithEndsConfig both
		// dereference it. startDate is read after this, but it is only used once the date dialog
		// is built on a later click.
		endsConfiguration = intent.getParcelableExtra("ENDCONFIGKEY");

		populateEndsConfig(endsConfiguration);

		if (intent.hasExtra("STARTDATE")) {
			startDate = intent.getStringExtra("STARTDATE");
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Choosing "when cancelled" finishes at once, with the no end date key and the label text
		// as the value.
		if (id == R.id.when_cancel_row) {
			finishWithEndsConfig(RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_NO_ENDDATE.toString(),
					Utils.getStringResource(R.string.srt_when_cancel_label));
		} else if (id == R.id.no_of_transfers_row) {
			// This row does not finish; it focuses the field and requests the keyboard (flag 1 is
			// SHOW_IMPLICIT), so finishing waits for editorActionListener.
			noOfTransfersValue.requestFocus();
			InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboard.showSoftInput(noOfTransfersValue, 1);
		}

	}

	/**
	 * Runs when the information dialog raised by dateSetListener is confirmed, and reopens the
	 * date picker.
	 */
	@h_2
	public void onConfirmationEvent(final DialogConfirmationEvent event) {
		showDialog(DATE_DIALOG_ID);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = wrapInflater(inflater).inflate(R.layout.srt_end_configuration_fragment_layout, null);
		return rootView;
	}

	@Override
	public void onPause() {
		// Registration with the cached Utils instance lasts only while this fragment is resumed,
		// so confirmation events are handled only in that window.
		Utils.getCachedInstance().unregister(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		Utils.getCachedInstance().register(this);
		super.onResume();
	}

	public final DatePickerDialog createDatePickerDialog() {
		// use the current date as the default date for the picker
		final Date currentDate = new Date();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(currentDate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		return new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
	}

	public final void populateEndsConfig(SRTEndConfigurationData endsConfiguration) {
		// Maps the stored key to a life type and fills only the matching field; the no end date
		// case leaves both fields unchanged.
		RepeatFrequencyLifeType type = RepeatFrequencyLifeType.lifeTypeFromValue(endsConfiguration.getEndsConfigKey());
		switch (type) {
			case SUBSCRIPTION_LIFETYPE_NO_ENDDATE:
				break;
			case SUBSCRIPTION_LIFETYPE_ENDDATE:
				endDateValue.setText(endsConfiguration.getEndsConfigValue());
				break;
			case SUBSCRIPTION_LIFETYPE_TRANSACTIONS:
				noOfTransfersValue.setText(endsConfiguration.getEndsConfigValue());
				// Focus is dropped so the prefilled count is not left in edit focus.
				noOfTransfersValue.clearFocus();
				break;
			default:
				break;
		}
	}

	public final void finishWithEndsConfig(String key, String value) {
		Intent aIntent = new Intent();
		// The object from the launching intent is updated and sent back, so the caller receives
		// its own configuration holding the new key and value.
		endsConfiguration.setEndsConfigKey(key);
		endsConfiguration.setEndsConfigValue(value);

		aIntent.putExtra("ENDCONFIGKEY", endsConfiguration);
		getActivity().setResult(Activity.RESULT_OK, aIntent);
		finishActivity();
	}

	public final void applyTabletCardMargins() {
		// Only a tablet in landscape gets the side margins, and its top and bottom margins are set
		// to zero.
		if (ActivityUtils.isTablet() && Utils.isLandscape()) {
			int conditionSpacing = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
			CardView endsConfigurationCardLayout = (CardView) rootView.findViewById(R.id.ends_configuration_card_layout);
			ViewGroup.MarginLayoutParams cardParams = (ViewGroup.MarginLayoutParams) endsConfigurationCardLayout.getLayoutParams();
			cardParams.setMargins(conditionSpacing, 0, conditionSpacing, 0);
			endsConfigurationCardLayout.setLayoutParams(cardParams);
		}
	}

	public final void applyBranding() {
		// Theming applies only when the modern UI feature for "Transfers" is on; values get the
		// primary text color, labels the secondary one, and all use the body font.
		if (Utils.isModernUiFeatureEnabled("Transfers")) {
			brandingManager = MUIBrandingManager.INSTANCE.getTheme(MUIBrandingManager.PreferredTheme.LIGHT);
			int primaryContentColor = brandingManager.getTextColors().getPrimaryColor();
			int secondaryContentColor = brandingManager.getTextColors().getSecondaryColor();

			// 400 is the regular font weight
			Typeface bodyFont = brandingManager.getBodyFont().getTypeface(400);

			TextView whenCancelLabel = (TextView) findView(R.id.when_cancel_label);
			whenCancelLabel.setTextColor(secondaryContentColor);
			whenCancelLabel.setTypeface(bodyFont);

			endDateValue.setTextColor(primaryContentColor);
			endDateValue.setTypeface(bodyFont);

			TextView endDateLabel = (TextView) findView(R.id.end_date_label);
			endDateLabel.setTextColor(secondaryContentColor);
			endDateLabel.setTypeface(bodyFont);

			noOfTransfersValue.setTextColor(primaryContentColor);
			noOfTransfersValue.setTypeface(bodyFont);

			TextView noOfTransfersLabel = (TextView) findView(R.id.no_of_transfers_label);
			noOfTransfersLabel.setTextColor(secondaryContentColor);
			noOfTransfersLabel.setTypeface(bodyFont);

			// Card margins are adjusted only on this branded path, so with the feature off,
			// tablets keep the layout's own margins.
			applyTabletCardMargins();
		}
	}
}
