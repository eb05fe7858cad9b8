/*
 * Lists payment options in a RecyclerView and reports a tapped option to an
 * OnOptionSelectedListener. onCreateViewHolder inflates the option row, and the holder caches its
 * four text views and its icon. bind shows each option field only when it has text. The click
 * handler looks the option up by the holder's layout position in the same options list that
 * onBindViewHolder reads.
 */
package com.banking.bankinglibrary.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.tab.components.TextView;

import java.util.List;

import options.PaymentOption;

 public class PaymentOptionAdapter extends RecyclerView.Adapter<PaymentOptionAdapter.OptionViewHolder> {

    public List<PaymentOption> options;
    /**
     * May be null, in which case taps are ignored.
     */
    public OnOptionSelectedListener listener;

     public interface OnOptionSelectedListener {
        void onOptionSelected(PaymentOption option);
     }

     public PaymentOptionAdapter(List<PaymentOption> options, OnOptionSelectedListener listener) {
        this.options = options;
        this.listener = listener;
     }

     @Override
     public int getItemCount() {
         return options.size();
     }

     @Override
     public void onBindViewHolder(PaymentOptionAdapter.OptionViewHolder holder, int position) {
         if (holder != null) {
             holder.bind(options.get(position));
         }
     }

     @Override
     public PaymentOptionAdapter.OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new OptionViewHolder(inflater.inflate(R.layout.bill_pay_payment_option_row, parent, false));
     }

     public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

         public TextView feeView;
         public TextView dateView;
         public TextView labelView;
         public TextView methodView;
         public ImageView iconView;


         public OptionViewHolder(View itemView) {
             super(itemView);
             itemView.setOnClickListener(this);
             feeView = (TextView) itemView.findViewById(R.id.bill_pay_payment_option_fee);
             dateView = (TextView) itemView.findViewById(R.id.bill_pay_payment_delivery_date);
             labelView = (TextView) itemView.findViewById(R.id.bill_pay_payment_delivery_label);
             methodView = (TextView) itemView.findViewById(R.id.bill_pay_payment_option_method);
             iconView = (ImageView) itemView.findViewById(R.id.payment_option_icon);
         }

         /**
          * Each call sets the visibility of all five views, so a recycled holder shows nothing
          * left over from its previous option.
          */
         public void bind(PaymentOption option) {
             setTextOrHide(methodView, option.getMethod());
             setTextOrHide(feeView, option.getFee());
             setTextOrHide(labelView, option.getLabel());
             setTextOrHide(dateView, option.getDate());
             setIconVisible(iconView, option.isIconVisible());
         }

         public final void setIconVisible(ImageView imageView, boolean iconVisible) {
             if (iconVisible) {
                 imageView.setVisibility(View.VISIBLE);
             } else {
                 imageView.setVisibility(View.GONE);
             }
         }

         public final void setTextOrHide(TextView textView, String text) {
             // Hides the view first and shows it only for non-empty text. A null or empty string
             // leaves it gone, so its stale text is never visible.
             textView.setVisibility(View.GONE);
             if (!TextUtils.isEmpty(text)) {
                 textView.setText(text);
                 textView.setContentDescription(text);
                 textView.setVisibility(View.VISIBLE);
             }
         }

         @Override
         public void onClick(View v) {
             if (listener != null) {
                 // Looks the option up by layout position instead of keeping it from bind, so the
                 // list must still hold that index when tapped.
                 listener.onOptionSelected(options.get(getLayoutPosition()));
             }
         }
     }
}
