/*
 * Offers static helpers that join two or five strings into a new StringBuilder, plus a shared
 * instance usable as a Play Core failure listener that ignores failures.
 */
package com.sellerex.titan;

import com.google.android.play.core.tasks.OnFailureListener;

public final class StringConcatHelper implements OnFailureListener {
    public static final StringConcatHelper INSTANCE = new StringConcatHelper();

    public static StringBuilder concatTwo(String str1, String str2) {
        // StringBuilder.append writes a null argument as the text "null".
        return new StringBuilder().append(str1).append(str2);
    }

    public static StringBuilder concatFive(String str1, String str2, String str3, String str4, String str5) {
        return new StringBuilder().append(str1).append(str2).append(str3).append(str4).append(str5);
    }

    @Override
    public void onFailure(Exception exception) {
    }
}
