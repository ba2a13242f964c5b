// Stands in for the support library's SwipeRefreshLayout: a FrameLayout around one scrolling
// child; dragging down while the child is at its top and releasing past a threshold starts a
// refresh, shown as a spinner arc at the top while refreshing.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private int[] colors = {0xff808080};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    /** Finger travel past which a released downward drag refreshes. */
    private final float triggerDistance;
    private float startY;
    private boolean tracking;
    private boolean dragging;

    /**
     * Only the two-argument constructor is present, while the library also has
     * SwipeRefreshLayout(Context).
     */
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] resolved = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            resolved[i] = getContext().getColor(colorResIds[i]);
        }
        if (resolved.length > 0) colors = resolved;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            invalidate();
        }
    }

    private boolean childAtTop() {
        View child = getChildAt(0);
        return child == null || !child.canScrollVertically(-1);
    }

    /** Tracks a gesture; true once it has become a downward drag from the child's top. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                tracking = true;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging && !refreshing && ev.getY() - startY > touchSlop && childAtTop()) {
                    // Nothing is drawn while dragging, unlike the library, whose indicator follows
                    // the finger down before release.
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && ev.getY() - startY > triggerDistance) {
                    setRefreshing(true);
                    if (listener != null) listener.onRefresh();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing) {
            float r = 12 * getResources().getDisplayMetrics().density;
            float cx = getWidth() / 2f;
            float cy = 3 * r;
            // Draws a still arc in the first colour only; the library's spinner rotates and cycles
            // through all the scheme colours.
            paint.setColor(colors[0]);
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90, 270, false, paint);
        }
    }
}
