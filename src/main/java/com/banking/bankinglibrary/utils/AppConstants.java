package com.banking.bankinglibrary.utils;

/**
 * Constants and enums shared across the library.
 */
public final class AppConstants {

	public static enum SortOrder {
		ASCENDING,
		DESCENDING
	}

	public static enum MessageTypeEnum {
		HEADERS,
		MESSAGE_OF_THE_DAY,
		ALERT,
		NEW_FEATURE,
		LINKED_ACTIVITY_NOTIFICATION,
		NO_MESSAGES_NOTIFICATION
	}

	public static enum SRTScreenMode {
		SUCCESS, ERROR, DETAILS, EXPIRED, UNEDITABLE, UPDATED
	}

	/**
	 * Labels are display names. valueOf expects the constant name, such as WEAR, not its label.
	 */
	public enum AppType {
		MOBILE("Mobile"),
		WEAR("Android Wear"),
		WIDGET("Balance Widget");

		private final String mLabel;

		private AppType(final String pLabel) {
			mLabel = pLabel;
		}

		public String getLabel() {
			return mLabel;
		}
	}

	/**
	 * Time in milliseconds taken when this class is loaded.
	 */
	public final static long initTimeMillis = System.currentTimeMillis();

	/**
	 * Time in milliseconds taken when this class is loaded.
	 */
	public final static long startupTimeMillis = System.currentTimeMillis();


}
