/*
 * A RecyclerView item decoration that gives every item a fixed horizontal gap on its inner sides.
 * It gives the first item a left inset, and the last item a right inset, wide enough to centre
 * that item in the list. getItemOffsets chooses the case from the item's adapter position, and
 * getPadding works out the centring inset from the item's and parent's widths. No vertical offset
 * is ever added.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager

import kotlin.math.max

import tanks.client.html5.mobile.lobby.components.R

class CornerItemsToCenterItemDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
            outRect: Rect?, view: View?,
            parent: RecyclerView?, state: RecyclerView.State?
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // These non-null assertions throw if the framework passes any null argument.
        parent!!
        outRect!!
        view!!

        // Each neighbour adds this margin on its own side, so adjacent items end up twice this
        // distance apart.
        val betweenItemsMargin = view.resources.getDimensionPixelSize(R.dimen.lootbox_padding_between_items)
        when {
            // In a one-item list only this branch matches, so the single item is centred on its
            // left and gets the plain gap on its right.
            parent.getChildAdapterPosition(view) == 0 -> {
                outRect.set(
                        getPadding(view, parent),
                        0,
                        betweenItemsMargin,
                        0
                )
            }
            // The count check keeps a one-item list out of this branch, because position 0 is also
            // the last position there.
            parent.getChildAdapterPosition(view) == parent.adapter.itemCount - 1 && parent.adapter.itemCount > 1 -> {
                outRect.set(
                        betweenItemsMargin,
                        0,
                        getPadding(view, parent),
                        0
                )
            }
            else -> {
                outRect.set(
                        betweenItemsMargin,
                        0,
                        betweenItemsMargin,
                        0
                )
            }
        }
    }

    // Side padding that centers the item within the parent (or the screen if the parent isn't laid out yet)
    private fun getPadding(
            view: View,
            parent: View
    ): Int {
        // An item that has not been measured is measured with unspecified specs, so its natural
        // content width is used.
        if (view.measuredWidth == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        }
        val parentWidth = if (parent.width == 0) {
            val display = ((parent.context.getSystemService(Context.WINDOW_SERVICE)) as WindowManager).defaultDisplay
            val size = Point()
            display.getSize(size)
            size.x
        } else {
            parent.width
        }

        // For a 1080 px parent and a 300 px item the inset is (1080 - 300) / 2 = 390; an item
        // wider than the parent gets 0, not a negative inset.
        return max(0, (parentWidth - view.measuredWidth) / 2)
    }
}
