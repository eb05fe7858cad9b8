/*
 * Shows the front and back images of a deposit slip in a zoomable view and lets the user switch
 * sides by tapping the side bar or flinging the image. On a fresh start the deposit details come
 * from the host intent, and on a restore they come from the saved bundle. In both cases the images
 * are then requested again, through a command when AccountsLauncher is enabled and through an info
 * object otherwise. A command response arrives in onDepositSlipImageResponse, and a pending
 * refresh pulls images from the session's data container. Both paths end in refreshDisplay, which
 * dismisses the dialog, updates the labels and decodes the current side's Base64 string into the
 * image view.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.checkimageview.ImageViewTouch;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.DepositSlipImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.DepositSlipImageInfoObj;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.AccountsLauncher;
import app.session2.AppSession;
import com.banking.core.commands.DepositSlipImageCommand;
import com.banking.core.models.response.DepositSlipImageResponseModel;
import com.banking.core.models.response.ErrorResponse;

import imageloading.ImageRequestOptions;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import gestures.OnSingleTapListener;
import gestures.OnFlingNotificationListener;

public class DepositSlipImageDisplayFragment extends BaseBankingFragment
        implements OnFlingNotificationListener, OnSingleTapListener, DepositSlipImageCommand.Listener {
    public RelativeLayout sideParent;
    public ImageViewTouch imageView;
    public TextView detailText;
    public TextView depositSideText;
    /**
     * Side currently shown: 1 selects frontImage, any other value selects backImage, and -1 means
     * no side chosen yet, which updateViews replaces once images exist.
     */
    public int depositSlipSide = -1;
    public String depositSlipIdentifier;
    public String depositDate;
    public String accountId;
    public String depositAmount;
    /**
     * Gates side toggling; a response sets it when at least one side is non-blank, but
     * loadImagesFromContainer sets it only when both sides are non-empty.
     */
    public boolean bothImagesLoaded = false;
    /**
     * Base64-encoded image strings, null until a response or the session container supplies them,
     * and never written to the saved bundle.
     */
    public String frontImage = null;
    public String backImage = null;

    /***************************************** Inherited Methods *******************************************************/

    @Override
    public void onSingleTapConfirmed() {
    }

    @Override
    public void onDepositSlipImageResponse(DepositSlipImageResponseModel depositSlipImageResponse) {
        // A null model is ignored here, so no error is shown and the progress dialog is not
        // dismissed by this method.
        if (depositSlipImageResponse != null) {
            DepositSlipImageResponseModel.DepositSlipImageResponse response =
                    depositSlipImageResponse.getDepositSlipImageResponse();
            frontImage = response.getDepositSlipImageFront();
            backImage = response.getDepositSlipImageBack();
            // The error appears only when both sides are blank; a single blank side still goes on
            // to display.
            if (Utils.isBlankString(frontImage) && Utils.isBlankString(backImage)) {
                showErrorById(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
            } else {
                bothImagesLoaded = true;
                refreshDisplay();
            }
        }
    }

    @Override
    public void onFling(float velocityY) {
        // Toggling is ignored until images are known; the zoom is reset first so the new side
        // starts unzoomed.
        if (bothImagesLoaded) {
            imageView.resetZoom();
            toggleSide();
        }
    }

    @Override
    public void onPendingRefresh() {
        super.onPendingRefresh();
        // 1102 is the same value fetchDepositSlipImage passes to executeCommand, so only that
        // pending refresh reloads images from the container.
        int screenID = AppSession.getInstance().getAccountIndex();
        if (screenID == 1102) {
            loadImagesFromContainer();
            refreshDisplay();
        }
    }

    /******************************************* Utility methods *******************************************************/

    @Override
    public void onDialogAction(int index) {
        // Dialog action 103 abandons every pending request and leaves the screen; any other index
        // goes to the base class.
        if (index == 103) {
            cancelRequests();
            navigateBack();
        } else {
            super.onDialogAction(index);
        }
    }

    public void cancelRequests() {
        String[] ids = getPendingRequestIds();
        for (String id : ids) {
            cancelRequest(id);
        }
    }

    public final void loadDepositSlipImage() {

        // Because only 1 picks the front, an unset side of -1 falls through to the back image.
        String encodedImage = depositSlipSide == 1
                ? frontImage
                : backImage;
        // A null or empty string leaves the view as updateViews cleared it, still in its prior
        // enabled state.
        if (encodedImage != null && !encodedImage.isEmpty()) {
            // The Base64 string is decoded to bytes and handed to Glide as the source, requested
            // at 1024 by 1024.
            com.bumptech.glide.Glide
                    .with(getHostContext())
                    .asDrawable()
                    .load(Base64.getDecoder().decode(encodedImage))
                    .apply(new ImageRequestOptions().overrideSize(1024, 1024))
                    .into(imageView);
            imageView.setEnabled(true);
        }
    }

    /**************************************** Base Class Overridden methods ************************************************/

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before the restore branch calls refreshDisplay, since updateViews
        // writes to them.
        bindViews();
        // A fresh start reads the deposit from the intent and requests the images; a restore takes
        // the deposit details from the bundle and requests the images again.
        if (savedInstanceState == null) {
            Intent intent = getHostIntent();
            depositSlipIdentifier = intent.getStringExtra("DEPOSIT_SLIP_IDENTIFIER");
            depositDate = intent.getStringExtra("DEPOSIT_SLIP_DATE");
            accountId = intent.getStringExtra("DEPOSIT_ACCOUNT_ID");
            depositAmount = intent.getStringExtra("DEPOSIT_SLIP_AMOUNT");
            if (AccountsLauncher.isEnabled()) {
                fetchDepositSlipImage();
            } else {
                requestDepositSlipImage();
            }
        } else {
            depositSlipIdentifier = savedInstanceState.getString("KEY_DEPOSIT_SLIP_IDENTIFIER");
            depositDate = savedInstanceState.getString("KEY_DEPOSIT_DATE");
            accountId = savedInstanceState.getString("KEY_ACCOUNT_ID");
            depositAmount = savedInstanceState.getString("KEY_DEPOSIT_AMOUNT");
            // The side and flag are restored, but the image strings are not, so this
            // refreshDisplay only sets the detail text; the images appear once the repeated
            // request answers.
            bothImagesLoaded = savedInstanceState.getBoolean("KEY_BOTH_DEPOSIT_SLIP_IMAGES");
            depositSlipSide = savedInstanceState.getInt("KEY_DEPOSIT_SLIP_SIDE");
            refreshDisplay();
            if (AccountsLauncher.isEnabled()) {
                fetchDepositSlipImage();
            } else {
                requestDepositSlipImage();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (bothImagesLoaded) {
            imageView.resetZoom();
            toggleSide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, and the result is also
        // kept in the inherited rootView.
        return rootView =
                wrapInflater(inflater)
                        .inflate(R.layout.fragment_deposit_slip_image_display, container, false);
    }

    @Override
    public void onDestroy() {
        // The displayed image is cleared before the base class tears the fragment down.
        imageView.clearImage();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the deposit details, side and flag are saved; onActivityCreated reads them back
        // under the same keys.
        super.onSaveInstanceState(outState);
        outState.putString("KEY_ACCOUNT_ID", accountId);
        outState.putString("KEY_DEPOSIT_DATE", depositDate);
        outState.putString("KEY_DEPOSIT_AMOUNT", depositAmount);
        outState.putInt("KEY_DEPOSIT_SLIP_SIDE", depositSlipSide);
        outState.putBoolean("KEY_BOTH_DEPOSIT_SLIP_IMAGES", bothImagesLoaded);
        outState.putString("KEY_DEPOSIT_SLIP_IDENTIFIER", depositSlipIdentifier);
    }

    /***************************************** Server request methods **************************************************/

    public final Map<String, String> buildRequestParams() {
        // The request expects the transaction date in yyyy-MM-dd form.
        String formattedReqDate = DateFormatter.formatDate(depositDate,
                "yyyy-MM-dd");

        String locationId = null;

        // locationId stays null unless TIN is enabled and a TIN account is selected; the HashMap
        // below still stores the null value.
        if (AppSession.getInstance().isTinEnabled()) {
            TINAccount tinAccount = AppSession.getInstance().getTinAccounts().getSelectedTINAccount();
            if (tinAccount != null) {
                locationId = tinAccount.getProductUserGuid();
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("depositSlipIdentifier", depositSlipIdentifier);
        map.put("dateTransaction", formattedReqDate);
        map.put("accountId", accountId);
        // The accounts-call flag is always sent as the string "true", and fiId comes from a string
        // resource.
        map.put("allowAccountsCall", "true");
        map.put("fiId", Utils.getStringResource(R.string.fiid));
        map.put("locationId", locationId);
        return map;
    }

    @Override
    public void onError(ErrorResponse error) {

        // The progress dialog is dismissed before the error is dispatched, so it does not stay
        // above the error.
        dismissDialog();
        dispatchSystemError(error, "Error while receiving Deposit Slip Image");
    }

    public final void requestDepositSlipImage() {

        DepositSlipImageInfoObj depositSlipImageInfoObj = new DepositSlipImageInfoObj();
        depositSlipImageInfoObj.setAccountId(accountId);
        // The user id defaults to the session's product user guid and is replaced by the selected
        // TIN account's guid when TIN is enabled and an account is selected.
        depositSlipImageInfoObj.setAccountIdType("IB");
        depositSlipImageInfoObj.setDepositImageIdentifier(depositSlipIdentifier);
        depositSlipImageInfoObj.setTransactionDate(depositDate);
        String accountID = AppSession.getInstance().getProductUserGuid();
        if (AppSession.getInstance().isTinEnabled()) {
            TINAccount tinAccount = AppSession.getInstance().getTinAccounts().getSelectedTINAccount();
            if (tinAccount != null) {
                accountID = tinAccount.getProductUserGuid();
            }
        }
        depositSlipImageInfoObj.setUserId(accountID);
        handleInfoObjLoading(depositSlipImageInfoObj);
    }

    public final void fetchDepositSlipImage() {

        DepositSlipImageCommand command = new DepositSlipImageCommand(requireContext(), buildRequestParams(), this);
        // Shows the Please_wait progress message, and 1102 is the code that onPendingRefresh later
        // checks.
        executeCommand(command, R.string.Please_wait, 1102);
    }

    /***************************** Load Data ******************************************************************/

    public final String getDetailText() {
        // Turns the stored yyyy-MM-dd date into MM/dd/yyyy and places it after the formatted
        // amount, separated by " | ".
        String formattedDate = DateFormatter.convertDate(depositDate, "yyyy-MM-dd", "MM/dd/yyyy");
        return Utils.formatCurrency(depositAmount) + " | " + formattedDate;
    }

    /**
     * Method used to load the saved images in memory
     */
    public final void loadImagesFromContainer() {
        DepositSlipImageDataContainer container =
                (DepositSlipImageDataContainer) AppSession.getInstance()
                        .getDataContainer(DepositSlipImageDataContainer.class.getName());
        // If the session holds no container, the fields and flag are left unchanged.
        if (container != null) {
            // Empty container values do not overwrite images already held from a response.
            if (!TextUtils.isEmpty(container.getDepositSlipFrontImage())) {
                frontImage = container.getDepositSlipFrontImage();
            }
            if (!TextUtils.isEmpty(container.getDepositSlipBackImage())) {
                backImage = container.getDepositSlipBackImage();
            }

            if (!TextUtils.isEmpty(frontImage) && !TextUtils.isEmpty(backImage)) {
                bothImagesLoaded = true;
            }
        }
    }

    @Override
    public void onScreenClosed() {

        cancelRequests();
        super.onScreenClosed();
    }

    public final void updateViews() {

        imageView.clearImage();
        detailText.setText(getDetailText());
        // With both images, the side defaults to front and the switch bar shows a label naming the
        // other side: side 1 reads "view back" and side 2 reads "view front".
        if (frontImage != null && backImage != null) {
            if (depositSlipSide == -1) {
                depositSlipSide = 1;
            }
            sideParent.setVisibility(View.VISIBLE);
            switch (depositSlipSide) {
                case 1:
                    depositSideText.setText(R.string.Txt_view_back_check);
                    break;
                case 2:
                    depositSideText.setText(R.string.Txt_view_front_check);
                    break;
            }
        } else if (frontImage != null) {
            depositSlipSide = 1;
            sideParent.setVisibility(View.GONE);
        } else if (backImage != null) {
            depositSlipSide = 2;
            sideParent.setVisibility(View.GONE);
        }
    }

    public void bindViews() {
        sideParent = (RelativeLayout) findView(R.id.deposit_side_parent);
        imageView = (ImageViewTouch) findView(R.id.img_deposit_image);
        detailText = (TextView) findView(R.id.txt_deposit_detail);
        imageView.setOnFlingNotificationListener(this);
        imageView.setOnSingleTapListener(this);
        depositSideText = (TextView) findView(R.id.txt_deposit_side);
        // The starting label offers the back, matching the front side that updateViews picks by
        // default.
        depositSideText.setText(R.string.Txt_view_back_check);
        sideParent.setOnClickListener(this);
    }

    /********************************************* Utility methods **********************************************************/

    public final void refreshDisplay() {

        // updateViews must run before loading, because it may fix depositSlipSide, which
        // loadDepositSlipImage uses to choose the string.
        dismissDialog();
        updateViews();
        loadDepositSlipImage();
    }

    public final void toggleSide() {

        // Any value other than 1 becomes 1, so an unset -1 toggles to the front, and 1 toggles to
        // 2.
        if (depositSlipSide == 1) {
            depositSlipSide = 2;
        } else {
            depositSlipSide = 1;
        }
        refreshDisplay();
    }
}
