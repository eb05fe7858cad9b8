/*
 * Builds the gateway request for an info object: create asks newRequest for a fresh request, then
 * sets the info object on it before handing it back. newRequest compares the info object's exact
 * runtime class against a fixed chain of checks and returns a new instance of the matching request
 * class. Two checks also read a value on the info object (the message request type, the request
 * type) to choose between outcomes. No state is kept between calls: each call that finds a match
 * builds a new request, so callers never share a request object. A type no check matches,
 * including a subclass of a listed type, yields null.
 */
package com.banking.bankinglibrary.services;

import com.banking.bankinglibrary.model.request.AccessTokenRequest;
import com.banking.bankinglibrary.model.request.AccountDetailsRequest;
import com.banking.bankinglibrary.model.request.AlternateCredentialsDeleteRequest;
import com.banking.bankinglibrary.model.request.AlternateCredentialsRequest;
import com.banking.bankinglibrary.model.request.AppSettingsRequest;
import com.banking.bankinglibrary.model.request.AuthTokenAlternateRequest;
import com.banking.bankinglibrary.model.request.AuthTokenRequest;
import com.banking.bankinglibrary.model.request.BillPayDisclosuresRequest;
import com.banking.bankinglibrary.model.request.BillPayEBillEnrollmentRequest;
import com.banking.bankinglibrary.model.request.BillPayEBillRequest;
import com.banking.bankinglibrary.model.request.BillPayExpeditedOptionsRequest;
import com.banking.bankinglibrary.model.request.BillPaymentRequest;
import com.banking.bankinglibrary.model.request.ESignDisclosureRequest;
import com.banking.bankinglibrary.model.request.FiCustomerDisclosureRequest;
import com.banking.bankinglibrary.model.request.GatewayServiceRequest;
import com.banking.bankinglibrary.model.request.BusinessPaymentApprovalsRequest;
import com.banking.bankinglibrary.model.request.ChangePasswordRequest;
import com.banking.bankinglibrary.model.request.ClientCredentialRequest;
import com.banking.bankinglibrary.model.request.GlobalLogRequest;
import com.banking.bankinglibrary.model.request.InitOOBRequest;
import com.banking.bankinglibrary.model.request.IntegrationUserRequest;
import com.banking.bankinglibrary.model.request.IntegrationUserTokenRequest;
import com.banking.bankinglibrary.model.request.LocationRequest;
import com.banking.bankinglibrary.model.request.OOBDestinationsRequest;
import com.banking.bankinglibrary.model.request.ZelleTokenRequest;
import com.banking.bankinglibrary.model.request.LogReceiptIdRequest;
import com.banking.bankinglibrary.model.request.LogoutRequest;
import com.banking.bankinglibrary.model.request.MessagesRequest;
import com.banking.bankinglibrary.model.request.NotificationsRequest;
import com.banking.bankinglibrary.model.request.SubscriptionsRequest;
import com.banking.bankinglibrary.model.request.PayeeRequest;
import com.banking.bankinglibrary.model.request.P2PUserRequest;
import com.banking.bankinglibrary.model.request.P2PSendMoneyRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentsRequest;
import com.banking.bankinglibrary.model.request.RDCAcceptRegistrationRequest;
import com.banking.bankinglibrary.model.request.RDCDepositCheckRequest;
import com.banking.bankinglibrary.model.request.RDCFrontCheckRequest;
import com.banking.bankinglibrary.model.request.RDCGetImageRequest;
import com.banking.bankinglibrary.model.request.RDCGetRemoteDepositsInfoObj;
import com.banking.bankinglibrary.model.request.RDCGetRemoteDepositsRequest;
import com.banking.bankinglibrary.model.request.RDCRegistrationRequest;
import com.banking.bankinglibrary.model.request.RDCTransactionRequest;
import com.banking.bankinglibrary.model.request.SRTSubmitSubscriptionRequest;
import com.banking.bankinglibrary.model.request.SchedulePaymentRequest;
import com.banking.bankinglibrary.model.request.ScheduledBillRequest;
import com.banking.bankinglibrary.model.request.ScheduledTransferDeleteRequest;
import com.banking.bankinglibrary.model.request.ScheduledTransfersRequest;
import com.banking.bankinglibrary.model.request.SecureConfigRequest;
import com.banking.bankinglibrary.model.request.TINAccountEntitlementsRequest;
import com.banking.bankinglibrary.model.request.TINAccountsRequest;
import com.banking.bankinglibrary.model.request.TokenEnforcementRequest;
import com.banking.bankinglibrary.model.request.TransferMoneyRequest;
import com.banking.bankinglibrary.model.request.TransactionHistoryRequest;
import com.banking.bankinglibrary.model.request.DepositSlipImageRequest;
import com.banking.bankinglibrary.model.request.UnSecureConfigRequest;
import com.banking.bankinglibrary.model.request.UserAccessCodeRequest;
import com.banking.bankinglibrary.model.request.UserAccessHoldRequest;
import com.banking.bankinglibrary.model.request.UserAccessRequest;
import com.banking.bankinglibrary.model.request.beans.AccessTokenInfoObj;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsDeleteInfoObj;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsInfoObj;
import com.banking.bankinglibrary.model.request.beans.AppSettingsInfoObj;
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj;
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosuresInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillEnrollmentRequestInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.GetPaymentInfoObj;
import com.banking.bankinglibrary.model.request.beans.PaymentInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayExpeditedOptionsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessApprovalDeclineInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessPaymentApprovalsInfoObj;
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.model.request.beans.ESignDisclosureInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithNewDestInfoObj;
import com.banking.bankinglibrary.model.request.beans.IntegrationUserInfoObj;
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj;
import com.banking.bankinglibrary.model.request.beans.LocationInfoObj;
import com.banking.bankinglibrary.model.request.beans.LogReceiptIdInfoObj;
import com.banking.bankinglibrary.model.request.beans.LogoutInfoObj;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.model.request.beans.NotificationsInfoObj;
import com.banking.bankinglibrary.model.request.beans.OOBDestinationsInfoObj;
import com.banking.bankinglibrary.model.request.beans.SubscriptionsInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCAcceptRegistrationInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCDepositCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCGetImageInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCTransactionInfoObj;
import com.banking.bankinglibrary.model.request.beans.SRTSubmitSubscriptionInfoObj;
import com.banking.bankinglibrary.model.request.beans.SchedulePaymentInfoObj;
import com.banking.bankinglibrary.model.request.beans.ScheduleInfoObj;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.model.request.beans.SecureConfigInfoObj;
import com.banking.bankinglibrary.model.request.beans.TINAccountEntitlementsInfoObj;
import com.banking.bankinglibrary.model.request.beans.TINAccountsInfoObj;
import com.banking.bankinglibrary.model.request.beans.TokenEnforcementInfoObj;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.model.request.beans.DepositSlipImageInfoObj;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;
import com.banking.bankinglibrary.model.request.beans.UserAccessCodeInfoObj;
import com.banking.bankinglibrary.model.request.beans.UserAccessHoldInfoObj;
import com.banking.bankinglibrary.model.request.beans.UserAccessInfoObj;
import com.banking.bankinglibrary.model.request.beans.UserAccessUnholdInfoObj;
import com.banking.bankinglibrary.model.request.beans.UserResetPasswordInfoObj;
import com.banking.bankinglibrary.model.request.beans.UserUnlockInfoObj;
import com.banking.bankinglibrary.model.request.beans.ZelleTokenInfoObj;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;

/**
 * Picks the gateway request that serves an info object: each request class casts the info object
 * to one type, and that type picks it. Scheduled transfer info objects serve two requests; their
 * request type (1069 delete, otherwise the list) decides. Messages info objects are served for
 * the logout messages only; no request serves a message opt-out yet.
 */
final class GatewayRequestFactory {

    /**
     * The private constructor keeps the class from being instantiated; all use goes through the
     * static create method.
     */
    private GatewayRequestFactory() {
    }

    /**
     * The request for this info object, with the info object set on it, or null when no gateway
     * request serves its type.
     */
    static GatewayServiceRequest create(BaseInfoObj infoObj) {
        // newRequest either builds a new, empty request or returns null; it never sets the info
        // object itself, which is left to the step below.
        GatewayServiceRequest request = newRequest(infoObj);
        // The null check stops an unserved type from throwing here; the caller gets null back and
        // has to handle that case itself.
        if (request != null) {
            // The info object is set before the request is returned, so the caller receives a
            // request that already carries the data it was built for.
            request.setBaseInfoObj(infoObj);
        }
        // Either a request with its info object already set, or null with nothing set.
        return request;
    }

    /**
     * Each check uses == on Class objects, and no class appears in more than one check, so the
     * order of the checks never changes the result. A null info object throws NullPointerException
     * at getClass below.
     */
    private static GatewayServiceRequest newRequest(BaseInfoObj infoObj) {
        // Exact classes: some info objects extend others (a deposit check is a front check).
        Class<?> type = infoObj.getClass();
        // One request per info class from here on. Where a check names two or three classes, those
        // info objects share the same request class.
        if (type == AccessTokenInfoObj.class) return new AccessTokenRequest();
        if (type == AccountDetailsInfoObj.class) return new AccountDetailsRequest();
        if (type == AppSettingsInfoObj.class) return new AppSettingsRequest();
        // Delete is its own info class, distinct from AlternateCredentialsInfoObj, so each maps to
        // its own request even though their names overlap.
        if (type == AlternateCredentialsDeleteInfoObj.class) return new AlternateCredentialsDeleteRequest();
        if (type == AlternateCredentialsInfoObj.class) return new AlternateCredentialsRequest();
        if (type == AuthTokenAlternateInfoObj.class) return new AuthTokenAlternateRequest();
        if (type == AuthTokenInfoObj.class) return new AuthTokenRequest();
        // The disclosure list and the disclosure acceptance both map to BillPayDisclosuresRequest;
        // the info object set on it is the only thing that differs between the two.
        if (type == BillPayDisclosuresInfoObj.class || type == BillPayDisclosureAcceptInfoObj.class) return new BillPayDisclosuresRequest();
        if (type == BillPayEBillInfoObj.class) return new BillPayEBillRequest();
        if (type == BillPayEBillEnrollmentRequestInfoObj.class) return new BillPayEBillEnrollmentRequest();
        // Both payment info classes, GetPaymentInfoObj and PaymentInfoObj, map to one
        // BillPaymentRequest.
        if (type == GetPaymentInfoObj.class || type == PaymentInfoObj.class) return new BillPaymentRequest();
        if (type == BillPayExpeditedOptionsInfoObj.class) return new BillPayExpeditedOptionsRequest();
        // Declining an approval and listing payment approvals share
        // BusinessPaymentApprovalsRequest.
        if (type == BusinessApprovalDeclineInfoObj.class || type == BusinessPaymentApprovalsInfoObj.class) {
            return new BusinessPaymentApprovalsRequest();
        }
        if (type == ChangePasswordInfoObj.class) return new ChangePasswordRequest();
        if (type == ClientCredentialInfoObj.class) return new ClientCredentialRequest();
        if (type == DepositSlipImageInfoObj.class) return new DepositSlipImageRequest();
        if (type == ESignDisclosureInfoObj.class) return new ESignDisclosureRequest();
        if (type == FiCustomerDisclosureInfoObj.class) return new FiCustomerDisclosureRequest();
        if (type == GlobalLogInfoObj.class) return new GlobalLogRequest();
        // OOB start with an existing destination and with a new destination both produce
        // InitOOBRequest.
        if (type == InitOOBwithDestInfoObj.class || type == InitOOBwithNewDestInfoObj.class) return new InitOOBRequest();
        if (type == IntegrationUserInfoObj.class) return new IntegrationUserRequest();
        if (type == IntegrationUserTokenInfoObj.class) return new IntegrationUserTokenRequest();
        if (type == LogReceiptIdInfoObj.class) return new LogReceiptIdRequest();
        if (type == LocationInfoObj.class) return new LocationRequest();
        if (type == LogoutInfoObj.class) return new LogoutRequest();
        // For messages the result depends on the message request type as well as the class.
        if (type == MessagesInfoObj.class) {
            // For example, an info object whose type is MESSAGE_LOGOUT gets a MessagesRequest. Any
            // other type gets null here, so create returns null and sets nothing.
            return ((MessagesInfoObj) infoObj).getMessageRequestType() == MessageRequestTypeEnum.MESSAGE_LOGOUT
                    ? new MessagesRequest() : null;
        }
        if (type == NotificationsInfoObj.class) return new NotificationsRequest();
        if (type == OOBDestinationsInfoObj.class) return new OOBDestinationsRequest();
        if (type == SubscriptionsInfoObj.class) return new SubscriptionsRequest();
        if (type == UnSecureConfigInfoObj.class) return new UnSecureConfigRequest();
        // Here the info type is a class nested inside the request class it maps to, as also holds
        // for the P2P requests and ScheduledBillRequest.PaymentQuery below.
        if (type == PayeeRequest.PayeeQuery.class) return new PayeeRequest();
        if (type == P2PUserRequest.P2PUserQuery.class) return new P2PUserRequest();
        if (type == P2PSendMoneyRequest.P2PSendMoneyQuery.class) return new P2PSendMoneyRequest();
        if (type == P2PPaymentRequest.P2PPaymentInfoObj.class) return new P2PPaymentRequest();
        if (type == P2PPaymentsRequest.P2PPaymentsQuery.class) return new P2PPaymentsRequest();
        if (type == RDCAcceptRegistrationInfoObj.class) return new RDCAcceptRegistrationRequest();
        // This check comes before the front-check one only for readability. Because the comparison
        // is exact, a deposit check object fails the RDCCheckInfoObj test below and gets
        // RDCDepositCheckRequest.
        if (type == RDCDepositCheckInfoObj.class) return new RDCDepositCheckRequest();
        // Matches only an object whose runtime class is exactly RDCCheckInfoObj, never one of its
        // subclasses.
        if (type == RDCCheckInfoObj.class) return new RDCFrontCheckRequest();
        if (type == RDCGetImageInfoObj.class) return new RDCGetImageRequest();
        if (type == RDCGetRemoteDepositsInfoObj.class) return new RDCGetRemoteDepositsRequest();
        if (type == RDCRegistrationInfoObj.class) return new RDCRegistrationRequest();
        if (type == RDCTransactionInfoObj.class) return new RDCTransactionRequest();
        if (type == SRTSubmitSubscriptionInfoObj.class) return new SRTSubmitSubscriptionRequest();
        if (type == SecureConfigInfoObj.class) return new SecureConfigRequest();
        if (type == SchedulePaymentInfoObj.class) return new SchedulePaymentRequest();
        // The nested payment query and ScheduleInfoObj both yield ScheduledBillRequest.
        if (type == ScheduledBillRequest.PaymentQuery.class || type == ScheduleInfoObj.class) return new ScheduledBillRequest();
        // The same info class serves two requests, so the request type decides between them.
        if (type == ScheduledTransferInfoObj.class) {
            // A request type of 1069 gives ScheduledTransferDeleteRequest. Any other value, 0
            // included, gives ScheduledTransfersRequest.
            return infoObj.getRequestType() == 1069
                    ? new ScheduledTransferDeleteRequest() : new ScheduledTransfersRequest();
        }
        if (type == TINAccountEntitlementsInfoObj.class) return new TINAccountEntitlementsRequest();
        if (type == TINAccountsInfoObj.class) return new TINAccountsRequest();
        if (type == TokenEnforcementInfoObj.class) return new TokenEnforcementRequest();
        if (type == TransferMoneyInfoObj.class) return new TransferMoneyRequest();
        if (type == TransactionHistoryInfoObj.class) return new TransactionHistoryRequest();
        if (type == UserAccessCodeInfoObj.class) return new UserAccessCodeRequest();
        // A hold maps to UserAccessHoldRequest, the same request class the next check returns for
        // unhold, password reset and unlock.
        if (type == UserAccessHoldInfoObj.class) return new UserAccessHoldRequest();
        if (type == UserAccessInfoObj.class) return new UserAccessRequest();
        // Three more info classes share UserAccessHoldRequest, so the only difference between
        // these four outcomes is the info object that create sets on it.
        if (type == UserAccessUnholdInfoObj.class || type == UserResetPasswordInfoObj.class || type == UserUnlockInfoObj.class) {
            // Actions on one user of the business customer, each sent to its own service.
            return new UserAccessHoldRequest();
        }
        // Last match in the chain. It is exact like the others, so a subclass of ZelleTokenInfoObj
        // still falls through to null.
        if (type == ZelleTokenInfoObj.class) return new ZelleTokenRequest();
        // Reached for a class no check names, including a subclass of any listed type; create then
        // returns null without setting anything.
        return null;
    }
}
