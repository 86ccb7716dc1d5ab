// Stand-in for the SwipeToDeleteListView widget: a ListView that still scrolls and clicks, and
// reports a row as deleted when it is swiped sideways by more than a third of the list's width.
package fr.ydelouis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SwipeToDeleteListView extends ListView {

    public interface OnItemDeletedListener {
        void onItemDeleted(SwipeToDeleteListView listView, int position);
    }

    private OnItemDeletedListener listener;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;

    public SwipeToDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemDeletedListener(OnItemDeletedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
            float dx = Math.abs(ev.getX() - downX);
            if (listener != null && dx > getWidth() / 3f && dx > Math.abs(ev.getY() - downY)) {
                int position = downPosition;
                downPosition = INVALID_POSITION;
                // The row is gone: the gesture must not end as a click on whatever row is there now.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);
                listener.onItemDeleted(this, position);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
