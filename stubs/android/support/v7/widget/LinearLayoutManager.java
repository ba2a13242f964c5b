// Stands in for the support library's LinearLayoutManager: lays a RecyclerView out as a vertical
// framework ListView.
package android.support.v7.widget;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lays items out in a framework ListView instead of placing child views itself.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    @Override
    AbsListView newList(Context context) {
        ListView list = new ListView(context);
        list.setDivider(null);
        list.setDividerHeight(0);
        return list;
    }

    /** First visible item position, or -1 when nothing is laid out. */
    public int l() {
        return first();
    }
}
