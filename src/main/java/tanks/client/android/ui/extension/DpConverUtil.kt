/*
 * Converts between dp and pixels using the system display density rather than an activity's
 * configuration.
 */
package tanks.client.android.ui.extension

import android.content.res.Resources

fun dpToPx(dp: Float) = (dp * Resources.getSystem().displayMetrics.density)
fun pxToDp(px: Float) = (px / Resources.getSystem().displayMetrics.density)

val dpi = Resources.getSystem().displayMetrics.densityDpi
