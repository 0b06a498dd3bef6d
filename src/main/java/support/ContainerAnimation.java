/*
 * Animates a view's bottom margin from its value at the first frame to a fixed target, setting the
 * layout params again on each frame.
 */
package support;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a support screen's content to a bottom margin (room for the sheet below it, 0 when the sheet is gone).
 */
public final class ContainerAnimation extends Animation {
    public final SupportFragment fragment;
    public final View content;
    public final int targetMargin;
    private int startMargin = -1;

    public ContainerAnimation(SupportFragment fragment, View content, int targetMargin) {
        this.fragment = fragment;
        this.content = content;
        this.targetMargin = targetMargin;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Views without margin layout params are left untouched.
        if (!(content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        // The start is read on the first frame, not at construction, so the animation begins from
        // the margin current when it starts.
        if (startMargin < 0) {
            startMargin = params.bottomMargin;
        }
        // For example a start of 0, a target of 300 and an interpolated time of 0.5 give 150.
        params.bottomMargin = startMargin + Math.round((targetMargin - startMargin) * interpolatedTime);
        content.setLayoutParams(params);
    }
}
