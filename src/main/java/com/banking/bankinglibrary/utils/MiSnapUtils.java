/*
 * Prepares and reads back the settings of a check-image capture flow. applyMiSnapJobSettings
 * probes the camera once, then writes job settings and workflow settings as JSON strings, plus
 * tutorial and flash flags, into the launching intent. applyAutoModeJobSettings and
 * applyManualModeJobSettings later rewrite the capture and torch modes inside that same JSON. The
 * static captureMode field is shared state: those three methods set it, and isAutoCaptureMode
 * reads it when buildSettingsIntent and buildProcessedImageIntent build result intents. User
 * choices persist through LoginPreferences and SharedPrefs and are written back from a returned
 * intent by restorePreferencesFromIntent, while buildFrameCheckMessages maps frame-check failures
 * to reason and hint strings.
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult;
import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult.FrameChecks;
import com.miteksystems.misnap.params.DocType;

import vault.CryptoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for MiSnap Android Library initialization
 */
public final class MiSnapUtils {

    /**
     * Last capture mode applied, 2 for auto and 1 for manual. It is volatile, so a value written
     * on one thread is seen by readers on another. It starts at 0, which isAutoCaptureMode treats
     * as not auto.
     */
    public static volatile int captureMode;

    //flash modes
    private static final int FLASH_OFF = 0;

    /**
     * These stored flash values equal the torch modes 0, 1 and 2 they map to, so
     * getFlashModePreference and saveFlashMode pass the numbers through unchanged.
     */
    private static final int FLASH_ON = 1;

    private static final int FLASH_AUTO = 2;


    /**
     * Fills the intent that starts capture for one check side and returns that same intent object.
     * The camera is opened and released here once to learn auto-focus and flash support, so call
     * this while no other code holds the camera. JSON errors are only logged, and any keys already
     * put stay in place.
     */
    public static Intent applyMiSnapJobSettings(Context context, Intent intent, int checkSideId) {

        final JSONObject jobSettings = new JSONObject();


        CameraCapabilities cameraCapabilities = probeCameraCapabilities(context);

        //Set Document Type
        try {
            // The front side is chosen only when checkSideId is 1001; any other value, including
            // 1002, selects the back.
            boolean isFrontCheckSide = AutoCaptureUtils.isEnabled() ? 1001 == checkSideId : 1001 == checkSideId;
            String misnapDocumentType = isFrontCheckSide ? "CheckFront" : "CheckBack";
            jobSettings.put("MiSnapDocumentType", misnapDocumentType);

            // AutoCapture Mode Initialise
            boolean isCaptureMode = ((cameraCapabilities.autoFocusSupported) && isAutoModeEnabled()) ? true : false;

            // Auto capture (2) needs both a camera that passes the focus and HD-preview probe and
            // the stored auto-mode preference, which defaults to true; otherwise the mode is
            // manual (1). For example, a camera without focus support gives 1 even when the user
            // chose auto.
            int msCaptureMode = isCaptureMode ? 2 : 1;
            // The mode goes into both the JSON and the shared field, so isAutoCaptureMode agrees
            // with what the capture screen was told.
            captureMode = msCaptureMode;

            jobSettings.put("MiSnapCaptureMode", msCaptureMode);
            setCaptureMode(msCaptureMode);

            //Flash
            jobSettings.put("MiSnapTorchMode", getFlashModePreference());

            jobSettings.put("MiSnapAllowScreenshots", 1);

        } catch (JSONException ex) {
            Utils.logDebug("MiSnapUtils", "Failed creating job settings: " + ex.getMessage());
        }

        //*** WORK FLOW Settings
        final JSONObject workFlowSettings = new JSONObject();
        // Glare tracking is a workflow setting, so it is kept in its own JSON object and extra,
        // apart from the job settings.
        try {
            //Settings for Glare
            workFlowSettings.put("MiSnapTrackGlare", 1);
        } catch (JSONException ex) {
            Utils.logDebug("MiSnapUtils", "Failed creating work settings: " + ex.getMessage());
        }

        // Both objects are sent as strings; applyAutoModeJobSettings and
        // applyManualModeJobSettings parse this same job-settings extra again later.
        intent.putExtra("misnap.miteksystems.com.JobSettings", jobSettings.toString());
        intent.putExtra("MiSnapWorkflowSettings", workFlowSettings.toString());

        // Flash support and the three tutorial flags travel as plain boolean extras, which
        // getSupportsFlashFlag and the tutorial getters read back with true as the default.
        intent.putExtra("KEY_MISNAP_SUPPORTS_FLASH", cameraCapabilities.flashSupported);
        intent.putExtra("KEY_MISNAP_AUTO_TUTORIAL", isAutoTutorialEnabled());
        intent.putExtra("KEY_MISNAP_MANUAL_TUTORIAL", isManualTutorialEnabled());
        intent.putExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", isCheckBackTutorialEnabled());

        return intent;
    }

    /**
     * Builds a fresh intent that carries the current capture mode, the tutorial flags and the
     * flash choice, under the keys restorePreferencesFromIntent reads. The intent argument is not
     * read. The mode comes from the shared captureMode field rather than from a parameter.
     */
    public static Intent buildSettingsIntent(Intent intent, boolean isAutoTutorial, boolean isManualTutorial, boolean isCheckBackTutorial, boolean isFlashOn) {
        Intent responseIntent = new Intent();
        responseIntent.putExtra("KEY_MISNAP_MISNAP_AUTO_MODE", isAutoCaptureMode());
        responseIntent.putExtra("KEY_MISNAP_AUTO_TUTORIAL", isAutoTutorial);
        responseIntent.putExtra("KEY_MISNAP_MANUAL_TUTORIAL", isManualTutorial);
        responseIntent.putExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", isCheckBackTutorial);

        // Flash becomes torch mode 2 when on and 0 when off, so 1 is never produced here.
        responseIntent.putExtra("KEY_MISNAP_FLASH_MODE", isFlashOn ? 2 : 0);
        return responseIntent;
    }

    /**
     * Decodes the captured bytes, re-encodes them in the format and quality named by returnData,
     * and packs the result with the capture settings into an intent for ReviewSnapActivity. A
     * docSide of "CheckBack" gives check side 1002; any other value, including null, gives 1001.
     */
    public static Intent buildProcessedImageIntent(Context context,
                                                   byte[] imageData,
                                                   String docSide,
                                                   Intent returnData,
                                                   boolean isAutoTutorial, boolean isManualTutorial, boolean isCheckBackTutorial, boolean isFlashOn) {
        int checkSide = 1001;

        if ("CheckBack".equals(docSide)) {
            checkSide = 1002;
        }

        // Quality arrives as a string fraction and the format as a name. Both extras need to be
        // present, because they are parsed and compared below.
        String imageQuality = returnData.getStringExtra("KEY_ENSENTA_COMPRESSION_QUALITY");
        String imageType = returnData.getStringExtra("KEY_ENSENTA_IMAGE_FORMAT");

        Intent responseIntent = new Intent(context, ReviewSnapActivity.class);

        Bitmap tempBitmap = null;
        try {
            // A collection is requested before the full-size bitmap is decoded. Clearing imageData
            // afterwards drops this method's reference to the raw bytes while the bitmap is alive.
            System.gc();
            tempBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            imageData = null;

            if (1002 == checkSide) {
                tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0,
                        tempBitmap.getWidth(), tempBitmap.getHeight(),
                        null, true);
            }


            // The fraction is scaled to the 0–100 quality that Bitmap.compress takes: "0.8" gives
            // 80 and "1" gives 100. PNG is lossless, so the quality only affects JPEG.
            int compressImageQ = (int) (Float.parseFloat(imageQuality) * 100);
            ByteArrayOutputStream compressedImage = new ByteArrayOutputStream();

            // Any format other than PNG, compared case-insensitively, is encoded as JPEG.
            if (imageType.equalsIgnoreCase("PNG")) {
                tempBitmap.compress(Bitmap.CompressFormat.PNG, compressImageQ, compressedImage);
            } else {
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, compressImageQ, compressedImage);
            }
            imageData = compressedImage.toByteArray();
            compressedImage.close();
            tempBitmap.recycle();

        } catch (OutOfMemoryError e) {
            // If decoding itself runs out of memory, imageData still holds the raw bytes; a
            // failure after decoding leaves it null. In either case KEY_IMAGE_PROCESS_ERROR is set
            // to 100.
            Utils.logDebug("MiSnapUtils", "Out Of Memory Error: " + e.getMessage());
            responseIntent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
        } catch (IOException e) {
            // Only closing the byte stream can throw here, and by then imageData already holds the
            // encoded bytes.
            Utils.logDebug("MiSnapUtils", "IOException: " + e.getMessage());
        }

        responseIntent.putExtra("KEY_CHECK_SIDE", checkSide);
        responseIntent.putExtra("KEY_IMAGE_PROCESSED", false);
        responseIntent.putExtra("KEY_IMAGE_DATA", imageData);
        responseIntent.setAction("KEY_PROCESS_IMAGE");

        // These are the same settings extras that buildSettingsIntent writes, so either intent can
        // be given to restorePreferencesFromIntent.
        responseIntent.putExtra("KEY_MISNAP_MISNAP_AUTO_MODE", isAutoCaptureMode());
        responseIntent.putExtra("KEY_MISNAP_AUTO_TUTORIAL", isAutoTutorial);
        responseIntent.putExtra("KEY_MISNAP_MANUAL_TUTORIAL", isManualTutorial);
        responseIntent.putExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", isCheckBackTutorial);

        responseIntent.putExtra("KEY_MISNAP_FLASH_MODE", isFlashOn ? 2 : 0);
        return responseIntent;
    }

    /**
     * Returns the stored auto-capture preference, which is true when never saved. The mode
     * actually used also depends on the camera probe in applyMiSnapJobSettings. Each call builds a
     * new LoginPreferences from CryptoUtils.getContext().
     */
    public static boolean isAutoModeEnabled() {
        return new LoginPreferences(CryptoUtils.getContext()).getBoolean("KEY_MISNAP_MISNAP_AUTO_MODE", true);
    }

    /**
     * Reads the shared field rather than the preference, so it reflects the last mode applied,
     * where 2 means auto.
     */
    public static boolean isAutoCaptureMode() {
        return (captureMode == 2);
    }

    public static void setAutoModeEnabled(boolean value) {
        new LoginPreferences(CryptoUtils.getContext()).putBoolean("KEY_MISNAP_MISNAP_AUTO_MODE", value);
    }

    public static void setCaptureMode(int mode) {
        captureMode = mode;
    }

    /**
     * These getters read flags from an intent returned by the capture flow and treat a missing
     * extra as true.
     */
    public static boolean getAutoTutorialFlag(Intent returnData) {
        return returnData.getBooleanExtra("KEY_MISNAP_AUTO_TUTORIAL", true);
    }

    public static boolean getCheckBackTutorialFlag(Intent returnData) {
        return returnData.getBooleanExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", true);
    }

    public static boolean getManualTutorialFlag(Intent returnData) {
        return returnData.getBooleanExtra("KEY_MISNAP_MANUAL_TUTORIAL", true);
    }

    public static boolean getSupportsFlashFlag(Intent returnData) {
        return returnData.getBooleanExtra("KEY_MISNAP_SUPPORTS_FLASH", true);
    }

    /**
     * Tutorial preferences default to true, so each flag reads as enabled until it is saved as
     * false.
     */
    public static boolean isAutoTutorialEnabled() {
        return new LoginPreferences(CryptoUtils.getContext()).getBoolean("KEY_MISNAP_AUTO_TUTORIAL", true);
    }

    public static void setAutoTutorialEnabled(boolean value) {
        new LoginPreferences(CryptoUtils.getContext()).putBoolean("KEY_MISNAP_AUTO_TUTORIAL", value);
    }

    public static boolean isManualTutorialEnabled() {
        return new LoginPreferences(CryptoUtils.getContext()).getBoolean("KEY_MISNAP_MANUAL_TUTORIAL", true);
    }

    public static void setManualTutorialEnabled(boolean value) {
        new LoginPreferences(CryptoUtils.getContext()).putBoolean("KEY_MISNAP_MANUAL_TUTORIAL", value);
    }

    public static boolean isCheckBackTutorialEnabled() {
        return new LoginPreferences(CryptoUtils.getContext()).getBoolean("KEY_MISNAP_CHECK_BACK_TUTORIAL", true);
    }

    public static void setCheckBackTutorialEnabled(boolean value) {
        new LoginPreferences(CryptoUtils.getContext()).putBoolean("KEY_MISNAP_CHECK_BACK_TUTORIAL", value);
    }

    /**
     * Converts the stored flash setting to a torch mode. When no value is stored, or the value is
     * outside 0–2, the result is 0 (torch off).
     */
    public static int getFlashModePreference() {
        int microBltTorchMode = 0;
        if (SharedPrefs.contains("RDC_flash_mode")) {
            switch (SharedPrefs.getInt("RDC_flash_mode")) {
                case FLASH_OFF:
                    microBltTorchMode = 0;
                    break;
                case FLASH_ON:
                    microBltTorchMode = 1;
                    break;
                case FLASH_AUTO:
                    microBltTorchMode = 2;
                    break;
                default:
                    break;
            }
        }
        return microBltTorchMode;
    }

    /**
     * Inverse of getFlashModePreference: torch modes 0, 1 and 2 are stored unchanged, and any
     * other number is stored as off, so 5 saves 0.
     */
    public static void saveFlashMode(int microBltTorchMode) {
        int miSnapFlashMode = FLASH_OFF;
        switch (microBltTorchMode) {
            case 0:
                miSnapFlashMode = FLASH_OFF;
                break;
            case 1:
                miSnapFlashMode = FLASH_ON;
                break;
            case 2:
                miSnapFlashMode = FLASH_AUTO;
                break;
            default:
                miSnapFlashMode = FLASH_OFF;
                break;
        }
        SharedPrefs.putInt("RDC_flash_mode", miSnapFlashMode);

    }

    /**
     * Returns the string extra, or "" when the intent, its extras or the value is null or empty,
     * so callers never receive null.
     */
    public static String getStringExtraOrEmpty(Intent intent, String extra) {
        String value = "";
        if (intent != null && intent.getExtras() != null
                && !TextUtils.isEmpty(intent.getStringExtra(extra))) {
            String bundle = intent.getExtras().getString(extra);
            if (bundle != null) {
                value = bundle;
            }
        }
        return value;
    }

    /**
     * Checks for the camera feature before calling Camera.open(); both failures surface as a plain
     * Exception. The caller owns the returned camera and has to release it.
     */
    public static Camera openCamera(Context context) throws Exception {

        if (!hasCamera(context)) {
            throw new Exception("MiSnap: Camera Hardware does not exits");
        }

        try {
            return Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("MiSnap: Trouble starting native Camera");
        }
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }


    /**
     * Opens the camera only long enough to read its parameters, and the finally block releases it
     * even after a failure. Auto focus counts as supported only when an HD preview size is also
     * available. Any exception leaves both capabilities false.
     */
    public static CameraCapabilities probeCameraCapabilities(Context context) {
        CameraCapabilities probeResults = new CameraCapabilities();

        Camera theCamera = null;
        try {
            theCamera = MiSnapUtils.openCamera(context);
            probeResults.autoFocusSupported = supportsHdPreview(theCamera) && supportsAutoFocus(context, theCamera);
            probeResults.flashSupported = supportsFlash(theCamera);
        } catch (Exception e) {
            //An inaccessible camera supports neither auto focus nor flash
            Utils.logDebug("MiSnapUtils", "Failed accessing camera: " + e.getMessage());
            probeResults.autoFocusSupported = false;
            probeResults.flashSupported = false;
        } finally {
            releaseCamera(theCamera);
        }

        return probeResults;
    }

    /**
     * @return TRUE if camera supports a 1080p or 720p preview size
     */
    public static boolean supportsHdPreview(final Camera theCamera) {
        Camera.Parameters params;

        if ((params = theCamera.getParameters()) == null) {
            return false;
        }

        boolean supportsFullHd = false;
        boolean supports720 = false;

        List<Camera.Size> availableSizes = params.getSupportedPreviewSizes();

        if (availableSizes != null && !availableSizes.isEmpty()) {
            //1920 x 1080 (16:9 HD 1080p)
            Camera.Size fullHd = theCamera.new Size(1920, 1080);

            //1280 x 720 (16:9 HD 720p)
            Camera.Size hd720 = theCamera.new Size(1280, 720);

            // Camera.Size equality compares width and height, so only an exact 1920x1080 or
            // 1280x720 entry counts; a 1280x960 size would not.
            supportsFullHd = availableSizes.contains(fullHd);
            supports720 = availableSizes.contains(hd720);
        }
        return supportsFullHd || supports720;
    }


    /**
     * Auto, continuous-video or continuous-picture focus each count as support. When auto is not
     * listed, the device's autofocus feature is used instead. A null mode list gives false even if
     * that feature exists.
     */
    @SuppressWarnings({"squid:S1871", "squid:S134"})
    public static boolean supportsAutoFocus(Context context, final Camera theCamera) {
        Camera.Parameters params = theCamera.getParameters();

        if (params == null) {
            return false;
        }

        boolean supportsAuto = false;
        boolean supportsContinuousVideo = false;
        boolean supportsContinuousPicture = false;
        List<String> modes = params.getSupportedFocusModes();

        if (modes != null) {

            supportsAuto = modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);

            //fall back to the system feature when "auto" is not listed among the focus modes
            if (!supportsAuto) {
                supportsAuto = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
            }


            supportsContinuousVideo = modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

            supportsContinuousPicture = modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        return supportsAuto || supportsContinuousVideo || supportsContinuousPicture;
    }


    /**
     * A null current flash mode means no flash. Otherwise, a mode list that holds only "off" also
     * means no flash: ["off","torch"] gives true and ["off"] gives false.
     */
    public static boolean supportsFlash(final Camera theCamera) {
        Camera.Parameters params = theCamera.getParameters();
        if (params.getFlashMode() == null) {
            return false;
        }

        List<String> supportedFlashModes = params.getSupportedFlashModes();

        return !(supportedFlashModes == null
                || supportedFlashModes.isEmpty()
                ||
                (supportedFlashModes.size() == 1
                        && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)));
    }

    /**
     * Accepts null, which probeCameraCapabilities passes when opening the camera failed.
     */
    public static void releaseCamera(Camera camera) {
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                //release failures are ignored
            }
        }
    }


    /**
     * Saves each setting only when its extra is present, so a partial intent leaves the other
     * preferences untouched; null data does nothing. Flash goes through saveFlashMode, so the
     * torch value 2 from buildSettingsIntent is stored as auto.
     */
    public static void restorePreferencesFromIntent(Intent data) {
        if (data != null) {
            if (data.hasExtra("KEY_MISNAP_MISNAP_AUTO_MODE")) {
                setAutoModeEnabled(data.getBooleanExtra("KEY_MISNAP_MISNAP_AUTO_MODE", true));
            }
            if (data.hasExtra("KEY_MISNAP_AUTO_TUTORIAL")) {
                setAutoTutorialEnabled(data.getBooleanExtra("KEY_MISNAP_AUTO_TUTORIAL", true));
            }
            if (data.hasExtra("KEY_MISNAP_MANUAL_TUTORIAL")) {
                setManualTutorialEnabled(data.getBooleanExtra("KEY_MISNAP_MANUAL_TUTORIAL", true));
            }
            if (data.hasExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL")) {
                setCheckBackTutorialEnabled(data.getBooleanExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", true));
            }
            if (data.hasExtra("KEY_MISNAP_FLASH_MODE")) {
                saveFlashMode(data.getIntExtra("KEY_MISNAP_FLASH_MODE", FLASH_OFF));
            }
        }
    }


    /**
     * Rewrites the job-settings JSON placed by applyMiSnapJobSettings to auto capture (2) and sets
     * the shared mode to match. If the JSON cannot be parsed, the error is logged, the extra stays
     * as it was and captureMode is not changed.
     */
    public static Intent applyAutoModeJobSettings(Intent intent, boolean isFlashOn) {
        try {
            JSONObject jsonObject = new JSONObject(intent.getStringExtra("misnap.miteksystems.com.JobSettings"));
            jsonObject.remove("MiSnapCaptureMode");
            jsonObject.put("MiSnapCaptureMode", 2);

            jsonObject.remove("MiSnapTorchMode");
            // Torch is 2 when flash is on and 0 otherwise, matching buildSettingsIntent.
            jsonObject.put("MiSnapTorchMode", (isFlashOn ? 2 : 0));
            setCaptureMode(2);
            intent.putExtra("misnap.miteksystems.com.JobSettings", jsonObject.toString());
        } catch (JSONException ex) {
            Utils.logDebug("MiSnapUtils", "Failed retrieving job settings json: " + ex.getMessage());
        }

        return intent;
    }

    /**
     * Works like applyAutoModeJobSettings but switches to manual capture (1) and sets the shared
     * mode to 1.
     */
    public static Intent applyManualModeJobSettings(Intent intent, boolean isFlashOn) {
        try {
            JSONObject jsonObject = new JSONObject(
                    intent.getStringExtra("misnap.miteksystems.com.JobSettings"));
            jsonObject.remove("MiSnapCaptureMode");
            jsonObject.put("MiSnapCaptureMode", 1);
            jsonObject.remove("MiSnapTorchMode");
            jsonObject.put("MiSnapTorchMode", (isFlashOn ? 2 : 0));
            setCaptureMode(1);
            intent.putExtra("misnap.miteksystems.com.JobSettings", jsonObject.toString());
        } catch (JSONException ex) {
            Utils.logDebug("MiSnapUtils", "Failed retrieving job settings json: " + ex.getMessage());
        }
        return intent;
    }

    /**
     * Builds one entry for each listed frame check, pairing a reason string with a short hint;
     * persistent is true only for low contrast and busy background. Only the wrong-document entry
     * depends on documentSpecs, which chooses the check-back or check-front strings.
     */
    public static Map<MiSnapAnalyzerResult.FrameChecks, FrameCheckInfo> buildFrameCheckMessages(DocType documentSpecs) {
        Map<FrameChecks, FrameCheckInfo> messages = new HashMap<>();

        messages.put(
                FrameChecks.GLARE, new FrameCheckInfo(
                        FrameChecks.GLARE,
                        R.string.misnap_failure_reason_glare,
                        R.string.misnap_glare,
                        false));
        messages.put(
                FrameChecks.LOW_CONTRAST, new FrameCheckInfo(
                        FrameChecks.LOW_CONTRAST,
                        R.string.misnap_failure_reason_low_contrast,
                        R.string.misnap_low_contrast,
                        true));
        messages.put(
                FrameChecks.BUSY_BACKGROUND, new FrameCheckInfo(
                        FrameChecks.BUSY_BACKGROUND,
                        R.string.misnap_failure_reason_busy_background,
                        R.string.misnap_busy_background,
                        true));
        messages.put(
                FrameChecks.MAX_SKEW_ANGLE, new FrameCheckInfo(
                        FrameChecks.MAX_SKEW_ANGLE,
                        R.string.misnap_failure_reason_skew_angle,
                        R.string.misnap_hold_center,
                        false));
        messages.put(
                FrameChecks.ROTATION_ANGLE, new FrameCheckInfo(
                        FrameChecks.ROTATION_ANGLE,
                        R.string.misnap_failure_reason_rotation_angle,
                        R.string.misnap_hold_center,
                        false));
        messages.put(
                FrameChecks.HORIZONTAL_MINFILL, new FrameCheckInfo(
                        FrameChecks.HORIZONTAL_MINFILL,
                        R.string.misnap_failure_reason_horizontal_min_fill,
                        R.string.misnap_get_closer,
                        false));
        messages.put(
                FrameChecks.MIN_PADDING, new FrameCheckInfo(
                        FrameChecks.MIN_PADDING,
                        R.string.misnap_failure_reason_min_padding,
                        R.string.misnap_too_close,
                        false));
        messages.put(
                FrameChecks.MAX_BRIGHTNESS, new FrameCheckInfo(
                        FrameChecks.MAX_BRIGHTNESS,
                        R.string.misnap_failure_reason_max_brightness,
                        R.string.misnap_less_light,
                        false));
        messages.put(
                FrameChecks.MIN_BRIGHTNESS, new FrameCheckInfo(
                        FrameChecks.MIN_BRIGHTNESS,
                        R.string.misnap_failure_reason_min_brightness,
                        R.string.misnap_more_light,
                        false));
        messages.put(
                FrameChecks.WRONG_DOCUMENT, new FrameCheckInfo(
                        FrameChecks.WRONG_DOCUMENT,
                        documentSpecs.isCheckBack()
                                ? R.string.misnap_failure_reason_wrong_doc_check_back
                                : R.string.misnap_failure_reason_wrong_doc_check_front,
                        documentSpecs.isCheckBack()
                                ? R.string.misnap_wrong_doc_check_back_expected
                                : R.string.misnap_wrong_doc_check_front_expected,
                        false));
        messages.put(
                FrameChecks.SHARPNESS, new FrameCheckInfo(
                        FrameChecks.SHARPNESS,
                        R.string.misnap_failure_reason_sharpness,
                        R.string.misnap_hold_steady,
                        false));
        // This entry uses the same resource for both the reason and the hint.
        messages.put(
                FrameChecks.FOUR_CORNER_CONFIDENCE, new FrameCheckInfo(
                        FrameChecks.FOUR_CORNER_CONFIDENCE,
                        R.string.misnap_failure_reason_four_corner_confidence,
                        R.string.misnap_failure_reason_four_corner_confidence,
                        false));

        return messages;
    }

    /**
     * Holds the reason and hint resource ids for one frame check, as built by
     * buildFrameCheckMessages.
     */
    public static class FrameCheckInfo {
        public FrameChecks frameCheck;
        public final int reasonResId;
        public final int hintResId;
        public final boolean persistent;

        public FrameCheckInfo(FrameChecks frameCheck, int reasonResId, int hintResId, boolean persistent) {
            this.frameCheck = frameCheck;
            this.reasonResId = reasonResId;
            this.hintResId = hintResId;
            this.persistent = persistent;
        }

        public int getReasonResId() {
            return reasonResId;
        }

        public int getHintResId() {
            return hintResId;
        }

        public FrameChecks getFrameCheck() {
            return frameCheck;
        }

        public boolean isPersistent() {
            return persistent;
        }
    }

    /**
     * Result of probeCameraCapabilities. Both fields start false and stay false when the camera
     * cannot be opened.
     */
    public static class CameraCapabilities {
        public boolean autoFocusSupported = false;
        public boolean flashSupported = false;
    }
}
