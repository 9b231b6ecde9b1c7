/*
 * Holds a single child, current, for the selected page. It asks the adapter for each page, handing
 * back current as the view to reuse. A data change re-shows the selected page, clamped to the new
 * count. Touches run in two stages: onInterceptTouchEvent notes where the finger went down and
 * takes over a drag that runs along the axis past the slop, then onTouchEvent moves the page with
 * the finger and, on release, resets it and either turns one page or reports that the flip went
 * past an end. settle is the one place that puts the page back at rest.
 */
package com.syvotix.picturebook.pkg.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows one adapter view per page and turns the pages by a horizontal swipe (right to left: next,
 * left to right: previous) or by {@link #setSelection}. A swipe counts when it travels a fifth of
 * the width; the page follows the finger meanwhile. Listeners hear of each settled flip, and of a
 * flip beyond either end of the book.
 */
public class FlipViewController extends AdapterView<Adapter> {

    public interface ViewFlipListener {
        void onViewFlipped(View view, int position);
    }

    /** 1: pages turn horizontally (the only direction the screens use); else vertically. */
    private final int flipOrientation;
    /**
     * The system's scaled distance a finger may move before a drag counts as a flip.
     */
    private final int touchSlop;
    private Adapter adapter;
    /**
     * Set even when the adapter is empty, so a position given with no pages is kept until data
     * arrives and clamps it.
     */
    private int selected;
    /**
     * The only child view; passed back to getView so the adapter can reuse it.
     */
    private View current;
    private float downX, downY;
    private ViewFlipListener flipListener;
    private FlipCards.GoActivityListeren goActivityListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Clamps to the last page: on page 5 with the count dropping to 3, min(5, 2) gives 2;
            // with no pages it gives 0, and showPage returns before touching the views.
            showPage(Math.min(selected, Math.max(adapter.getCount() - 1, 0)));
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public FlipViewController(Context context, int flipOrientation) {
        super(context);
        this.flipOrientation = flipOrientation;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    public void setAdapter(Adapter adapter, int initialPosition) {
        // Unregisters the old adapter so its changes stop moving this book.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Clears current so the new adapter is never handed the old adapter's view to reuse.
        removeAllViewsInLayout();
        current = null;
        adapter.registerDataSetObserver(observer);
        showPage(initialPosition);
    }

    @Override
    public View getSelectedView() {
        return current;
    }

    @Override
    public int getSelectedItemPosition() {
        return selected;
    }

    /** Jumps to the page without a swipe; the flip listener is not told. */
    @Override
    public void setSelection(int position) {
        // Positions outside the adapter, or no adapter at all, are ignored.
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            showPage(position);
        }
    }

    public void setOnViewFlipListener(ViewFlipListener listener) {
        this.flipListener = listener;
    }

    public void setOnGoActivityListeren(FlipCards.GoActivityListeren listener) {
        this.goActivityListener = listener;
    }

    /**
     * Only resets the page's translation.
     */
    public void onResume() {
        settle();
    }

    /** A drag that the pause cut off is dropped: the page goes back to its place. */
    public void onPause() {
        settle();
    }

    /**
     * Keeps current when getView returns it; otherwise swaps the child for the new view.
     */
    private void showPage(int position) {
        selected = position;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        View view = adapter.getView(position, current, this);
        if (view != current) {
            if (current != null) {
                removeViewInLayout(current);
            }
            // Added without a layout pass; the requestLayout below then measures and places it.
            addViewInLayout(view, 0, generateDefaultLayoutParams(), true);
            current = view;
        }
        // A reused view may still carry a drag offset, so the shown page always starts at rest.
        settle();
        requestLayout();
        invalidate();
    }

    /**
     * A step of +1 is the next page and -1 the previous one. With 3 pages on page 2, +1 gives
     * target 3, which is not less than the count, so goNest fires and the page stays.
     */
    private void flipBy(int step) {
        int target = selected + step;
        if (target < 0) {
            if (goActivityListener != null) goActivityListener.goBefore();
        } else if (target >= adapter.getCount()) {
            if (goActivityListener != null) goActivityListener.goNest();
        } else {
            showPage(target);
            if (flipListener != null) flipListener.onViewFlipped(current, target);
        }
    }

    private void settle() {
        if (current != null) {
            current.setTranslationX(0);
            current.setTranslationY(0);
        }
    }

    /**
     * Distance from the down point along the flip axis; negative means the finger moved left, or
     * up when the flip is vertical.
     */
    private float along(MotionEvent event) {
        return flipOrientation == 1 ? event.getX() - downX : event.getY() - downY;
    }

    private float across(MotionEvent event) {
        return flipOrientation == 1 ? event.getY() - downY : event.getX() - downX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Recorded here because once a drag is intercepted, onTouchEvent never sees this down;
        // returning false lets the page's own views receive it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return false;
        }
        // A drag along the flip direction is taken from the page's own buttons.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(along(event)) > touchSlop && Math.abs(along(event)) > Math.abs(across(event));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no adapter or no page, the touch isn't consumed.
        if (adapter == null || current == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the translation moves, so layout is untouched while dragging.
                if (flipOrientation == 1) current.setTranslationX(along(event));
                else current.setTranslationY(along(event));
                return true;
            case MotionEvent.ACTION_UP:
                // Width 1000 sets the threshold at 200: moved -260 with 40 across turns to the
                // next page, while moved -150 leaves it in place.
                float moved = along(event);
                int size = flipOrientation == 1 ? getWidth() : getHeight();
                // Resets the dragged page even when the swipe falls short of a flip.
                settle();
                if (Math.abs(moved) > size / 5f && Math.abs(moved) > Math.abs(across(event))) {
                    flipBy(moved < 0 ? 1 : -1);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The parent took the gesture, so the page goes back to its place.
                settle();
                return true;
            default:
                // Other actions, such as a second finger, are consumed with no effect.
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The book fills what its parent gives, whatever its layout params ask.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (current != null) {
            // The page is measured to exactly the book's size.
            current.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (current != null) {
            // The page fills the book from its top-left corner, in the book's own coordinates.
            current.layout(0, 0, right - left, bottom - top);
        }
    }
}
