// Stand-in for the pull-to-refresh layout: a downward drag of a third of its height, while its
// content is scrolled to the top, starts one refresh a gesture; a blue strip at the top shows while refreshing.
package uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Treats child 0 as the content and adds a strip after it once inflated; unlike the library, which
 * shows its progress header over the action bar, refreshing shows only in that strip.
 */
public class PullToRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private View indicator;
    private float downY;
    private boolean armed;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        indicator = new View(getContext());
        indicator.setBackgroundColor(0xFF1E88E5);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (4 * getResources().getDisplayMetrics().density)));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            armed = indicator.getVisibility() != VISIBLE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && armed
                && ev.getY() - downY > getHeight() / 3f && !content.canScrollVertically(-1)) {
            armed = false;
            setRefreshing(true);
            if (listener != null) {
                listener.onRefreshStarted(content);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
