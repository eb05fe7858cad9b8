// Stand-in for the digital-card wallet SDK (Entrust): no registry serves it.
package walletsdk;

/** Receives the result of a wallet request. */
public interface WalletCallback<T> {
    default void onCompleted(T result) {
    }
}
