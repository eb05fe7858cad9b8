// Stand-in for the digital-payments web SDK's permission callback (no registry serves that SDK).
package paymentcallbacks;

/** Told when the digital-payments page asks for a permission. */
public interface PermissionCallback {
    void onPermissionEvent(PermissionEvent event);
}
