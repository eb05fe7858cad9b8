// Stand-in for the digital-payments web SDK's permission event (no registry serves that SDK).
package paymentcallbacks;

/** A permission request raised by the digital-payments page. */
public class PermissionEvent {
}
