/*
 * Marks a text field as invalid by swapping its background to the error drawable, or restores the
 * bordered one.
 */
package tanks.client.android.ui.components

import android.widget.TextView
import tanks.client.ui.components.R

fun showErrorIndicator(textView: TextView, show: Boolean) {
    textView.setBackgroundResource(if (show) R.drawable.error_element_background else R.drawable.element_background_with_border)
}
