// Stand-in for the digital-card wallet SDK (Entrust): no registry serves it.
package walletsdk;

/** An event raised by a wallet request. */
public class WalletEvent {
}
