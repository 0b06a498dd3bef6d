package com.sellerex.titan;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Feeds the web view's touches to a gesture detector; the touch is not consumed, so the page still gets it. */
public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public GestureTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }
}
