// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) ErrorMessages: for each capture
// error code (from VIPLibrary.analyze and from the deposit server), the name of the app's string resource
// that explains it, one map per check side. Codes missing from a map show as "SystemError".
package com.alvetec.rdcframework.model;

import com.alvetec.viplibrary.VIPLibrary;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ErrorMessages {

    private static final Map<String, String> FRONT = build("rdc_front_error_");
    private static final Map<String, String> BACK = build("rdc_back_error_");

    private ErrorMessages() {
    }

    public static Map<String, String> frontResourceNames() {
        return FRONT;
    }

    public static Map<String, String> backResourceNames() {
        return BACK;
    }

    private static Map<String, String> build(String prefix) {
        Map<String, String> names = new HashMap<>();
        for (String code : new String[]{VIPLibrary.ERROR_IMAGE_TOO_SMALL, VIPLibrary.ERROR_IMAGE_TOO_DARK,
                VIPLibrary.ERROR_IMAGE_TOO_BRIGHT, "SystemError", "ConnectionError"}) {
            names.put(code, prefix + code);
        }
        return Collections.unmodifiableMap(names);
    }
}
