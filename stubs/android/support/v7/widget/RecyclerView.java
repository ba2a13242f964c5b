// Stands in for the support library's RecyclerView: a ViewGroup showing the items of an Adapter
// through a framework AbsListView (ListView or GridView, chosen by the LayoutManager).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a framework ListView or GridView, whose own scrolling and view reuse replace the
 * library's. An adapter's item count reaches the list only when the adapter is set or notified, so
 * the list never sees a count it was not told of. Holders are kept on their item views' tags.
 */
public class RecyclerView extends FrameLayout {

    private LayoutManager layoutManager;
    private Adapter<?> adapter;
    private AbsListView list;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private int lastOffset;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; the library uses it to skip measuring itself again when the adapter's contents
     * change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager manager) {
        removeAllViews();
        layoutManager = manager;
        manager.recyclerView = this;
        list = manager.newList(getContext());
        list.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(list);
        if (adapter != null) list.setAdapter(adapter.bridge);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                for (OnScrollListener l : new ArrayList<>(scrollListeners))
                    l.onScrollStateChanged(RecyclerView.this, state);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                View top = view.getChildAt(0);
                // Estimates the offset as rows above times the first row's height, so dy is exact
                // only when all rows are equally tall; the library reports the pixels actually
                // scrolled. Example: position 6 in 3 spans, with 200-pixel rows and the top row at
                // -50, gives 6/3*200+50 = 450. dx is always 0 here.
                int offset = top == null ? 0 : first / layoutManager.spans() * top.getHeight() - top.getTop();
                int dy = offset - lastOffset;
                lastOffset = offset;
                for (OnScrollListener l : new ArrayList<>(scrollListeners))
                    l.onScrolled(RecyclerView.this, 0, dy);
            }
        });
    }

    public void setAdapter(Adapter<?> newAdapter) {
        adapter = newAdapter;
        newAdapter.bridge.count = newAdapter.getItemCount();
        if (list != null) list.setAdapter(newAdapter.bridge);
    }

    public void smoothScrollToPosition(int position) {
        if (list != null) list.smoothScrollToPosition(position);
    }

    /** Jumps to the position. */
    public void scrollToPosition(int position) {
        if (list != null) list.setSelection(position);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return list != null && list.canScrollList(direction);
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class ViewHolder {
        final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position this holder was last bound to, or -1. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /** Hands the items to the framework list; holders ride on their item views' tags. */
        final Bridge bridge = new Bridge();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** Notifies that every item may have changed. */
        public final void c() {
            bridge.refresh();
        }

        /** Notifies that count items were inserted at position; past the items shown so far is inconsistent. */
        public final void a(int position, int count) {
            if (position < 0 || position > bridge.count)
                throw new IndexOutOfBoundsException("Inconsistency detected: " + count + " items inserted at "
                        + position + " of " + bridge.count);
            bridge.refresh();
        }

        class Bridge extends BaseAdapter {
            /** The count last notified, so the list never sees an unannounced change. */
            int count;

            void refresh() {
                count = getItemCount();
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                VH holder = convertView == null ? null : (VH) convertView.getTag();
                if (holder == null) {
                    holder = onCreateViewHolder(parent, 0);
                    holder.itemView.setTag(holder);
                }
                onBindViewHolder(holder, position);
                holder.position = position;
                return holder.itemView;
            }
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        abstract AbsListView newList(Context context);

        /** Items per row. */
        int spans() {
            return 1;
        }

        AbsListView list() {
            return recyclerView == null ? null : recyclerView.list;
        }

        /** Number of item views currently laid out. */
        public int u() {
            AbsListView l = list();
            return l == null ? 0 : l.getChildCount();
        }

        /** Number of items in the adapter. */
        public int E() {
            Adapter<?> a = recyclerView == null ? null : recyclerView.adapter;
            return a == null ? 0 : a.getItemCount();
        }

        /** Adapter position of the first laid out item, or -1 when none is. */
        int first() {
            AbsListView l = list();
            return l == null || l.getChildCount() == 0 ? -1 : l.getFirstVisiblePosition();
        }
    }
}
