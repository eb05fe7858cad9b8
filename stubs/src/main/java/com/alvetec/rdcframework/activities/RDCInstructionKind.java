// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) RDCInstructionKind: which
// instruction screen CameraInstructionActivity shows (passed by name in an intent extra).
package com.alvetec.rdcframework.activities;

public enum RDCInstructionKind {
    FRONT,
    BACK,
    PREVIEW
}
