// Stand-in for the card push-provisioning SDK (Visa in-app provisioning): no registry serves it.
// The provisioning network and the device wallet are not reached: each step answers at once from
// what it is handed and from the steps done before it.
package com.visa.mobileEnablement.pushProvisioning;

import android.content.Context;

import com.visa.mobileEnablement.inAppCore.VisaInAppCore;

import java.util.Arrays;

/** Creates the provisioning interface. */
public final class VisaPushProvisioningInterfaceFactory {

    private VisaPushProvisioningInterfaceFactory() {
    }

    public static VisaPushProvisioningInterface createPushProvisioningInterface(VisaPushProvisioningListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener == null");
        }
        return new StandInInterface(listener);
    }

    private static final class StandInInterface implements VisaPushProvisioningInterface {
        private final VisaPushProvisioningListener listener;
        private boolean initialized;

        StandInInterface(VisaPushProvisioningListener listener) {
            this.listener = listener;
        }

        @Override
        public void initialize() {
            if (!VisaInAppCore.isConfigured()) {
                listener.initializationFailure(this, new VPError("VisaInAppCore is not configured."));
                return;
            }
            initialized = true;
            listener.initializationSuccess(this, new VPInitResponse());
        }

        @Override
        public void getSupportedWallets(VPSupportedWalletRequest request) {
            if (!initialized) {
                listener.supportedWalletFailure(this, new VPError("Push provisioning is not initialized."));
            } else if (request == null || request.encryptedPayload == null || request.encryptedPayload.isEmpty()) {
                listener.supportedWalletFailure(this, new VPError("The supported-wallet request has no payload."));
            } else {
                // Any non-empty payload gets every VPSupportedWalletCode, since its content is
                // never read; the real SDK gets the supported wallets from its provisioning
                // service for that card.
                listener.supportedWalletSuccess(this,
                        new VPSupportedWalletResponse(Arrays.asList(VPSupportedWalletCode.values())));
            }
        }

        @Override
        public void startCardProvisioning(Context context, VPCardProvisioningRequest request) {
            if (!initialized) {
                listener.cardProvisioningFailure(this, new VPError("Push provisioning is not initialized."));
            } else if (request == null || request.walletCode == null) {
                listener.cardProvisioningFailure(this, new VPError("The card provisioning request names no wallet."));
            } else {
                listener.cardProvisioningSuccess(this,
                        new VPCardProvisioningResponse(request.walletCode, request.walletName));
            }
        }
    }
}
