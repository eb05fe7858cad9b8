package common;

import java.util.HashMap;
import java.util.Map;

/**
 * The error elements the deposit service may return for an item's front or back image, with the
 * name of the message resource each one shows.
 */
public final class ErrorCodes {

    public static final Map<String, String> frontCodes = new HashMap<>();
    public static final Map<String, String> backCodes = new HashMap<>();

    static {
        frontCodes.put("FrontImageTooDark", "rdc_error_front_too_dark");
        frontCodes.put("FrontImageNotACheck", "rdc_error_front_not_a_check");
        backCodes.put("BackImageTooDark", "rdc_error_back_too_dark");
        backCodes.put("BackImageNotEndorsed", "rdc_error_back_not_endorsed");
    }

    private ErrorCodes() {
    }
}
