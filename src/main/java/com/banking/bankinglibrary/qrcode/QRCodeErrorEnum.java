package com.banking.bankinglibrary.qrcode;

/**
 * Why the ATM QR code scanner of a cardless cash withdrawal failed.
 */
public enum QRCodeErrorEnum {
    /** The camera could not be opened. */
    CAMERA_ERROR
}
