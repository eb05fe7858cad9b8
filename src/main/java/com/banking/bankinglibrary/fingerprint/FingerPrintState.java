package com.banking.bankinglibrary.fingerprint;

/**
 * Where a fingerprint enrollment, verification or unenrollment stands, as carried by
 * {@link app.credentials.FingerPrintResult}.
 */
public enum FingerPrintState {
    /** Enrollment scan done and the key sealed; the server has not confirmed yet. */
    AUTHENTICATION_PARTIAL_SUCCESS,
    /** The prompt reported an error (error code as given by the biometric prompt). */
    AUTHENTICATION_ERROR,
    /** The prompt asks the user for something (message holds its text). */
    AUTHENTICATION_HELP,
    /** A finger was read but not recognised. */
    AUTHENTICATION_FAILED,
    /** The biometric key was invalidated (e.g. new fingerprints enrolled on the device). */
    AUTHENTICATION_KEY_INVALIDATED,
    /** Login scan done and the stored key unsealed. */
    VERIFICATION_SUCCESS,
    /** Login scan done but the stored key could not be unsealed. */
    VERIFICATION_ERROR,
    ENROLLMENT_SUCCESS,
    ENROLLMENT_ERROR,
    UNENROLLMENT_ERROR,
    TIMEOUT_ERROR,
    SYSTEM_ERROR
}
