// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) RDCDepositContinuationMethod:
// whether the app lets a deposit go on (ACCEPT) or stops it (DENY).
package com.alvetec.rdcframework.api;

public enum RDCDepositContinuationMethod {
    ACCEPT,
    DENY
}
