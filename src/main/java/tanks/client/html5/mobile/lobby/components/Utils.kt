/*
 * Adds SpannableStringBuilder helpers that cover only the newly appended text with a span. The
 * span runs from the length before appending to the length after it. SPAN_INCLUSIVE_EXCLUSIVE lets
 * text inserted at the span's start join it.
 */
package tanks.client.html5.mobile.lobby.components

import android.text.SpannableStringBuilder
import android.text.Spanned

fun SpannableStringBuilder.append(text: CharSequence, span: Any) {
    val startIndex = length
    append(text)
    setSpan(span, startIndex, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
}

/**
 * In the block form, every append made inside f falls under one span, and the builder is returned
 * for chaining.
 */
fun SpannableStringBuilder.append(span: Any, f: (SpannableStringBuilder.() -> Unit)): SpannableStringBuilder {
    val startIndex = length
    f()
    setSpan(span, startIndex, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}
