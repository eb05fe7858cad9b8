package interfaces;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A row of a list (RowItemArrayAdapter): its view, its header and what a tap on it does.
 */
public interface RowItem {

    View getView(View convertView, Context context);

    View getHeaderView(View convertView, Context context);

    /** The id that groups rows under one header. */
    long getHeaderId();

    void performAction(Activity activity);
}
