// Stand-in for the support-chat library's link helper (the library is not served): b() turns web addresses, e-mail
// addresses and phone numbers in a text into clickable spans, a() does the same for a pattern; each tap reports the
// link to the callback (b_2.a), and b_2.b() is called when a link span is set up without a callback target.
package com.helpshift.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class o_2 {
    private o_2() {
    }

    public interface b_2 {
        void a(String link);

        void b();
    }

    public static boolean b(Spannable text, b_2 callback) {
        boolean found = Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        if (found && callback != null) {
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(new LinkSpan(span.getURL(), callback), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return found;
    }

    public static void a(TextView textView, Pattern pattern, b_2 callback) {
        SpannableString text = SpannableString.valueOf(textView.getText());
        Matcher matcher = pattern.matcher(text);
        boolean found = false;
        while (matcher.find()) {
            text.setSpan(new LinkSpan(matcher.group(), callback), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        if (found) {
            textView.setText(text);
        }
    }

    static final class LinkSpan extends ClickableSpan {
        final String link;
        final b_2 callback;

        LinkSpan(String link, b_2 callback) {
            this.link = link;
            this.callback = callback;
        }

        @Override
        public void onClick(View widget) {
            if (callback != null) {
                callback.a(link);
                callback.b();
            }
        }
    }
}
