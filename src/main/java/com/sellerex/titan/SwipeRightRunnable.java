/*
 * Calls onSwipeRight on the owner of the given swipe gesture listener when run.
 */
package com.sellerex.titan;

public final class SwipeRightRunnable implements Runnable
{
    public final TitanWebView.SwipeGestureListener listener;

    public SwipeRightRunnable(TitanWebView.SwipeGestureListener listener)
    {
        this.listener = listener;
    }

    public final void run()
    {
        listener.owner.onSwipeRight();
    }
}
