// Stand-in for the receipts SDK (Sensibill) REST layer: no registry serves it.
package com.getsensibill.rest.network;

/**
 * Back-end environment of the receipts service. The app picks one by name from a string
 * resource (DefaultEnvironment.valueOf), so that resource must hold one of these names.
 */
public enum DefaultEnvironment {
    SANDBOX,
    PRODUCTION
}
