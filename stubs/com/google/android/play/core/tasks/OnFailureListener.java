/*
 * Stand-in for Play Core's task failure callback (Play Core is not served here): only the member that
 * com.sellerex.titan.StringConcatHelper implements.
 */
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
