/*
 * Each frame sets the view's layout height to a fraction of the height read at construction and
 * requests layout, reaching zero at the end.
 */
package animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a view's height from its current height to nothing.
 */
public final class ViewCollapseAnimation extends Animation {
    private final View view;
    private final int startHeight;

    public ViewCollapseAnimation(View view) {
        this.view = view;
        this.startHeight = view.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At interpolated time 0.25 a 200px view gets 150px.
        view.getLayoutParams().height = (int) (startHeight * (1 - interpolatedTime));
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
