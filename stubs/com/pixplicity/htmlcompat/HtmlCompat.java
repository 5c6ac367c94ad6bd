/*
 * Stand-in for com.pixplicity.htmlcompat.HtmlCompat (pixplicity HtmlCompat), which Maven Central
 * does not serve. Only the members this project calls. Android's own Html.fromHtml does the
 * parsing; this adds what the library adds on top that the project uses: links become
 * DefensiveURLSpan, and a SpanCallback may swap each span the text holds.
 */
package com.pixplicity.htmlcompat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

public final class HtmlCompat {
    /** Lets the caller replace a span that the converter made; returning it keeps it. */
    public interface SpanCallback {
        Object onSpanCreated(String tag, Object span);
    }

    /** A link that does nothing, rather than crash, when no app can open its URL. */
    public static class DefensiveURLSpan extends URLSpan {
        public DefensiveURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            try {
                super.onClick(widget);
            } catch (ActivityNotFoundException e) {
                Log.w("HtmlCompat", "No app can open " + getURL(), e);
            }
        }
    }

    private HtmlCompat() {
    }

    public static Spanned fromHtml(Context context, String source, int flags) {
        return fromHtml(context, source, flags, null, null, null);
    }

    public static Spanned fromHtml(Context context, String source, int flags, Html.ImageGetter imageGetter,
                                   Html.TagHandler tagHandler, SpanCallback spanCallback) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source, flags, imageGetter, tagHandler));
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            Object replacement = span;
            String tag = null;
            if (span instanceof URLSpan) {
                replacement = new DefensiveURLSpan(((URLSpan) span).getURL());
                tag = "a";
            }
            if (spanCallback != null) {
                replacement = spanCallback.onSpanCreated(tag, replacement);
            }
            if (replacement != span) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                int spanFlags = text.getSpanFlags(span);
                text.removeSpan(span);
                if (replacement != null) {
                    text.setSpan(replacement, start, end, spanFlags);
                }
            }
        }
        return text;
    }
}
