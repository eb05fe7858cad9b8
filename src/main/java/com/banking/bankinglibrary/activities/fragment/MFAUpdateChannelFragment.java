/*
 * Builds the screen for updating MFA phone numbers. Once the activity exists, it reads the
 * session's MFA data container and adds one edit row per displayed number, storing that number's
 * ContactInfo on the row's edit button. When exactly one number is shown, it also adds an
 * add-number row. Clicking edit or add launches MFAAddChannelActivity with extras describing the
 * action and closes this screen, and any other click goes to the base fragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.session2.AppSession;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class MFAUpdateChannelFragment extends BaseLoginFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreate because populateChannels looks up views inflated in
		// onCreateView, which runs before onActivityCreated.
		refreshChannels();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflater = wrapInflater(inflater);
		rootView = inflater.inflate(R.layout.mfa_text_me_call_me_layout, null);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * @return edit number row view
	 */
	public View createEditNumberRow() {
		return getLayoutInflater().inflate(R.layout.mfa_edit_num_row, null);
	}

	public void hideCantAccessButton() {
		((Button) findView(R.id.btn_cant_access)).setVisibility(View.GONE);
	}

	/**
	 * @return add number row view
	 */
	public View createAddNumberRow() {
		return getLayoutInflater().inflate(R.layout.mfa_row_add_num, null);
	}

	/**
	 * updates the view according to our data
	 */
	public final void refreshChannels() {
		populateChannels();
		setLoadingState(false);
	}

	/**
	 * populate phone numbers and add/edit buttons
	 */
	public final void populateChannels() {
		hideCantAccessButton();

		// Called before any rows are built, so the home-return behaviour is set even when the
		// number list is empty or null.
		this.returnToHome();

		MFADataContainer dc = ((com.banking.bankinglibrary.model.datacontainer.MFADataContainer) AppSession.getInstance()
				.getDataContainer(MFADataContainer.class.getName()));
		TextView headerView = (TextView) findView(R.id.txt_header_info);
		// The singular header is the default and is replaced only when there are two or more
		// numbers.
		headerView.setText(R.string.mfa_update_number);

		LinearLayout phoneNumberLayout = (LinearLayout) findView(R.id.number_row_layout);
		List<String> phoneNumbers = dc.getDisplayNumberList();
		// construct contact infos (keyed of number) collection
		HashMap<String, ContactInfo> phoneNumberInfoObjs = new HashMap<String, ContactInfo>();
		phoneNumberInfoObjs.putAll(dc.getCallMap());
		// The SMS map is merged after the call map, so if a number is a key in both maps, the SMS
		// ContactInfo is the one kept.
		phoneNumberInfoObjs.putAll(dc.getSmsMap());

		// With a null or empty list, no edit rows are added and the add row below is skipped too,
		// leaving only the header.
		if (phoneNumbers != null && phoneNumbers.size() > 0) {
			if (phoneNumbers.size() > 1) {
				headerView.setText(R.string.mfa_update_numbers);
			}
			for (String phoneNum : phoneNumbers) {
				// allow the user to update existing phone numbers
					ContactInfo numObj = phoneNumberInfoObjs.get(phoneNum);
					View rowView = createEditNumberRow();
					TextView firstRowValue = (TextView) rowView.findViewById(R.id.txt_phone_num);
					firstRowValue.setText(Utils.formatPhoneNumber(numObj.getContactInfo()));
					Button editButton = (Button) rowView.findViewById(R.id.btn_edit);
					editButton.setOnClickListener(this);
					// store a reference to the contact info obj in the tag
					editButton.setTag(numObj);
					phoneNumberLayout.addView(rowView);
			}
		}

		// The add row appears only when there is exactly one number. For example, one number gives
		// one edit row plus the add row, while two numbers give two edit rows and no add row.
		if (phoneNumbers != null && phoneNumbers.size() == 1) {
			View addButtonRow = createAddNumberRow();
			Button addButton = (Button) addButtonRow.findViewById(R.id.btn_add);
			addButton.setOnClickListener(this);
			phoneNumberLayout.addView(addButtonRow);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_edit) {
			Intent editIntent = new Intent(context, MFAAddChannelActivity.class);
			ContactInfo info = (ContactInfo) v.getTag();
			// The edit path sends activityType 2 along with the tagged contact's country code,
			// number, default flag and ID type, while the add path sends activityType 1 with no
			// contact fields.
			editIntent.putExtra("activityType", 2);
			editIntent.putExtra("countryCode", info.getCountryCode());
			editIntent.putExtra("phoneNumber", info.getContactInfo());
			editIntent.putExtra("isDefault", info.getDefault());
			editIntent.putExtra("keyIdType", info.getIDType());
			launchAndClose(editIntent);
		} else if (id == R.id.btn_add) {
			Intent addIntent = new Intent(context, MFAAddChannelActivity.class);
			addIntent.putExtra("addNumbers", "");
			addIntent.putExtra("activityType", 1);
			launchAndClose(addIntent);
		} else {
			// Any view other than the two row buttons, such as base-screen controls, is handled by
			// the base fragment.
			super.onClick(v);
		}

	}
}
