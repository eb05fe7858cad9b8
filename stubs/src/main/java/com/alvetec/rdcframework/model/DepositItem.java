// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) DepositItem: one check in a
// deposit, with its amounts, per-side error codes, captured-side state and the keys of its stored images.
package com.alvetec.rdcframework.model;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class DepositItem {

    /** The four stored images of an item. */
    public enum RDCImageType {
        FRONTBW,
        FRONTCOLOR,
        BACKBW,
        BACKCOLOR
    }

    private static final int FRONT_CAPTURED = 1;
    private static final int BACK_CAPTURED = 2;

    private final long depositId;
    private final long itemId;
    private double amount;
    private double carAmount;
    public final List<String> frontErrors;
    public final List<String> backErrors;
    private String frontImage;
    private String backImage;
    private int status;
    private final long created;
    private long modified;
    private final int sequence;
    private Rect cropRect;

    /**
     * Copies the error lists, so the new item never shares them with the one it was built from.
     * status holds the captured sides; sequence is the item's place in its deposit (from 0).
     */
    public DepositItem(long depositId, long itemId, double amount, double carAmount, List<String> frontErrors,
                       List<String> backErrors, String frontImage, String backImage, int status, long created,
                       long modified, int sequence) {
        this.depositId = depositId;
        this.itemId = itemId;
        this.amount = amount;
        this.carAmount = carAmount;
        this.frontErrors = frontErrors == null ? new ArrayList<String>() : new ArrayList<>(frontErrors);
        this.backErrors = backErrors == null ? new ArrayList<String>() : new ArrayList<>(backErrors);
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.status = status;
        this.created = created;
        this.modified = modified;
        this.sequence = sequence;
    }

    public long getDepositId() {
        return depositId;
    }

    public long getItemId() {
        return itemId;
    }

    /** The item's place in its deposit (from 0). */
    public int getItemIndex() {
        return sequence;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
        touch();
    }

    /** The amount read from the check by the server (courtesy amount recognition). */
    public double getCarAmount() {
        return carAmount;
    }

    public void setCarAmount(double carAmount) {
        this.carAmount = carAmount;
        touch();
    }

    public List<String> getFrontErrors() {
        return frontErrors;
    }

    public List<String> getBackErrors() {
        return backErrors;
    }

    /** Adds an error code once; a code already listed is not added again. */
    public void addFrontError(String code) {
        if (!frontErrors.contains(code)) {
            frontErrors.add(code);
        }
    }

    public void addBackError(String code) {
        if (!backErrors.contains(code)) {
            backErrors.add(code);
        }
    }

    public void clearFrontErrors() {
        frontErrors.clear();
    }

    public void clearBackErrors() {
        backErrors.clear();
    }

    /** The key under which DepositModel keeps the front images, or null before a front is saved. */
    public String getFrontImage() {
        return frontImage;
    }

    public String getBackImage() {
        return backImage;
    }

    void setFrontImage(String key) {
        this.frontImage = key;
        touch();
    }

    void setBackImage(String key) {
        this.backImage = key;
        touch();
    }

    public int getStatus() {
        return status;
    }

    public void setFrontCaptured() {
        status |= FRONT_CAPTURED;
        touch();
    }

    public void setBackCaptured() {
        status |= BACK_CAPTURED;
        touch();
    }

    public boolean hasFront() {
        return (status & FRONT_CAPTURED) != 0;
    }

    public long getCreated() {
        return created;
    }

    public long getModified() {
        return modified;
    }

    public int getSequence() {
        return sequence;
    }

    /** The bounds of the saved front image, which the back is cropped to; null before a front is saved. */
    public Rect cropRect() {
        return cropRect == null ? null : new Rect(cropRect);
    }

    void setCropRect(Rect rect) {
        this.cropRect = rect == null ? null : new Rect(rect);
    }

    private void touch() {
        modified = System.currentTimeMillis();
    }
}
