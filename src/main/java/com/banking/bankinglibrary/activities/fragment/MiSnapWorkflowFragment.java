/*
 * Runs a check-capture screen for a check front or back as a state machine over UXStateEnum, with
 * setUxState switching on each state and often calling itself to move straight on, from setup
 * through optional tutorial dialogs to starting a MiSnapFragment and finally returning a result.
 * Methods marked @Subscribe on the main thread react to capture-library events: started, analyzer
 * results, focus, torch, captured frame, text-to-speech and shutdown. Capture sessions end through
 * sendShutdownEvent, which records a reason in shutdownReason; the OnShutdownEvent handler reads
 * that field to pick the next state and then resets it to -1. Two Handler subclasses time out
 * hints and auto-capture sessions, and TtsSpeaker reads hints aloud when an accessibility service
 * is active.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.BackInstructionsDialog;
import com.banking.bankinglibrary.components.BorderOverlayImageView;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.AccessibilityHelper;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.MiSnapUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;
import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult;
import com.miteksystems.misnap.events.AutoFocusOnceEvent;
import com.miteksystems.misnap.events.CaptureCurrentFrameEvent;
import com.miteksystems.misnap.events.OnAutoFocusedOnceEvent;
import com.miteksystems.misnap.events.OnCapturedFrameEvent;
import com.miteksystems.misnap.events.OnShutdownEvent;
import com.miteksystems.misnap.events.OnStartedEvent;
import com.miteksystems.misnap.events.OnTorchStateEvent;
import com.miteksystems.misnap.events.ShutdownEvent;
import com.miteksystems.misnap.events.TextToSpeechEvent;
import com.miteksystems.misnap.events.TorchStateEvent;
import com.miteksystems.misnap.params.DocType;
import com.miteksystems.misnapcontroller.MiSnapFragment;

import events.CheckBackTutorialDismissedEvent;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import ps.ServiceRegistry;
import ps.Subscribe;

import androidx.core.content.res.ResourcesCompat;

/**
 * The lifecycle order matters: onCreate reads the job settings, fixes docType and picks the first
 * state; onCreateView inflates rootView; onActivityCreated binds the views and handlers and starts
 * the flow when the state is still UX_UNINITIALIZED.
 */
public class MiSnapWorkflowFragment extends BaseBankingFragment {

    private static final String TAG = "MiSnapWorkflowFragment";

    /**
     * These are the Bundle keys under which onSaveInstanceState stores the three tutorial-pending
     * flags and supportsFlash. onActivityCreated reads them back, with a default of true when a
     * key is missing.
     */
    private static final String KEY_MISNAP_AUTO_TUTORIAL = "KEY_MISNAP_AUTO_TUTORIAL";
    private static final String KEY_MISNAP_MANUAL_TUTORIAL = "KEY_MISNAP_MANUAL_TUTORIAL";
    private static final String KEY_MISNAP_CHECK_BACK_TUTORIAL = "KEY_MISNAP_CHECK_BACK_TUTORIAL";
    private static final String KEY_MISNAP_SUPPORTS_FLASH = "KEY_MISNAP_SUPPORTS_FLASH";
    /**
     * This is the millisecond base for hint lengths: the auto and manual hints use ONE_SECOND * 5
     * (5000 ms) and the endorsement hint ONE_SECOND * 8 (8000 ms).
     */
    private static final int ONE_SECOND = 1000;

    /**
     * The request code is passed to PermissionUtils.requestPermissionFromFragment in onCreate and
     * matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 4;

    /**
     * HintHandler reacts to this message code. clearHint removes pending messages with this code,
     * so when showHint replaces a hint, the older timer cannot hide the new one early.
     */
    private static final int MSG_HINT_TIMEOUT = 99999;
    /**
     * This is the message code of the auto-capture timer. sendShutdownEvent removes it, so a
     * session that has already ended is not timed out later.
     */
    private static final int MSG_CAPTURE_TIMEOUT = 90;
    /**
     * enterActiveCapture waits SHORT_CAPTURE_TIMEOUT_MS (20 s) while timeoutCount is 0 and
     * LONG_CAPTURE_TIMEOUT_MS (30 s) after any earlier timeout, which gives a retry more time.
     */
    private static final int SHORT_CAPTURE_TIMEOUT_MS = 20000;
    private static final int LONG_CAPTURE_TIMEOUT_MS = 30000;

    /**
     * captureHintDelayMs becomes LONG_HINT_DELAY_MS (3000 ms) when an accessibility service is
     * active and SHORT_HINT_DELAY_MS (2000 ms) otherwise, so spoken hints stay on screen longer.
     */
    private static final int SHORT_HINT_DELAY_MS = 2000;
    private static final int LONG_HINT_DELAY_MS = 3000;

    // Reasons for shutting down the eCapture Java layer
    private static final int SHUTDOWN_FRAME = 0;
    private static final int SHUTDOWN_CLOSE = 1;
    private static final int SHUTDOWN_TIMEOUT = 2;
    private static final int SHUTDOWN_TEARDOWN = 3;
    private static final int SHUTDOWN_CANCEL = 4;

    /**
     * setUxState reads these states. A typical run goes UNINITIALIZED, INITIALIZING, TUTORIAL, any
     * pending FIRST_TIME tutorial states, START_MISNAP_CAPTURE, MISNAP_IS_ACTIVE, then
     * FINISH_MISNAP_WORKFLOW. REQUEST_PERMISSIONS has no case in the switch and simply waits for
     * onRequestPermissionsResult. VIDEO_TIMEOUT, VIDEO_HELP and MANUAL_HELP are reached only from
     * the shutdown handler.
     */
    public enum UXStateEnum {UX_UNINITIALIZED, UX_REQUEST_PERMISSIONS, UX_INITIALIZING, UX_TUTORIAL, UX_FIRST_TIME_VIDEO_TUTORIAL, UX_FIRST_TIME_MANUAL_TUTORIAL, UX_FIRST_TIME_CHECK_BACK_TUTORIAL, UX_START_MISNAP_CAPTURE, UX_MISNAP_IS_ACTIVE, UX_VIDEO_TIMEOUT, UX_VIDEO_HELP, UX_MANUAL_HELP, UX_FINISH_MISNAP_WORKFLOW}

    /**
     * Holds the current state. Hints, the ghost frame, the endorsement hint and captured frames
     * act only while it is UX_MISNAP_IS_ACTIVE, which is set by the OnStartedEvent handler.
     */
    public UXStateEnum uxState;
    /**
     * Set once the check-back endorsement hint has appeared, so showCheckBackEndorsementHint runs
     * its body at most once per fragment instance; onCreate resets it to false.
     */
    public boolean endorsementShown;
    /**
     * sendShutdownEvent stores the reason here for the OnShutdownEvent handler. A value of -1
     * means no shutdown is pending and makes that handler fall to its default case.
     */
    public int shutdownReason;
    /**
     * startCameraFragment adds this fragment, and tearDownCamera removes it and sets the field to
     * null. onCaptureTimeout ignores the timer while the field is null.
     */
    public MiSnapFragment cameraFragment;
    /**
     * Only CheckFront and CheckBack are ever created, in onCreate. Its string form selects the
     * ghost drawable, the title, the hints and which tutorial help opens.
     */
    public DocType docType;
    public TtsSpeaker ttsSpeaker;
    /**
     * Maps each frame check to its hint and spoken-reason resources. It is built in
     * UX_UNINITIALIZED for docType, and the analyzer handler walks it in the map's iteration
     * order, showing only the first failing check.
     */
    public Map<MiSnapAnalyzerResult.FrameChecks, MiSnapUtils.FrameCheckInfo> frameChecks;
    /**
     * The tutorial flags come from the request intent or from saved state. Each flag is cleared
     * when its tutorial is acknowledged, and all three are copied into the result or settings
     * intent so the caller can keep them.
     */
    public boolean autoTutorialPending;
    public boolean manualTutorialPending;
    public boolean checkBackTutorialPending;
    /**
     * Counts the timeout screens shown so far; any value other than 0 selects the longer
     * auto-capture timeout.
     */
    public int timeoutCount;
    /**
     * Starts as the host's launch intent. The mode switch and the timeout buttons replace it with
     * copies carrying auto or manual job settings, and the endorsement message extra is read from
     * it.
     */
    public Intent requestIntent;
    /**
     * Built from a captured frame. If it is non-null when the workflow finishes, it is started as
     * an activity; otherwise a cancelled result is set. UX_INITIALIZING clears it.
     */
    public Intent resultIntent;

    /**
     * showTimedHint uses this delay. It stays 0 until onActivityCreated assigns 2000 or 3000 ms.
     */
    public int captureHintDelayMs;

    public MediaPlayer shutterPlayer;
    public MediaActionSound shutterSound;
    /**
     * True from the captured-frame event until enterActiveCapture resets it. While it is true, the
     * info button does nothing and onCaptureTimeout does not shut the session down.
     */
    public boolean frameCaptured;

    /**
     * Both handlers are created once in onActivityCreated and pointed at this fragment there.
     * hideHints, the hint methods and sendShutdownEvent call them without a null check, so those
     * paths need onActivityCreated to have run first.
     */
    public HintHandler hintHandler;
    public TimeoutHandler timeoutHandler;

    /**
     * Counts focus results since the last tap; showHoldSteadyHint resets it to 0.
     */
    public int autoFocusAttempts;
    /**
     * Decides whether updateFlashButton offers the flash button. It starts from the request intent
     * or saved state, and a torch state of -1 clears it.
     */
    public boolean supportsFlash;
    /**
     * Holds the torch state last reported or toggled. It is passed to the job-settings and intent
     * builders so the torch choice carries into the next session and back to the caller.
     */
    public boolean torchOn;

    /**
     * This is the shared session timer; onActivityCreated stamps its resume time with the current
     * clock.
     */
    public final SessionTimer clock = SessionTimer.getInstance();

    public View noAutoCaptureLayout;
    public View timeoutButtonLayout;
    public ImageView ghostImage;
    public TextView docTypeText;
    public TextView hintBubble;
    public ImageView flashImage;
    public View closeImage;
    public View infoImage;
    public View checkBackHint;
    public View autoCaptureSwitchLayout;
    public TextView autoCaptureSwitchText;
    public SwitchCompat autoCaptureSwitch;

    // *************
    // *  BUTTONS
    // *************
    public View.OnClickListener retryAutoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This listener is attached only while the timeout views are visible. It hides those
            // views, switches the request to auto-mode job settings while keeping the torch
            // choice, and restarts at UX_INITIALIZING, which clears resultIntent and runs the
            // tutorial check again.
            hideTimeoutViews();
            requestIntent = MiSnapUtils.applyAutoModeJobSettings(requestIntent, torchOn);
            setUxState(UXStateEnum.UX_INITIALIZING);
        }
    };

    public View.OnClickListener gotoManualListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Performs the same restart as the retry button, but with manual-mode job settings, so
            // the next active session waits for taps instead of arming the capture timer.
            hideTimeoutViews();
            requestIntent = MiSnapUtils.applyManualModeJobSettings(requestIntent, torchOn);
            setUxState(UXStateEnum.UX_INITIALIZING);
        }
    };

    public View.OnClickListener autoFocusListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This listener is set on rootView only in manual mode. The hint resets
            // autoFocusAttempts and stops further taps; then one focus attempt is requested, and
            // the focus-result handler decides whether to capture, retry or fall back to the
            // manual hint.
            showHoldSteadyHint();
            ServiceRegistry.c().l(new AutoFocusOnceEvent());
        }
    };

    public View.OnClickListener flashClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleTorch();
        }
    };

    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cancelling removes the camera and then finishes. resultIntent is non-null only if a
            // frame has already been captured, so a cancel normally returns a cancelled result.
            requestShutdown(SHUTDOWN_CANCEL);
        }
    };

    public View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The button is ignored after a frame is captured. Otherwise it ends the session with
            // the help_button reason, and the SHUTDOWN_CLOSE path opens the tutorial that matches
            // the document and capture mode.
            if (!frameCaptured) {
                sendShutdownEvent(SHUTDOWN_CLOSE, "help_button");
            }
        }
    };

    public CompoundButton.OnCheckedChangeListener captureModeChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 2 = auto capture mode, 1 = manual capture mode
            MiSnapUtils.setCaptureMode(isChecked ? 2 : 1);
            // Asking for a teardown instead of a cancel makes the shutdown handler return to
            // UX_INITIALIZING. That starts a new session with the requestIntent rewritten below,
            // instead of finishing the workflow.
            requestShutdown(SHUTDOWN_TEARDOWN);
            updateCaptureModeLabel(isChecked);
            if (isChecked) {
                requestIntent = MiSnapUtils.applyAutoModeJobSettings(requestIntent, torchOn);
            } else {
                requestIntent = MiSnapUtils.applyManualModeJobSettings(requestIntent, torchOn);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnCapturedFrameEvent event) {
        // Frames that arrive once the state has left UX_MISNAP_IS_ACTIVE are dropped without
        // building a result or playing feedback.
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE != uxState) {
            // It took too long to resolve this frame event, and we have lost our opportunity. SKIP!
            Utils.logDebug(TAG, "Frame arrived too late, and we're already on a new screen. Ignore it.");
            return;
        }

        hideHints();
        // Setting frameCaptured here stops the info button and a late capture timer from ending
        // the session a second time.
        frameCaptured = true;

        // Bundle things up into a nice neat package
        byte[] imageData = event.returnIntent.getByteArrayExtra("com.miteksystems.misnap.PICTURE");
        // Plays the shutter sound, vibrates and makes the accessibility announcement before the
        // result intent is built.
        playCaptureFeedback();

        // The result carries the image bytes, the document type, the request intent and the
        // current tutorial and torch flags. It is started once the SHUTDOWN_FRAME path reaches
        // UX_FINISH_MISNAP_WORKFLOW.
        resultIntent = MiSnapUtils.buildProcessedImageIntent(getActivity(), imageData, docType.toString(), requestIntent, autoTutorialPending, manualTutorialPending, checkBackTutorialPending, torchOn);
        requestShutdown(SHUTDOWN_FRAME);
    }

    // Pick up on the flash limitations of the camera...
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnTorchStateEvent event) {
        // A state of -1 clears both torchOn and supportsFlash, so the flash button is hidden from
        // then on. States 0 and 1 turn torchOn off or on, and any other value leaves both fields
        // unchanged.
        switch (event.currentTorchState) {
            case -1:
                torchOn = false;
                supportsFlash = false;
                break;
            case 0:
                torchOn = false;
                break;
            case 1:
                torchOn = true;
                break;
            default:
                break;
        }

        // Update the ui, if we're showing it
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState) {
            // The button is not refreshed here outside the active state. enterActiveCapture calls
            // updateFlashButton when the next session starts.
            updateFlashButton();
        }
    }

    // Acknowledge manual focus attempts
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnAutoFocusedOnceEvent event) {
        // The counter tracks attempts since the last tap. A first failed focus makes it 1 and
        // requests another focus; a second failure makes it 2 and shows the manual hint; a focused
        // result at any point asks for the current frame.
        ++autoFocusAttempts;
        if (event.isFocused) {
            ServiceRegistry.c().l(new CaptureCurrentFrameEvent());
        } else if (2 > autoFocusAttempts) {
            ServiceRegistry.c().l(new AutoFocusOnceEvent());
        } else {
            showManualHint();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnStartedEvent event) {
        // Marks the session active, which arms the timer or tap handling in enterActiveCapture,
        // and then shows the document ghost.
        setUxState(UXStateEnum.UX_MISNAP_IS_ACTIVE);
        showGhostFrame();
    }

    // Forced a frame capture
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CaptureCurrentFrameEvent event) {
        // A forced capture shows a hint with delay 0, so no removal is scheduled. The hint stays
        // up until hideHints runs, for example when the frame arrives.
        showManualCaptureHint();
    }

    // Process the reasons for shutting down eCapture
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnShutdownEvent event) {
        // Each listed reason removes the camera first. FRAME and CANCEL finish the workflow,
        // TEARDOWN restarts at UX_INITIALIZING, and TIMEOUT shows the retry and manual buttons.
        // CLOSE opens help: the auto or manual tutorial for a check front, or the check-back
        // tutorial otherwise.
        switch (shutdownReason) {
            case SHUTDOWN_FRAME:
                tearDownCamera();
                setUxState(UXStateEnum.UX_FINISH_MISNAP_WORKFLOW);
                break;
            case SHUTDOWN_TEARDOWN:
                tearDownCamera();
                setUxState(UXStateEnum.UX_INITIALIZING);
                break;
            case SHUTDOWN_CANCEL:
                tearDownCamera();
                setUxState(UXStateEnum.UX_FINISH_MISNAP_WORKFLOW);
                break;
            case SHUTDOWN_TIMEOUT:
                tearDownCamera();
                setUxState(UXStateEnum.UX_VIDEO_TIMEOUT);
                break;
            case SHUTDOWN_CLOSE:
                tearDownCamera();
                if ("CheckFront".equals(docType.toString())) {
                    setUxState((MiSnapUtils.isAutoCaptureMode()) ? UXStateEnum.UX_VIDEO_HELP : UXStateEnum.UX_MANUAL_HELP);
                } else {
                    setUxState(UXStateEnum.UX_FIRST_TIME_CHECK_BACK_TUTORIAL);
                }
                break;
            default:
                // do nothing
        }
        // Resetting the reason to -1 means a further OnShutdownEvent without a new request reaches
        // the default case and changes nothing.
        shutdownReason = -1;
    }

    /**
     * When we get frame analysis messages from the Analyzer, we want to check to
     * see if there are any problems with the frame. We show a single hint at a
     * time; the calling producer will update us as frame quality changes.
     * Instead of showing every hint, we want to show the most important one.
     * This is determined by the ordering of frameChecks.
     *
     * @param analyzerResult messages from the Analyzer
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MiSnapAnalyzerResult analyzerResult) {
        // Analyzer results drive hints and the ghost only in auto mode; in manual mode, taps and
        // focus results drive the hints.
        if (!MiSnapUtils.isAutoCaptureMode()) {
            return;
        }

        boolean fourCornersFound = analyzerResult.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.FOUR_CORNER_CONFIDENCE);
        boolean horizontalResolutionPassed = analyzerResult.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.HORIZONTAL_MINFILL);
        boolean padding = analyzerResult.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.MIN_PADDING);

        // When the corners and padding both pass, setGhostVisible(false) swaps in the blank ghost
        // drawable, which is visible only while active. Otherwise the front or back ghost outline
        // is shown again.
        if (fourCornersFound && padding) {
            setGhostVisible(false);
        } else {
            showGhostFrame();
        }

        // This runs on every result, but it shows the endorsement hint only the first time for a
        // check back. When it does, it marks a hint as shown, so the early return below holds back
        // frame-check hints for those 8 seconds.
        showCheckBackEndorsementHint();

        // A timed hint stays until HintHandler's timeout clears the flag. Results arriving in the
        // meantime update only the ghost.
        if (hintHandler.isHintShown()) {
            // Wait until the current hint has timed out before showing the
            // next one.
            return;
        }

        // Example with FOUR_CORNER_CONFIDENCE listed before GLARE. If corners fail, glare is
        // skipped and the corner hint shows, because the persistent skip needs corners and padding
        // to pass. If corners and padding pass but glare fails and GLARE is not persistent, the
        // glare hint shows.
        if (!frameChecks.isEmpty()) {
            // Go through the checks in order of importance
            for (Map.Entry<MiSnapAnalyzerResult.FrameChecks, MiSnapUtils.FrameCheckInfo> entry : frameChecks.entrySet()) {
                // A glare failure means nothing until a document has been found. A persistent
                // check is skipped while corners and padding both pass, and any other check shows
                // its hint only when it fails.
                if (MiSnapAnalyzerResult.FrameChecks.GLARE == entry.getValue().getFrameCheck() && !fourCornersFound) {
                    // We have not found any document, let's forget about
                    // detecting glare at this time
                } else if (entry.getValue().isPersistent() && fourCornersFound && padding) {
                    // Check if it is okay to persist this hint...
                } else if (!analyzerResult.getCheckPassed(entry.getValue().getFrameCheck())) {
                    // This test doesn't have a good enough score ~ communicate that result with the user
                    showTimedHint(entry.getValue().getHintResId(), entry.getValue().getReasonResId());
                    // Only one hint is shown per result. showTimedHint marks it as shown, so later
                    // results return early until the timeout clears it.
                    return;
                }
                // Keep looping ~ test another
            }
        } else {
            // There are no hints to show
            hintBubble.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckBackTutorialDismissedEvent event) {
        // Clearing the flag before going back to UX_TUTORIAL stops that state from opening the
        // same instructions dialog again, so the flow moves on to capture.
        checkBackTutorialPending = false;
        setUxState(UXStateEnum.UX_TUTORIAL);
    }

    // Process text-to-speech messages from the eCapture Java layer
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextToSpeechEvent event) {

        // Speech happens only if onActivityCreated found an accessibility service active and
        // created ttsSpeaker; otherwise these events are dropped.
        if (ttsSpeaker != null) {
            // -1 means the event carries a string instead of a resource id
            if (event.spokenTextId == -1) {
                ttsSpeaker.speakText(event.spokenTextString, event.delayMs);
            } else {
                ttsSpeaker.speakResource(event.spokenTextId, event.delayMs);
            }
        }
    }

    /**
     * Clear any hints that are currently being shown, and abort any scheduled
     * hints from being shown.
     */
    public final void hideHints() {
        // clearHint removes any scheduled hint timeout and resets the shown flag before the views
        // are hidden, so the next analyzer result may show a new hint at once.
        hintHandler.clearHint();
        if (hintBubble.getVisibility() == View.VISIBLE) {
            hintBubble.clearAnimation();
            hintBubble.setVisibility(View.GONE);
        }
        if (checkBackHint.getVisibility() == View.VISIBLE) {
            checkBackHint.clearAnimation();
            checkBackHint.setVisibility(View.GONE);
        }
    }

    public final void tearDownCamera() {
        if (null != cameraFragment) {
            // The null check means a second teardown skips the fragment transaction and only
            // resets the overlay.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.remove(cameraFragment);
            ft.commit();
            cameraFragment = null;
        }
        // Clean up static UI mosaic...
        setGhostVisible(true);
        hideHints();
        flashImage.setVisibility(View.GONE);
        docTypeText.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
        closeImage.setClickable(false);
        closeImage.setOnClickListener(null);
        infoImage.setVisibility(View.GONE);
        infoImage.setClickable(false);
        infoImage.setOnClickListener(null);
        autoCaptureSwitchLayout.setVisibility(View.GONE);
    }

    public final void showCheckBackEndorsementHint() {
        // The hint appears only for a check back, only once, and only in an active session.
        if ("CheckBack".equals(docType.toString()) &&
                !endorsementShown &&
                UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState) {
            // Only show check back endorsement message during an eCapture
            // session and show only once per session.
            endorsementShown = true;
            hideHints();
            checkBackHint.setVisibility(View.VISIBLE);
            // The spoken text is the reminder string and the endorsement message joined by a
            // newline. It reaches ttsSpeaker through the TextToSpeechEvent handler.
            String speakMessage = Utils.getStringResource(R.string.remember_to_endorse) + "\n" + getEndorsementMessage();
            ServiceRegistry.c().l(new TextToSpeechEvent(speakMessage));
            Animation zoomInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
            checkBackHint.setAnimation(zoomInAnim);

            // Marks a hint as shown for 8000 ms, so analyzer hints wait; after that, HintHandler
            // hides both hint views.
            hintHandler.markHintShown();
            Message message = new Message();
            message.what = MSG_HINT_TIMEOUT;
            hintHandler.sendMessageDelayed(message, ONE_SECOND * 8);
        }
    }

    public final void showHint(int hintResId, int speakResId, int delay) {
        // Does nothing outside the active state. Any earlier timer is cancelled before the new
        // text is shown.
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState) {
            hintHandler.clearHint();
            hintBubble.setText(hintResId);
            hintBubble.setVisibility(View.VISIBLE);
            // The event carries the spoken resource, which may differ from the text on screen.
            ServiceRegistry.c().l(new TextToSpeechEvent(speakResId));
            Animation zoomInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
            hintBubble.setAnimation(zoomInAnim);

            // With a delay of 0, no timer is set and the shown flag stays false, so the hint
            // persists but does not hold back analyzer hints.
            if (0 < delay) {
                hintHandler.markHintShown();
                Message message = new Message();
                message.what = MSG_HINT_TIMEOUT;
                hintHandler.sendMessageDelayed(message, delay);
            }
        }
    }

    public final String getEndorsementMessage() {
        // Uses the caller's KEY_ENDORSEMENT_MESSAGE extra. If that is missing or empty, it builds
        // the mobile-deposit string with the header text resource as its argument.
        String endorsementMessage = requestIntent.getStringExtra("KEY_ENDORSEMENT_MESSAGE");
        if (TextUtils.isEmpty(endorsementMessage)) {
            String bankName = Utils.getStringResource(R.string.IFF_Header_Text);
            endorsementMessage = Utils.getFormattedString(R.string.print_mobile_deposit_only, bankName);
        }
        return endorsementMessage;
    }

    public final void hideTimeoutViews() {
        // Undoes showTimeoutViews, including removing the button listeners so they act only while
        // the views are shown. timeoutButtonLayout may be null if the layout has no such view.
        noAutoCaptureLayout.setVisibility(View.GONE);
        if (null != timeoutButtonLayout) {
            timeoutButtonLayout.setVisibility(View.GONE);
            ((Button) timeoutButtonLayout.findViewById(R.id.Btn_retryAuto)).setOnClickListener(null);
            ((Button) timeoutButtonLayout.findViewById(R.id.Btn_gotoManual)).setOnClickListener(null);
        }
    }

    // *****************************
    // * UX CHANGES ~ EDIT WITH CARE
    // *****************************
    public final void setUxState(UXStateEnum desiredState) {
        // The state is stored before the switch, so nested calls made from a case overwrite it.
        // After INITIALIZING, TUTORIAL and then START_MISNAP_CAPTURE, the field holds the last
        // state set.
        uxState = desiredState;
        switch (uxState) {
            case UX_UNINITIALIZED:
                // Build FrameCheck messages
                frameChecks = MiSnapUtils.buildFrameCheckMessages(docType);
                shutterSound = new MediaActionSound();
                shutterSound.load(MediaActionSound.SHUTTER_CLICK);
                break;
            case UX_INITIALIZING:
                // INITIALIZING drops any earlier result, asks the torch for its state, syncs the
                // mode switch without firing its listener, and moves straight on to the tutorial
                // check.
                resultIntent = null;
                ServiceRegistry.c().l(new TorchStateEvent("GET"));
                initCaptureModeSwitch();
                setUxState(UXStateEnum.UX_TUTORIAL);
                break;
            // Tutorials are checked in order: the auto or manual tutorial for the current mode
            // while it is pending, then the check-back tutorial for a check back. Each
            // acknowledgement clears its flag and returns here. For a check back in auto mode with
            // all flags set, this shows the auto tutorial, then the check-back one, then capture.
            case UX_TUTORIAL:
                // Determine if there are tutorials to present to the user
                if (MiSnapUtils.isAutoCaptureMode() && autoTutorialPending) {
                    setUxState(UXStateEnum.UX_FIRST_TIME_VIDEO_TUTORIAL);
                } else if (!MiSnapUtils.isAutoCaptureMode() && manualTutorialPending) {
                    setUxState(UXStateEnum.UX_FIRST_TIME_MANUAL_TUTORIAL);
                } else if ("CheckBack".equals(docType.toString()) && checkBackTutorialPending) {
                    setUxState(UXStateEnum.UX_FIRST_TIME_CHECK_BACK_TUTORIAL);
                } else {
                    // all else fails, skip tutorials
                    setUxState(UXStateEnum.UX_START_MISNAP_CAPTURE);
                }
                break;
            case UX_FIRST_TIME_VIDEO_TUTORIAL:
                setGhostVisible(true);
                // Ids 91 and 92 match the cases in onCreateDialog that build the auto and manual
                // tutorial dialogs.
                showDialog(91);
                break;
            case UX_FIRST_TIME_MANUAL_TUTORIAL:
                setGhostVisible(true);
                showDialog(92);
                break;
            case UX_FIRST_TIME_CHECK_BACK_TUTORIAL:
                setGhostVisible(true);
                // The dialog is built with the endorsement message; its dismissal arrives here as
                // CheckBackTutorialDismissedEvent.
                BackInstructionsDialog instructionsDialog = BackInstructionsDialog.newInstance(getEndorsementMessage());
                instructionsDialog.show(getActivity().getSupportFragmentManager());
                break;
            // Only adds the camera fragment. The state becomes active when OnStartedEvent arrives.
            case UX_START_MISNAP_CAPTURE:
                // start eCapture Fragment
                startCameraFragment();
                break;
            case UX_MISNAP_IS_ACTIVE:
                enterActiveCapture();
                break;
            case UX_VIDEO_TIMEOUT:
                showTimeoutViews();
                break;
            // The help states open the tutorial dialogs whatever the pending flags say.
            // Acknowledging a dialog then goes through UX_TUTORIAL and on to a new capture.
            case UX_VIDEO_HELP:
                // trigger first time tutorials
                setUxState(UXStateEnum.UX_FIRST_TIME_VIDEO_TUTORIAL);
                break;
            case UX_MANUAL_HELP:
                // trigger first time tutorials
                setUxState(UXStateEnum.UX_FIRST_TIME_MANUAL_TUTORIAL);
                break;
            // Ends the workflow. With a captured frame, the result intent is started as an
            // activity; without one, the caller gets a cancelled result with the user's tutorial
            // and torch choices. Both paths then call finish.
            case UX_FINISH_MISNAP_WORKFLOW:
                Intent intent;

                // Tasks have been completed ~ return control to the calling activity
                if (null != resultIntent) {
                    startActivity(resultIntent);
                } else {
                    // If we don't have an image to present, return the user selections
                    // back to the calling activity.
                    intent = MiSnapUtils.buildSettingsIntent(requestIntent, autoTutorialPending, manualTutorialPending, checkBackTutorialPending, torchOn);
                    getActivity().setResult(Activity.RESULT_CANCELED, intent);
                }
                finish();

                break;
            default:
                break;
        }
    }

    public final void onCaptureTimeout() {
        // Shuts down only if no frame has arrived and a camera fragment exists, so a timer that
        // fires after capture or teardown does nothing.
        if (!frameCaptured && null != cameraFragment) {
            // Prepare and send a shutdown event.
            requestShutdown(SHUTDOWN_TIMEOUT);
        }
    }

    public final void setGhostVisible(boolean visible) {
        // The blank drawable is set on every call. Passing false shows it only while the state is
        // UX_MISNAP_IS_ACTIVE; passing true, or calling it in any other state, makes the image
        // invisible.
        ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.misnap_ghost_check_blank, null));
        if (!visible && UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState) {
            ghostImage.setVisibility(View.VISIBLE);
        } else {
            ghostImage.setVisibility(View.INVISIBLE);
        }
    }

    public final void requestShutdown(int code) {
        // Sends the shutdown with an empty reason string; in this class, only the info button
        // passes a reason.
        sendShutdownEvent(code, "");
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Dismisses any open dialog first. Both tutorial dialogs share one layout with different
        // tips text and are announced for accessibility as they are built; other ids go to the
        // superclass.
        dismissDialog();
        Dialog dialog;

        switch (id) {
            case 91:
                Context prev = ActivityUtils.getDialogContext(getActivity());
                AlertDialog.Builder builderAuto = new AlertDialog.Builder(prev);
                LayoutInflater inflaterAuto = LayoutInflater.from(ActivityUtils.getDialogContext(getActivity()));

                View autoLayout = inflaterAuto.inflate(R.layout.misnap_tutorial_dialog, (ViewGroup) getView(), false);
                TextView tutorialAuto = (TextView) autoLayout.findViewById(R.id.misnap_tutorial_text);
                tutorialAuto.setText(R.string.misnap_auto_tips);
                Button autoOkBtn = (Button) autoLayout.findViewById(R.id.misnap_tutorial_ok_btn);

                // Clear the pending flag so the auto tutorial is not shown again.
                autoOkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        autoTutorialPending = false;
                        setUxState(UXStateEnum.UX_TUTORIAL);
                    }
                });

                builderAuto.setTitle(null);
                builderAuto.setView(autoLayout);
                // The dialog is not cancelable, so its OK button is the only way from it back to
                // UX_TUTORIAL.
                builderAuto.setCancelable(false);

                dialog = builderAuto.create();

                AccessibilityHelper.announceResource(prev, R.string.misnap_auto_tips);
                break;
            case 92: {
                Context prevManual = ActivityUtils.getDialogContext(getActivity());
                AlertDialog.Builder builderManual = new AlertDialog.Builder(prevManual);
                LayoutInflater inflaterManual = LayoutInflater.from(ActivityUtils.getDialogContext(getActivity()));

                View manualLayout = inflaterManual.inflate(R.layout.misnap_tutorial_dialog, (ViewGroup) getView(), false);
                TextView tutorialManual = (TextView) manualLayout.findViewById(R.id.misnap_tutorial_text);
                tutorialManual.setText(R.string.misnap_manual_tips);
                Button manualOkBtn = (Button) manualLayout.findViewById(R.id.misnap_tutorial_ok_btn);

                // Clear the pending flag so the manual tutorial is not shown again.
                manualOkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        manualTutorialPending = false;
                        setUxState(UXStateEnum.UX_TUTORIAL);
                    }
                });

                builderManual.setTitle(null);
                builderManual.setView(manualLayout);
                // As with the auto dialog, only the OK button can close this one.
                builderManual.setCancelable(false);
                dialog = builderManual.create();

                AccessibilityHelper.announceResource(prevManual, R.string.misnap_manual_tips);
            }
            break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    public final void sendShutdownEvent(int code, String reason) {
        // The capture timer is removed first so it cannot fire during shutdown. The code is stored
        // before the event is sent, because the OnShutdownEvent handler reads shutdownReason, not
        // the event.
        timeoutHandler.removeMessages(MSG_CAPTURE_TIMEOUT);
        shutdownReason = code;
        ServiceRegistry.c().l(new ShutdownEvent(code, reason));
    }

    // Back cancels the capture workflow.
    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // Back is consumed and cancels through the shutdown path instead of leaving at once, so
        // the camera is torn down before the workflow finishes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            requestShutdown(SHUTDOWN_CANCEL);
            return true;
        }
        return super.onKeyDown(code, event);
    }

    public final void updateCaptureModeLabel(boolean isAutoMode) {
        // The null checks let this run before bindCaptureControls has found the views.
        if (null != autoCaptureSwitchText) {
            autoCaptureSwitchText.setText(Utils.getStringResource(isAutoMode ? R.string.auto_capture : R.string.manual_capture));
            autoCaptureSwitchText.setContentDescription(Utils.getStringResource(isAutoMode ? R.string.auto_capture_accessible : R.string.manual_capture_accessible));
        }
        if (null != autoCaptureSwitch) {
            autoCaptureSwitch.setContentDescription(Utils.getStringResource(R.string.auto_capture_accessible));
        }
    }

    public final void updateBorderRect() {
        // Builds the border from the ghost image's position and size. For example, x = 40, y =
        // 100, width 600 and height 280 give Rect(40, 100, 640, 380). It needs laid-out views, so
        // ViewLayoutListener calls it.
        BorderOverlayImageView borderImage = (BorderOverlayImageView) findView(R.id.border_overlay);

        int ghostImagePivotX = (int) ghostImage.getX();
        int ghostImagePivotY = (int) ghostImage.getY();
        int ghostImageWidth = ghostImage.getWidth();
        int ghostImageHeight = ghostImage.getHeight();
        Rect rect = new Rect(ghostImagePivotX, ghostImagePivotY, ghostImageWidth + ghostImagePivotX, ghostImageHeight + ghostImagePivotY);

        borderImage.setRect(rect);
    }

    public final void bindCaptureControls() {
        autoCaptureSwitchLayout = findView(R.id.auto_capture_switch_layout);
        autoCaptureSwitchText = (TextView) findView(R.id.auto_capture_switch_text);
        autoCaptureSwitch = (SwitchCompat) findView(R.id.auto_capture_switch);
    }

    // Wrappers to help keep commands tidier...
    public final void startCameraFragment() {
        // replace puts a new MiSnapFragment in the container, tagged with its simple class name,
        // and keeps it in cameraFragment for tearDownCamera.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        cameraFragment = new MiSnapFragment();
        ft.replace(R.id.misnapCameraFragmentContainer, cameraFragment, MiSnapFragment.class.getSimpleName());
        ft.commit();
    }

    // *****************
    // * HINT METHODS
    // *****************
    public final void showAutoCaptureHint() {
        // The auto hint stays up for 5000 ms, and analyzer hints wait until its timeout.
        hideHints();
        showHint(R.string.misnap_auto_hint, R.string.misnap_auto_hint_accessible, ONE_SECOND * 5);
    }

    public final void showGhostFrame() {
        // The front or back outline is shown only while active, so in any other state the ghost
        // keeps whatever visibility it had.
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState) {
            // Present an inactive mosaic of how this document should be captured
            if ("CheckFront".equals(docType.toString())) {
                ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.misnap_ghost_check_front, null));
            } else {
                ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.misnap_ghost_check_back, null));
            }
            ghostImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a timed hint message, which is also read aloud for users with
     * screen readers enabled. The text shown and the text read aloud may
     * differ.
     *
     * @param hintMessageId   Resource id of the message to be shown on screen.
     * @param spokenMessageId Resource id of the message to be read aloud
     */
    public final void showTimedHint(int hintMessageId, int spokenMessageId) {
        // Uses captureHintDelayMs, which is 2000 ms or 3000 ms depending on accessibility, so the
        // hint always sets a timer and holds back further analyzer hints.
        showHint(hintMessageId, spokenMessageId, captureHintDelayMs);
    }

    public final void showManualCaptureHint() {
        hideHints();
        // Taps stop counting while a forced capture is in progress, so a second tap cannot start
        // another focus attempt.
        rootView.setClickable(false);
        setGhostVisible(false);
        showHint(R.string.misnap_manual_capture, R.string.misnap_manual_capture, 0);
    }

    public final void showHoldSteadyHint() {
        hideHints();
        // Resetting the counter gives each tap its own two focus attempts before the manual hint
        // returns.
        autoFocusAttempts = 0;
        rootView.setClickable(false);
        setGhostVisible(false);
        showTimedHint(R.string.misnap_hold_steady, R.string.misnap_failure_reason_sharpness);
    }

    public final void showManualHint() {
        hideHints();
        // Turns taps back on so the user can try focusing again. A check front gets the 5000 ms
        // manual hint, and a check back gets the one-time endorsement hint instead.
        rootView.setClickable(true);
        showGhostFrame();

        if ("CheckFront".equals(docType.toString())) {
            showHint(R.string.misnap_manual_hint, R.string.misnap_manual_hint_accessible, ONE_SECOND * 5);
        } else {
            showCheckBackEndorsementHint();
        }
    }

    // *****************
    // * OTHER UX CHANGES
    // *****************
    // Show auto/manual capture-specific timeout buttons.
    public final void showTimeoutViews() {
        // Each timeout raises timeoutCount, so the next auto session gets LONG_CAPTURE_TIMEOUT_MS.
        // The buttons, the focus request and the spoken message appear only when
        // timeoutButtonLayout exists.
        timeoutCount++;
        noAutoCaptureLayout.setVisibility(View.VISIBLE);
        if (null != timeoutButtonLayout) {
            timeoutButtonLayout.setVisibility(View.VISIBLE);
            Button retryButton = (Button) timeoutButtonLayout.findViewById(R.id.Btn_retryAuto);
            retryButton.setOnClickListener(retryAutoListener);
            retryButton.requestFocus();
            ((Button) timeoutButtonLayout.findViewById(R.id.Btn_gotoManual)).setOnClickListener(gotoManualListener);
            ServiceRegistry.c().l(new TextToSpeechEvent(R.string.misnap_unable_to_auto_capture));
        }
    }

    public final void playCaptureFeedback() {
        Utils.logDebug(TAG, "snapShotSoundAndVibrate");

        // Clean up
        if (null != shutterPlayer) {
            // Releases any existing shutterPlayer before the sound plays, so at most one player is
            // held.
            shutterPlayer.release();
            shutterPlayer = null;
        }

        // Shutter Sound
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Only play the shutter sound when the ringer mode is normal
        if (null != shutterSound && AudioManager.RINGER_MODE_NORMAL == audioManager.getRingerMode()) {
            // shutterSound is null after onStop until UX_UNINITIALIZED runs again, and the check
            // above then skips the sound.
            shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        }

        // Vibrate
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (null != v) {
            // Start without a delay, Vibrate for 100 milliseconds,
            // Sleep for 100 milliseconds,
            // Then vibrate for 200 milliseconds
            long[] patternSuccess = {0, 100, 100, 200};
            // The pattern starts at once, vibrates for 100 ms, pauses for 100 ms and vibrates for
            // 200 ms; -1 plays it once without repeating.
            v.vibrate(patternSuccess, -1);
        }

        // Announces the capture for accessibility users regardless of the ringer mode.
        AccessibilityHelper.announceResource(getActivity(), R.string.image_captured_accessible);
    }

    public final void enterActiveCapture() {
        // Clears frameCaptured for the new session. Auto mode arms the capture timer (20000 ms the
        // first time, 30000 ms after a timeout) and shows the auto hint, while manual mode makes
        // taps on rootView start a focus attempt.
        frameCaptured = false;
        if (MiSnapUtils.isAutoCaptureMode()) {
            int timeoutDelay;
            if (0 == timeoutCount) {
                timeoutDelay = SHORT_CAPTURE_TIMEOUT_MS;
            } else {
                timeoutDelay = LONG_CAPTURE_TIMEOUT_MS;
            }

            Message message = new Message();
            message.what = MSG_CAPTURE_TIMEOUT;
            timeoutHandler.sendMessageDelayed(message, timeoutDelay);
            showAutoCaptureHint();

        } else {
            if (null != rootView) {
                rootView.setOnClickListener(autoFocusListener);
                showManualHint();
            }
        }
        // Then shows the session controls that tearDownCamera hid and attaches their listeners
        // again.
        setGhostVisible(false);
        docTypeText.setVisibility(View.VISIBLE);
        updateFlashButton();
        closeImage.setVisibility(View.VISIBLE);
        closeImage.setClickable(true);
        closeImage.setOnClickListener(closeClickListener);
        infoImage.setVisibility(View.VISIBLE);
        infoImage.setClickable(true);
        infoImage.setOnClickListener(infoClickListener);
        autoCaptureSwitchLayout.setVisibility(View.VISIBLE);
    }

    public final void toggleTorch() {
        // torchOn flips before the camera acts. A later OnTorchStateEvent overwrites it with the
        // reported state and refreshes the button.
        torchOn = !torchOn;
        final TorchStateEvent tse = new TorchStateEvent("SET", torchOn);
        ServiceRegistry.c().l(tse);
    }

    public final void initCaptureModeSwitch() {
        // Make sure we are not attached to the event listener
        autoCaptureSwitch.setOnCheckedChangeListener(null);
        // Set the capture mode indicator with a convenience property
        boolean isAutoMode = MiSnapUtils.isAutoCaptureMode();
        // If the listener were still attached, setChecked here would run captureModeChangeListener
        // and tear down the session that is being set up.
        autoCaptureSwitch.setChecked(isAutoMode);
        updateCaptureModeLabel(isAutoMode);
        // Reattach the event listener
        autoCaptureSwitch.setOnCheckedChangeListener(captureModeChangeListener);
    }

    public final void updateFlashButton() {
        // The button shows and acts only when flash is supported. Its icon and content description
        // follow torchOn, and otherwise its listener is removed.
        if (supportsFlash) {
            flashImage.setVisibility(View.VISIBLE);
            flashImage.setClickable(true);
            flashImage.setOnClickListener(flashClickListener);
            if (torchOn) {
                flashImage.setImageResource(R.drawable.icon_flash_on);
                flashImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                flashImage.setContentDescription(Utils.getStringResource(R.string.misnap_accessibility_camera_flash_enabled));
            } else {
                flashImage.setImageResource(R.drawable.icon_flash_off);
                flashImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                flashImage.setContentDescription(Utils.getStringResource(R.string.misnap_accessibility_camera_flash_disabled));
            }
            flashImage.postInvalidate();
        } else {
            flashImage.setVisibility(View.GONE);
            flashImage.setClickable(false);
            flashImage.setOnClickListener(null);
        }
    }

    // ***************
    // * CLASSES
    // ***************

    public static class TimeoutHandler extends Handler {
        /**
         * A weak reference stops a delayed message from keeping the fragment reachable; if the
         * reference has been cleared, the message does nothing.
         */
        public WeakReference<MiSnapWorkflowFragment> mFragment;

        public void attachFragment(MiSnapWorkflowFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Calls onCaptureTimeout for any message without checking msg.what; in this class,
            // only MSG_CAPTURE_TIMEOUT is sent to this handler.
            MiSnapWorkflowFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.onCaptureTimeout();
            }
        }
    }

    public static class HintHandler extends Handler {
        /**
         * True while a timed hint is on screen. The analyzer handler reads it to show one hint at
         * a time.
         */
        public boolean hintShown = false;
        public WeakReference<MiSnapWorkflowFragment> mFragment;

        public void attachFragment(MiSnapWorkflowFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        public void markHintShown() {
            hintShown = true;
        }

        public boolean isHintShown() {
            return hintShown;
        }

        public void clearHint() {
            // Removing the pending timeout along with the flag keeps an old timer from hiding a
            // newer hint.
            removeMessages(MSG_HINT_TIMEOUT);
            hintShown = false;
        }

        @Override
        public void handleMessage(Message msg) {
            MiSnapWorkflowFragment fragment = mFragment.get();
            // On timeout, hides both hint views and clears the flag so the next analyzer result
            // may show a hint.
            if (fragment != null && MSG_HINT_TIMEOUT == msg.what) {
                fragment.hideHints();
                hintShown = false;
            }
        }
    }

    /**
     * Allows text-to-speech messages to be delivered sequentially to the client
     * during a capture session, using a handler with a scheduled runnable.
     */
    public class TtsSpeaker {

        /**
         * utteranceCount numbers the utterances, and handler holds the delayed speech requests so
         * that a new request can cancel them.
         */
        public TextToSpeech tts;
        public int utteranceCount = 0;
        public Handler handler = new Handler();

        /**
         * The language is set only after the engine reports its initialisation, and only for a
         * non-null locale.
         */
        public TtsSpeaker(final Locale locale) {
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

                @Override
                public void onInit(int status) {
                    if (locale != null) {
                        tts.setLanguage(locale);
                    }
                }
            });
        }

        /**
         * Removes pending speech before stopping and shutting down the engine. Both fields are set
         * to null, so later speakText calls skip speaking.
         */
        public void release() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (tts != null) {
                tts.stop();
                tts.shutdown();
                tts = null;
            }
        }

        public void speakResource(int resourceId, int delay) {
            String text = context.getResources().getString(resourceId);
            speakText(text, delay);
        }

        public void speakText(final String text, int delay) {
            // Each call cancels speech still waiting on the handler, so when several events come
            // quickly only the last is spoken after its delay; stop() and QUEUE_FLUSH also cut off
            // speech already playing.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            if (tts != null && text != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tts.stop();
                        // The utterance id is TAG plus the count in hex; for example, count 10
                        // gives MiSnapWorkflowFragmenta.
                        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, TAG + Integer.toHexString(utteranceCount));
                        utteranceCount++;
                    }
                }, delay);
            }
        }
    }

    public class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final View rootView;

        /**
         * Keeps the root view so the listener can remove itself from that view's tree observer.
         */
        public ViewLayoutListener(final View rootView) {
            this.rootView = rootView;
        }

        @Override
        public void onGlobalLayout() {
            // We only want a one-shot call
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Removing the listener first makes this a one-time call; updateBorderRect then reads
            // the ghost image's laid-out bounds.
            updateBorderRect();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate has chosen docType and the first state.
        setSessionActive(true);

        // A fresh start reads the flags from the request intent, and a restore reads the saved
        // values, each defaulting to true.
        if (null == savedInstanceState) {
            autoTutorialPending = MiSnapUtils.getAutoTutorialFlag(requestIntent);
            manualTutorialPending = MiSnapUtils.getManualTutorialFlag(requestIntent);
            checkBackTutorialPending = MiSnapUtils.getCheckBackTutorialFlag(requestIntent);
            supportsFlash = MiSnapUtils.getSupportsFlashFlag(requestIntent);
        } else {
            autoTutorialPending = savedInstanceState.getBoolean(KEY_MISNAP_AUTO_TUTORIAL, true);
            manualTutorialPending = savedInstanceState.getBoolean(KEY_MISNAP_MANUAL_TUTORIAL, true);
            checkBackTutorialPending = savedInstanceState.getBoolean(KEY_MISNAP_CHECK_BACK_TUTORIAL, true);
            supportsFlash = savedInstanceState.getBoolean(KEY_MISNAP_SUPPORTS_FLASH, true);
        }

        FragmentActivity parentActivity = getActivity();
        // With an accessibility service active, hints stay longer and a speaker is created if none
        // exists; otherwise any existing speaker is released so speech events are dropped.
        if (null != parentActivity && AccessibilityHelper.isAccessibilityServiceActive(parentActivity)) {
            captureHintDelayMs = LONG_HINT_DELAY_MS;
            if (ttsSpeaker == null) {
                ttsSpeaker = new TtsSpeaker(Utils.getSupportedLocale());
            }
        } else {
            captureHintDelayMs = SHORT_HINT_DELAY_MS;
            if (ttsSpeaker != null) {
                ttsSpeaker.release();
                ttsSpeaker = null;
            }
        }

        // Stamps the session timer with the current time in milliseconds.
        clock.setResumeTime(System.currentTimeMillis());

        // Set up the static ghost frame
        ghostImage = (ImageView) findView(R.id.camera_ghost_image);
        // The border rectangle needs the ghost image's laid-out position, so it is computed on the
        // first global layout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewLayoutListener(rootView));

        noAutoCaptureLayout = findView(R.id.no_auto_capture_layout);
        docTypeText = (TextView) findView(R.id.doc_type_text);
        // Any document type other than CheckFront gets the back-check title.
        int docResId = ("CheckFront".equals(docType.toString())) ? R.string.capture_title_front_check : R.string.capture_title_back_check;
        docTypeText.setText(docResId);
        hintBubble = (TextView) findView(R.id.hint_bubble);

        flashImage = (ImageView) findView(R.id.camera_flash_image);
        closeImage = findView(R.id.camera_close_image);
        infoImage = findView(R.id.camera_info_image);
        bindCaptureControls();

        checkBackHint = findView(R.id.check_back_hint);
        TextView endorsementMessage = (TextView) findView(R.id.check_back_deposit_text);
        endorsementMessage.setText(getEndorsementMessage());

        timeoutButtonLayout = findView(R.id.timeout_button_layout);

        // The handlers survive repeated calls and are re-pointed at this instance; they must exist
        // before any hint or shutdown method runs.
        if (hintHandler == null) {
            hintHandler = new HintHandler();
        }
        hintHandler.attachFragment(this);

        if (timeoutHandler == null) {
            timeoutHandler = new TimeoutHandler();
        }
        timeoutHandler.attachFragment(this);

        // The flow starts here only from UX_UNINITIALIZED. If onCreate had to request the camera
        // permission, the state is UX_REQUEST_PERMISSIONS and onRequestPermissionsResult starts it
        // instead.
        if (UXStateEnum.UX_UNINITIALIZED == uxState) {
            setUxState(UXStateEnum.UX_INITIALIZING);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        endorsementShown = false;
        shutdownReason = -1;
        // Resets the per-instance flags and takes the host's launch intent as the request.
        requestIntent = getIntent();

        String docType = "";
        // The job settings arrive as a JSON string holding the document type and the capture mode.
        // If getString throws, the capture mode is not set; if only getInt throws, the document
        // type is still kept.
        String jobSettings = MiSnapUtils.getStringExtraOrEmpty(requestIntent, "misnap.miteksystems.com.JobSettings");
        try {
            docType = new JSONObject(jobSettings).getString("MiSnapDocumentType");
            int captureModeValue = new JSONObject(jobSettings).getInt("MiSnapCaptureMode");
            MiSnapUtils.setCaptureMode(captureModeValue);
        } catch (JSONException e) {
            Utils.logDebug(TAG, e.getMessage());
            e.printStackTrace();
        }

        // Any document type other than CheckFront, including the empty default left after a parse
        // failure, becomes CheckBack.
        this.docType = (docType.equals("CheckFront")) ? new DocType("CheckFront") : new DocType("CheckBack");
        // A true result goes straight to UX_UNINITIALIZED setup. Otherwise the state waits in
        // UX_REQUEST_PERMISSIONS, which the switch in setUxState ignores.
        if (PermissionUtils.requestPermissionFromFragment(this, Manifest.permission.CAMERA, MY_PERMISSIONS_REQUEST_CAMERA)) {
            setUxState(UXStateEnum.UX_UNINITIALIZED);
        } else {
            setUxState(UXStateEnum.UX_REQUEST_PERMISSIONS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated layout in rootView, which onActivityCreated and the hint methods use.
        rootView = wrapInflater(inflater).inflate(R.layout.misnap_workflow_layout, container, false);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // A grant runs the UX_UNINITIALIZED setup and then starts the flow. A denial shows
                // the settings dialog and leaves the state waiting. The camera request code
                // returns without calling the superclass.
                if (PermissionUtils.allGranted(grantResults)) {
                    setUxState(UXStateEnum.UX_UNINITIALIZED);
                    setUxState(UXStateEnum.UX_INITIALIZING);
                } else {
                    PermissionUtils.showSettingsDialog(getActivity(), R.string.camera_permission_explanation_title, R.string.error_camera_permission_denied);
                }
                return;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the tutorial flags and supportsFlash; the UX state, timeout count and torch
        // state are not saved.
        outState.putBoolean(KEY_MISNAP_AUTO_TUTORIAL, autoTutorialPending);
        outState.putBoolean(KEY_MISNAP_MANUAL_TUTORIAL, manualTutorialPending);
        outState.putBoolean(KEY_MISNAP_CHECK_BACK_TUTORIAL, checkBackTutorialPending);
        outState.putBoolean(KEY_MISNAP_SUPPORTS_FLASH, supportsFlash);
    }

    @Override
    public void onStart() {
        ServiceRegistry.c().q(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        ServiceRegistry.c().t(this);
        // Releases the speech engine and the shutter sound. ttsSpeaker is recreated only in
        // onActivityCreated and shutterSound only in UX_UNINITIALIZED, so after a restart without
        // those steps both stay null and their null checks skip speech and sound.
        if (ttsSpeaker != null) {
            ttsSpeaker.release();
            ttsSpeaker = null;
        }
        if (shutterSound != null) {
            shutterSound.release();
            shutterSound = null;
        }
        super.onStop();
    }

}
