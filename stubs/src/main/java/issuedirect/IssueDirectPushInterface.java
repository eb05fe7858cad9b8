// Stand-in for the card issuer's push-to-wallet web bridge (Ciphertext issue-direct SDK): no
// registry serves it. The page-facing methods of the real bridge drive the device wallet and are
// not rebuilt; the app only creates the bridge and adds it to its WebView.
package issuedirect;

import android.content.Context;

/** JavaScript bridge object the app adds to its WebView as "IssueDirectPushJs". */
public class IssueDirectPushInterface {

    private final Context context;

    public IssueDirectPushInterface(Context context) {
        this.context = context;
    }
}
