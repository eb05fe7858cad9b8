package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import picker.BillPayPickerItem;

/**
 * Cell source for bill pay pickers, with sticky section headers and fast-scroll sections.
 */
public class BillPayPickerAdapter<T extends BillPayPickerItem> extends ArrayAdapter<T> implements StickyListHeadersAdapter, SectionIndexer {

	/**
	 * Holds the cell's views so a recycled cell is not searched again.
	 */
	private static class BillPayPickerViewHolder {
		private TextView primaryInfo;
		private TextView primaryLabel;
		private TextView secondaryInfo;
		private TextView secondaryLabel;
		private TextView secondaryConjunction;
		private ImageView iconView;
	}
	
	private ArrayList<T> items;
	private final ArrayList<String> sectionHeaders = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;

	public BillPayPickerAdapter(Context context, int textViewResourceId, ArrayList<T> items) {
		super(context, textViewResourceId, items);
		init(context, items);
	}

	
	/**
	 * Configures an icon to display adjacent to the item title.
	 *
	 * @param iconView The icon View in which the requested icon is to be placed.
	 * @param iconRes The ID of the drawable resource representing the icon.
	 * @param contentDescriptionResource A text description of what the icon represents.
	 */
	private void setIcon(ImageView iconView, int iconRes, String contentDescriptionResource) {
		iconView.setVisibility(View.VISIBLE);
		iconView.setImageResource(iconRes);
		iconView.setColorFilter(BrandingStyles.INSTANCE.getBrandLinkColor());
		iconView.setContentDescription(contentDescriptionResource);
	}

	/**
	 * Returns a view representing a header row.
	 *
	 * This will either be a newly-inflated view, or will reuse the provided convertView.
	 *
	 * @param position Row index of the item for which the header view is being requested.
	 * @param convertView A View that may be reused to cut down on the overhead of inflating a new view.
	 * @param parent Not used.
	 * @return A header view object for the row currently being created/reused.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		T item = getItem(position);
		if (convertView == null) {
			// Inflated without a parent, so the root layout params of list_header_layout are not
			// applied.
			convertView = inflater.inflate(R.layout.list_header_layout, null);
			TextView header = (TextView) convertView.findViewById(R.id.header_text);
			header.setBackgroundColor(BrandingColors.getSectionHeaderColor());
		}
		((TextView) convertView.findViewById(R.id.header_text)).setText(item.getSectionTitle());
		return convertView;
	}
	
	@Override
	public long getHeaderId(int position) {
		T item = getItem(position);
		return item.getSectionTitle().hashCode();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}
	
	private void init(Context context, ArrayList<T> items) {
		this.items = items;
		this.context = context;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Collects distinct non-empty titles in list order, one entry per title. This is only
		// built at construction.
		for(T item : items) {
			String header = item.getSectionTitle();
			if (!TextUtils.isEmpty(header) && !sectionHeaders.contains(header)) {
				sectionHeaders.add(header);
			}
		}
	}

	/**
	 * Returns the index of the first item in a section defined by the sectionHeader parameter.
	 * Out-of-range section indices are clamped; 0 is returned if no item matches.
	 *
	 * @param sectionHeader Index of a section that has been detected by {@link #getSectionForPosition(int)}
	 * @return The index of the first item in the section defined by sectionHeader
	 */
	@Override
	public int getPositionForSection(int sectionHeader) {
		// Needs at least one section title. With none, the clamp produces -1 and get fails.
		if (sectionHeader >= sectionHeaders.size()) {
			sectionHeader = sectionHeaders.size()-1;
		} else if (sectionHeader < 0) {
			sectionHeader=0;
		}

		String header = sectionHeaders.get(sectionHeader);

		// Falls back to 0 when no item carries the title.
		int index = 0;

		//loop through the data, if a section header matches, give back its index
		for (int n=0; n < items.size(); n++) {
			T item = items.get(n);
			if (header.equals(item.getSectionTitle())) {
				index=n; break;
			}
		}

		return index;
	}

	/**
	 * Returns the index of the section in a list of of sections that the object at position requested
	 * belongs to. The index is used to determine the header value, and also to be able to
	 * find the first element in the section via {@link #getPositionForSection(int)}
	 *
	 * @param position Position of an item, clamped to the item count.
	 * @return The index of a section. You can use this value to select a header, or to search this
	 * 	  ListAdapter for the first item in a given section.
	 */
	@Override
	public int getSectionForPosition(int position) {
		// The position is clamped against the item count before the item is read.
		if (position >= items.size()) {
			position = items.size()-1;
		} else if (position < 0) {
			position = 0;
		}

		T item = getItem(position);

		// Returns the first index of the title, or -1 when the item's title is empty or not in the
		// list.
		return sectionHeaders.indexOf(item.getSectionTitle());
	}

	/**
	 * Retrieves entire array of sections.
	 *
	 * This data is computed when the adapter first receives its dataset.
	 *
	 * @return All available sections.
	 */
	@Override
	public Object[] getSections() {
		return sectionHeaders.toArray(new String[sectionHeaders.size()]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if (view == null) {
			view = inflater.inflate(R.layout.bill_pay_picker_item_cell, null);
			
			BillPayPickerViewHolder holder = new BillPayPickerViewHolder();
			holder.primaryInfo = (TextView) view.findViewById(R.id.bill_pay_picker_cell_primary_info);
			holder.primaryLabel = (TextView) view.findViewById(R.id.bill_pay_picker_cell_primary_label);
			holder.secondaryInfo = (TextView) view.findViewById(R.id.bill_pay_picker_cell_secondary_info);
			holder.secondaryConjunction = (TextView) view.findViewById(R.id.bill_pay_picker_cell_secondary_conjunction);
			holder.secondaryLabel = (TextView) view.findViewById(R.id.bill_pay_picker_cell_secondary_label);
			holder.iconView = (ImageView) view.findViewById(R.id.image_icon);
			
			view.setTag(holder);
		}
		
		// Both paths read the holder from the tag, so a new view must be tagged before this line.
		BillPayPickerViewHolder holder = (BillPayPickerViewHolder) view.getTag();
		
		T item = getItem(position);

		// The number stays hidden unless the item has one.
		holder.primaryInfo.setVisibility(View.GONE);
		
		// A number made only of whitespace counts as no number.
		String itemNumber = item.getNumber();
		// Whitespace-only numbers stay hidden. The visibility was reset just above because
		// recycled cells may still show a previous item's number.
		if (itemNumber != null && !TextUtils.isEmpty(itemNumber.trim())) {
			holder.primaryInfo.setVisibility(View.VISIBLE);
			holder.primaryInfo.setText(itemNumber);
			
			holder.primaryInfo.setContentDescription(itemNumber);
		}
		
		holder.primaryLabel.setText(item.getName());
		holder.primaryLabel.setContentDescription(item.getName());
		
		// Cells that are not e-bills hide the icon, so a recycled e-bill icon does not linger.
		if(item.isEBill()) {
			setIcon(holder.iconView, R.drawable.ebill, Utils.getStringResource(R.string.bill_pay_payee_options_e_bill));
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		
		// Set the label based on the item's detail label.
		holder.secondaryLabel.setText(item.getDetailLabel());
		holder.secondaryLabel.setContentDescription(item.getDetailLabel());
		
		// Secondary information is hidden by default.
		holder.secondaryInfo.setVisibility(View.GONE);
		// The conjunction always shows and hides together with the secondary info.
		holder.secondaryConjunction.setVisibility(View.GONE);

		// Only show the secondary information if the provider of the info requests that it be shown
		if(item.hasDetail()) {
			holder.secondaryInfo.setVisibility(View.VISIBLE);
			holder.secondaryConjunction.setVisibility(View.VISIBLE);
			holder.secondaryInfo.setText(item.getDetailInfo());
			holder.secondaryInfo.setContentDescription(item.getDetailInfo());
		}
		
		return view;
	}

}
