/*
 * Draws an illustrated sample of a check's front side, scaled to the view width. It shows
 * placeholder text, handwriting, a MICR line image and, outside preview mode, a scaled thumbnail
 * from the shared CheckImageProvider. onMeasure sets the height to width / 2.3, and the first
 * onDraw (while paint is still null) derives every size, position and highlight rectangle from
 * those measured dimensions and caches them in fields. The view must therefore be measured before
 * it first draws, and later size changes are not laid out again. animationState picks the border
 * color, the fields that get red ink and the rectangles that are filled; isPreview switches to a
 * black-on-white palette.
 */
package com.alvetec.rdcframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.model.CameraInstructionStates;

import provider.CheckImageProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Custom view whose public fields hold both the palette and the layout cached by the first draw.
 */
public class FrontCheckView
        extends View {
    // instruction field enumeration
    public enum FrontInstructionField {
        /**
         * Check fields whose ink color (setPaintColor) and highlight rectangles (setHighlights)
         * depend on the animation state.
         */
        PAYEE, AMT, SIGNATURE, DATE
    }

    // colors
    public int textColor;
    public int backgroundColor;
    public int signatureColor;

    // graphics items
    public Paint paint;
    /**
     * Kept for resource lookups during drawing: colors, the MICR drawable and the highlight
     * colors.
     */
    public Context context;
    public boolean isPreview;
    /**
     * Defaults to NORMAL, which gives a thin dark grey border, no highlights and
     * handwriting-colored entries.
     */
    public CameraInstructionStates animationState = CameraInstructionStates.INSTRUCTION_STATE_NORMAL;

    // measured view dimensions
    public int viewWidth, canvasHeight;

    // view areas
    public Rect borderRect, amountBoxRect, payeeRect, amountRect, amountTextRect, signatureRect, dateRect, micrRect;

    // date
    public String todayDate;

    // fonts
    public Typeface helveticaFont, casualFont, cursiveFont;

    // various sizes
    public float textSmall, textMedium, textBody, textLarge, textHuge, lineSpacing;
    public float marginLeft, marginRight;
    public float strokeWidth;
    /**
     * Text baselines as fractions of canvasHeight, all assigned on the first draw.
     */
    public float dateY, payeeY, amountY;

    // small gap (reused as a scratch offset while laying out)
    public float smallGap;

    // right edge of the amount box
    public float rightDollar;

    // check images and providers
    public CheckImageProvider checkImageProvider;
    /**
     * Stays null if decoding or scaling fails; onDraw then skips the MICR image.
     */
    public Bitmap micrBitmap;
    public Bitmap thumbnailBitmap;

    /*******************************************************
     * constructor
     *********************************************************/
    public FrontCheckView(Context c,
                          boolean preview) {
        super(c);

        // Must be set before initialize, because the colors chosen there depend on it.
        isPreview = preview;
        initialize(c);
    }

    /*******************************************************
     * constructor
     *********************************************************/
    public FrontCheckView(Context c,
                          AttributeSet a,
                          int defStyle) {
        super(c, a, defStyle);
        TypedArray ta = c.obtainStyledAttributes(a, R.styleable.FrontCheckView);
        // Reads the styleable's first attribute by index, defaulting to false when it is absent.
        isPreview = ta.getBoolean(0, false);
        // The TypedArray is returned to the pool as soon as the flag is read.
        ta.recycle();
        initialize(c);
    }

    /*******************************************************
     * constructor
     *********************************************************/
    @SuppressLint("ResourceType")
    public FrontCheckView(Context c,
                          AttributeSet a) {
        super(c, a);
        TypedArray ta = c.obtainStyledAttributes(a, R.styleable.FrontCheckView);
        isPreview = ta.getBoolean(0, false);
        ta.recycle();
        initialize(c);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // One-time layout: with a 460px width, onMeasure gives a height of 200, which yields
        // textSmall 8, textMedium 10, textBody 12, textLarge 16, lineSpacing 20, textHuge 24,
        // payeeY 90, amountY 120 and dateY 170.
        if(paint == null) {
            paint = new Paint();

            // layout is computed once, on the first draw
            borderRect = new Rect(0, 0, viewWidth, canvasHeight);
            textSmall = canvasHeight * 0.04f;
            textMedium = canvasHeight * 0.05f;
            textBody = canvasHeight * 0.06f;
            textLarge = canvasHeight * 0.08f;
            lineSpacing = canvasHeight * 0.1f;
            textHuge = canvasHeight * 0.12f;
            payeeY = canvasHeight * 0.45f;
            amountY = canvasHeight * 0.6f;
            dateY = canvasHeight * 0.85f;
            // Same example: marginLeft 13.8, rightDollar 450.8, marginRight 450.8 - 80 = 370.8
            // (the amount box's left edge) and smallGap 3.
            marginLeft = viewWidth * 0.03f;
            rightDollar = viewWidth * 0.98f;
            marginRight = rightDollar - lineSpacing * 4.0f;
            smallGap = lineSpacing * 0.15f;

            // amount box
            int boxBottom = (int) (payeeY + smallGap);
            amountBoxRect = new Rect((int) marginRight, (int) (boxBottom - lineSpacing - smallGap), (int) rightDollar,
                                     boxBottom);

            // highlight areas
            smallGap = textBody * 5.0f;
            int payeeTop = (int) (payeeY - textLarge);
            payeeRect = new Rect((int) (marginLeft + smallGap), payeeTop, (int) (viewWidth * 0.7f), (int) payeeY);
            amountRect = new Rect((int) marginRight, payeeTop, (int) rightDollar, (int) payeeY);
            amountTextRect = new Rect((int) marginLeft, (int) (amountY - textLarge), (int) marginRight, (int) amountY);
            signatureRect = new Rect((int) (viewWidth * 0.5f), (int) (dateY - lineSpacing), (int) rightDollar,
                                     (int) dateY);
            // The date row sits at 22% of the height, above the payee line, spanning from 62% of
            // the width to marginRight.
            int dateBottom = (int) (canvasHeight * 0.22f);
            dateRect = new Rect((int) (viewWidth * 0.62f), (int) (dateBottom - textLarge), (int) marginRight,
                                dateBottom);
            micrRect = new Rect((int) (viewWidth * 0.09f), (int) (canvasHeight * 0.88f), (int) (viewWidth * 0.71f),
                                (int) (canvasHeight * 0.97f));

            // scale the MICR line and the thumbnail to the view
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the drawable's size for the aspect ratio without
                // allocating pixels; the full decode follows.
                options.inJustDecodeBounds = true;
                Resources res = context.getResources();
                int micrId = R.drawable.rdc_micr;
                BitmapFactory.decodeResource(res, micrId, options);
                // The MICR image is 60% of the view width, and its height is width / aspect so the
                // proportions are kept.
                float micrAspect = (float) options.outWidth / options.outHeight;
                float micrWidth = viewWidth * 0.6f;
                micrBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), micrId),
                                                       (int) micrWidth, (int) (micrWidth / micrAspect), false);

                Bitmap thumbnail = checkImageProvider.thumbnail;
                // The thumbnail is only scaled outside preview mode, to 15% of the view width with
                // its aspect ratio kept.
                if(thumbnail != null && !isPreview) {
                    float thumbAspect = (float) thumbnail.getWidth() / checkImageProvider.thumbnail.getHeight();
                    float thumbWidth = viewWidth * 0.15f;
                    thumbnailBitmap = Bitmap.createScaledBitmap(checkImageProvider.thumbnail, (int) thumbWidth,
                                                                (int) (thumbWidth / thumbAspect), false);
                }
            }
            catch(Exception e) {
                // Any exception is only printed, so a bitmap not yet assigned stays null and
                // drawing carries on without it.
                e.printStackTrace();
            }
        }

        // background
        {
            // set background color, white if in Front Preview
            paint.setStyle(Style.FILL);
            // Preview always uses white, whatever backgroundColor holds.
            paint.setColor(isPreview ? Color.WHITE : backgroundColor);
            canvas.drawRect(borderRect, paint);

            // Stroke style for the border rectangles that follow.
            paint.setStyle(Style.STROKE);
        }

        // border for color preview
        boolean drawsBorder = true;
        {
            // STEP4 replaces the border with a triple-width green one; every other state gets the
            // thin dark grey one below.
            switch(animationState) {
            case INSTRUCTION_STATE_STEP4:
                // green for successful capture
                paint.setColor(Color.GREEN);
                paint.setStrokeWidth(strokeWidth * 3);
                canvas.drawRect(borderRect, paint);
                drawsBorder = false;
                break;

            default:
                // grey..
                paint.setColor(Color.DKGRAY);
                break;
            }

            if(drawsBorder) {
                paint.setStrokeWidth(strokeWidth);
                canvas.drawRect(borderRect, paint);
            }
        }

        // Ruled lines and the amount box use signatureColor (light grey, or black in preview).
        paint.setStyle(Style.STROKE);
        paint.setColor(signatureColor);
        paint.setStrokeWidth(strokeWidth);

        // make lines to fill out details
        smallGap = textBody * 5;
        // Payee line: starts one label width (textBody * 5) right of the margin and ends at 70% of
        // the width.
        canvas.drawLine((marginLeft + smallGap),
                        payeeY,
                        (int) (viewWidth * 0.7),
                        payeeY,
                        paint);
        // Amount-in-words line ends at marginRight, where the " Dollars" label begins.
        canvas.drawLine(marginLeft, amountY, (int) (rightDollar - (lineSpacing * 4)), amountY,
                        paint);
        // Memo line starts past the "For" label, 1.5 textBody from the margin.
        smallGap = textBody * 1.5f;
        canvas.drawLine((marginLeft + smallGap),
                        dateY,
                        (int) (viewWidth * 0.4),
                        dateY,
                        paint);
        // Signature line spans from half the width to the right edge of the amount box.
        canvas.drawLine((viewWidth * 0.5f), dateY, (int) rightDollar, dateY, paint);

        // draw a border box around the amount as it's added
        canvas.drawRect(amountBoxRect, paint);

        // date line
        float signatureLineX = viewWidth * 0.62f;
        float signatureLineY = canvasHeight * 0.22f;
        // Date line at 22% of the height, matching dateRect and the handwritten date.
        canvas.drawLine((signatureLineX), signatureLineY, marginRight,
                        signatureLineY, paint);

        // draw check number
        {
            paint.setStyle(Style.FILL);
            paint.setColor(isPreview ? Color.BLACK : textColor);

            // turn on anti-alias
            paint.setAntiAlias(true);
            paint.setTypeface(helveticaFont);
            paint.setTextAlign(Align.RIGHT);
            paint.setTextSize(textLarge);
            // The check number is right-aligned to rightDollar; alignment is reset to LEFT
            // afterwards so later text starts at its x.
            canvas.drawText("1234", rightDollar, canvasHeight * 0.1f, paint);
            paint.setTextAlign(Align.LEFT);
        }

        // draw left side text
        {
            paint.setTextSize(textBody);
            float lineSpceing = textBody * 1.2f;
            smallGap = textBody * 5;
            // Two label lines; the second ("Order of") lands on the payee baseline.
            float nextY = payeeY - lineSpceing;
            canvas.drawText("Pay to the", marginLeft, nextY, paint);

            nextY += lineSpceing;
            canvas.drawText("Order of", marginLeft, nextY, paint);
            paint.setTextSize(textLarge);
            // The larger "$" sits one textLarge left of the amount box on the payee baseline.
            canvas.drawText("$", (marginRight - textLarge), nextY, paint);
            paint.setTextSize(textBody);

            canvas.drawText(" Dollars", marginRight, amountY, paint);
            canvas.drawText("For", marginLeft, dateY, paint);

            // draw sender info
            paint.setTextSize(textMedium);
            float smY = textSmall * 1.2f;
            float senderY = canvasHeight * 0.1f;
            // Sender block at the top left; each line steps down by textSmall * 1.2.
            canvas.drawText("ROBERT A. WILLIAMS", viewWidth * 0.03f, senderY, paint);

            senderY += smY;
            canvas.drawText("MARY J. WILLIAMS", viewWidth * 0.03f, senderY, paint);
            // The first two lines use textMedium and the address lines use textSmall.
            paint.setTypeface(helveticaFont);
            paint.setTextSize(textSmall);

            senderY += smY;
            canvas.drawText("101 PARK PLACE", viewWidth * 0.03f, senderY, paint);

            senderY += smY;
            canvas.drawText("YOURTOWN, USA 12345", viewWidth * 0.03f, senderY, paint);

            // draw the date label
            canvas.drawText("Date", marginRight - (textBody * 1.4f), (canvasHeight * 0.22f) + (textBody * 0.6f),
                            paint);
        }

        // demo text entries
        paint.setTypeface(casualFont);
        paint.setTextSize(textLarge);

        // smallGap now pads the handwriting: textLarge * 0.2, which is 3.2 in the example.
        smallGap = textLarge * 0.2f;
        // Each entry sets its ink just before drawing, so the active step's field stands out in
        // red.
        setPaintColor(FrontInstructionField.AMT);
        canvas.drawText("10.00", marginRight + smallGap, payeeY, paint);

        setPaintColor(FrontInstructionField.PAYEE);
        canvas.drawText("Your Name Here ---", (marginLeft + (textBody * 5)) + (smallGap * 2),
                        payeeY - smallGap, paint);

        setPaintColor(FrontInstructionField.AMT);
        canvas.drawText("Ten and XX/100 ---", marginLeft + (smallGap * 2), amountY - smallGap,
                        paint);

        setPaintColor(FrontInstructionField.DATE);
        float dX = viewWidth * 0.62f;
        // The date is written just above the date line, inset by smallGap from its start.
        float dY = (canvasHeight * 0.22f) - smallGap;
        canvas.drawText(todayDate, dX + smallGap, dY, paint);

        // get the next paint color and draw signature
        setPaintColor(FrontInstructionField.SIGNATURE);
        // The signature uses the largest size and the cursive face, just above the signature line.
        paint.setTextSize(textHuge);
        paint.setTypeface(cursiveFont);
        canvas.drawText("Robert Williams", viewWidth * 0.52f, dateY - smallGap, paint);

        // Highlights are filled after the entries and so paint over them; the paint is then left
        // in the handwriting color.
        setHighlights(canvas);

        // draw MICR
        float micrX = viewWidth * 0.1f;
        float micrY = canvasHeight * 0.9f;
        // Skipped when the MICR decode failed during layout.
        if(micrBitmap != null) {
            canvas.drawBitmap(micrBitmap, micrX, micrY, paint);
        }

        // draw thumbnail
        if(thumbnailBitmap != null && !isPreview) {
            // The thumbnail is centered horizontally near the top, at 5% of the height.
            float thumbX = viewWidth / 2F;
            thumbX -= (thumbnailBitmap.getWidth() / 2F);
            float thumbY = 0.05F * canvasHeight;
            canvas.drawBitmap(thumbnailBitmap, thumbX, thumbY, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec,
                          int heightMeasureSpec) {
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height is always width / 2.3 and heightMeasureSpec is ignored: width 460 gives (int)
        // 200.
        canvasHeight = (int) (viewWidth / 2.3F);
        setMeasuredDimension(viewWidth, canvasHeight);
    }

    public final void initialize(Context c) {
        // reference to image provider
        context = c;
        // Shared provider instance, which supplies the display scale and the capture thumbnail.
        checkImageProvider = CheckImageProvider.getInstance();

        // colors
        textColor = isPreview ? Color.BLACK : Color.DKGRAY;
        backgroundColor = isPreview ? Color.WHITE : ContextCompat.getColor(c, R.color.rdcColorCheckBackground);

        signatureColor = isPreview ? Color.BLACK : Color.LTGRAY;

        // Border and line thickness follow the provider's scale for this context.
        strokeWidth = (checkImageProvider.getScale(c) * 1f);

        // fonts
        helveticaFont = Typeface.create("Helvetica", Typeface.NORMAL);

        // Typefaces are looked up by family name.
        casualFont = Typeface.create("casual", Typeface.NORMAL);

        cursiveFont = Typeface.create("cursive", Typeface.NORMAL);

        // get date for display
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // Formatted once here as M/d/yyyy with US rules (no leading zeros), so the shown date is
        // the construction date.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy", Locale.US);
        todayDate = sdf.format(cal.getTime());
    }

    /**
     * Fills highlight rectangles for the current step: STEP1 fills the payee, STEP2 both amounts,
     * STEP3 the signature and date, and BW_PREVIEW_2 five areas at once.
     */
    private void setHighlights(Canvas canvas) {
        // what to highlight
        FrontInstructionField fieldToDraw = null;

        switch(animationState) {

        case INSTRUCTION_STATE_NORMAL:
        case INSTRUCTION_STATE_BW_NORMAL:
        case INSTRUCTION_STATE_BW_PREVIEW_1:
            break;

        case INSTRUCTION_STATE_STEP1:
            // should draw highlight over payee
            fieldToDraw = FrontInstructionField.PAYEE;
            break;

        case INSTRUCTION_STATE_STEP2:
            // highlight both written & numeric amount
            fieldToDraw = FrontInstructionField.AMT;
            break;

        case INSTRUCTION_STATE_STEP3:
            // draw highlight over signature & date
            fieldToDraw = FrontInstructionField.SIGNATURE;
            break;

        // This state fills its rectangles directly and leaves fieldToDraw null, so the block below
        // is skipped.
        case INSTRUCTION_STATE_BW_PREVIEW_2:
            // highlight signature, amounts, payee & MICR
            paint.setColor(ContextCompat.getColor(context, R.color.rdcColorCheckHighlight));
            canvas.drawRect(signatureRect, paint);
            canvas.drawRect(amountTextRect, paint);
            canvas.drawRect(amountRect, paint);
            canvas.drawRect(payeeRect, paint);
            canvas.drawRect(micrRect, paint);
            break;

        case INSTRUCTION_STATE_STEP4:
            // nothing highlighted
            break;
        }

        if(fieldToDraw != null) {
            // draw context-specific highlight
            paint.setColor(ContextCompat.getColor(context, R.color.rdcColorCheckHighlight));

            switch(fieldToDraw) {
            case PAYEE:
                canvas.drawRect(payeeRect, paint);
                break;

            case AMT:
                // written amount and numeric amount
                canvas.drawRect(amountTextRect, paint);
                canvas.drawRect(amountRect, paint);
                break;

            // The SIGNATURE choice also covers the date, matching STEP3's red ink on both fields.
            case SIGNATURE:
                canvas.drawRect(signatureRect, paint);
                canvas.drawRect(dateRect, paint);
                break;

            case DATE:
                canvas.drawRect(dateRect, paint);
                break;
            }
        }

        // Leaves the handwriting color set for anything drawn after this method.
        paint.setColor(ContextCompat.getColor(context, R.color.rdcColorCheckHandwriting));
    }

    /**
     * Starts from the handwriting color, then overrides it with red for the field tied to the
     * current step; the black-and-white states force black or red.
     */
    private void setPaintColor(FrontInstructionField aField) {
        paint.setColor(ContextCompat.getColor(context, R.color.rdcColorCheckHandwriting));

        switch(animationState) {
        case INSTRUCTION_STATE_STEP1:
            if(aField == FrontInstructionField.PAYEE) {
                paint.setColor(Color.RED);
            }
            break;

        case INSTRUCTION_STATE_STEP2:
            if(aField == FrontInstructionField.AMT) {
                paint.setColor(Color.RED);
            }
            break;

        case INSTRUCTION_STATE_STEP3:
            if(aField == FrontInstructionField.SIGNATURE || aField == FrontInstructionField.DATE) {
                paint.setColor(Color.RED);
            }
            break;

        // Both states turn every field black.
        case INSTRUCTION_STATE_BW_NORMAL:
        case INSTRUCTION_STATE_BW_PREVIEW_1:
            if(aField == FrontInstructionField.AMT || aField == FrontInstructionField.DATE
                    || aField == FrontInstructionField.PAYEE || aField == FrontInstructionField.SIGNATURE) {
                paint.setColor(Color.BLACK);
            }
            break;

        // BW_PREVIEW_2 uses red for amount, payee and signature, and black for the date.
        case INSTRUCTION_STATE_BW_PREVIEW_2:
            if(aField == FrontInstructionField.AMT || aField == FrontInstructionField.PAYEE
                    || aField == FrontInstructionField.SIGNATURE) {
                paint.setColor(Color.RED);
            }
            else if(aField == FrontInstructionField.DATE) {
                paint.setColor(Color.BLACK);
            }
            break;
        }
    }

    /**
     * Only the colors change, and no redraw is requested here; the cached layout and the thumbnail
     * (scaled only on the first draw when not in preview) are left as they are.
     */
    public void setIsPreview(boolean isPreview) {
        this.isPreview = isPreview;
        textColor = isPreview ? Color.BLACK : Color.DKGRAY;
        backgroundColor = isPreview ? Color.WHITE : ContextCompat.getColor(context, R.color.rdcColorCheckBackground);
        signatureColor = isPreview ? Color.BLACK : Color.LTGRAY;
    }

    public boolean getIsPreview() {
        return isPreview;
    }

    public CameraInstructionStates getAnimationState() {
        return this.animationState;
    }

    /**
     * Read on the next draw by the border, setPaintColor and setHighlights; no redraw is requested
     * here.
     */
    public void setAnimationState(CameraInstructionStates animationState) {
        this.animationState = animationState;
    }
}
