/*
 * Shows a cross-sell message on logout and makes sure the user is logged out whatever they do.
 * onCreate requests the message for the mobile-logout location. A successful response, identified
 * in dispatchMessage, either renders that HTML in an XSellWebView or logs out if there is no
 * content. Back key, close button, pausing, a later resume, a WebView error and error 1096 all
 * call requestLogout. requestLogout enqueues a logout only while isUserLoggedIn is still true, so
 * the repeated calls do not stack.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.XSellWebView;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.MessageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.utils.MessageCardHolder;
import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.Utils;

import app.session2.AppSession;

import java.nio.charset.Charset;

import listeners.WebErrorListener;

public class XSellFragment extends BaseBankingFragment {

    public TextView mLogoutTextView;
    /**
     * Lets onResume tell the initial display apart from a return to the screen. Only a return logs
     * out and finishes.
     */
    public boolean firstResume = true;

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // Back is consumed and turned into a logout request instead of normal navigation.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            requestLogout();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void handleErrorMessage(Message message) {
        // For the messages request code 1096, the error is fetched from AppSession (its return
        // value is unused) and the user is logged out instead of being shown the default error
        // handling.
        if (message.arg2 == 1096) {
            AppSession.getInstance().getError(message.arg2);
            requestLogout();
        } else {
            super.handleErrorMessage(message);
        }
    }

    /**
     * Requests a logout if the user is still logged in.
     */
    public final void requestLogout() {

        if (isUserLoggedIn()) {
            Utils.logDebug("XSELLFRAGMENT", "calling handleLogoutRequest ...");
            enqueueLogout(false, false);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for the message at the mobile-logout location. The FIID is normalized from the
        // resource value, and the customer id comes from the session's product user GUID.
        MessagesInfoObj apiObj = new MessagesInfoObj(MessageRequestTypeEnum.MESSAGE_LOGOUT);
        apiObj.setMessageLocation(MessageLocation.MOBILE_LOGOUT);
        apiObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
        apiObj.setFICustomerId(AppSession.getInstance().getProductUserGuid());
        handleInfoObjLoading(apiObj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before the findViewById calls below, which look up views in it.
        rootView = wrapInflater(inflater).inflate(R.layout.fragment_xsell, null);

        ImageView closeButton = (ImageView) findViewById(R.id.closeButtonImageView);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogout();
            }
        });

        mLogoutTextView = (TextView) findViewById(R.id.xsellLogoutTextView);
        // The logout text uses the brand link color as its background.
        mLogoutTextView.setBackgroundColor(BrandingStyles.INSTANCE.getBrandLinkColor());

        return rootView;
    }

    @Override
    public void onPause() {
        Utils.logDebug("XSELL_FRAGMENT", "XSELL onPause");
        super.onPause();
        // Leaving the screen, for example to the background, always triggers a logout request.
        requestLogout();
    }

    @Override
    public void onResume() {
        Utils.logDebug("XSELL_FRAGMENT", "XSELL onResume");
        super.onResume();
        // The first onResume follows creation. Any later one means the user came back, so the
        // session is ended and the screen closed.
        if (firstResume) {
            firstResume = false;
        } else {
            requestLogout();
            finishScreen();
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        int msgTypeIdentifier = msg.arg1;
        switch (msgTypeIdentifier) {
            // Finishes the screen before the base class handles the message.
            case 2005:
                finishScreen();
                super.dispatchMessage(msg);
                break;
            case 2002:
                dismissDialog();
                // Only a 2002 message for request code 1096, the messages request, renders
                // content. Other 2002 messages just dismiss the dialog.
                if (msg.arg2 == 1096) {
                    // Retrieve the logout message
                    final MessagesDataContainer messagesResponse = (MessagesDataContainer)
                            AppSession.getInstance().getDataContainer(MessagesDataContainer.class.getName());

                    // A missing response container yields a null message, and MessageCardHolder
                    // then reports no content, which leads to a logout.
                    final MessageDataContainer xsellDataContainer = messagesResponse != null ?
                            messagesResponse.getMessageForSingleLocation(MessageLocation.MOBILE_LOGOUT) : null;
                    final MessageCardHolder xsellMessage = new MessageCardHolder(xsellDataContainer);

                    if (xsellMessage.hasContent()) {
                        // INVISIBLE hides the logout text but keeps its layout space.
                        mLogoutTextView.setVisibility(View.INVISIBLE);
                        displayContent(xsellMessage);
                    } else {
                        requestLogout();
                    }
                }
                break;
            default:
                super.dispatchMessage(msg);
                break;
        }
    }

    /**
     * Displays XSELL content in the WebView
     *
     * @param xSellMessage - content to be displayed
     */
    public final void displayContent(MessageCardHolder xSellMessage) {

        final String content = xSellMessage.getContent();
        Utils.logDebug("XSELL_FRAGMENT", String.format("Displayed content: %s", content));
        final XSellWebView xSellWebView = (XSellWebView) findViewById(R.id.xsell_browser);

        xSellWebView.setCurrentActivity(getActivity());
        // If the page fails to load, the user is logged out instead of being left on a broken
        // page.
        xSellWebView.setOnErrorListener(new WebErrorListener() {
            @Override
            public void onError() {
                requestLogout();
            }
        });

        // Base64 encoding passes the HTML through loadData unchanged, so characters such as '#' or
        // '%' need no URL escaping.
        final String base64Html = Base64.encodeToString(content.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
        xSellWebView.loadData(base64Html, "text/html; charset=utf-8", "base64");
    }
}
