/*
 * Shows the details of one location chosen from the session's LocationDataContainer by the
 * intent's "position" extra: type, name, address, phone, services and weekly hours. bindLocation
 * fills the views and stores the destination coordinates. bindContactInfo and bindSchedule add the
 * optional sections, each shown only when it has data. Tapping the phone row dials, requesting
 * CALL_PHONE first when needed; the result arrives in onRequestPermissionsResult under request
 * code 5 and dials the saved phoneNumber field. The directions button opens a maps URL from the
 * intent's origin coordinates to the location. Back relaunches LocationActivity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.model.datacontainer.location.WeekDay;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.LocationUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;
import app.session2.AppSession;
import fonts.FontLoader;

import java.util.List;

public class LocationDetailFragment extends BaseBankingFragment {
   /**
    * Set by bindContactInfo so the permission callback, which has no listener reference, can still
    * dial the number.
    */
   public String phoneNumber;
   public String latitude;
   public String longitude;
   public FrameLayout detailsFrame;
   /**
    * Origin for directions; stays null when the intent has no KEY_LATITUDE extra.
    */
   public String latitudeExtra; // Latitude passed in the launching intent's extras.
   public String longitudeExtra;
   public class PhoneCallClickListener implements View.OnClickListener {
      public String phoneNumber;
      public PhoneCallClickListener(String phoneNumber) {
         this.phoneNumber = phoneNumber;
      }
      @Override
      public void onClick(View view) {
         // A permission request is issued only when none is already pending and the permission is
         // denied; in every other case it dials at once, including when a request is still
         // pending.
         if (!PermissionUtils.getPermissionRequestPending() &&
                 PermissionUtils.isPermissionDenied(getContext(), Manifest.permission.CALL_PHONE)) {
            PermissionUtils.requestPermissionFromFragment(LocationDetailFragment.this,
                    Manifest.permission.CALL_PHONE, 5);
         } else {
            Utils.dialPhoneNumber(phoneNumber);
         }
      }
   }
   public View.OnClickListener directionsClickListener= new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         // The format arguments are ordered origin latitude and longitude from the intent, then
         // the location's latitude and longitude saved by bindLocation.
         String requestUrl= Utils.getFormattedString(R.string.google_maps_url,
                 latitudeExtra, longitudeExtra, latitude, longitude);
         Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                           Uri.parse(requestUrl));
         startActivity(intent);
         // After the maps activity is started, the details frame is popped and hidden if it is
         // showing.
         dismissDetailsFrame();
      }
   };
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      switch (event.getKeyCode()) {
         case KeyEvent.KEYCODE_BACK:
            // Back is consumed: the fragment is removed and LocationActivity is started again with
            // GPS lookup allowed and the incoming LIST_SHOW flag forwarded (false when absent).
            removeFragment();
            Intent locationActivityIntent= new Intent(context, LocationActivity.class);
            locationActivityIntent.putExtra("KEY_DO_NOT_HITGPS", false);
            locationActivityIntent.putExtra("LIST_SHOW", getIntent().getBooleanExtra("LIST_SHOW",false));
            startActivity(locationActivityIntent);
         return true;
      }
      // Every other key falls through to the base handling.
      return super.onKeyDown(keyCode, event);
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      if (BaseBankingFragment.isUserLoggedIn()) {
         setScreenMode(0);
      }
      // With no container in the session nothing is bound and the origin extras are not read, so
      // directions would be built with null origin values.
      LocationDataContainer container = (LocationDataContainer)
              AppSession.getInstance().getDataContainer(LocationDataContainer.class.getName());
      if (container != null) {
         // Defaults to 0, so a missing extra shows the first location in the list.
         int position = getIntent().getIntExtra("position", 0);
         Location location= (Location) container.getList().get(position);
         bindLocation(location);
         if (getIntent().hasExtra("KEY_LATITUDE")) {
            // Read after binding; this is fine because the directions listener reads these fields
            // only when tapped.
            latitudeExtra = getIntent().getStringExtra("KEY_LATITUDE");
            longitudeExtra = getIntent().getStringExtra("KEY_LONGITUDE");
         }
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      rootView = wrapInflater(inflater).inflate(R.layout.location_detail_layout, container, false);
      return rootView;
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

      switch (requestCode) {
         case 5:
            // The pending flag is cleared first so the next tap can request again after a denial.
            PermissionUtils.setPermissionRequestPending(false);
            if (PermissionUtils.allGranted(grantResults)) {
               // Dials the number saved by bindContactInfo, since the original listener is not
               // available here.
               Utils.dialPhoneNumber(phoneNumber);
            } else {
               PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
            }
            break;

      }
   }

   public final void addHoursRows(LayoutInflater inflater, final List<WeekDay> daysList) {
      // An empty list returns before the header or table is touched, so both keep whatever
      // visibility the layout gives them.
      if (daysList.isEmpty()) return;
      View hoursHeader= findView(R.id.hours_header);
      if (hoursHeader != null) {
         hoursHeader.setVisibility(View.VISIBLE);
      }
      TableLayout hoursLayout = (TableLayout) findView(R.id.hours_list_table);
      if (hoursLayout != null) {
         hoursLayout.setVisibility(View.VISIBLE);
         for (int iz= 0; iz < daysList.size(); ++iz) {
            TableRow hoursRow = new TableRow(getActivity());
            // Rows get ids 200 plus their index, so the third day's row has id 202.
            final int rowIndex= iz + 200;
            hoursRow.setId(rowIndex);
            TableLayout.LayoutParams tll =
                    new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
            hoursRow.setLayoutParams(tll);
            // Each day is inflated from the daytiming layout and wrapped in its own TableRow
            // before being added to the table.
            View row = inflater.inflate(R.layout.daytiming, hoursRow, false);
            TextView daytime = (TextView) row.findViewById(R.id.dayName);
            if (daytime != null) {
               daytime.setGravity(Gravity.START);
               daytime.setText(LocationUtils.getDayNameString(daysList.get(iz).getDayName()));
            }
            daytime = (TextView) row.findViewById(R.id.timing);
            if (daytime != null) {
               daytime.setText(LocationUtils.getHoursText(daysList.get(iz).getTiming()));
            }
            hoursRow.addView(row);
            hoursLayout.addView(hoursRow, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
         }
         
      }
   }
	
   public final void addServiceRows(LayoutInflater inflater, final List<String> services) {
		if (services.isEmpty()) return;
      View serviceHeader= findView(R.id.services_header);
      if (serviceHeader != null) {
         serviceHeader.setVisibility(View.VISIBLE);
      }
		TableLayout servicesLayout= (TableLayout) findView(R.id.services_list_table);
		if (servicesLayout != null) {
         // Shrinking all columns keeps long service names inside the table width.
         servicesLayout.setShrinkAllColumns(true);
         servicesLayout.setVisibility(View.VISIBLE);
			for (int i=0; i < services.size(); ++i) {
				// One servicetext row is added per service, in list order; the background is reset
				// to white on each pass.
				View row = inflater.inflate(R.layout.servicetext, servicesLayout, false);
				TextView servicetext = (TextView) row.findViewById(R.id.rowtext);
				if (servicetext != null) {
					servicetext.setText(services.get(i));
				}
                servicesLayout.setBackgroundColor(Color.WHITE);
                servicesLayout.addView(row);
			}
		}

	}

   public final void bindContactInfo(Location location) {
      // The second argument is true only on non-tablets; the section appears only when the
      // returned number is non-empty.
      String phoneNumber = LocationUtils.getPhoneNumber(location, !ActivityUtils.isTablet());
      if (!TextUtils.isEmpty(phoneNumber)) {
         View contactHeader= findView(R.id.contact_header);
         if (contactHeader != null) {
            contactHeader.setVisibility(View.VISIBLE);
         }
         TextView tv = (TextView) findView(R.id.phone_text);
         if (tv != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setTypeface(FontLoader.getTypeface(context, 2));
            tv.setText(phoneNumber);
         }
         // On tablets the number is shown but never clickable, and the label font is left
         // unchanged.
         if (!ActivityUtils.isTablet()) {
            // A phone-sized device without telephony shows the number but gets no click listener.
            if (ActivityUtils.hasPhone()) {
               View contactLayout= findView(R.id.contact_layout);
               if (contactLayout != null) {
                  contactLayout.setClickable(true);
                  this.phoneNumber = phoneNumber; // Save because of permission context
                  contactLayout.setOnClickListener(new PhoneCallClickListener(phoneNumber));
               }
            }

            tv = (TextView) findView(R.id.phone_label);
            if (tv != null) {
               tv.setTypeface(FontLoader.getTypeface(context, 13));
            }
         }
      }
   }

	public final void bindSchedule(Location location) {
		LayoutInflater inflater= LayoutInflater.from(context);
		addServiceRows(inflater, location.getServices());
      List<WeekDay> week= location.getWeekTimings();
      // The week list is passed through addMissingClosedDays before rows are built, so any change
      // it makes to the list shows up in the hours table.
      LocationUtils.addMissingClosedDays(week);
		addHoursRows(inflater, week);
	}
   /**
    * Does nothing unless the frame exists and is visible; otherwise it pops the back stack and
    * hides the frame.
    */
   public final void dismissDetailsFrame() {
      if (detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE) {
         getActivity().getSupportFragmentManager().popBackStack();
         detailsFrame.setVisibility(View.INVISIBLE);
      }
   }
	public final void bindLocation(Location location) {
      // Looked up on the activity rather than in rootView, so it is null when the activity layout
      // has no location_details view.
      detailsFrame= (FrameLayout) getActivity().findViewById(R.id.location_details);
		String locationType= location.getLocationType();
      TextView tv = (TextView) findView(R.id.location_type_text);
      if (tv != null) {
         tv.setText(locationType);
         // On tablets every type other than "ATM", compared case-insensitively, gets the branch
         // header background.
         if (ActivityUtils.isTablet() && !"ATM".equalsIgnoreCase(location.getLocationType())) {
            tv.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.loc_branch_header));
         }
      }
      tv = (TextView) findView(R.id.location_name_text);
      if (tv != null) {
         tv.setText(location.getLocationName());
      }
      tv = (TextView) findView(R.id.location_address_text);
      if (tv != null) {
         tv.setText(location.getAddressLine());
      }
      tv = (TextView) findView(R.id.location_city_text);
      if (tv != null) {
         // Built as "City, ST 12345", for example "Springfield, IL 62701"; null parts appear as
         // the text "null".
         tv.setText(location.getCityName() + ", " + location.getStateCode() + " " + location.getPostalCode());
      }
      // Saved for the directions listener, which builds its URL at click time.
      longitude= location.getLongitude();
      latitude= location.getLatitude();
      bindContactInfo(location);
		bindSchedule(location);
      Button directionsButton = (Button) findView(R.id.get_directions_button);
      if (directionsButton != null) {
         directionsButton.setOnClickListener(directionsClickListener);
      }
   }
}
