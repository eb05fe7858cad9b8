package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.di.mobilesdk.exceptions.AppPropertyException;

import java.util.Map;

/**
 * Headers for the bank's single-sign-on web pages opened in the app's web views.
 */
public final class ApiHeaders {

    private ApiHeaders() {
    }

    /** The signed SSO headers (Utils.buildAuthHeaders). */
    public static Map<String, String> getSsoHeaders() {
        return Utils.buildAuthHeaders();
    }

    /**
     * The plain request headers with the signed Authorization header and no content type
     * (Utils.buildRequestHeaders(false)).
     */
    public static Map<String, String> getSsoHeadersBasic() throws GWSecurityException, AppPropertyException {
        return Utils.buildRequestHeaders(false);
    }
}
