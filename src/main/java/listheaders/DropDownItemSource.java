package listheaders;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * A list adapter whose items fall under headers (getHeaderId, getHeaderView), as the sticky list
 * headers library draws them.
 */
public interface DropDownItemSource extends StickyListHeadersAdapter {
}
