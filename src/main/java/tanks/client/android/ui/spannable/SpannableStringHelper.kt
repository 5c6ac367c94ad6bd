/*
 * Turns text with <color=N>…</color> tags into a SpannableString. The tags are removed, and each
 * enclosed text gets a ForegroundColorSpan of the integer N. Matching is case-insensitive and
 * DOTALL, so tagged text may cross lines. The lazy group ends each match at the nearest closing
 * tag.
 */
package tanks.client.android.ui.spannable

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Group 1 is a signed decimal colour int, for example -65536 for opaque red. Group 2 is the tagged
 * text.
 */
val colorPattern: Pattern = Pattern.compile(
    "<c" +
            "o" +
            "l" +
            "o" +
            "r" +
            "=" +
            "(-?[\\d]+)>" +
            "(.*?)</c" +
            "o" +
            "l" +
            "or" +
            ">",
    Pattern.CASE_INSENSITIVE or
            Pattern.MULTILINE or
            Pattern.DOTALL
)

fun String.parseColorToSpannableString(): SpannableString {
    val matcher = colorPattern.matcher(this)

    val locationToColor = HashMap<Pair<Int, Int>, String>()
    val stringReplaced = StringBuffer()
    var lastEnd = 0
    while (matcher.find()) {
        val t = matcher.group(2)
        // appendReplacement copies the text before the match and then the inner text, so the inner
        // text always ends at the buffer's end.
        matcher.appendReplacement(
            stringReplaced, Matcher.quoteReplacement(t)
        )
        // Example: "a<color=-1>bc</color>" leaves "abc" in the buffer, so the span runs from 1 to
        // 3.
        val start = stringReplaced.length - t.length
        val end = stringReplaced.length
        locationToColor[Pair(start, end)] = matcher.group(1)
        lastEnd = matcher.end()
    }
    // Copies whatever follows the last tag, or the whole string if no tag matched.
    stringReplaced.append(this.subSequence(lastEnd, this.length))

    val spannableString = SpannableString(stringReplaced.toString())
    for (item in locationToColor.entries) {
        val location = item.key

        // toInt throws NumberFormatException for values outside Int range, such as 4294967295.
        val color: Int = item.value.toInt()
        val foregroundColorSpan = ForegroundColorSpan(color)
        spannableString.setSpan(foregroundColorSpan, location.first, location.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableString
}
