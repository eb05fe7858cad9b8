/*
 * Shows one check side full screen and lets the user pan and pinch-zoom it. onActivityCreated
 * reads the transaction and side from the request intent and builds a caption from the amount and
 * posted date. It then shows the front if the side is CHECK_FRONT and the back otherwise, decoding
 * the image from the RDCGetImageDataContainer in AppSession. onTouch runs a NONE/DRAG/ZOOM state
 * machine over the image matrix: each gesture snapshots savedMatrix and rebuilds every move from
 * it, so offsets and ratios are measured from the gesture start. The first touch records the
 * fitted scale and the drag limits, and showing a side resets the view to FIT_CENTER.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.utils.AutoCaptureUtils;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.Utils;
import app.session2.AppSession;
import codec.ImageCodec;

import java.text.ParseException;
import java.util.Date;

/**
 * Shows a deposited check image full screen with drag and pinch zoom
 */
public class RDCHistoryDetailFullImageFragment extends BaseBankingFragment implements View.OnTouchListener {

    public ImageView checkImage;
    public Button frontButton;
    public Button backButton;
    public TextView statusText;
    /**
     * Replaced by the view's own matrix at the start of every touch event.
     */
    public Matrix currentMatrix = new Matrix();

    /**
     * Snapshot of the matrix taken when a drag or zoom begins; every move starts again from it.
     */
    public Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    private static final int NONE = 0;
    /**
     * Touch states stored in touchMode; DRAG is set on the first finger and ZOOM on a second
     * finger placed far enough apart.
     */
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    public int touchMode = NONE;

    /**
     * Pivot of the zoom, set to the midpoint between the two fingers when zoom starts.
     */
    public PointF midPoint = new PointF();

    /**
     * Finger spacing when the zoom started, used as the denominator of the scale ratio.
     */
    public float oldDist;

    public String logTag = "RDCHistoryDetailFullImageFragment";
    /**
     * Position of the first finger at ACTION_DOWN; drag offsets are measured from here.
     */
    public PointF startPoint = new PointF();

    //The transformation values of the matrix
    public float[] values = new float[9];
    //The base scale
    public float baseScale = 1.0f;
    //The max scale
    public float maxScale = 3f;
    //The min scale
    public float minScale = 0.2f;

    //The last scale applied
    public float scale = 1.0f;
    //The initial scale

    public float initialScale;
    //Flag to read the initial matrix values only the first time
    public boolean firstCenter = true;

    /**
     * Default drag limits, replaced on the first touch by one third of the view's width and
     * height.
     */
    public float maxTranslateX = 500f, maxTranslateY = 300f;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to navigateBack.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the check image of the back side if there is any.
     */
    public final void showBackImage() {
        // Resetting to FIT_CENTER discards any pan or zoom from the previous side. firstCenter
        // stays false, so the initialScale from the first touch is kept.
        checkImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RDCGetImageDataContainer data = (RDCGetImageDataContainer) AppSession.getInstance().getDataContainer(RDCGetImageDataContainer.class.getName());
        // If the back image is missing, the bitmap and buttons are unchanged, but the scale type
        // has already been reset.
        if (data != null && data.getmBackImage() != null) {
            byte[] bytes = ImageCodec.decode(data.getmBackImage().getBytes());
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            checkImage.setImageBitmap(bitmap);
            frontButton.setEnabled(true);
            backButton.setEnabled(false);
        }
    }

    /**
     * Shows the check image of the front side if there is any.
     */
    public final void showFrontImage() {
        checkImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RDCGetImageDataContainer data = (RDCGetImageDataContainer) AppSession.getInstance().getDataContainer(RDCGetImageDataContainer.class.getName());
        if (data != null && data.getmFrontImage() != null) {
            byte[] bytes = ImageCodec.decode(data.getmFrontImage().getBytes());
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            checkImage.setImageBitmap(bitmap);
            backButton.setEnabled(true);
            frontButton.setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseBankingFragment.isUserLoggedIn()) {
            setNavigationState(0);
        }
        RemoteDepositTransaction rdcTransaction = (RemoteDepositTransaction) getRequestIntent()
                .getExtras().get("RDC_SELECTED_TRANSACTION");

        // Any value other than CHECK_FRONT, including CHECK_BACK, CHECK_NONE or null, leads to the
        // back image.
        RDCHistoryDetailFragment.CURRENT_CHECK_SIDE currentSide = (RDCHistoryDetailFragment.CURRENT_CHECK_SIDE) getRequestIntent()
                .getExtras().get("RDC_HISTORY_FULL_IMAGE_CHECK_SIDE");

        //Set the text of the image label
        String text = "";
        // The caption prefers the current amount over the submitted one; with neither, or no
        // transaction, it starts empty.
        if (rdcTransaction != null) {
            if (rdcTransaction.getCurrentAmount() != null) {
                text += Utils.formatCurrency(rdcTransaction.getCurrentAmount().getAmount());
            }
            else if (rdcTransaction.getSubmittedAmount() != null) {
                text += Utils.formatCurrency(rdcTransaction.getSubmittedAmount().getAmount());
            }
        }

        Date transactionDate = null;
        if (rdcTransaction != null ) {
            transactionDate =  rdcTransaction.getTransactionDate();
        }

        // Appends " | <posted label> <date time>". On a ParseException the date part is dropped
        // and logged, and the amount text is kept.
        if (transactionDate != null) {
            try {
                text += String.format(" | %s %s", Utils.getStringResource(R.string.Txt_chk_posted), DateFormatter.formatDateTime(transactionDate));
            } catch (ParseException e) {
                Utils.logDebug(logTag, "Error formatting transaction date: " + e.getMessage());
            }
        }
        statusText.setText(text);

        frontButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        if( currentSide == RDCHistoryDetailFragment.CURRENT_CHECK_SIDE.CHECK_FRONT)
        {
            showFrontImage();
        }
        else
        {
            showBackImage();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rdc_front_button) {
            showFrontImage();
        } else if (v.getId() == R.id.rdc_back_button) {
            showBackImage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup paramViewGroup,
                             Bundle paramBundle) {
        // The layout is inflated with no parent, so the returned view is attached by the fragment
        // machinery.
        rootView = wrapInflater(inflater).inflate(
                R.layout.rdc_check_history_detail_full_image_fragment, null);
        checkImage = (ImageView) rootView.findViewById(R.id.Img_checkImage_detail);
        frontButton = (Button) rootView.findViewById(R.id.rdc_front_button);
        backButton = (Button) rootView.findViewById(R.id.rdc_back_button);
        statusText=(TextView)rootView.findViewById(R.id.rdc_fullimage_status);
        // The touch listener is on the image only; the buttons use click listeners set in
        // onActivityCreated.
        checkImage.setOnTouchListener(this);
        return rootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // The view's current matrix is read on every event, so the gesture always starts from what
        // is on screen.
        currentMatrix = checkImage.getImageMatrix();
        //On the first touch take the initial scale and the drag limits from the displayed image
        if (firstCenter) {
            float[] initialValues = new float[9];
            currentMatrix.getValues(initialValues);
            initialScale = initialValues[Matrix.MSCALE_X];
            firstCenter = false;
            // The zoom ratio cap is three times the fitted scale; for example, an initialScale of
            // 0.5 gives a maxScale of 1.5.
            maxScale = initialScale * 3f;
            Utils.logDebug(logTag, "initialScale " + initialScale);
            // Integer division of the view size; for example, a width of 1000 gives a limit of
            // 333.
            maxTranslateX = checkImage.getWidth() / 3;
            maxTranslateY = checkImage.getHeight() / 3;
        }
        //Handle touch events here...
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // One finger down snapshots the matrix and starts a drag from this point.
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(currentMatrix);
                //Set the initial point
                startPoint.set(event.getX(), event.getY());
                Utils.logDebug(logTag, "mode=DRAG");
                touchMode = DRAG;
                break;
            // A second finger switches to zoom only when the fingers are more than 10 px apart;
            // otherwise the mode stays DRAG.
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = AutoCaptureUtils.spacing(event);
                Utils.logDebug(logTag, "oldDist=" + oldDist);
                //Zoom Mode if the fingers separation is > 10
                if (oldDist > 10f) {
                    //Keep the current matrix
                    savedMatrix.set(currentMatrix);
                    //Get the center point between the two touching points
                    midPoint = AutoCaptureUtils.midPoint(event);
                    touchMode = ZOOM;
                    Utils.logDebug(logTag, "mode=ZOOM");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    // The move is rebuilt from the snapshot, so the translation applied is the
                    // total offset since ACTION_DOWN, not a sum of per-event steps.
                    currentMatrix = new Matrix();
                    //Set the matrix to the last saved matrix
                    currentMatrix.set(savedMatrix);
                    //Get the matrix values
                    float[] dragValues = new float[9];
                    currentMatrix.getValues(dragValues);
                    float x = dragValues[Matrix.MTRANS_X];
                    float y = dragValues[Matrix.MTRANS_Y];
                    //Set in the current matrix the new position of the image
                    if ((event.getX() + x - startPoint.x < maxTranslateX - checkImage.getWidth()) ||
                            (x + event.getX() - startPoint.x + maxTranslateX > checkImage.getWidth()) ||
                            (event.getY() + y - startPoint.y < maxTranslateY - checkImage.getHeight()) ||
                            (y + event.getY() - startPoint.y + maxTranslateY > checkImage.getHeight())) {
                        // The move is rejected, keeping the last drawn matrix, when the new X
                        // offset leaves [maxTranslateX − width, width − maxTranslateX], or Y
                        // leaves the same range for height. For example, with a width of 900 and a
                        // limit of 300, X must stay within −600..600.
                        return true;
                    }
                    currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    // MATRIX scale type is needed for the view to honour the custom matrix instead
                    // of its fit mode.
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    view.setImageMatrix(currentMatrix);
                } else if (touchMode == ZOOM) {
                    float newDist = AutoCaptureUtils.spacing(event);
                    Utils.logDebug(logTag, "newDist=" + newDist);
                    currentMatrix = new Matrix();
                    // Moves with the fingers 10 px or less apart change nothing on screen.
                    if (newDist > 10f) {
                        currentMatrix.set(savedMatrix);
                        currentMatrix.getValues(values);
                        Utils.logDebug(logTag, "scale values[0]==" + values[0]);
                        //Calculate the distance for scaling
                        scale = newDist / oldDist;

                        // The raw ratio is first clamped to [minScale, maxScale].
                        scale = Math.max(minScale, Math.min(scale, maxScale));
                        Utils.logDebug(logTag, "scale= " + scale + "     " + (scale * values[0]));

                        // The resulting absolute scale must stay within [initialScale, 2 ×
                        // initialScale]. For example, with initial and saved scale 0.5, a 1.6×
                        // spread gives 0.8 and is applied, while a 2.2× spread gives 1.1 and is
                        // ignored.
                        if (scale * values[0] > 2 * initialScale) {
                            return true;
                        } else if (scale * values[0] < initialScale) {
                            return true;
                        }

                        // Scales about the finger midpoint, so the point under the fingers stays
                        // in place.
                        currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        view.setScaleType(ImageView.ScaleType.MATRIX);
                        view.setImageMatrix(currentMatrix);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture; a remaining finger does not resume dragging
            // until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = NONE;
                Utils.logDebug(logTag, "mode=NONE");
                break;
        }
        // Every event, including rejected moves, is consumed so the gesture stream keeps coming to
        // this listener.
        return true; // indicate event was handled
    }
}
