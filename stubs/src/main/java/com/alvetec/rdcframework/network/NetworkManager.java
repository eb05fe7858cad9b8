// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) NetworkManager: counts the
// uploads in flight, keeps the running ones by id so they can be dropped, and checks the deposit server's
// certificate before an upload's answer is read.
package com.alvetec.rdcframework.network;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

public final class NetworkManager {

    /** The outcome of one upload. */
    public interface Callback {
        void onSuccess();

        void onFailure(Exception e);
    }

    private static final NetworkManager INSTANCE = new NetworkManager();

    private final AtomicInteger activeOperations = new AtomicInteger();
    private final Map<UUID, Future<?>> operations = new ConcurrentHashMap<>();

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /** An upload has been made; each is balanced by one endOperation. */
    public void beginOperation() {
        activeOperations.incrementAndGet();
    }

    public void endOperation() {
        activeOperations.updateAndGet(n -> n > 0 ? n - 1 : 0);
    }

    /** Keeps a started upload under its id until removeOperation. */
    void addOperation(UUID operationId, Future<?> operation) {
        operations.put(operationId, operation);
    }

    /** Forgets the upload with this id. */
    public void removeOperation(UUID operationId) {
        if (operationId != null) {
            operations.remove(operationId);
        }
    }

    /**
     * True when the connected server presented a certificate chain whose certificates are all valid now.
     * Throws when the connection has no verified peer (e.g. asked before it is made).
     */
    public boolean verifyCertificate(HttpsURLConnection connection) throws SSLPeerUnverifiedException {
        Certificate[] chain = connection.getServerCertificates();
        if (chain == null || chain.length == 0) {
            return false;
        }
        for (Certificate certificate : chain) {
            if (!(certificate instanceof X509Certificate)) {
                return false;
            }
            try {
                ((X509Certificate) certificate).checkValidity();
            } catch (CertificateException e) {
                return false;
            }
        }
        return true;
    }
}
