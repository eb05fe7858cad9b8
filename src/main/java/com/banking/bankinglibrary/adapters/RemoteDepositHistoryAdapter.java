/*
 * Backs a sticky-header list of remote deposit check transactions. Rows are grouped by
 * getHeaderId: submitted transactions share one "Pending" header, and the rest are grouped by the
 * calendar day of their transaction date. getHeaderView renders the label that matches each group.
 * getView binds amount, status, date and image visibility onto a recycled cell through a view
 * holder that is built once per inflated cell, and setTransactions replaces the whole dataset and
 * refreshes the list.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositStatus;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.utils.AccessibilityHelper;
import com.banking.bankinglibrary.utils.AutoCaptureUtils;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

import fonts.FontLoader;

public class RemoteDepositHistoryAdapter extends ArrayAdapter<RemoteDepositTransaction>
		implements StickyListHeadersAdapter {

	private final Context context;
	private LayoutInflater inflater;

	public RemoteDepositHistoryAdapter(Context context, int resource, List<RemoteDepositTransaction> transactions) {
		super(context, resource, transactions);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Caches the cell's child views so findViewById runs only when a cell is first inflated, not
	 * on every bind.
	 */
	private static final class CheckHistoryViewHolder {
		private TextView amountText;
		private TextView statusText;
		private TextView dateText;
		private ImageView checkImage;
		private ImageView warningImage;
	}

	/**
	 * Looks up the cell's views and gives the three text views one loaded typeface. It is called
	 * only for newly inflated cells, so fonts are set once per cell rather than once per bind.
	 */
	private CheckHistoryViewHolder createHolder(View convertView) {
		CheckHistoryViewHolder holder = new CheckHistoryViewHolder();
		holder.amountText = (TextView) convertView.findViewById(R.id.check_amount);
		holder.dateText = (TextView) convertView.findViewById(R.id.check_date);
		holder.statusText = (TextView) convertView.findViewById(R.id.check_status);
		holder.checkImage = (ImageView) convertView.findViewById(R.id.check_image);
		holder.warningImage = (ImageView) convertView.findViewById(R.id.check_warning);

		Typeface typeface = FontLoader.loadTypeface(context, 13);
		holder.amountText.setTypeface(typeface);
		holder.dateText.setTypeface(typeface);
		holder.statusText.setTypeface(typeface);
		
		return holder;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		RemoteDepositTransaction transaction = getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_list_header, parent, false);
		}
		TextView headerTextView = (TextView) convertView.findViewById(R.id.account_info_header);
		// These branches mirror getHeaderId: submitted rows read "Pending", dated rows show a
		// localized weekday, month and day label, and undated rows get an empty header.
		if (transaction.getStatus() == RemoteDepositStatus.SUBMITTED) {
			headerTextView.setText(R.string.Pending);
			headerTextView.setContentDescription(context.getString(R.string.Pending));
		} else {
			Date transDate = transaction.getTransactionDate();
			if (transDate != null) {
				String dateText = DateFormatter.formatDate(transDate, DateFormatter.getLocalizedPattern(context, "EEE, MMM d"));
				headerTextView.setText(dateText);
				headerTextView.setContentDescription(dateText);
			} else {
				headerTextView.setText("");
				headerTextView.setContentDescription("");
			}
		}
		// Applied on every call, so a reused header view still gets the section color.
		headerTextView.setBackgroundColor(BrandingColors.getSectionHeaderColor());
		return convertView;
	}

	/**
	 * Rows with equal ids share one header. Submitted rows return the status ordinal. Dated rows
	 * return the epoch millis of the start of their local calendar day, so deposits at 09:00 and
	 * 17:30 on the same day get the same id. Undated rows all fall into Long.MAX_VALUE.
	 */
	@Override
	public long getHeaderId(int position) {
		RemoteDepositTransaction transaction = getItem(position);
		if (transaction.getStatus() == RemoteDepositStatus.SUBMITTED) {
			return RemoteDepositStatus.SUBMITTED.ordinal();
		} else if (transaction.getTransactionDate() != null) {
			LocalDate transDate = LocalDate.fromDateFields(transaction.getTransactionDate());
			return transDate.toDate().getTime();
		} else {
			return Long.MAX_VALUE;
		}
	}
	
	/**
	 * Clears the current rows, adds the new ones, then notifies so that headers and cells rebind.
	 */
	public void setTransactions(List<RemoteDepositTransaction> transactions) {
		this.clear();
		addAll(transactions);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RemoteDepositTransaction transaction = getItem(position);
		CheckHistoryViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rdc_check_history_item_cell, parent, false);
			holder = createHolder(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (CheckHistoryViewHolder) convertView.getTag();
		}

		// Either amount may be absent; each is formatted only when present and stays null
		// otherwise.
		String submittedAmount = null;
		String currentAmount = null;
		if (transaction.getSubmittedAmount() != null) {
			submittedAmount = Utils.formatCurrency(transaction.getSubmittedAmount().getAmount());
		}
		if (transaction.getCurrentAmount() != null) {
			currentAmount = Utils.formatCurrency(transaction.getCurrentAmount().getAmount());
		}
		
		String amount = submittedAmount;
		
		// The formatted strings are compared, so the warning shows only when the current amount
		// differs from the submitted one as displayed. For example, submitted $100.00 and current
		// $90.00 shows $90.00 with the warning. With no current amount, the submitted one is shown
		// without a warning.
		if (currentAmount != null && !currentAmount.equalsIgnoreCase(submittedAmount)) {
			holder.warningImage.setVisibility(View.VISIBLE);
			amount = currentAmount;
		} else {
			holder.warningImage.setVisibility(View.GONE);
		}
		
		holder.amountText.setText(amount);
		// Spoken text is the localized amount prefix followed by the accessibility-formatted
		// amount.
		holder.amountText.setContentDescription(Utils.getStringResource(R.string.amount_accessibility)
				+ AccessibilityHelper.formatAmountForAccessibility(amount));
		holder.statusText.setText(AutoCaptureUtils.getStatusLabel(transaction.getStatus()));
		holder.statusText.setTextColor(AutoCaptureUtils.getStatusColor(context, transaction.getStatus()));
		
		// Only submitted rows show a date in the cell, because their header reads "Pending"
		// instead of a date; other rows carry their date in the header. The date is formatted as
		// year-month-day text and then converted by toDisplayDate.
		if (transaction.getStatus() == RemoteDepositStatus.SUBMITTED) {
			Date transDate = transaction.getTransactionDate();
			String transDateString = "";
			if (transDate != null) {
				String parsedTransDate = DateFormatter.formatDate(transDate, "yyyy-MM-dd");
				transDateString = DateFormatter.toDisplayDate(parsedTransDate);
			}
			holder.dateText.setText(transDateString);
			holder.dateText.setVisibility(View.VISIBLE);
		} else {
			holder.dateText.setVisibility(View.GONE);
		}
		
		// Visibility is set in both branches because a recycled cell keeps whatever state the
		// previous row left on it.
		if (!transaction.isHasImage()) {
			holder.checkImage.setVisibility(View.GONE);
		} else {
			holder.checkImage.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
