/*
 * Touch listener for a RecyclerView that uses a GestureDetector to recognise single taps. It
 * reports the tapped child view and that child's adapter position to the callback. All the work
 * happens in onInterceptTouchEvent; the other two methods have empty bodies.
 */
package app.core.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a RecyclerView item with the item's view and adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface RecyclerItemClickCallback {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickCallback callback;
    public GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, RecyclerItemClickCallback callback) {
        this.callback = callback;
        // Because onSingleTapUp returns true, onTouchEvent reports true only for the up event that
        // completes a tap, not for the down event, scrolls or moves.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // Every event that reaches here goes through the gesture detector, including the down
        // event it needs to recognise a tap. Returning true on tap-up consumes that event, so the
        // RecyclerView skips its own handling of it.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can return NO_POSITION (-1) for a child that is being
            // removed, so the callback may receive -1.
            callback.onItemClick(child, view.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
