// Stand-in for Play Core's task completion source (com.google.android.play.core, outside code that is not served
// here): only the member that app.bind calls, b(e), which fails the task unless it has already failed.
package com.google.android.play.core.tasks;

public final class i_2<T> {
    private Exception exception;

    public final synchronized boolean b(Exception e) {
        if (exception != null) {
            return false;
        }
        exception = e;
        return true;
    }
}
