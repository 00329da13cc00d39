/*
 * Replacement for the page-flip library of com.aphidmobile, which is not served here: a view that
 * shows its adapter's pages one at a time and turns to the next or previous page on a swipe, with
 * no OpenGL flip animation.
 */
package com.aphidmobile.flip;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class FlipViewController extends FrameLayout {
    private final int touchSlop;
    private Adapter adapter;
    private View page;
    private int position;
    private float downX, downY;

    public FlipViewController(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        showPage(0);
    }

    /** There is no renderer to resume. */
    public void onResume() {
    }

    /** There is no renderer to pause. */
    public void onPause() {
    }

    private void showPage(int position) {
        this.position = position;
        removeAllViews();
        page = adapter.getView(position, page, this);
        addView(page);
    }

    /**
     * A swipe up or to the left turns to the next page, down or to the right to the previous one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX, dy = event.getY() - downY;
            float distance = Math.abs(dx) > Math.abs(dy) ? dx : dy;
            if (distance < -touchSlop && position < adapter.getCount() - 1) {
                showPage(position + 1);
            } else if (distance > touchSlop && position > 0) {
                showPage(position - 1);
            }
        }
        return true;
    }
}
