/*
 * Turns touches on a RecyclerView into row callbacks. onInterceptTouchEvent feeds a
 * GestureDetector only while a row lies under the finger, and reports a completed single tap with
 * that row's adapter position. Long presses are reported from inside the detector. A caller can
 * pass the event that onItemClick hands over to isViewClicked to learn whether the tap hit a given
 * view inside the row.
 */
package net.elnelix.dexpress.customer.business.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap (with its event) or a long press on a row of a RecyclerView, with the row's
 * adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, MotionEvent event);

        void onLongClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Claiming the tap makes the detector return true on the up event, which is the
                // signal onInterceptTouchEvent waits for.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                // The row is looked up again from the press point because the detector hands over
                // only the event; with no row there, nothing is reported.
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    listener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // Through short-circuiting, the detector never sees touches on empty space, so those
        // touches can't add up to a tap.
        if (child != null && gestureDetector.onTouchEvent(event)) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child), event);
            // Returning true claims the gesture for this listener, whose own onTouchEvent ignores
            // what follows.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Whether the event falls inside the view, both in screen coordinates.
     */
    public static boolean isViewClicked(View view, MotionEvent event) {
        // getLocationOnScreen fills in left and top; the right and bottom edges are exclusive, so
        // a view 100 wide at x 50 accepts raw x from 50 up to 149.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX(), y = event.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth() && y >= location[1] && y < location[1] + view.getHeight();
    }
}
