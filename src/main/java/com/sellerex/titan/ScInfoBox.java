/*
 * Shows a Snackbar-like message box with an optional button at the bottom of GameApp's activity.
 * Every box shares one static container id, so the first show adds a full-screen transparent
 * CoordinatorLayout overlay and later boxes reuse it. make sets an auto-dismiss time. show does
 * all view work on the UI thread: it inflates the box once, fills in the text and button, and adds
 * it with a fade-in. The box is dismissed by a button click, a swipe or the timeout, and each of
 * these calls dismiss, which posts ScInfoBoxRemover to the UI thread.
 */
package com.sellerex.titan;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.sellerex.id.R;

public class ScInfoBox {
    /**
     * -1 means no id has been generated yet. The first constructor call fixes it for the whole
     * process, so every box finds the same panel.
     */
    public static int containerId = -1;

    public LinearLayout boxLayout;
    public String text;
    public String buttonText;
    public View.OnClickListener buttonListener;

    /**
     * Delay in milliseconds for postDelayed. It is only set through make, so the constructor
     * leaves 0, and 0 or less means the box stays until the user dismisses it.
     */
    private int duration;
    /**
     * The parent check skips boxes already removed by a swipe or the button, so a late timer does
     * not dismiss twice.
     */
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            if (boxLayout != null && boxLayout.getParent() != null) {
                dismiss();
            }
        }
    };

    /**
     * No views are touched here; the layout is inflated lazily in show.
     */
    public ScInfoBox(String text, String buttonText, View.OnClickListener buttonListener) {
        if (containerId == -1) {
            containerId = View.generateViewId();
        }

        boxLayout = null;

        this.text = text;
        this.buttonText = buttonText;
        this.buttonListener = buttonListener;
    }

    public static ScInfoBox make(String text, int duration, String buttonText, View.OnClickListener buttonListener) {
        ScInfoBox box = new ScInfoBox(text, buttonText, buttonListener);
        box.duration = duration;
        return box;
    }

    /**
     * GameApp.getInstance() must not be null, and text and buttonText must not be null, because
     * isEmpty is called on both.
     */
    public void show() {
        final Activity activity = GameApp.getInstance();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout panel = activity.findViewById(containerId);

                // After the first show in an activity the panel exists and is reused; it is added
                // over the content view with MATCH_PARENT in both directions.
                if (panel == null) {
                    panel = new CoordinatorLayout(activity.getBaseContext(), null);
                    panel.setId(containerId);
                    panel.setBackgroundColor(Color.TRANSPARENT);

                    CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                            CoordinatorLayout.LayoutParams.MATCH_PARENT,
                            CoordinatorLayout.LayoutParams.MATCH_PARENT
                    );

                    activity.addContentView(
                            panel,
                            params
                    );
                }

                // The box is inflated once per instance. attachToRoot is false because it is added
                // later with its own CoordinatorLayout params.
                if (boxLayout == null) {
                    // inflate the box layout
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    boxLayout = (LinearLayout) inflater.inflate(R.layout.sc_info_box, panel, false);
                }

                // A fresh id is assigned on every show, including re-shows of the same box.
                boxLayout.setId(View.generateViewId());

                // Show the text only if there is one
                TextView textView = boxLayout.findViewById(R.id.infoBoxText);

                if (text.isEmpty()) {
                    textView.setVisibility(View.GONE);
                }
                else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(text);
                }

                // There is a button?
                Button button = boxLayout.findViewById(R.id.infoBoxButton);
                if (buttonText.isEmpty()) {
                    button.setVisibility(View.GONE);
                }
                else {
                    button.setVisibility(View.VISIBLE);
                    button.setText(buttonText);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The caller's listener runs first and the box is then dismissed, so
                            // buttonListener must not be null when a button is shown.
                            buttonListener.onClick(v);

                            dismiss();
                        }
                    });
                }

                // Add it to the panel in the view
                int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());

                CoordinatorLayout.LayoutParams boxLayoutParams = new CoordinatorLayout.LayoutParams(
                        CoordinatorLayout.LayoutParams.WRAP_CONTENT,
                        CoordinatorLayout.LayoutParams.WRAP_CONTENT
                );
                boxLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                boxLayoutParams.setMargins(margin, margin, margin, margin);

                // make it swipeable
                SwipeDismissBehavior<View> swipeDismissBehavior = new SwipeDismissBehavior<View>();
                swipeDismissBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
                swipeDismissBehavior.setStartAlphaSwipeDistance(0.6f);
                swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
                // When a swipe removes the box, dismiss is called so it is also detached from the
                // panel.
                swipeDismissBehavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        dismiss();
                    }
                    @Override
                    public void onDragStateChanged(int state) {}
                });
                boxLayoutParams.setBehavior(swipeDismissBehavior);

                // Fade-in animation
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(boxLayout, View.ALPHA, 0f, 1f);
                objectAnimator.setDuration(300);

                // Already shown
                CoordinatorLayout tempParent = (CoordinatorLayout)boxLayout.getParent();
                // A box that is still attached is not re-added and its timer is not reset. Its
                // text and button are updated above, but the new params, swipe behaviour and
                // animation built here are not applied.
                if (tempParent != null) {
                    return;
                }

                // Alpha is set to 0 before the view is attached, so it does not appear fully
                // opaque for a frame before the fade starts.
                boxLayout.setAlpha(0);
                panel.addView(boxLayout, boxLayoutParams);

                objectAnimator.start();

                if (duration > 0) {
                    // Removing any pending callback first means a box re-shown after a dismiss
                    // restarts its countdown instead of stacking timers.
                    boxLayout.removeCallbacks(autoDismiss);
                    boxLayout.postDelayed(autoDismiss, duration);
                }
            }
        });
    }

    public void dismiss() {
        // Can be called from any thread because the actual removal is done by ScInfoBoxRemover on
        // the UI thread.
        GameApp.getInstance().runOnUiThread(new ScInfoBoxRemover(this));
    }
}
