/*
 * Sets a TextView's text color from a color resource, resolved against the view's own context.
 */
package tanks.client.android.ui.extension

import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun TextView.setTextColorRes(@ColorRes colorResId: Int) {
    setTextColor(ContextCompat.getColor(context, colorResId));
}
