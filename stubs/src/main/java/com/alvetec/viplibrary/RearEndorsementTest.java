// Stand-in for the check image library's (com.alvetec.viplibrary) RearEndorsementTest: the outcomes of the
// endorsement test on the back of a check; getValue() is the number sent to the deposit server.
package com.alvetec.viplibrary;

public final class RearEndorsementTest {

    public enum IURearEndorsement {
        VIP_ENDORSEMENT_TEST_NOT_TESTED(0),
        VIP_ENDORSEMENT_TEST_PASSED(1),
        VIP_ENDORSEMENT_TEST_FAILED(2);

        private final int value;

        IURearEndorsement(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private RearEndorsementTest() {
    }
}
