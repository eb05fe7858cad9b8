package apigee;

import android.content.Context;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;

/**
 * Creates connections to the bank's API gateway. The mode is "DEMO_MODE" or "REGULAR_MODE"; both
 * use the same client, since the callers pass the full URL of every request.
 */
public final class ApigeeClientFactory {

    private ApigeeClientFactory() {
    }

    public static ApigeeConnection create(String mode, Context context) {
        return new ApigeeConnection(context);
    }
}
