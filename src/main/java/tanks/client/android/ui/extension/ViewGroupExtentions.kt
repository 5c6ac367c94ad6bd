/*
 * Inflates a layout into a ViewGroup and returns the view it appended as the last child.
 */
package tanks.client.android.ui.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

val ViewGroup.lastChild: View
    get() = getChildAt(childCount - 1)

fun ViewGroup.inflate(resource: Int): View {
    LayoutInflater.from(context).inflate(resource, this, true)
    return lastChild
}
