// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) CameraInstructionStates: the
// animation steps FrontCheckView draws (normal, the black-and-white previews, and steps 1 to 4).
package com.alvetec.rdcframework.model;

public enum CameraInstructionStates {
    INSTRUCTION_STATE_NORMAL,
    INSTRUCTION_STATE_BW_NORMAL,
    INSTRUCTION_STATE_BW_PREVIEW_1,
    INSTRUCTION_STATE_BW_PREVIEW_2,
    INSTRUCTION_STATE_STEP1,
    INSTRUCTION_STATE_STEP2,
    INSTRUCTION_STATE_STEP3,
    INSTRUCTION_STATE_STEP4
}
