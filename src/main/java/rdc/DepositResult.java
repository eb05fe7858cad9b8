package rdc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvetec.rdcframework.api.RDCDepositContinuationMethod;

/**
 * The app's answer to a deposit shown by a DepositProvider: whether it goes on (ACCEPT) or not
 * (DENY), an error code and description for a denial, the memo typed for it, and whether the user
 * is to retake the check images.
 */
public class DepositResult {

    @NonNull
    private final RDCDepositContinuationMethod method;
    @Nullable
    private final String errorCode;
    @Nullable
    private final String errorDescription;
    @Nullable
    private final String memo;
    private final boolean retake;

    public DepositResult(@NonNull RDCDepositContinuationMethod method, @Nullable String errorCode,
                         @Nullable String errorDescription, @Nullable String memo, boolean retake) {
        this.method = method;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.memo = memo;
        this.retake = retake;
    }

    @NonNull
    public RDCDepositContinuationMethod getMethod() {
        return method;
    }

    @Nullable
    public String getErrorCode() {
        return errorCode;
    }

    @Nullable
    public String getErrorDescription() {
        return errorDescription;
    }

    @Nullable
    public String getMemo() {
        return memo;
    }

    public boolean isRetake() {
        return retake;
    }
}
