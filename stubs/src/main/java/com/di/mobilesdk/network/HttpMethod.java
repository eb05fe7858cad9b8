// Stand-in for the vendor mobile SDK's (com.di.mobilesdk) HttpMethod: a request's method, printed by
// name (e.g. GET) in NetworkLogger.logRequest.
package com.di.mobilesdk.network;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE
}
