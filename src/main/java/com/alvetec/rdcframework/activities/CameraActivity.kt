/*
 * Runs the capture of one side of a deposit item, front or back, over a live camera preview.
 * onCreate styles the screen from the Schema and waits for the view model's first non-null
 * snapshot to pick the item; showCameraUi then adds the overlay and shows either the instructions
 * or the alignment guide. A capture reported through CameraCallbacks goes to startProcessing. It
 * analyzes photoBitmap with VIPLibrary on the disk executor, stores the library's images through
 * applyLibraryResult, and then shows a preview or an error dialog on the main thread.
 * finishCapture saves the images, sends a deposit item update on the network executor, and either
 * moves on to the back in auto mode or finishes the activity. photoBitmap, the black-and-white and
 * color buffers and rdcImageSide are shared by background and main-thread code, so decodeRawImage
 * must have filled photoBitmap before a capture is processed.
 */
package com.alvetec.rdcframework.activities

import android.app.ActivityOptions
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.slider.Slider
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositModel.RDCImageSide
import com.alvetec.rdcframework.model.DepositSnapshot
import com.alvetec.rdcframework.model.ErrorMessages
import com.alvetec.rdcframework.network.DepositItemUpdateOperation
import com.alvetec.rdcframework.network.DepositItemUpdater
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.viewmodel.DepositViewModel
import com.alvetec.rdcframework.views.CameraOverlay
import com.alvetec.rdcframework.views.CameraPreview
import com.alvetec.rdcframework.views.FocusRectView
import com.alvetec.rdcframework.views.FrontCheckView
import com.alvetec.rdcframework.views.RearCheckView
import com.alvetec.rdcframework.views.Schema
import com.alvetec.rdcframework.views.ViewStyler
import com.alvetec.viplibrary.RearEndorsementTest
import com.alvetec.viplibrary.VIPLibrary

import concurrent.AppExecutors

import org.json.JSONArray
import org.json.JSONObject

import ui.Progress
import ui.Tooltip

import kotlin.math.max
import kotlin.math.min

/**
 * Receives capture and focus-failure events through CameraCallbacks. The public cameraOverlay,
 * libraryRectF, previewRect, alignmentFractions and cameraRect fields are readable from outside,
 * while cameraOverlay can only be set here.
 */
class CameraActivity : AppCompatActivity(), CameraCallbacks {

    /**
     * Instance used for analyze calls. The rear endorsement test goes through a static VIPLibrary
     * call instead.
     */
    private lateinit var vipLibrary: VIPLibrary
    /**
     * Set from the snapshot's items at the selected index once the first non-null snapshot
     * arrives. The back crop and the update calls dereference it with !!, so those paths need that
     * snapshot to have been delivered.
     */
    private var depositItem: DepositItem? = null
    /**
     * Full-resolution capture produced by decodeRawImage and read by both analysis paths.
     * finishCapture recycles it and sets it to null, so the next capture needs a fresh decode.
     */
    private var photoBitmap: Bitmap? = null
    /**
     * Encoded image bytes returned by the library and handed to saveFrontImage or saveBackImage.
     * Both arrays are nulled by applyLibraryResult before reassignment and by clearImageBuffers
     * after saving.
     */
    private var bwImageData: ByteArray? = null
    private var colorImageData: ByteArray? = null
    /**
     * bwBitmap is preferred for the on-screen preview. colorBitmap is the fallback preview source
     * and the image used for the rear endorsement test.
     */
    private var bwBitmap: Bitmap? = null
    private var colorBitmap: Bitmap? = null

    private lateinit var layoutView: RelativeLayout
    private lateinit var layoutAlignment: ConstraintLayout
    private lateinit var focusRectView: FocusRectView
    private lateinit var cameraPreview: CameraPreview
    /**
     * Created lazily in showCameraUi, so it stays null until the snapshot observer or resetPreview
     * runs; every use therefore goes through a null-safe call.
     */
    var cameraOverlay: CameraOverlay? = null
        private set
    private lateinit var photoPreviewView: ImageView
    private lateinit var buttonAccept: Button
    private lateinit var buttonReject: ImageButton
    private lateinit var buttonInfo: ImageButton
    private lateinit var buttonInfoPreview: ImageButton
    private lateinit var buttonFlash: ImageButton
    private lateinit var sliderBrightness: Slider
    private lateinit var toolbarCameraTop: LinearLayout
    private lateinit var toolbarCameraBottom: LinearLayout
    private lateinit var toolbarPreview: LinearLayout
    private lateinit var cameraModeToggle: ToggleButton
    private lateinit var titleView: TextView

    private lateinit var sharedPrefs: SharedPreferences
    private lateinit var cameraViewModel: DepositViewModel
    private lateinit var depositModel: DepositModel
    private lateinit var schema: Schema
    /**
     * Registered in onCreate. Returning from the front or back instructions, whatever the result
     * code, triggers showAlignmentGuide.
     */
    lateinit var cameraInstructionLauncher: ActivityResultLauncher<Intent>

    /**
     * Starts from the isFront extra and is switched to BACK by finishCapture in auto mode. It
     * picks the crop, the error message map, the titles and the save call.
     */
    private var rdcImageSide: RDCImageSide? = null
    /**
     * 0 is off, 1 is auto and 2 is on, following the mapping in toggleFlash. The starting value 0
     * matches the rdc_flash_off icon set in onCreate.
     */
    private var flashMode = 0
    /**
     * True when the caller asked for front then back in one session. finishCapture clears it after
     * the front, so the back capture ends the activity.
     */
    private var autoMode = false
    /**
     * Passed as-is to every analyze call.
     */
    val libraryRectF: RectF = RectF()
    private var tooltipPopup: Tooltip? = null
    /**
     * Multiplied by alignmentFractions in showAlignmentGuide to size the guide's scale pivot.
     */
    var previewRect: Rect = Rect()
    val alignmentFractions: RectF = RectF()
    var cameraRect: Rect = Rect()


    /**
     * Window flags, the theme and the content view are all set before any view lookups. Everything
     * runs inside one try, so any failure here only shows a toast and leaves the remaining fields
     * uninitialised.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            depositModel = DepositModel.create()
            schema = Schema.get()
            super.onCreate(savedInstanceState)

            // Apply the schema's theme when one is configured
            if (schema.themeRes() > 0) setTheme(schema.themeRes())

            // Inflated after setTheme so the layout picks up the schema theme.
            // requestWindowFeature, called above, must precede this call.
            setContentView(R.layout.rdc_activity_camera)

            // On API 30 and later the status bar is hidden through the insets controller; older
            // versions use the full-screen window flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val insetsController = window.insetsController
                insetsController?.hide(WindowInsets.Type.statusBars())
            } else {
                @Suppress("DEPRECATION")
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            // Keeps the display awake while the user lines up the check.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            cameraViewModel = ViewModelProvider(this).get(DepositViewModel::class.java)

            // When snapshot() returns null, no observer is registered, showCameraUi is never
            // reached from here and cameraOverlay stays null.
            val depositSnapshot = cameraViewModel.snapshot()
            if (depositSnapshot != null) {
                // Null deliveries are ignored. The first non-null snapshot removes this observer,
                // so item selection and showCameraUi run once per activity instance.
                depositSnapshot.observe(this, object : Observer<DepositSnapshot?> {
                    override fun onChanged(snapshot: DepositSnapshot?) {
                        if (snapshot ==  null) {
                            return
                        }
                        cameraViewModel.snapshot()?.removeObserver(this)
                        val extras = intent.extras
                        if (extras != null) {
                            // getInt returns 0 when the key is missing, and a null items list
                            // leaves depositItem null.
                            val selectedIndex = extras.getInt("com.alvetec.deposit.selectedItemIndex")
                            depositItem = snapshot.items()?.get(selectedIndex)

                            // The formatted string is built only when debug logging is on.
                            if (depositModel.isDebugLogging) {
                                val item = depositItem
                                "CameraActivity: selected=%d depositItem=%d hasFront=%s".format(
                                    intent.extras!!.getInt("com.alvetec.deposit.selectedItemIndex"),
                                    item!!.itemIndex,
                                    if (depositItem!!.hasFront()) "YES" else "NO"
                                )
                            }
                        } else {
                            // finish only schedules the close, so showCameraUi still runs below.
                            finish()
                        }

                        // false lets showCameraUi open the instructions when the preferences allow
                        // it.
                        showCameraUi(false)
                    }
                })
            }

            autoMode = intent.getBooleanExtra("com.alvetec.deposit.autoMode", false)
            // A missing isFront extra defaults to the front side.
            rdcImageSide = if (intent.extras!!.getBoolean("com.alvetec.deposit.isFront", true)) RDCImageSide.FRONT else RDCImageSide.BACK
            vipLibrary = VIPLibrary()
            // This private store holds the camera mode and the per-side instruction and tooltip
            // flags.
            sharedPrefs = getSharedPreferences("RDCSettings", MODE_PRIVATE)

            layoutView = findViewById(R.id.layoutView)
            layoutAlignment = layoutView.findViewById(R.id.layoutAlignment)

            toolbarCameraTop = findViewById(R.id.layoutToolbarTop)
            toolbarCameraBottom = findViewById(R.id.layoutToolbarCamera)
            toolbarPreview = findViewById(R.id.layoutToolbarPreview)
            titleView = findViewById(R.id.textLabel)

            buttonFlash = findViewById(R.id.buttonFlash)

            cameraModeToggle = findViewById(R.id.switchCameraMode)
            buttonInfo = findViewById(R.id.buttonInfo)

            cameraPreview = findViewById(R.id.cameraPreview)

            photoPreviewView = findViewById(R.id.imageZoom)

            buttonAccept = findViewById(R.id.buttonAcceptPreview)
            buttonReject = findViewById(R.id.buttonDeletePreview)
            buttonInfoPreview = findViewById(R.id.buttonInfoPreview)
            sliderBrightness = findViewById(R.id.contrastSlider)
            val leftImage: ImageView = findViewById(R.id.sliderLeftImage)
            val rightImage: ImageView = findViewById(R.id.sliderRightImage)

            // Apply theme colors
            toolbarCameraTop.setBackgroundColor(schema.backgroundColor(this))
            // All three toolbars share the schema background so the switch between camera and
            // preview toolbars is seamless.
            toolbarCameraBottom.setBackgroundColor(schema.backgroundColor(this))
            toolbarPreview.setBackgroundColor(schema.backgroundColor(this))
            cameraModeToggle.setTextColor(schema.accentColor(this))
            titleView.setTextColor(schema.textColor(this))

            val textInfo: TextView = findViewById(R.id.textLabelInfo)
            textInfo.setTextColor(schema.textColor(this))

            // The flash button starts on the off icon, in step with flashMode 0.
            buttonFlash.setImageDrawable(
                ViewStyler.tinted(
                    this,
                    R.drawable.rdc_flash_off,
                    schema.accentColor(this)
                )
            )
            buttonInfo.setImageDrawable(
                ViewStyler.tinted(
                    this,
                    R.drawable.rdc_info,
                    schema.accentColor(this)
                )
            )
            buttonInfoPreview.setImageDrawable(
                ViewStyler.tinted(
                    this,
                    R.drawable.rdc_info,
                    schema.accentColor(this)
                )
            )
            buttonReject.setImageDrawable(
                ViewStyler.tinted(
                    this,
                    R.drawable.rdc_delete,
                    schema.accentColor(this)
                )
            )
            buttonAccept.setTextColor(schema.accentColor(this))
            // The slider end icons use the text color rather than the accent color.
            leftImage.setImageDrawable(
                ViewStyler.tinted(
                    this,
                    R.drawable.rdc_darkness,
                    schema.textColor(this)
                )
            )
            rightImage.setImageDrawable(
                ViewStyler.tinted(
                    this,
                    R.drawable.rdc_brightness,
                    schema.textColor(this)
                )
            )

            // A single empty state set matches every view state, so each ColorStateList applies
            // one fixed color regardless of state.
            val thumbStates = arrayOf(IntArray(0))
            val thumbColors = intArrayOf(schema.accentColor(this))
            val thumbTintList = ColorStateList(thumbStates, thumbColors)
            
            val trackActiveStates = arrayOf(IntArray(0))
            val trackActiveColors = intArrayOf(ContextCompat.getColor(this, R.color.rdcSliderTrackActive))
            val trackActiveTintList = ColorStateList(trackActiveStates, trackActiveColors)
            
            val trackInactiveStates = arrayOf(IntArray(0))
            val trackInactiveColors = intArrayOf(ContextCompat.getColor(this, R.color.rdcSliderTrackInactive))
            val trackInactiveTintList = ColorStateList(trackInactiveStates, trackInactiveColors)

            sliderBrightness.trackInactiveTintList = trackInactiveTintList
            sliderBrightness.trackActiveTintList = trackActiveTintList
            sliderBrightness.thumbTintList = thumbTintList

            // The body and button fonts are applied only when the schema provides them.
            ViewStyler.setTypeface(titleView, schema.titleFont())
            ViewStyler.setTypeface(textInfo, schema.bodyFont())
            schema.bodyFont()?.let { cameraModeToggle.setTypeface(it) }
            schema.buttonFont()?.let { buttonAccept.setTypeface(it) }

            // Set up contrast slider for preview
            sliderBrightness.addOnChangeListener { slider, value, fromUser ->
                if (fromUser) {
                    // Only user drags rerun the analysis; the programmatic reset to 0.5 in
                    // showPreviewImage reports fromUser false and is skipped.
                    runCaptureAnalysis(value)
                }
            }

            // Set up flash button
            buttonFlash.setOnClickListener(View.OnClickListener { arg0: View? -> toggleFlash() })

            // Restore camera mode
            val cameraModeSetting = sharedPrefs.getInt("settings.deposit.cameraMode", 1)
            // Stored value 0 means automatic and checks the toggle. The default 1 leaves it
            // unchecked, which is manual mode.
            cameraModeToggle.setChecked(cameraModeSetting == 0)

            // Each flip records an event, stores 0 for automatic or 1 for manual, and pushes the
            // same value to the overlay if it exists; apply() writes the preference
            // asynchronously.
            cameraModeToggle.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override
                fun onCheckedChanged(button: CompoundButton?, isOn: Boolean) {
                    EventManager.track(
                        if (isOn) EventManager.RDCUserEvents.setCameraModeAutomatic else EventManager.RDCUserEvents.setCameraModeManual
                    )
                    val editor = sharedPrefs.edit()
                    if (isOn) {
                        editor.putInt("settings.deposit.cameraMode", 0)
                        cameraOverlay?.setCameraMode(0)
                    } else {
                        editor.putInt("settings.deposit.cameraMode", 1)
                        cameraOverlay?.setCameraMode(1)
                    }
                    editor.apply()
                }
            })

            val cameraMode = sharedPrefs.getInt("settings.deposit.cameraMode", 1)

            // A 72 by 72 pixel marker positioned by its left and top margins in moveFocusRect; it
            // stays hidden until a focus animation shows it.
            focusRectView = FocusRectView(this)
            val focusParams = RelativeLayout.LayoutParams(72, 72)
            focusParams.leftMargin = 0
            focusParams.topMargin = 0
            focusRectView.layoutParams = focusParams
            focusRectView.visibility = View.INVISIBLE
            layoutView.addView(focusRectView)

            buttonInfo.setOnClickListener {
                // Opening the instructions marks the side's tooltip key as shown before launching.
                Tooltip.markShown(this, if (rdcImageSide == RDCImageSide.FRONT) "settings.deposit.showFrontTooltip" else "settings.deposit.showBackTooltip")
                startInstruction(if (rdcImageSide == RDCImageSide.FRONT) RDCInstructionKind.FRONT else RDCInstructionKind.BACK)
            }

            // Registered during onCreate, as AndroidX requires for result launchers, and kept in
            // cameraInstructionLauncher.
            val startForResult = this.registerForActivityResult<Intent, ActivityResult>(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                showAlignmentGuide()
            }
            cameraInstructionLauncher = startForResult
        } catch (e: Exception) {

            // Shows the exception message briefly; the activity is not finished.
            Toast.makeText(this, "Error Loading Camera Window: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        // Closes any tooltip still showing so it does not outlive the window.
        tooltipPopup?.dismiss()
        super.onDestroy()
    }

    override fun onBackPressed() {
        EventManager.track(EventManager.RDCUserEvents.takePhotosCancel)
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onPause() {
        super.onPause()
        // Both the preview and the overlay are paused; onResume below resumes only the overlay.
        cameraPreview.pause()
        cameraOverlay?.pause()
    }

    override fun onResume() {
        super.onResume()
        cameraOverlay?.resume()
    }

    /**
     * Freezes the preview and moves the overlay to mode 2 before processing the photo that
     * decodeRawImage should already have stored.
     */
    override fun onCaptureTriggered() {
        try {
            cameraOverlay?.setCameraMode(2)
            cameraPreview.pause()
            startProcessing()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFocusFailed() {
        val msg = resources.getString(R.string.rdc_focus_failed)
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        // After 2000 ms on the main looper, touch is re-enabled and the overlay goes back to mode
        // 0 if the automatic toggle is checked, or 1 otherwise.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                cameraOverlay?.setEnableTouch()
                cameraOverlay?.setCameraMode(if (cameraModeToggle.isChecked()) 0 else 1)
            },
            2000)
    }

    fun showAlignmentGuide() {
        // Nothing happens until showCameraUi has created the overlay.
        val overlay = cameraOverlay ?: return
        overlay.setCameraMode(2)

        // In manual mode touch is re-enabled so the user can tap to capture or focus.
        if (!cameraModeToggle.isChecked()) {
            cameraOverlay?.setEnableTouch()
        }

        // Fractions of the preview size give the guide rectangle. For a 1000 by 600 preview with
        // fractions 0.1, 0.2, 0.9 and 0.8, the rectangle is 800 by 360.
        val left  = (previewRect.width()  * alignmentFractions.left).toInt()
        val right = (previewRect.width()  * alignmentFractions.right).toInt()
        val top   = (previewRect.height() * alignmentFractions.top).toInt()
        val bot   = (previewRect.height() * alignmentFractions.bottom).toInt()

        val rectWidth  = right - left
        val rectHeight = bot   - top

        val titleView = layoutView.findViewById<TextView>(R.id.textAlign)
        ViewStyler.setTypeface(titleView, schema.titleFont())

        // The front shows FrontCheckView and the back shows RearCheckView, both at half opacity.
        // removeAllViews keeps repeated calls from stacking outlines.
        if (rdcImageSide == RDCImageSide.FRONT) {
            titleView.setText(R.string.rdc_align_fit)
            val checkOverlay = layoutView.findViewById<FrameLayout>(R.id.checkOverlay)
            val frontCheckView = FrontCheckView(this, false)
            frontCheckView.setAlpha(0.5f)
            checkOverlay.removeAllViews()
            checkOverlay.addView(frontCheckView)
        } else {
            titleView.setText(R.string.rdc_sign_align)
            val checkOverlay = layoutView.findViewById<FrameLayout>(R.id.checkOverlay)
            val rearView = RearCheckView(this)
            rearView.setAlpha(0.5f)
            checkOverlay.removeAllViews()
            checkOverlay.addView(rearView)
        }

        val animSet = AnimationSet(true)

        // The pivot is half the rectangle size measured from layoutAlignment's own top-left. In
        // the 800 by 360 example the guide grows from 60% to full size about (400, 180).
        val scaleAnimation = ScaleAnimation(
            0.6f, 1f,
            0.6f, 1f,
            rectWidth / 2f, rectHeight / 2f
        )
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        animSet.addAnimation(scaleAnimation)
        animSet.addAnimation(alphaAnimation)
        // true in the AnimationSet constructor makes the scale and the fade share one interpolator
        // over 400 ms.
        animSet.duration = 400

        animSet.setAnimationListener(object : Animation.AnimationListener {
            // After the grow-in the guide holds for 1200 ms, fades out over 1400 ms and is then
            // hidden, so the whole sequence takes about 3 seconds.
            override fun onAnimationEnd(animation: Animation) {
                val fadeOut = AlphaAnimation(1.0f, 0.0f)
                fadeOut.duration = 1400
                fadeOut.startOffset = 1200
                fadeOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        layoutAlignment.visibility = View.INVISIBLE
                    }
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationRepeat(animation: Animation) {}
                })
                layoutAlignment.startAnimation(fadeOut)
            }
            override fun onAnimationStart(animation: Animation) {
                layoutAlignment.visibility = View.VISIBLE
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })

        layoutAlignment.startAnimation(animSet)
    }

    /**
     * The kind is passed as its string form. Front and back go through the result launcher, so
     * returning shows the alignment guide; the preview help uses a plain scene-transition start
     * that has no result callback.
     */
    private fun startInstruction(kind: RDCInstructionKind) {
        val instructionIntent = Intent(this, CameraInstructionActivity::class.java)
        instructionIntent.putExtra("com.alvetec.deposit.instructionKind", kind.toString())
        when (kind) {
            RDCInstructionKind.FRONT -> {
                EventManager.track(EventManager.RDCUserEvents.viewCameraInstructionFront)
                cameraInstructionLauncher.launch(instructionIntent)
            }
            RDCInstructionKind.BACK -> {
                EventManager.track(EventManager.RDCUserEvents.viewCameraInstructionBack)
                cameraInstructionLauncher.launch(instructionIntent)
            }
            RDCInstructionKind.PREVIEW -> {
                val options = ActivityOptions.makeSceneTransitionAnimation(this)
                startActivity(instructionIntent, options.toBundle())
            }
            else -> {
            }
        }
    }

    //
    // Moves the focus rectangle to the given point on the camera preview
    // and fades it in and out.
    //
    private fun moveFocusRect(point: Point, ignoreTouch: Boolean) {
        // Errors are printed and swallowed, leaving the marker where it was.
        try {
            val layoutParams = focusRectView.layoutParams as RelativeLayout.LayoutParams
            // The point is in cameraPreview coordinates, and adding the preview's left and top
            // converts it to layoutView coordinates. Half the marker size is then subtracted to
            // center it: a touch at (300, 200) on a preview at (0, 100) gives margins 264 and 264.
            val centeredLeft = (cameraPreview.left + point.x)
            layoutParams.leftMargin = centeredLeft - (focusRectView.width / 2)

            val centeredTop= (cameraPreview.top + point.y)
            layoutParams.topMargin = centeredTop - (focusRectView.height / 2)
            focusRectView.layoutParams = layoutParams
            // Raises the marker above the preview and the overlay added after it.
            focusRectView.bringToFront()

            // The marker fades in over 1000 ms, fades out over 400 ms, and is then hidden.
            val fadeInAnimation = AlphaAnimation(0.0f, 1.0f)
            fadeInAnimation.duration = 1000
            fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f)
                    fadeOutAnimation.duration = 400
                    fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationEnd(animation: Animation) {
                            focusRectView.visibility = View.INVISIBLE
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }

                        override fun onAnimationStart(animation: Animation) {
                        }
                    })
                    focusRectView.startAnimation(fadeOutAnimation)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationStart(animation: Animation) {
                    // Touch is re-enabled only in manual mode and only when the caller does not
                    // set ignoreTouch; focusAt always sets it.
                    if (!ignoreTouch && !cameraModeToggle.isChecked) {
                        cameraOverlay!!.setEnableTouch()
                    }
                    focusRectView.visibility = View.VISIBLE
                }
            })
            focusRectView.startAnimation(fadeInAnimation)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //
    // Hides the camera toolbars and overlay with a fade out and fades in
    // the captured image preview.
    //
    private fun showPreviewImage(image: Bitmap) {
        // Resetting the slider to 0.5 matches the contrast that startProcessing passes to the
        // analysis.
        EventManager.track(EventManager.RDCUserEvents.viewCameraPreview)

        try {
            // Reset the image contrast brightness
            sliderBrightness.value = 0.5f

            val fadeIn = AlphaAnimation(0.0f, 1.0f)
            fadeIn.duration = 400

            // One fade-out instance drives both camera toolbars and the overlay. Its listener,
            // attached after startAnimation has only scheduled the animation, swaps the camera
            // toolbars for the preview toolbar when it ends.
            val fadeOut = AlphaAnimation(1.0f, 0.0f)
            fadeOut.duration = 400
            toolbarCameraTop.startAnimation(fadeOut)
            toolbarCameraBottom.startAnimation(fadeOut)

            fadeOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    cameraOverlay?.visibility = View.INVISIBLE
                    toolbarCameraTop.visibility = View.INVISIBLE
                    toolbarCameraBottom.visibility = View.INVISIBLE
                    toolbarPreview.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })

            photoPreviewView.setScaleType(ImageView.ScaleType.FIT_CENTER)
            // The preview image fades in over the same 400 ms that the camera controls fade out.
            photoPreviewView.setImageBitmap(image)
            photoPreviewView.startAnimation(fadeIn)
            photoPreviewView.visibility = View.VISIBLE

            // Bring the preview above the camera overlay
            photoPreviewView.bringToFront()

            cameraOverlay?.startAnimation(fadeOut)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //
    // Decodes the raw capture bytes into the photo bitmap.
    //
    fun decodeRawImage(rawImageBytes: ByteArray) {
        // The options are passed with default decoding otherwise.
        val options = BitmapFactory.Options()
        options.inPurgeable = true
        options.inInputShareable = true

        // decodeByteArray returns null for bytes it cannot decode; photoBitmap then stays null,
        // and startProcessing only hides the progress indicator.
        photoBitmap = BitmapFactory.decodeByteArray(
            rawImageBytes,
            0,
            rawImageBytes.size,
            options
        )
    }

    //
    // Cycles the flash to the next mode the camera supports.
    //
    fun toggleFlash() {
        // Each branch tries the remaining modes in rotation, starting with the next one, and keeps
        // the first mode that cameraPreview.setFlashMode accepts. The events, modes, icons and
        // descriptions arrays share the same index order in every branch.
        when (flashMode) {
            0 -> {
                // Started with flash off, next up is auto
                val events = arrayOf(
                    EventManager.RDCUserEvents.setCameraFlashAuto,
                    EventManager.RDCUserEvents.setCameraFlashOn,
                    EventManager.RDCUserEvents.setCameraFlashOff
                )
                val modes = arrayOf("auto", "on", "off")
                val icons = intArrayOf(
                    R.drawable.rdc_flash_auto,
                    R.drawable.rdc_flash_on,
                    R.drawable.rdc_flash_off
                )
                val descriptions = arrayOf(
                    resources.getString(R.string.rdc_flash_mode_auto),
                    resources.getString(R.string.rdc_flash_mode_on),
                    resources.getString(R.string.rdc_flash_mode_off)
                )

                // If the device rejects all three modes, flashMode, the icon and the description
                // stay as they were.
                for (i in modes.indices) {
                    if (cameraPreview.setFlashMode(modes[i])) {
                        // Got one!
                        EventManager.track(events[i])
                        buttonFlash.setImageDrawable(
                            ViewStyler.tinted(
                                this,
                                icons[i],
                                schema.accentColor(this)
                            )
                        )
                        buttonFlash.setContentDescription(descriptions[i])
                        // The stored code comes from the accepted mode, not from the branch.
                        // Starting from off on a device without auto, "on" is accepted and
                        // flashMode becomes 2.
                        flashMode = if (modes[i] == "off") {
                            0
                        } else if (modes[i] == "auto") {
                            1
                        } else {
                            2
                        }
                        break
                    }
                }
            }
            // From auto the order is on, off, then auto again.
            1 -> {
                // Started with flash auto, next up is on
                val events = arrayOf(
                    EventManager.RDCUserEvents.setCameraFlashOn,
                    EventManager.RDCUserEvents.setCameraFlashOff,
                    EventManager.RDCUserEvents.setCameraFlashAuto
                )
                val modes = arrayOf("on", "off", "auto")
                val icons = intArrayOf(
                    R.drawable.rdc_flash_on,
                    R.drawable.rdc_flash_off,
                    R.drawable.rdc_flash_auto
                )
                val descriptions = arrayOf(
                    resources.getString(R.string.rdc_flash_mode_on),
                    resources.getString(R.string.rdc_flash_mode_off),
                    resources.getString(R.string.rdc_flash_mode_auto)
                )

                for (i in modes.indices) {
                    if (cameraPreview.setFlashMode(modes[i])) {
                        // Got one!
                        EventManager.track(events[i])
                        buttonFlash.setImageDrawable(
                            ViewStyler.tinted(
                                this,
                                icons[i],
                                schema.accentColor(this)
                            )
                        )
                        buttonFlash.setContentDescription(descriptions[i])
                        flashMode = if (modes[i] == "off") {
                            0
                        } else if (modes[i] == "auto") {
                            1
                        } else {
                            2
                        }
                        break
                    }
                }
            }
            // From on the order is off, auto, then on again.
            2 -> {
                // Started with flash on, next up is off
                val events = arrayOf(
                    EventManager.RDCUserEvents.setCameraFlashOff,
                    EventManager.RDCUserEvents.setCameraFlashAuto,
                    EventManager.RDCUserEvents.setCameraFlashOn
                )
                val modes = arrayOf("off", "auto", "on")
                val icons = intArrayOf(
                    R.drawable.rdc_flash_off,
                    R.drawable.rdc_flash_auto,
                    R.drawable.rdc_flash_on
                )
                val descriptions = arrayOf(
                    resources.getString(R.string.rdc_flash_mode_off),
                    resources.getString(R.string.rdc_flash_mode_auto),
                    resources.getString(R.string.rdc_flash_mode_on)
                )

                for (i in modes.indices) {
                    if (cameraPreview.setFlashMode(modes[i])) {
                        // Got one!
                        EventManager.track(events[i])
                        buttonFlash.setImageDrawable(
                            ViewStyler.tinted(
                                this,
                                icons[i],
                                schema.accentColor(this)
                            )
                        )
                        buttonFlash.setContentDescription(descriptions[i])
                        flashMode = if (modes[i] == "off") {
                            0
                        } else if (modes[i] == "auto") {
                            1
                        } else {
                            2
                        }
                        break
                    }
                }
            }
        }
    }

    //
    // Sets the overlay lines to the given position.
    //
    fun setOverlayCorners(pointTL: Point, pointTR: Point, pointBL: Point, pointBR: Point, width: Float, height: Float) {
        try {
            // Does nothing before the overlay exists; invalidate forces a redraw with the new
            // corners.
            cameraOverlay?.setCorners(pointTL, pointTR, pointBL, pointBR, width, height)
            cameraOverlay?.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //
    // Called after the camera has taken a photo: analyzes it in the background,
    // then shows the preview and any errors on the main thread.
    //
    fun startProcessing() {
        // Analyze the scene
        Progress.show(this, resources.getString(R.string.rdc_processing))
        // Filled on the disk thread and read later on the main thread through the posted Runnable.
        val errors = ArrayList<String>()

        // The analysis runs off the main thread, and every UI change is posted back through the
        // main-thread executor.
        AppExecutors.getInstance().diskIO().execute(Runnable {
            try {
                val bitmap = photoBitmap
                if (bitmap == null) {
                    // With no decoded photo only the progress indicator is hidden; no preview or
                    // dialog appears, and the preview stays paused.
                    AppExecutors.getInstance().mainThread().execute(Runnable { Progress.hide() })
                    return@Runnable
                }

                errors.clear()

                var crop: Rect? = null
                // The front is analyzed uncropped; the back needs depositItem, so the snapshot
                // must have arrived.
                if (rdcImageSide == RDCImageSide.FRONT) {
                    crop = null
                } else {
                    // The back is cropped to the deposit item's rectangle
                    crop = depositItem!!.cropRect()
                }

                // 0.5 is the same contrast the slider is reset to when the preview is shown.
                val analysis = vipLibrary.analyze(bitmap, crop, libraryRectF, 0.5f)

                var errorList: JSONArray? = null
                // An "errors" array is optional; each entry is a key that is later mapped to a
                // message resource.
                if (analysis.has("errors")) {
                    errorList = analysis.getJSONArray("errors")
                }

                if (errorList != null) {
                    for (i in 0..<errorList.length()) {
                        errors.add(errorList.getString(i))
                    }
                }

                // Results are stored only for an error-free analysis. When there are errors, the
                // buffers keep whatever an earlier analysis left, and those values drive the
                // preview below.
                if (errors.size == 0) {
                    applyLibraryResult(analysis)
                }

                // The color result is preferred for the scaled preview, with the raw photo as the
                // fallback.
                var image: Bitmap = bitmap
                val color = colorBitmap
                if (color != null)
                    image = color
                val finalBmpColor = image
                AppExecutors.getInstance().mainThread().execute(Runnable {
                    // Runs on the main thread after the analysis. A back capture without errors
                    // skips the preview and is finished directly below.
                    Progress.hide()
                    // Show the preview for the front, or when the capture has errors
                    if (rdcImageSide == RDCImageSide.FRONT || errors.size > 0) {
                        try {
                            // Show preview
                            val bw = bwBitmap
                            // The black-and-white result is shown as-is; without it the color or
                            // raw image is scaled down first.
                            if (bw != null) {
                                showPreviewImage(bw)
                            }
                            else {
                                val width = schema.previewWidth(this)
                                // scaleFactor is the preview width times the density, divided by
                                // the bitmap width and capped at 1 so the image is never enlarged.
                                // A width of 300 at density 3 on a 3000-pixel-wide image gives
                                // 0.3.
                                val scaleFactor = Math.min(width * ViewStyler.density(this) / finalBmpColor.width, 1.0f)
                                val finalImage = Bitmap.createScaledBitmap(
                                    finalBmpColor,
                                    (finalBmpColor.width * scaleFactor).toInt(),
                                    (finalBmpColor.height * scaleFactor).toInt(),
                                    false
                                )
                                showPreviewImage(finalImage)
                            }

                            // setup preview buttons
                            buttonInfoPreview.setOnClickListener { v ->
                                startInstruction(RDCInstructionKind.PREVIEW)
                            }
                            // The button handlers are replaced on every preview, so each one acts
                            // on the current capture. Delete resets to the camera with
                            // skipInstructions true; accept saves the capture through
                            // finishCapture.
                            buttonReject.setOnClickListener { v ->
                                EventManager.track(EventManager.RDCUserEvents.takePhotosDelete)
                                resetPreview(true)
                            }
                            buttonAccept.setOnClickListener { v ->
                                EventManager.track(EventManager.RDCUserEvents.takePhotosAccept)
                                finishCapture()
                            }
                        } catch (e: Exception) {

                        }
                    }

                    // Finalize the capture
                    if (errors.size > 0) {
                        // Each error key is mapped to a string resource name through the front or
                        // back map, falling back to "SystemError". Names with no matching resource
                        // resolve to 0 and are left out.
                        val appPackageName: String = getPackageName()
                        val errorMessages = StringBuilder()
                        for (error in errors) {
                            var name: String = "SystemError"

                            if (rdcImageSide == RDCImageSide.FRONT) {
                                name = ErrorMessages.frontResourceNames().get(error) ?: "SystemError"
                            } else {
                                name = ErrorMessages.backResourceNames().get(error) ?: "SystemError"
                            }

                            val msgId: Int = resources.getIdentifier(name, "string", appPackageName)
                            if (msgId > 0) {
                                errorMessages.append(
                                    String.format("%s<br />",
                                        resources.getString(msgId)
                                    )
                                )
                            }
                        }
                        // The messages are joined with HTML line breaks, followed by a blank line
                        // and the retake prompt, then rendered with HtmlCompat flag 0.
                        errorMessages.append("<br />")
                        errorMessages.append(resources.getString(R.string.rdc_take_new_photo))

                        val spannedText = HtmlCompat.fromHtml(errorMessages.toString(), 0)
                        val alertDialog =
                            AlertDialog.Builder(this@CameraActivity).setTitle(
                                resources.getString(R.string.rdc_error)
                            ).setMessage(spannedText)
                        val icon = ViewStyler.tinted(this, R.drawable.rdc_caution, schema.iconColor(
                            this
                        )
                        )
                        // The dialog cannot be dismissed by back or an outside tap. Its only
                        // button closes it and returns to the camera with the guide rather than
                        // the instructions.
                        alertDialog.setIcon(icon).setCancelable(false).setPositiveButton(
                            resources.getString(
                                R.string.rdc_ok
                            ),
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.cancel()

                                resetPreview(true)
                            })
                        val dialog = alertDialog.create()
                        dialog.show()
                    } else if (rdcImageSide == RDCImageSide.BACK) {
                        // An error-free back capture is saved and reported without a preview.
                        finishCapture()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception in the analysis still hides the progress indicator.
                AppExecutors.getInstance().mainThread().execute(Runnable { Progress.hide() })
            }
        })
    }

        /**
         * Reruns the analysis of the same photo with the slider's contrast value, queuing one run
         * on the disk executor per user change. It shows no progress indicator and no error
         * dialog. Successful runs refresh the stored buffers; on the main thread only the
         * black-and-white image is swapped into the preview.
         */
        fun runCaptureAnalysis(contrastLevel: Float) {
            val errors: MutableList<String?> = ArrayList<String?>()
            val exec: AppExecutors = AppExecutors.getInstance()

            exec.diskIO().execute(Runnable {
                try {
                    val bitmap = photoBitmap
                    if (bitmap == null) {
                        return@Runnable
                    }

                    errors.clear()

                    var crop: Rect? = null
                    if (rdcImageSide == RDCImageSide.FRONT) {
                        crop = null
                    } else {
                        // The back is cropped to the deposit item's rectangle
                        crop = depositItem!!.cropRect()
                    }

                    // The crop and libraryRectF are the same as in startProcessing; only the
                    // contrast differs.
                    val analysis = vipLibrary.analyze(bitmap, crop, libraryRectF, contrastLevel)

                    var errorList: JSONArray? = null
                    if (analysis.has("errors")) {
                        errorList = analysis.getJSONArray("errors")
                    }

                    if (errorList != null) {
                        for (i in 0..<errorList.length()) {
                            errors.add(errorList.getString(i))
                        }
                    }

                    // Runs with errors leave the previous buffers, and so the preview, unchanged.
                    if (errors.size == 0) {
                        applyLibraryResult(analysis)
                    }

                    AppExecutors.getInstance().mainThread().execute(Runnable {
                        // Reads bwBitmap when the Runnable runs on the main thread, so it shows
                        // the latest stored result.
                        if (bwBitmap != null) {
                            try {
                                photoPreviewView.setImageBitmap(bwBitmap)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }

        //
        // Stores the processed images returned by the library.
        //
        private fun applyLibraryResult(output: JSONObject) {
            // The library's JSONObject carries Bitmap and ByteArray values, which are cast
            // directly. A failed cast is caught, and the fields assigned before it keep their
            // values.
            try {
                // Clear the buffers
                bwBitmap = null
                // All four fields are cleared first, so a key missing from this result leaves null
                // rather than data from an earlier run.
                colorBitmap = null
                bwImageData = null
                colorImageData = null

                // Assign if exists
                if (output.has("imageColor")) {
                    colorBitmap = output.get("imageColor") as Bitmap
                }
                if (output.has("imageBW")) {
                    bwBitmap = output.get("imageBW") as Bitmap
                }
                if (output.has("imageColorData")) {
                    colorImageData = output.get("imageColorData") as ByteArray
                }
                if (output.has("imageBWData")) {
                    bwImageData = output.get("imageBWData") as ByteArray
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Returns from the preview to the live camera. The flag is forwarded to showCameraUi as
         * skipInstructions: true shows the alignment guide, false may open the side's
         * instructions.
         */
        fun resetPreview(slideToBack: Boolean) {
            // Fade the preview image away if it is visible
            if (photoPreviewView.getVisibility() != View.INVISIBLE) {
                // Only a preview that is not already INVISIBLE is faded out and cleared.
                val fadeAnimation = AlphaAnimation(1.0f, 0.0f)
                fadeAnimation.duration = 400
                fadeAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        photoPreviewView.setImageBitmap(null)
                        photoPreviewView.setVisibility(View.INVISIBLE)
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
                photoPreviewView.startAnimation(fadeAnimation)
            }

            // Turn the preview stuff back on
            cameraPreview.setPreviewEnabled(true)

            // One 600 ms fade-in instance is shared by the top toolbar and the camera preview.
            val fadeInTopAnimation = AlphaAnimation(0.0f, 1.0f)
            fadeInTopAnimation.setDuration(600)
            toolbarCameraTop.startAnimation(fadeInTopAnimation)

            cameraPreview.startAnimation(fadeInTopAnimation)

            // The overlay's 800 ms fade restores the camera controls and touch when it starts and
            // calls showCameraUi when it ends. With no overlay the animation never runs, so
            // showCameraUi is not called.
            val fadeInCameraAnimation = AlphaAnimation(0.0f, 1.0f)
            fadeInCameraAnimation.setDuration(800)
            fadeInCameraAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    showCameraUi(slideToBack)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationStart(animation: Animation) {
                    cameraOverlay?.visibility = View.VISIBLE
                    toolbarCameraTop.visibility = View.VISIBLE
                    cameraOverlay?.setEnableTouch()

                    toolbarCameraBottom.visibility = View.VISIBLE
                    toolbarPreview.visibility = View.INVISIBLE
                }
            })

            cameraOverlay?.startAnimation(fadeInCameraAnimation)
        }

        //
        // Save the image from activity state then clear the activity references
        //
        fun finishCapture() {
            // Releases the raw photo, saves the processed images, then either continues to the
            // back side or reports the result. Failures are printed and the activity stays open.
            try {
                // Done with the bitmaps, so dispose to clear up memory
                photoPreviewView.setImageBitmap(null)
                // Recycling frees the full-size capture; the nulled field makes later analysis
                // calls return early.
                if (photoBitmap != null) {
                    photoBitmap?.recycle()
                    photoBitmap = null
                    System.gc()
                }

                // Read before saveCapturedImage because clearImageBuffers nulls colorBitmap; the
                // endorsement test below needs this local.
                val capturedColor = colorBitmap
                // Save the image
                saveCapturedImage()

                // The front update runs on the network executor and reads the snapshot's current
                // value there. It is skipped when no snapshot or value exists.
                if (rdcImageSide == RDCImageSide.FRONT) {
                    // Send the front image update in the background
                    val exec: AppExecutors = AppExecutors.getInstance()
                    exec.networkIO().execute(Runnable {
                        val snapshot = cameraViewModel.snapshot()
                        if (snapshot != null) {
                            val snap = snapshot.getValue()
                            if (snap != null) {
                                DepositItemUpdater.instance()
                                    .update(snap, depositItem!!, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.FRONTIMAGEONLY,
                                     null)
                            }
                        }
                    })

                    // In auto mode the same activity switches to the back. Clearing autoMode makes
                    // the back capture finish the activity, and false lets the back instructions
                    // open.
                    if (autoMode) {
                        rdcImageSide = RDCImageSide.BACK

                        this.autoMode = false
                        
                        resetPreview(false)
                    } else {
                        // Both sides report RESULT_FIRST_USER with a "com.alvetec.deposit.image"
                        // action intent.
                        setResult(RESULT_FIRST_USER, Intent("com.alvetec.deposit.image"))
                        // setResult precedes finish so the caller receives it.
                        finish()
                    }
                } else {
                    // The endorsement result defaults to passed and is tested only when a color
                    // image exists and the model has a non-empty endorsement. It is stored on the
                    // model before the back update is sent.
                    val exec: AppExecutors = AppExecutors.getInstance()
                    exec.networkIO().execute(Runnable {
                        var endorsementResult =
                            RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_PASSED
                        if (capturedColor != null) {
                            val endorsement = depositModel.endorsement()
                            if (endorsement != null && endorsement.length > 0) {
                                endorsementResult = testRearEndorsement(capturedColor)
                            }
                        }
                        depositModel.setEndorsementResult(endorsementResult)

                        // Send the back image update in the background
                        val snapshot = cameraViewModel.snapshot()
                        if (snapshot != null) {
                            val snap = snapshot.getValue()
                            if (snap != null) {
                                DepositItemUpdater.instance()
                                    .update(snap, depositItem!!, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.BACKIMAGEONLY,
                                     null)
                             }
                        }
                    })

                    // The result is set and the activity finished without waiting for the
                    // background endorsement test or update.
                    setResult(RESULT_FIRST_USER, Intent("com.alvetec.deposit.image"))
                    finish();
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Without a deposit item nothing is saved and the buffers are left as they are.
         */
        private fun saveCapturedImage() {
            try {
                if (depositItem == null) return
                // The side is marked captured before its bytes are saved. Either byte array may be
                // null when the library did not return it.
                if (rdcImageSide == RDCImageSide.FRONT) {
                    depositItem!!.setFrontCaptured()
                    depositModel.saveFrontImage(depositItem!!, bwImageData, colorImageData)
                } else {
                    depositItem!!.setBackCaptured()
                    depositModel.saveBackImage(depositItem!!, bwImageData, colorImageData)
                }
                // Releases the references once they have been handed to the model.
                clearImageBuffers()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Drops references only; nothing is recycled here.
         */
        fun clearImageBuffers() {
            bwBitmap = null
            colorBitmap = null
            bwImageData = null
            colorImageData = null
        }

        //
        // Adds the camera overlay if needed, then shows the instructions
        // or the alignment guide, and sets the title for the current side.
        //
        fun showCameraUi(skipInstructions: Boolean) {
            // The overlay is created once. It shares the preview's LayoutParams object so it
            // covers the same area, and it is added after the preview so it draws above it.
            if (cameraOverlay == null) {
                val overlay = CameraOverlay(this)
                cameraOverlay = overlay
                overlay.layoutParams = cameraPreview.layoutParams
                layoutView.addView(overlay)
            }

            // Instructions show unless the model does not require them and the side's preference,
            // which defaults to true, is false.
            var showInstructions = true
            if (!depositModel.alwaysShowInstructions()) {
                if (!sharedPrefs.getBoolean(if (rdcImageSide == RDCImageSide.FRONT) "settings.deposit.showFrontInstruction" else "settings.deposit.showBackInstruction", true)) {
                    showInstructions = false
                }
            }

            // Skipping the instructions goes straight to the alignment guide; otherwise the guide
            // appears when the instructions return.
            if (!skipInstructions && showInstructions) {
                startInstruction(if (rdcImageSide == RDCImageSide.FRONT) RDCInstructionKind.FRONT else RDCInstructionKind.BACK)
            } else {
                showAlignmentGuide()
            }

            // The title is set last, so it always reflects the side chosen at this point.
            titleView.text = resources.getString(
                if (rdcImageSide == RDCImageSide.FRONT) R.string.rdc_front_label else R.string.rdc_back_label
            )
        }

        //
        // Focuses the camera at the touched point, or at a default point
        // when there is no touch event.
        //
        fun focusAt(event: MotionEvent?, navNextAfterDelay: Int) {
            // Without an event, the focus point defaults to 80% across and halfway down: (800,
            // 300) on a 1000 by 600 preview.
            val touch = if (event != null) {
                Point(event.x.toInt(), event.y.toInt())
            } else {
                Point((cameraPreview.width * 0.8).toInt(), cameraPreview.height / 2)
            }

            // Any tooltip is closed before focusing.
            dismissTooltip()

            val focusRect = computeFocusRect(touch.x, touch.y)

            // ignoreTouch is true, so the marker animation does not re-enable touch;
            // navNextAfterDelay is passed unchanged to the preview.
            moveFocusRect(touch, true)
            cameraPreview.focus(focusRect, navNextAfterDelay)
        }

        private fun computeFocusRect(x: Int, y: Int): Rect {
            // Maps view pixels onto a -1000 to 1000 range on each axis. x 800 of width 1000 gives
            // 600, and y 300 of height 600 gives 0.
            val rawX = (x.toFloat() / cameraPreview.width * 2000f - 1000f).toInt()
            val rawY = (y.toFloat() / cameraPreview.height * 2000f - 1000f).toInt()

            // The top-left corner is clamped to between -1000 and 800, so the fixed 200-unit box
            // never passes 1000. The box extends right and down from the point, so (600, 0) yields
            // Rect(600, 0, 800, 200).
            val left = min(max(rawX.toDouble(), -1000.0), 800.0).toInt()
            val top =  min(max(rawY.toDouble(), -1000.0), 800.0).toInt()

            return Rect(left, top, left + 200, top + 200)
        }

        //
        // Shows the info tooltip for the current side, anchored to the info button
        //
        fun showInfoTooltip() {
            try {
                // The key, message and width fraction (0.90 for front, 0.92 for back) follow the
                // current side.
                val builder: Tooltip.Builder = Tooltip.Builder(this)
                    .setKey(if (rdcImageSide == RDCImageSide.FRONT) "settings.deposit.showFrontTooltip" else "settings.deposit.showBackTooltip")
                    .setIcon(R.drawable.rdc_info)
                    .setMessage(getString(if (rdcImageSide == RDCImageSide.FRONT) R.string.rdc_front_instructions_tooltip_message else R.string.rdc_back_instructions_tooltip_message))
                    .setWidth(if (rdcImageSide == RDCImageSide.FRONT) 0.90f else 0.92f)

                // Kept in tooltipPopup so dismissTooltip and onDestroy can close it. Any exception
                // while building leaves the previous reference untouched.
                tooltipPopup = builder.anchorTo(buttonInfo).build()
            } catch (_: Exception) {
            }
        }

        fun dismissTooltip() {
            // The reference is cleared even when the popup is not showing.
            val popup = tooltipPopup
            if (popup != null && popup.isShowing) {
                popup.dismiss()
            }
            tooltipPopup = null
        }

        //
        // Call the method in the library that analyzes the endorsement off the image
        //
        private fun testRearEndorsement(image: Bitmap): RearEndorsementTest.IURearEndorsement {
            // Called from the network executor in finishCapture. It passes the model's rear field
            // names, check type, rear text and endorsement to the library.
            try {
                val fieldNames = depositModel.rearFieldNames()
                val checkType = depositModel.rearCheckType()
                val rearText = depositModel.rearText()
                val endorsement = depositModel.endorsement()
                val result = VIPLibrary.testRearEndorsement(image, fieldNames, checkType, rearText, endorsement)

                if (depositModel.isDebugLogging) {
                    "CameraActivity: testRearEndorsement %s".format(result)
                }

                return result
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Any exception during the test reports NOT_TESTED rather than passed or failed.
            return RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_NOT_TESTED
        }

    companion object
}
