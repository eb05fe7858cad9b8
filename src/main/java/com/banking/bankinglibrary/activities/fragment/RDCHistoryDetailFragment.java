/*
 * Shows one remote deposit check transaction: its account, amounts, date, status, channel,
 * reference and notes, plus a toggle between the front and back check images. The transaction
 * comes from the "RDC_SELECTED_TRANSACTION" extra of the request intent. onCreateView binds the
 * views before onActivityCreated fills the text and either requests image data or redraws the
 * saved side. Images are read from the RDCGetImageDataContainer held in AppSession, and
 * requestImageInfo clears that container before asking for new data. The checkSide field records
 * which side is on screen; it is saved in the instance state and passed on when the image is
 * tapped to open the full-image screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.RDCHistoryDetailFullImageActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.model.request.beans.RDCGetImageInfoObj;
import com.banking.bankinglibrary.utils.AutoCaptureUtils;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.Utils;
import app.session2.AppSession;
import codec.ImageCodec;

public class RDCHistoryDetailFragment extends BaseBankingFragment {

    /**
     * The three states of the toggle; CHECK_NONE means the toggle is hidden. Enum values are
     * Serializable, so they can go into a Bundle or an intent extra.
     */
    public static enum CURRENT_CHECK_SIDE {
        CHECK_FRONT, CHECK_BACK, CHECK_NONE
    }

    /**
     * The instance of the Button  which shows the check front image
     */
    public Button frontButton;

    /**
     * The instance of the Button  which shows the check back image
     */
    public Button backButton;

    /**
     * The instance of the ImageView  which shows the check image
     */
    public ImageView checkImage;
    /**
     * Text views bound in onCreateView and filled only by bindTransaction.
     */
    public TextView accountText;
    public TextView amountText;
    public TextView correctedAmountText;
    public TextView dateText;
    public TextView statusText;
    public TextView channelText;
    public TextView referenceText;
    public TextView notesText;
    public static String logTag = "RDCHistoryDetailFragment";
    /**
     * Side now on screen; null until a show method, hideCheckButtons or restoreCheckSide sets it.
     * It is saved under currentCheckSideKey and sent to the full-image activity.
     */
    public CURRENT_CHECK_SIDE checkSide;

    /**
     * Bundle key for the serialized checkSide, read back in onActivityCreated when the fragment is
     * recreated.
     */
    public static String currentCheckSideKey = "CURRENT_CHECK_SIDE_IS_FRONT";

    /**
     * The front takes precedence: because of the short-circuit, showBackImage runs only when no
     * front image is present. If neither side exists, the toggle is hidden and checkSide becomes
     * CHECK_NONE.
     */
    @Override
    public void onPendingRefresh() {
        Utils.logDebug(logTag, "onPostRequest");
        //Verify if we should display the front or back of the check
        if (!showFrontImage() && !showBackImage()) {
            hideCheckButtons();
        }
    }

    /**
     * The back key is consumed and routed to navigateBack; every other key falls through to the
     * base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the check image of the back side if there is any.
     *
     * @return Boolean indicating if an back image was shown
     */
    public final boolean showBackImage() {
        RDCGetImageDataContainer data = (RDCGetImageDataContainer)
                AppSession.getInstance().getDataContainer(RDCGetImageDataContainer.class.getName());
        // Needs both the container and a back image; otherwise the screen, the buttons and
        // checkSide are left unchanged and false is returned.
        if (data != null && data.getmBackImage() != null) {
            // The stored image string is turned into bytes through ImageCodec and then into a
            // Bitmap by BitmapFactory.
            byte[] bytes = ImageCodec.decode(data.getmBackImage().getBytes());
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            checkImage.setImageBitmap(bitmap);
            // The button of the side being shown is disabled, so only the other side can be
            // chosen.
            frontButton.setEnabled(true);
            backButton.setEnabled(false);
            checkSide = CURRENT_CHECK_SIDE.CHECK_BACK;
            return true;
        }
        return false;
    }

    /**
     * Forwards the same transaction and the current checkSide under the extra names that
     * RDCHistoryDetailFullImageFragment reads, so the full-image screen opens on the same side.
     */
    public final void openFullImage() {
        RemoteDepositTransaction amountval = (RemoteDepositTransaction) getRequestIntent().getExtras().get("RDC_SELECTED_TRANSACTION");

        Intent intent = new Intent(getActivity(), RDCHistoryDetailFullImageActivity.class);
        intent.putExtra("RDC_SELECTED_TRANSACTION", amountval);
        intent.putExtra("RDC_HISTORY_FULL_IMAGE_CHECK_SIDE", checkSide);

        startActivity(intent);


    }

    /**
     * Shows the check image of the front side if there is any.
     *
     * @return Boolean indicating if an front image was shown
     */
    public final boolean showFrontImage() {
        RDCGetImageDataContainer data = (RDCGetImageDataContainer)
                AppSession.getInstance().getDataContainer(RDCGetImageDataContainer.class.getName());
        // Mirrors showBackImage: when the data is missing, nothing changes and false is returned.
        if (data != null && data.getmFrontImage() != null) {
            byte[] bytes = ImageCodec.decode(data.getmFrontImage().getBytes());
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            checkImage.setImageBitmap(bitmap);
            backButton.setEnabled(true);
            frontButton.setEnabled(false);
            checkSide = CURRENT_CHECK_SIDE.CHECK_FRONT;
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseBankingFragment.isUserLoggedIn()) {
            setNavigationState(0);
        }
        RemoteDepositTransaction rdcTransaction = ((RemoteDepositTransaction) getRequestIntent()
                .getExtras().get("RDC_SELECTED_TRANSACTION"));
        // Transactions without an image never request image data; the toggle is hidden instead.
        if (!rdcTransaction.isHasImage()) {
            hideCheckButtons();
        } else {
            // A fresh creation clears and re-requests the image data. On recreation, the container
            // already in AppSession is reused and the saved side is redrawn from it.
            if (savedInstanceState == null) {
                requestImageInfo(rdcTransaction);
            } else {
                restoreCheckSide((CURRENT_CHECK_SIDE) savedInstanceState
                        .getSerializable(currentCheckSideKey));
            }
        }

        // Listeners are attached on every path, including when the toggle is hidden; onClick
        // dispatches by view id.
        frontButton.setOnClickListener(this);
        frontButton.setBackground(ColorConfig.createBottomTabBackground());
        frontButton.setTextColor(BrandingStyles.INSTANCE.getBrandHeaderColor());
        backButton.setOnClickListener(this);
        backButton.setBackground(ColorConfig.createBottomTabBackground());
        backButton.setTextColor(BrandingStyles.INSTANCE.getBrandHeaderColor());
        checkImage.setOnClickListener(this);

        bindTransaction(rdcTransaction);
    }

    @Override
    public void onClick(View v) {
        // Both buttons redraw a side, and tapping the image opens the full-image screen.
        if (v.getId() == R.id.rdc_front_button) {
            showFrontImage();
        } else if (v.getId() == R.id.rdc_back_button) {
            showBackImage();
        } else if (v.getId() == R.id.Img_checkImage) {
            openFullImage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated against the container for its layout params but not attached,
        // because the fragment machinery adds the returned view itself.
        rootView = wrapInflater(inflater).inflate(
                R.layout.rdc_check_history_detail_fragment, container, false);
        checkImage = (ImageView) rootView.findViewById(R.id.Img_checkImage);
        frontButton = (Button) rootView.findViewById(R.id.rdc_front_button);
        backButton = (Button) rootView.findViewById(R.id.rdc_back_button);
        accountText = (TextView) rootView.findViewById(R.id.rdc_deposit_account_value);
        amountText = (TextView) rootView.findViewById(R.id.rdc_deposit_amount_value);
        correctedAmountText = (TextView) rootView.findViewById(R.id.rdc_corrected_amount_value);
        dateText = (TextView) rootView.findViewById(R.id.rdc_deposit_date_value);
        statusText = (TextView) rootView.findViewById(R.id.rdc_deposit_status_value);
        channelText = (TextView) rootView.findViewById(R.id.rdc_deposit_channel_type);
        referenceText = (TextView) rootView.findViewById(R.id.rdc_transactionid_value);
        notesText = (TextView) rootView.findViewById(R.id.rdc_notes_value);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // checkSide may still be null here; restoreCheckSide then ignores it on recreation.
        outState.putSerializable(currentCheckSideKey, checkSide);
    }

    public void bindTransaction(RemoteDepositTransaction transactionItem) {
        // Shows "description number" when a description exists, otherwise only the display number.
        accountText.setText(transactionItem.getAccountDescription() != null ?
                String.format("%s %s", transactionItem.getAccountDescription(),
                        transactionItem.getDisplayAccountNumber()) :
                transactionItem.getDisplayAccountNumber()
        );

        if (transactionItem.getSubmittedAmount() != null) {
            amountText.setText(Utils.formatCurrency(transactionItem.getSubmittedAmount()
                    .getAmount()));
        }

        // The submitted amount is formatted again, or left null, so it can be compared with the
        // current amount.
        String sumitedAmount = transactionItem.getSubmittedAmount() != null ?
                Utils.formatCurrency(transactionItem.getSubmittedAmount().getAmount()) : null;

        String amount = null;

        if (transactionItem.getCurrentAmount() != null) {
            amount = Utils.formatCurrency(transactionItem.getCurrentAmount().getAmount());
        }

        // The corrected row is shown only when a current amount exists and its formatted text
        // differs, ignoring case, from the submitted one. For example, if they format to different
        // strings, the current value is displayed. Because equalsIgnoreCase(null) is false, a
        // missing submitted amount also shows the row.
        if ((amount != null) && (!amount.equalsIgnoreCase(sumitedAmount)) ) {
            correctedAmountText.setText(amount);
            rootView.findViewById(R.id.chd_corrected_amount).setVisibility(View.VISIBLE);


        }


        // The date field is blanked when there is no transaction date, so no layout placeholder
        // remains.
        if (transactionItem.getTransactionDate() != null) {
            dateText.setText(DateFormatter.formatDate(transactionItem.getTransactionDate()));
        } else {
            dateText.setText("");
        }

        // The status text and its colour are both derived from the same status value through
        // AutoCaptureUtils.
        statusText.setText(AutoCaptureUtils.getStatusText(transactionItem.getStatus()));
        statusText.setTextColor(AutoCaptureUtils.getStatusColor(
                        context, transactionItem.getStatus())
        );

        referenceText.setText(transactionItem.getReference());

        notesText.setText(transactionItem.getNotes());

        // When there is no channel type, the view keeps whatever the layout set.
        if (transactionItem.getChannelType() != null) {
            channelText.setText(transactionItem.getChannelType());
        }
    }

    /**
     * Removing the old container first stops the show methods from displaying a previous
     * transaction's images while the new request is pending. The request carries the check id and
     * status and is passed to handleInfoObjLoading.
     */
    public final void requestImageInfo(RemoteDepositTransaction transactionItem) {
        //Clear old data
        AppSession.getInstance().removeDataContainer(RDCGetImageDataContainer.class.getName());
        RDCGetImageInfoObj imageInfoObj = new RDCGetImageInfoObj();
        imageInfoObj.setmRDCCheckId(transactionItem.getId());
        imageInfoObj.setStatus(transactionItem.getStatus());
        handleInfoObjLoading(imageInfoObj);
    }

    @Override
    public boolean shouldRetry() {
        // Hides the toggle and sets checkSide to CHECK_NONE before returning true to the base
        // class.
        hideCheckButtons();
        return true;
    }

    /**
     * Hides the check buttons
     */
    public void hideCheckButtons() {
        rootView.findViewById(R.id.rdc_button_check_layout).setVisibility(View.GONE);
        // CHECK_NONE is what gets saved, so a restore after this hides the toggle again.
        checkSide = CURRENT_CHECK_SIDE.CHECK_NONE;
    }

    /**
     * A null side is ignored, and CHECK_NONE or any unmatched value hides the toggle. If the
     * container lacks the requested side, the show method returns false and the screen stays as it
     * is.
     */
    public final void restoreCheckSide(CURRENT_CHECK_SIDE currentCheckSide) {
        if (currentCheckSide == null) {
            return;
        }

        switch (currentCheckSide) {
            case CHECK_FRONT:
                showFrontImage();
                break;
            case CHECK_BACK:
                showBackImage();
                break;
            case CHECK_NONE:
            default:
                hideCheckButtons();
                break;
        }
    }
}
