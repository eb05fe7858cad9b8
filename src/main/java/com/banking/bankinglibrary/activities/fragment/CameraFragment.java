/*
 * Runs a check-capture camera screen. It reads the session intent to learn which side is being
 * shot, binds the header and preview views, and waits on a background task for the RDC property
 * data before laying a touch overlay over the preview. Flash mode and camera mode are saved in
 * SharedPrefs and restored in later sessions. When the overlay reports a picture, onPictureTaken
 * either keeps the raw bytes statically and opens the image processing activity, or recompresses
 * them for the review activity, and then finishes. onActivityCreated must read the extras before
 * bindViews runs, and onResume restarts the preview after a pause and reapplies the flash mode.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.activities.AlvetecImageProcessingActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.BackInstructionsDialog;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.FrontInstructionsDialog;
import com.banking.bankinglibrary.components.CameraPreview;
import com.banking.bankinglibrary.components.CameraViewOverlay;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.BaseCameraFragment;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.AutoCaptureUtils;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import androidx.core.content.ContextCompat;
import propertyholders.RdcPropertyHolder;
import androidx.core.content.res.ResourcesCompat;

/**
 * Serves as the preview's listener (preview ready, corner detection, focus taps), as the overlay's
 * capture listener and as the dismiss listener for both instruction dialogs.
 */
public class CameraFragment extends BaseCameraFragment implements CameraPreview.CameraPreviewListener, CameraViewOverlay.OnTakePictureListener,
        FrontInstructionsDialog.FrontDialogDismissListener, BackInstructionsDialog.BackDialogDismissListener {

    /**
     * This is the shared session timer. onActivityCreated restores its elapsed time from the
     * intent and stamps the resume time.
     */
    public final SessionTimer timer = SessionTimer.getInstance();
    /**
     * Flash index: 0 is off, 1 is auto and 2 is on. This is the same mapping that applyFlashMode,
     * showFlashMode and cycleFlashMode use.
     */
    public int flashMode = 0;
    /**
     * Static, and read from the "KEY_IS_VERTIFY" extra in onCreate, handleNewIntent and
     * onPictureTaken. It defaults to true when the extra is absent.
     */
    public static boolean isVertify;

    /**
     * Holds the raw capture bytes on the verification path. They are kept here instead of being
     * put into the intent, and are reachable through getCapturedImageData.
     */
    public static byte[] capturedImageData;

    /**
     * 1001 is the front side and 1002 the back side. It comes from the intent and defaults to
     * 1001.
     */
    public int checkSide;
    /**
     * May be null. Readers go through getEndorsementMessage, which substitutes a formatted default
     * text.
     */
    public String endorsementMessage;

    /**
     * The back key finishes the screen only while this is true. onResume and handleNewIntent set
     * it back to true.
     */
    public boolean backEnabled = true;

    /**
     * Set in onPause so that the next onResume restarts the preview. It is also written into the
     * saved instance state.
     */
    public boolean paused = false;

    /**
     * When true, onCancel reopens the review screen with a timeout flag before finishing.
     */
    public boolean fromReview;

    // Header Views
    public View topToolbar;
    public ImageButton flashButton;
    public ImageButton infoButton;
    public TextView checkSideHeader;
    public View backHint;
    public TextView backDepositText;
    public ImageView ghostImage;

    /**
     * Checked means camera mode 0 and unchecked means mode 1. Only mode 1 shows the ghost check
     * outline.
     */
    public SwitchCompat cameraModeSwitch;

    // Camera Views
    public CameraPreview cameraPreview;
    /**
     * Stays null until OverlaySetupTask.onPostExecute builds it, so every other user checks for
     * null or catches the failure.
     */
    public CameraViewOverlay overlay;
    // The preview became ready before the overlay was made; the overlay takes touch once it is.
    private boolean overlayTouchPending;

    public final View.OnClickListener flashClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            cycleFlashMode();
        }
    };

    /**
     * Opens the front or back instruction dialog for the current side. Either dialog, when
     * dismissed, redraws the ghost image and restarts the preview.
     */
    public final View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Recomputes the mode from the switch at click time, so the dialog always matches the
            // current switch position.
            final int cameraMode = cameraModeSwitch.isChecked() ? 0 : 1;
            setGhostVisibility(checkSide, cameraMode);

            // 1001: front side of the check
            if (checkSide == 1001) {
                // show front dialogGuide
                FrontInstructionsDialog sessionDialog = FrontInstructionsDialog.newInstance(cameraMode, new FrontInstructionsDialog.FrontDialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateGhostImage(checkSide, cameraMode);
                        cameraPreview.restartPreview(true);
                    }
                });
                sessionDialog.show(getActivity().getSupportFragmentManager());
            }
            else {
                // The back-side dialog is given the endorsement text, which falls back to the
                // default when the intent carried none.
                BackInstructionsDialog sessionDialog = BackInstructionsDialog.newInstance(getEndorsementMessage(), new BackInstructionsDialog.BackDialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateGhostImage(checkSide, cameraMode);
                        cameraPreview.restartPreview(true);
                    }
                });
                sessionDialog.show(getActivity().getSupportFragmentManager());
            }
        }
    };

    public final CompoundButton.OnCheckedChangeListener cameraModeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            final int cameraMode = isChecked ? 0 : 1;
            // bindViews reads this key on the next launch to restore the switch position.
            SharedPrefs.putInt("rdc_camera_mode", cameraMode);
            // reset overlay state
            if(overlay != null)
                overlay.setCameraMode(cameraMode);
        }
    };

    /**
     * Maps a tap in view pixels onto the camera's -1000..1000 area space. The tap becomes the
     * top-left corner of a 200x200 box. Example: in a 1000x2000 view, a tap at (500,1500) gives
     * focusX 0 and focusY 500, so the result is Rect(0,500,200,700).
     */
    public final Rect computeFocusRect(int tapX, int tapY, int viewWidth, int viewHeight) {
        final int rectWidth = 200;
        final int rectHeight = 200;

        // Step 1: Convert the tap coordinates to the range [-1000, 1000]
        // The camera coordinate system usually ranges from -1000 to 1000
        // with (0, 0) at the center of the screen
        int focusX = Float.valueOf((((float) tapX / viewWidth) * 2000) - 1000).intValue();
        int focusY = Float.valueOf((((float) tapY / viewHeight) * 2000) - 1000).intValue();

        // Step 2: Calculate the initial bounds for the top-left corner of the rect
        // Make sure to keep the rect within the [-1000, 1000] range
        int left = Math.min(Math.max(focusX, -1000), 1000 - rectWidth);
        int top = Math.min(Math.max(focusY, -1000), 1000 - rectHeight);

        // Step 3: Return the calculated Rect
        return new Rect(left, top, left + rectWidth, top + rectHeight);
    }

    /**
     * Returns the intent's endorsement text when it is non-empty. Otherwise it formats the header
     * string into the "mobile deposit only" template.
     */
    public final String getEndorsementMessage(){
        String returnMessage;

        if(TextUtils.isEmpty(endorsementMessage)){
            String headerText = Utils.getStringResource(R.string.IFF_Header_Text);
            headerText = Utils.getFormattedString(R.string.print_mobile_deposit_only, headerText);
            returnMessage = headerText;
        }
        else
            returnMessage = endorsementMessage;

        return returnMessage;
    }

    /**
     * Produces the accessibility label for the flash button. Any mode other than off, on or auto
     * yields an empty label.
     */
    public final String getFlashLabel(String flashMode){
        if(Camera.Parameters.FLASH_MODE_OFF.equals(flashMode))
            return Utils.getStringResource(R.string.rdc_flash_mode_off);
        else if(Camera.Parameters.FLASH_MODE_ON.equals(flashMode))
            return Utils.getStringResource(R.string.rdc_flash_mode_on);
        else if(Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode))
            return Utils.getStringResource(R.string.rdc_flash_mode_auto);
        else
            return "";
    }

    /**
     * Only hides the ghost image when cameraMode is 1. Any other mode leaves its visibility as it
     * is until updateGhostImage runs on dialog dismiss.
     */
    public final void setGhostVisibility(final int checkSide, final int cameraMode){
        if(cameraMode == 1)
            ghostImage.setVisibility(View.GONE);
    }

    @Override 
    public void onPictureTaken(byte[] imageData){

        reportLogoutReason(checkSide);
        // Get session information
        Intent sessionIntent = getIntent();
        Intent resultIntent = null;
        // Is it for verification
        isVertify = sessionIntent.getBooleanExtra("KEY_IS_VERTIFY", true);
        if(isVertify){
            // Stored statically, so the processing intent carries only the side, the endorsement
            // text and, for the back side, the check rectangle.
            setCapturedImageData(imageData);
            Utils.logDebug("Length", " Length" + imageData.length);

            // Get image processing activity
            resultIntent = new Intent(context, AlvetecImageProcessingActivity.class);
            // send information
            resultIntent.putExtra("KEY_CHECK_SIDE", checkSide);
            resultIntent.putExtra("KEY_ENDORSEMENT_MESSAGE", endorsementMessage);
            // 1002: back side of the check
            if(checkSide == 1002)
                resultIntent.putExtra("KEY_RECT_CHECK", sessionIntent.getIntArrayExtra("KEY_RECT_CHECK"));
            
        }
        else{
            resultIntent = new Intent(context, ReviewSnapActivity.class);
            try {
                // Requests a collection before decoding, because decoding needs memory for a
                // full-size bitmap.
                System.gc();
                // Process image
                Bitmap capturedImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

                // Clear array
                imageData = null;
               
                if(checkSide == 1002){
                    capturedImage = Bitmap.createBitmap(capturedImage, 0, 0, capturedImage.getWidth(),  
                                                        capturedImage.getHeight(), null, true);
                }

                // Reduce the size of the image
                int size = (int) (Float.parseFloat(sessionIntent.getStringExtra("KEY_ENSENTA_COMPRESSION_QUALITY")) * 100);
                String format = sessionIntent.getStringExtra("KEY_ENSENTA_IMAGE_FORMAT");
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The format test is case-insensitive, and any format other than PNG falls back to
                // JPEG. PNG output is lossless, so the quality value does not affect it.
                if(format.equalsIgnoreCase("PNG"))
                    capturedImage.compress(Bitmap.CompressFormat.PNG, size, out);
                else
                    capturedImage.compress(Bitmap.CompressFormat.JPEG, size, out);
                imageData = out.toByteArray();

                out.close();
                // Frees the bitmap's pixel memory once the compressed bytes exist.
                capturedImage.recycle();
            }
            catch(OutOfMemoryError ex){
                Utils.logDebug("OutOfMemoryError", "OutOfMemoryError");
                // 100: out of memory error code
                resultIntent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
            }
            catch(IOException ioex){
                Utils.logDebug("IOException", "IOException");
            }

            resultIntent.putExtra("KEY_CHECK_SIDE", checkSide);
            resultIntent.putExtra("KEY_IMAGE_PROCESSED", false); // image has not been processed
            resultIntent.putExtra("KEY_IMAGE_DATA", imageData);
            resultIntent.setAction("KEY_PROCESS_IMAGE");
        }

        // The next activity is started before finishActivity is called, so the capture flow moves
        // on and this screen is ended.
        startActivity(resultIntent);
        // Cancel activity after getting image
        finishActivity();
    }

    /**
     * Shows the endorsement hint, with its text, only for side 1002. Every other side hides it.
     */
    public final void updateBackHint(final int checkSide, final int cameraMode){
        if(checkSide == 1002){
            final String title = getEndorsementMessage();
            backHint.setVisibility(View.VISIBLE);
            backDepositText.setText(title);
        }
        else{
            backHint.setVisibility(View.GONE);
        }
    }

    /**
     * Any side other than 1002 gets the front title. The same text is also set as the content
     * description for screen readers.
     */
    public final void setCheckSideTitle(TextView headerTextView, int checkSide){
        final String title;
        if(checkSide == 1002)
            title = Utils.getStringResource(R.string.capture_title_back_check);
        else
            title = Utils.getStringResource(R.string.capture_title_front_check);

        headerTextView.setText(title);
        headerTextView.setContentDescription(title);
    }

    /**
     * Turns a saved index into a camera flash mode and icon. An unknown index means off. The
     * button and the saved preference change only when the preview accepts the mode.
     */
    public final void applyFlashMode(int newFlashMode) {
        int drawable = R.drawable.icon_flash_off;
        String mode = Camera.Parameters.FLASH_MODE_OFF;
        switch(newFlashMode) {
            case 2:
                // Flash On
                mode = Camera.Parameters.FLASH_MODE_ON;
                drawable = R.drawable.icon_flash_on;
                break;
            case 1:
                // automode Flash
                mode = Camera.Parameters.FLASH_MODE_AUTO;
                drawable = R.drawable.icon_flash_automatic;
                break;
            default:
                // Flash Off
                mode = Camera.Parameters.FLASH_MODE_OFF;
                drawable = R.drawable.icon_flash_off;
                break;

        }
        if(cameraPreview.setFlashMode(mode))
            showFlashMode(mode, drawable);
    }

    /**
     * Maps the mode string back to an index: off gives 0, auto gives 1 and anything else gives 2.
     * It saves the index so that onActivityCreated restores it next session. An empty mode changes
     * nothing.
     */
    public final void showFlashMode(final String flashMode, final int drawableId) {
        if(!TextUtils.isEmpty(flashMode)){
            flashButton.setImageDrawable(ContextCompat.getDrawable(context, drawableId));
            flashButton.setContentDescription(getFlashLabel(flashMode));
            int flashModeIndex = 2;
            if(flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)){
                flashModeIndex = 0;
            }else if(flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)){
                flashModeIndex = 1;
            }

            this.flashMode = flashModeIndex;
            // save flash mode for later session
            SharedPrefs.putInt("RDC_flash_mode", flashModeIndex);
        }
    }

    /**
     * Follows the cycle off→auto→on→off. Each array starts with the mode after the current one and
     * then lists the rest, so unsupported modes are skipped. Example: at index 0 on a device
     * without auto, auto is rejected and on is accepted, giving index 2.
     */
    public final void cycleFlashMode(){
        final String[] flashModes;
        final int[] drawables;

        switch(flashMode){
            case 0:
                flashModes = new String[]{ Camera.Parameters.FLASH_MODE_AUTO
                        , Camera.Parameters.FLASH_MODE_ON
                        , Camera.Parameters.FLASH_MODE_OFF
                };
                drawables = new int[]{ R.drawable.icon_flash_automatic
                        , R.drawable.icon_flash_on
                        , R.drawable.icon_flash_off };
                break;
            case 1:
                flashModes = new String[]{Camera.Parameters.FLASH_MODE_ON
                        , Camera.Parameters.FLASH_MODE_OFF
                        , Camera.Parameters.FLASH_MODE_AUTO
                };
                drawables = new int[]{R.drawable.icon_flash_on
                        , R.drawable.icon_flash_off
                        , R.drawable.icon_flash_automatic };
                break;
            case 2:
                flashModes = new String[]{ Camera.Parameters.FLASH_MODE_OFF
                        , Camera.Parameters.FLASH_MODE_AUTO
                        , Camera.Parameters.FLASH_MODE_ON
                };
                drawables = new int[]{ R.drawable.icon_flash_off
                        , R.drawable.icon_flash_automatic
                        , R.drawable.icon_flash_on };
                break;
            default:
                // An index outside 0..2 leaves the flash untouched.
                return;
        }

        // Find the next available flash mode
        for(int i = 0; i < flashModes.length; i++) {
            if(cameraPreview.setFlashMode(flashModes[i])){
                showFlashMode(flashModes[i], drawables[i]);
                break;
            }
        }
    }

    /**
     * Depends on checkSide having been read from the intent, which onActivityCreated does before
     * calling it.
     */
    public final void bindViews(){
        // get activity
        FragmentActivity activity = getActivity();

        // get views
        topToolbar = findViewById(R.id.rdc_top_toolbar);
        // header views
        flashButton = (ImageButton)findViewById(R.id.flash_button);
        infoButton = (ImageButton)findViewById(R.id.rdc_info_button);
        checkSideHeader = (TextView)findViewById(R.id.rdc_check_side_header);
        backHint = findViewById(R.id.check_back_hint);
        backDepositText = (TextView)findViewById(R.id.check_back_deposit_text);
        ghostImage = (ImageView)findViewById(R.id.camera_ghost_image);
        // set check side header
        setCheckSideTitle(checkSideHeader, checkSide);

        cameraModeSwitch = (SwitchCompat)findViewById(R.id.rdc_camera_mode);
        final int savedCameraMode = SharedPrefs.getInt("rdc_camera_mode");
        // Saved mode 0 restores the switch as checked. A missing preference is whatever
        // SharedPrefs.getInt returns.
        final boolean savedCameraModeChecked = savedCameraMode == 0;
        cameraModeSwitch.setChecked(savedCameraModeChecked);
        // The listener is attached after setChecked, so restoring the saved state does not write
        // the preference again or touch the overlay.
        cameraModeSwitch.setOnCheckedChangeListener(cameraModeListener);

        updateGhostImage(checkSide, savedCameraMode);
        updateBackHint(checkSide, savedCameraMode);

        // camera preview views
        try {
            // If the preview cannot be obtained, an error is shown and the method returns before
            // any listeners or the overlay task are set up.
            cameraPreview = (CameraPreview)findViewById(R.id.camera_preview);
        } catch (Exception e) {
            // Unable to load camera
            String errorMsg = Utils.getStringResource(R.string.unabletoloadcam);
            showError(errorMsg);
            return;
        }
        // INVISIBLE rather than GONE keeps the button's space in the toolbar layout.
        if (!cameraPreview.hasFlash()) {
            // hide flash
            flashButton.setVisibility(View.INVISIBLE);
        }

        // set up listeners
        cameraPreview.setOnPreviewListener(this);
        flashButton.setOnClickListener(flashClickListener);
        infoButton.setOnClickListener(infoClickListener);

        //Asynchronously get the property from the property object
        new OverlaySetupTask(activity).execute();
    }

    /**
     * The background half waits for the RDC property data. The main-thread half then creates or
     * reuses the overlay, attaches it and may open the instruction guide.
     */
    public class OverlaySetupTask extends AsyncTask<Void, Void, Void> {
        public Context context;
        public OverlaySetupTask(Context context) {
            this.context = context;
        }

        @Override
        public Void doInBackground(Void... arg0) {
            final RdcPropertyHolder rdcProperty = (RdcPropertyHolder) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);

            // Make sure the property object is initialized before its accessed
            while(rdcProperty.getData() == null) {
                try {
                   Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            final int cameraMode = cameraModeSwitch.isChecked() ? 0 : 1;

            // Reuses an overlay that already exists. A new one takes the preview's layout params
            // so it covers the same area.
            if(overlay == null){
                overlay = new CameraViewOverlay(context);
                overlay.setLayoutParams(cameraPreview.getLayoutParams());
                // Shows the overlay's action text only for the two known sides, 1001 and 1002.
                overlay.setActionTextVisibility(checkSide == 1001 ||
                         checkSide == 1002);
            }
            overlay.setOnTakePictureListener(CameraFragment.this);
            overlay.setCameraMode(cameraMode);
            // Picks up a touch enable that onPreviewReady requested before the overlay existed.
            if (overlayTouchPending) {
                overlayTouchPending = false;
                overlay.setEnableTouch();
            }

            // Set Overlay
            ((RelativeLayout) rootView).addView(overlay);
            // The toolbar and info button are raised above the newly added overlay so they stay on
            // top of it.
            topToolbar.bringToFront();
            infoButton.bringToFront();

            boolean auto = false;
            if(checkSide == 1001){
                auto = AutoCaptureUtils.shouldShowFrontGuide(cameraMode);
            }else{
                auto = AutoCaptureUtils.shouldShowBackGuide(cameraMode);
            }

            // Opens the guide automatically once: performClick shows the dialog, and then the flag
            // for this mode and side is cleared.
            if(auto){
                infoButton.performClick();
                AutoCaptureUtils.setShowGuide(cameraMode, checkSide, false);
            }
        }
    }

    /**
     * In mode 1, shows the front or back ghost drawable for the side. In any other mode, it hides
     * the ghost.
     */
    public final void updateGhostImage(final int checkSide, final int cameraMode){
         if(cameraMode == 1){
            if(checkSide == 1001)
                ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.alvetec_ghost_check_front, null));
            else
                ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.alvetec_ghost_check_back, null));
            ghostImage.setVisibility(View.VISIBLE);
        }else{
            ghostImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the review screen the side, a not-processed flag and the from-review flag. A timeout
     * adds the session-timeout extra.
     */
    public final void openReviewActivity(boolean timedOut) {
        final Intent reviewActivityIntent = new Intent(getHostContext(), ReviewSnapActivity.class);
        reviewActivityIntent.putExtra("KEY_CHECK_SIDE", checkSide);
        reviewActivityIntent.putExtra("KEY_IMAGE_PROCESSED", false);
        reviewActivityIntent.putExtra("KEY_FROM_REVIEW", true);

        if(timedOut)
            reviewActivityIntent.putExtra("KEY_RESULT_SESSIONTIMEOUT", true);
        startActivity(reviewActivityIntent);
    }

    /**
     * The hardware camera key is swallowed. Back is always consumed, but it closes the screen only
     * while backEnabled is true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ignore the camera button
        if(keyCode == KeyEvent.KEYCODE_CAMERA)
            return true;
        // close when back is clicked
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(backEnabled){
                finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleNewIntent(Intent intent){
        super.handleNewIntent(intent);

        // set flag to enable back button
        backEnabled = true;
        // get verification flag
        isVertify = intent.getBooleanExtra("KEY_IS_VERTIFY", true);
    }

    /**
     * Reports reason 10004. When the screen came from review, it reopens review marked as timed
     * out before finishing.
     */
    @Override
    public boolean onCancel(){
        reportLogoutReason(10004);

        if(fromReview) 
            openReviewActivity(true);

        finishActivity();

        return true;
    }

    // Called when the camera preview is ready
    @Override
    public void onPreviewReady(){

        // Enable the overlay after a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(overlay == null) {
                    overlayTouchPending = true;
                    return;
                }
                overlay.setEnableTouch();
                overlay.setCameraMode(cameraModeSwitch.isChecked() ? 0 : 1);
            }
        }, 2000);
    }

    /** A guide dialog made again after a configuration change closed: redraws the guide and restarts the preview. */
    @Override
    public void onDismiss() {
        updateGhostImage(checkSide, cameraModeSwitch.isChecked() ? 0 : 1);
        cameraPreview.restartPreview(true);
    }

    // User touch to focus
    @Override
    public void onFocusRequested(MotionEvent event){
        //Retrieve size of camera view
        final int width = cameraPreview.getWidth();
        final int height = cameraPreview.getHeight();

        //Set focus point
        Point point;
        if(event != null)
            point = new Point((int)event.getX(), (int)event.getY());
        else 
            point = new Point((int) (width * .80), (height / 2));
        
        // Send rectangle information to camera
        Rect focusRect = computeFocusRect(point.x , point.y, width, height);
        cameraPreview.setFocusArea(focusRect);
    }

    @Override
    public void onCreate(Bundle savedInstance){
        // Keeps the screen awake and hides the status bar while the camera is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstance);
        
        final Intent sessionIntent = getIntent();
        isVertify = sessionIntent.getBooleanExtra("KEY_IS_VERTIFY", true);

        // Passes the verification flag to CameraPreview through its static setter.
        CameraPreview.setIsVertify(isVertify);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Inflate the layout for this fragment
        rootView = wrapInflater(inflater).inflate(R.layout.camera_view, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);

        // Get session information
        final Intent sessionIntent = getIntent();
        fromReview = sessionIntent.getBooleanExtra("KEY_FROM_REVIEW", false);
        endorsementMessage = sessionIntent.getStringExtra("KEY_ENDORSEMENT_MESSAGE");
        // Read before bindViews, because the title, ghost image and back hint all depend on the
        // side.
        checkSide = sessionIntent.getIntExtra("KEY_CHECK_SIDE", 1001);
        if(sessionIntent.hasExtra("KEY_TIMER_TIME_LAPSED"))
            timer.setElapsedMs(sessionIntent.getLongExtra("KEY_TIMER_TIME_LAPSED", 0));
        BaseBankingFragment.setSessionActive(true);
        timer.setResumeTime(System.currentTimeMillis());
        // onResume reapplies this saved index through applyFlashMode.
        flashMode = SharedPrefs.getInt("RDC_flash_mode");
        bindViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with registerListener in onResume, so this fragment receives those callbacks only
        // while it is resumed.
        Utils.getCachedInstance().unregisterListener(this);

        if(cameraPreview != null){
            cameraPreview.stopPreview();
        }
        // The preview is restarted in onResume only after a pause, not on the first resume.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        Utils.getCachedInstance().registerListener(this);

        backEnabled = true;

        if(paused){
            cameraPreview.restartPreview(true);
        }
        applyFlashMode(flashMode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The paused flag is written into the saved instance state under "KeyIsPaused".
        outState.putBoolean("KeyIsPaused", paused);
    }

    @Override
    public void showError(String errorMsg) {
        showErrorWithTitle(errorMsg, R.string.AlertTitle_Error);
    }

    /**
     * Copies the four corners into the overlay and redraws it only when at least one coordinate
     * differs, which avoids a redraw per unchanged frame. If the overlay is still null, the
     * failure is caught and logged.
     */
    @Override
    public void onCornersDetected(Point topleft, Point topright, Point botleft, Point botright) {
        try{
            //Verify that coordinates have changed
            if(overlay.topLeft.x != topleft.x || overlay.topLeft.y != topleft.y
                    || overlay.bottomLeft.x != botleft.x || overlay.bottomLeft.y != botleft.y
                    || overlay.topRight.x != topright.x || overlay.topRight.y != topright.y
                    || overlay.bottomRight.x != botright.x || overlay.bottomRight.y != botright.y
                    ){
                //new coordinates - update variables
                overlay.topLeft.x = topleft.x;
                overlay.topLeft.y = topleft.y;
                overlay.topRight.x = topright.x;
                overlay.topRight.y = topright.y;
                overlay.bottomLeft.x = botleft.x;
                overlay.bottomLeft.y = botleft.y;
                overlay.bottomRight.x = botright.x;
                overlay.bottomRight.y = botright.y;
                //force redraw
                overlay.invalidate();
            }
        }
        catch(Exception ex){
            Utils.logDebug("SetCorners", "error setting corners ");
        }
    }

    @Override
    public boolean isOverlayShowing() {
        // Reports false while the overlay has not been built yet.
        return overlay != null && overlay.isShowing();
    }

    /**
     * @return the capturedImageData
     */
    public static byte[] getCapturedImageData() {
        return capturedImageData;
    }

    /**
     * @param capturedImageData the capturedImageData to set
     */
    public static void setCapturedImageData(byte[] capturedImageData) {
        CameraFragment.capturedImageData = capturedImageData;
    }
}
