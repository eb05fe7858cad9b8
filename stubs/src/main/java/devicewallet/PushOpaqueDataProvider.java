// Stand-in for the digital-card wallet SDK (Entrust): no registry serves it.
package devicewallet;

/** Source of the issuer's opaque card data for a push to a device wallet. */
public interface PushOpaqueDataProvider {
}
