package com.banking.bankinglibrary.utils;

/**
 * Options of the modern enrollment configuration (ModernEnrollmentConfiguration.getModernEnrollmentOption()).
 * The configured text is matched against the constant's name ignoring case.
 */
public enum ModernEnrollmentOption {
    AUTO_ENROLL
}
