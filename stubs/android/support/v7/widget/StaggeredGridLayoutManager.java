// Stands in for the support library's StaggeredGridLayoutManager: lays a RecyclerView out as a
// framework GridView with one column per span (vertical only).
package android.support.v7.widget;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * Rows line up in a GridView, unlike the library's staggered layout, and the orientation argument
 * is ignored.
 */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    private final int spanCount;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
    }

    @Override
    AbsListView newList(Context context) {
        GridView grid = new GridView(context);
        grid.setNumColumns(spanCount);
        return grid;
    }

    @Override
    int spans() {
        return spanCount;
    }

    /**
     * First visible position of each span (-1 where a span shows nothing), written into into when
     * it is large enough, else into a new array.
     */
    public int[] a(int[] into) {
        int[] result = into != null && into.length >= spanCount ? into : new int[spanCount];
        int first = first();
        int count = u();
        for (int i = 0; i < spanCount; i++) {
            result[i] = first < 0 || i >= count ? -1 : first + i;
        }
        return result;
    }
}
