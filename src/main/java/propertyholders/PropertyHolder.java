package propertyholders;

import android.content.Context;

/**
 * A set of properties read once when the app starts.
 */
public interface PropertyHolder {

    void init(Context context);
}
