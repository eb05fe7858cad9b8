package sections;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import listheaders.DropDownItemSource;

/**
 * One list made of the sections added to it, one after the other. A section that groups its items
 * under headers (DropDownItemSource) shows a header row before the first item of each group. A
 * change in a section redraws the list.
 */
public class SectionListAdapter extends BaseAdapter {

    private final List<ListAdapter> sections = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public void addSection(ListAdapter section) {
        sections.add(section);
        section.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    /** Each row as its section, its position there and 1 for the header row before that position. */
    private List<int[]> rows() {
        List<int[]> rows = new ArrayList<>();
        for (int s = 0; s < sections.size(); s++) {
            ListAdapter section = sections.get(s);
            for (int i = 0; i < section.getCount(); i++) {
                if (section instanceof DropDownItemSource && (i == 0
                        || ((DropDownItemSource) section).getHeaderId(i) != ((DropDownItemSource) section).getHeaderId(i - 1))) {
                    rows.add(new int[]{s, i, 1});
                }
                rows.add(new int[]{s, i, 0});
            }
        }
        return rows;
    }

    @Override
    public int getCount() {
        return rows().size();
    }

    @Override
    public Object getItem(int position) {
        int[] row = rows().get(position);
        return sections.get(row[0]).getItem(row[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Rows of different sections and headers differ, so each is drawn afresh. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] row = rows().get(position);
        ListAdapter section = sections.get(row[0]);
        return row[2] == 1 ? ((DropDownItemSource) section).getHeaderView(row[1], null, parent)
                : section.getView(row[1], null, parent);
    }
}
