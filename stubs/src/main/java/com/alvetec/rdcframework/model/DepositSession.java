// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) DepositSession: the deposit an
// upload works on (its current snapshot).
package com.alvetec.rdcframework.model;

public final class DepositSession {
    public final DepositSnapshot current;

    public DepositSession(DepositSnapshot current) {
        this.current = current;
    }
}
