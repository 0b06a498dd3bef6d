// Stand-in for the support-chat library's satisfaction rating view (the library is not served): a row of five
// stars that reports the chosen rating to its listener (a_2).
package com.helpshift.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class CSATView extends LinearLayout {
    public final RatingBar ratingBar;
    public a_2 listener;

    public interface a_2 {
    }

    public CSATView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
