package headers;

import android.view.View;
import android.view.ViewGroup;

/**
 * A list adapter whose rows fall under headers: the header view of a row and the id that groups rows.
 */
public interface DropDownItemSource {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
