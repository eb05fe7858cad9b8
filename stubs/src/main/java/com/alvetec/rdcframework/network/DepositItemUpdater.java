// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) DepositItemUpdater: uploads one
// item of a deposit in the background. The upload itself is the SDK's DepositItemUpdateOperation, which the
// app's tree holds (this module is built before it), so it is made by name.
package com.alvetec.rdcframework.network;

import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositSession;
import com.alvetec.rdcframework.model.DepositSnapshot;

import java.lang.reflect.Constructor;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public final class DepositItemUpdater {

    private static final String OPERATION_CLASS = "com.alvetec.rdcframework.network.DepositItemUpdateOperation";
    private static final DepositItemUpdater INSTANCE = new DepositItemUpdater();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rdc-item-update");
        t.setDaemon(true);
        return t;
    });

    private DepositItemUpdater() {
    }

    public static DepositItemUpdater instance() {
        return INSTANCE;
    }

    /**
     * Queues the upload of {@code item} of the deposit in {@code snapshot}; {@code type} is a
     * DepositItemUpdateOperation.RDCDepositItemUpdateOperationType. Uploads run one at a time. The
     * callback, when given, hears the outcome; a failure to start the upload is reported to it too.
     */
    public void update(DepositSnapshot snapshot, DepositItem item, Enum<?> type, NetworkManager.Callback callback) {
        try {
            Class<?> operationClass = Class.forName(OPERATION_CLASS);
            Constructor<?> constructor = operationClass.getConstructor(DepositSession.class, DepositItem.class,
                    type.getDeclaringClass(), UUID.class, NetworkManager.Callback.class);
            UUID operationId = UUID.randomUUID();
            Runnable operation = (Runnable) constructor.newInstance(new DepositSession(snapshot), item, type,
                    operationId, callback);
            FutureTask<Void> task = new FutureTask<>(operation, null);
            // Kept before it starts, so the operation's own removeOperation always finds it.
            NetworkManager.getInstance().addOperation(operationId, task);
            executor.execute(task);
        } catch (ReflectiveOperationException | RuntimeException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }
}
