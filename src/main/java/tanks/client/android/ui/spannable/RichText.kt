/*
 * Attaches a CenteredImageSpan over placeholder substrings so they show as images in place of
 * their characters. One overload loads drawables from resource ids, and the other takes drawables
 * directly. Both reuse the receiver when it is already Spannable and otherwise wrap it in a
 * SpannableString.
 */
package tanks.client.android.ui.spannable

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString

import androidx.core.content.ContextCompat

fun CharSequence.insertImages(
    applicationContext: Context,
    replaceStringToImageResource: Array<Pair<String, Int>>,
    zoom: Float = 1f
): Spannable {
    // When the receiver is already Spannable, the spans are set on that same object, so the
    // caller's text changes too.
    val spannable = this as? Spannable ?: SpannableString(this)
    replaceStringToImageResource.forEach {
        val placeholder = it.first
        val resourceId = it.second
        // Only the first occurrence of each placeholder is replaced, and placeholders that are
        // absent are skipped.
        val index = indexOf(placeholder)
        if (index >= 0) {
            // The !! throws a NullPointerException if getDrawable returns null for this id.
            val imageDrawable = ContextCompat.getDrawable(applicationContext, resourceId)!!
            val imageSpan = CenteredImageSpan(imageDrawable, zoom)
            spannable.setSpan(
                imageSpan,
                index,
                index + placeholder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    return spannable
}

fun CharSequence.insertImages(
    replaceStringToImageResource: Array<Pair<String, Drawable>>,
    zoom: Float = 1f
): Spannable {
    val spannable = this as? Spannable ?: SpannableString(this)
    replaceStringToImageResource.forEach {
        val placeholder = it.first
        val imageDrawable = it.second
        val index = indexOf(placeholder)
        if (index >= 0) {
            // The given drawable is used as is, so the span changes its bounds whenever it draws.
            val imageSpan = CenteredImageSpan(imageDrawable, zoom)
            spannable.setSpan(
                imageSpan,
                index,
                index + placeholder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    return spannable
}
