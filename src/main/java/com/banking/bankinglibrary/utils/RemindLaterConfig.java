/*
 * Decides whether to show a reminder prompt for a transfer, bill-pay or remote-deposit event by
 * comparing counts from an EventCounter against static thresholds. loadPromptThresholds fills
 * those thresholds from integer resources for one user type and must run before shouldPrompt.
 * Until then every threshold is zero, and a count of zero already meets it. The thresholds and the
 * remindLaterActive flag are shared static state, so the last user type loaded applies to every
 * caller.
 */
package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.EventCounter;

/**
 * This class holds the remind later configuration information.
 */
public final class RemindLaterConfig {

	/**
	 * Only read and written through the accessors below; nothing else in this class checks it.
	 */
	public static boolean remindLaterActive = false;

	public static int billPayEventThreshold;
	public static int transferEventThreshold;
	public static int rdcEventThreshold;


	/**
	 * The login threshold gates the second, combined rule in shouldPrompt: enough logins together
	 * with enough of the event itself.
	 */
	public static int loginEventThreshold;
	public static int billPayLoginClubThreshold;
	public static int transferLoginClubThreshold;
	public static int rdcLoginClubThreshold;

	/**
	 * User type 0 prompts when the event count reaches its own threshold, or when both the login
	 * count and the event count reach their combined thresholds. Type 1 uses only the event
	 * threshold and type 2 only the combined rule. Unknown user types or event names return false,
	 * and actionEvent must not be null. Example: type 0 with transfer threshold 5, login 3 and
	 * transfer combined 2, given 2 transfers and 4 logins, fails 2 >= 5 but passes 4 >= 3 and 2 >=
	 * 2, so it returns true.
	 */
	public static boolean shouldPrompt(EventCounter eventCounter, int userType, String actionEvent) {

		switch (userType) {
		case 0:
			if (actionEvent.equals("EVENT_TRANSFER")) {
				return eventCounter.getCount("EVENT_TRANSFER") >= transferEventThreshold
						|| (eventCounter.getCount("LOGIN_EVENT") >= loginEventThreshold && eventCounter
								.getCount("EVENT_TRANSFER") >= transferLoginClubThreshold);
			} else if (actionEvent.equals("EVENT_BILLPAY")) {
				return eventCounter.getCount("EVENT_BILLPAY") >= billPayEventThreshold
						|| (eventCounter.getCount("LOGIN_EVENT") >= loginEventThreshold && eventCounter
								.getCount("EVENT_BILLPAY") >= billPayLoginClubThreshold);
			} else if (actionEvent.equals("EVENT_RDC")){
				return eventCounter.getCount("EVENT_RDC") >= rdcEventThreshold
						|| (eventCounter.getCount("LOGIN_EVENT") >= loginEventThreshold && eventCounter
								.getCount("EVENT_RDC") >= rdcLoginClubThreshold);
			}
			break;

		case 1:
			if (actionEvent.equals("EVENT_TRANSFER")) {
				return eventCounter.getCount("EVENT_TRANSFER") >= transferEventThreshold;

			} else if (actionEvent.equals("EVENT_BILLPAY")) {
				return eventCounter.getCount("EVENT_BILLPAY") >= billPayEventThreshold;

			} else if (actionEvent.equals("EVENT_RDC")){
				return eventCounter.getCount("EVENT_RDC") >= rdcEventThreshold;
			}
			break;

		case 2:
			if (actionEvent.equals("EVENT_TRANSFER")) {
				return (eventCounter.getCount("LOGIN_EVENT") >= loginEventThreshold && eventCounter
						.getCount("EVENT_TRANSFER") >= transferLoginClubThreshold);

			} else if (actionEvent.equals("EVENT_BILLPAY")) {
				return (eventCounter.getCount("LOGIN_EVENT") >= loginEventThreshold && eventCounter
						.getCount("EVENT_BILLPAY") >= billPayLoginClubThreshold);

			} else if (actionEvent.equals("EVENT_RDC")) {
				return (eventCounter.getCount("LOGIN_EVENT") >= loginEventThreshold && eventCounter
						.getCount("EVENT_RDC") >= rdcLoginClubThreshold);
			}
			break;
		}

		return false;
	}

	public static boolean getRemindLaterActive() {
		return remindLaterActive;
	}

	public static void setRemindLaterActive(boolean remindLaterActive) {
		RemindLaterConfig.remindLaterActive = remindLaterActive;
	}

	/**
	 * An unknown user type leaves every threshold unchanged.
	 */
	public static void loadPromptThresholds(int userType) {
		switch (userType) {
		case 0:
			// Load the "New" thresholds
			billPayEventThreshold = Utils.getIntegerResource(R.integer.New_NumBillPayEventToPrompt);
			transferEventThreshold = Utils.getIntegerResource(R.integer.New_NumTransferEventToPrompt);
			rdcEventThreshold = Utils.getIntegerResource(R.integer.New_NumRDCEventToPrompt);

			billPayLoginClubThreshold = Utils.getIntegerResource(R.integer.New_NumBillPayLoginClubEventsToPrompt);
			transferLoginClubThreshold = Utils.getIntegerResource(R.integer.New_NumTransferLoginClubEventToPrompt);
			rdcLoginClubThreshold = Utils.getIntegerResource(R.integer.New_NumRDCLoginClubEventsToPrompt);

			loginEventThreshold = Utils.getIntegerResource(R.integer.New_NumLoginEventsToPrompt);
			break;

		// Type 1 loads no combined thresholds, and shouldPrompt never reads them for that type;
		// whatever values an earlier load set stay in place.
		case 1:
			// Load the "Exist" thresholds
			billPayEventThreshold = Utils.getIntegerResource(R.integer.Exist_NumBillPayEventToPrompt);
			transferEventThreshold = Utils.getIntegerResource(R.integer.Exist_NumTransferEventToPrompt);
			rdcEventThreshold = Utils.getIntegerResource(R.integer.Exist_NumRDCEventToPrompt);

			loginEventThreshold = Utils.getIntegerResource(R.integer.Exist_NumLoginEventsToPrompt);
			break;

		case 2:
			// Load the "RemindLater" thresholds
			billPayEventThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumBillPayEventToPrompt);
			transferEventThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumTransferEventToPrompt);
			rdcEventThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumRDCEventToPrompt);

			billPayLoginClubThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumBillPayLoginClubEventsToPrompt);
			transferLoginClubThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumTransferLoginClubEventToPrompt);
			rdcLoginClubThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumRDCLoginClubEventToPrompt);

			loginEventThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumLoginEventsToPrompt);
			break;
		}
	}

}
