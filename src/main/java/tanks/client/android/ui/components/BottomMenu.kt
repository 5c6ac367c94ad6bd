/*
 * A horizontally scrolling bottom menu: callers add items by key, and each appears as a
 * BottomMenuItem in a LinearLayout inside a HorizontalScrollView, with left and right arrows and
 * "+N" counters for items scrolled out of view on each side. Every item gets an integer position,
 * and several maps keyed by that position hold its view, click callback, last measured width and
 * layout listener, while keyToPos maps caller keys to positions. Global layout callbacks record
 * widths and stretch the items when they all fit, scroll changes refresh the hidden counters, and
 * selecting an item marks it chosen and scrolls it toward the centre.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.ui.components.R

class BottomMenu<KEY>: ConstraintLayout {

    constructor(context: Context) : this(context, null, 0, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Last measured width of the scroll view, set only by the global layout listener below; it
     * stays 0 until the first layout, so stretching and centring before then work against a zero
     * width.
     */
    private var widthScrollView = 0

    /**
     * Position maps that share keys; removeItem deletes the position from each of them and from
     * keyToPos.
     */
    private val items = HashMap<Int, BottomMenuItem>()
    private val itemsListeners = HashMap<Int, (() -> Unit)?>()
    private val sizeItems = HashMap<Int, Int>()
    private val itemsLayoutListeners = HashMap<Int, ViewTreeObserver.OnGlobalLayoutListener>()
    private val keyToPos = HashMap<KEY, Int>()

    /**
     * -1 means no item is selected.
     */
    private var selectItemPos = -1

    private val scrollView: HorizontalScrollView by lazyView(R.id.bottom_menu_scroll_view)
    private val container: LinearLayout by lazyView(R.id.bottom_menu_container)

    init {
        inflate(context, R.layout.bottom_menu, this)

        findViewById<ImageView>(R.id.bottom_menu_arrow_left).setOnClickListener { onClickArrowLeft() }
        findViewById<ImageView>(R.id.bottom_menu_arrow_right).setOnClickListener { onClickArrowRight() }
        // Global layout fires on every layout pass; comparing with the stored width restretches
        // the items only when the scroll view's width actually changed.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (widthScrollView == scrollView.measuredWidth) return
                widthScrollView = scrollView.measuredWidth
                fillElementsWithAvailableArea()
            }
        })
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            updateHiddenItemsCounters()
        }
        setChildrenDrawingOrderEnabled(true)
    }

    /**
     * Counts every item that is cut off on a side, including items only partly outside the
     * viewport; for example, an item starting 20 px before the scroll view's left edge counts as
     * left hidden.
     */
    private fun updateHiddenItemsCounters() {
        var leftHiddenItemsCount = 0
        var rightHiddenItemsCount = 0
        items.values.forEach {
            when (getTypeHidden(it)) {
                ItemHiddenType.LEFT_HIDDEN -> {
                    leftHiddenItemsCount++
                }
                ItemHiddenType.RIGHT_HIDDEN -> {
                    rightHiddenItemsCount++
                }
                else -> {}
            }
        }
        setLeftHiddenItemsCount(leftHiddenItemsCount)
        setRightHiddenItemsCount(rightHiddenItemsCount)
    }

    /**
     * The left side is checked first, so an item wider than the viewport that overflows on both
     * sides counts only as left hidden.
     */
    private fun getTypeHidden(item: BottomMenuItem): ItemHiddenType {
        val indentLeftToScroll = getIndentLeftToScroll(scrollView, item)
        if (indentLeftToScroll < 0) {
            return ItemHiddenType.LEFT_HIDDEN
        }
        val indentRightToScroll = getIndentRightToScroll(scrollView, item)
        if (indentRightToScroll > 0) {
            return ItemHiddenType.RIGHT_HIDDEN
        }
        return ItemHiddenType.NOT_HIDDEN
    }

    private fun setRightHiddenItemsCount(rightHidden: Int) {
        val arrow = findViewById<TextView>(R.id.bottom_menu_hidden_right_items_count)
        val circle = findViewById<ImageView>(R.id.bottom_menu_right_hidden_items_ellipse)
        setHiddenCategoriesCounter(rightHidden, arrow, circle)
    }

    private fun setLeftHiddenItemsCount(leftHidden: Int) {
        val arrow = findViewById<TextView>(R.id.bottom_menu_hidden_left_items_count)
        val circle = findViewById<ImageView>(R.id.bottom_menu_left_hidden_items_ellipse)
        setHiddenCategoriesCounter(leftHidden, arrow, circle)
    }

    /**
     * A count of 0 hides both the number and its circle; the text is still set, so it is current
     * when shown again.
     */
    private fun setHiddenCategoriesCounter(count: Int, arrow: TextView, circle: ImageView) {
        arrow.visibleOrGone(count > 0)
        circle.visibleOrGone(count > 0)
        arrow.text = "+$count"
    }

    fun addItem(key: KEY, name: String, onClick: (() -> Unit)? = null) {
        val item = BottomMenuItem(context)
        item.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        item.tag = key.toString()
        item.setItemName(name)
        // An item without a callback is disabled and not clickable, and selectItem also ignores it
        // because its stored listener is null.
        item.setDisabled(onClick == null)
        if (onClick == null) {
            item.isClickable = false
        } else {
            item.setOnClickListener {
                onClick()
            }
        }
        // The position follows the highest one in use, so items added in a row get 0, 1, 2, …
        val pos = (items.keys.maxOrNull() ?: -1) + 1
        items[pos] = item
        itemsListeners[pos] = onClick
        keyToPos[key] = pos
        // Records the item's rendered width; on a change (the first layout counts as one, from 0
        // to, say, 120) it restretches all items and reapplies the selection so the chosen item is
        // recentred at its new size.
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val oldSize = sizeItems[pos] ?: 0
                sizeItems[pos] = item.width
                if (oldSize != item.width) {
                    fillElementsWithAvailableArea()
                    selectItem(selectItemPos)
                }
            }
        }
        itemsLayoutListeners[pos] = layoutListener
        item.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        container.addView(item)
    }

    fun removeItem(key: KEY) {
        val pos = keyToPos[key]
        val item = items[pos]
        // The layout listener is detached before the view is removed, so no later callback writes
        // a width for a position that no longer exists; an unknown key finds no entries and
        // changes nothing.
        itemsLayoutListeners.remove(pos)?.let { item?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        container.removeView(item)
        items.remove(pos)
        sizeItems.remove(pos)
        itemsListeners.remove(pos)
        keyToPos.remove(key)
    }

    /**
     * An unknown key maps to -1, which clears the selection.
     */
    fun selectItem(key: KEY) {
        val pos = keyToPos[key] ?: -1
        selectItem(pos)
    }

    private fun clearSelection() {
        if (selectItemPos != -1) {
            items.values.forEach { it.chosen = false }
            selectItemPos = -1
        }
    }

    private fun selectItem(pos: Int) {
        if (pos == -1) {
            clearSelection()
            return
        }
        // Items without a callback cannot be selected, and the current selection is left as it
        // was.
        if (itemsListeners[pos] == null) return
        items[selectItemPos]?.chosen = false
        items[pos]?.chosen = true
        selectItemPos = pos
        // Scrolls by the offset from the viewport's centre to the item's centre: with the scroll
        // view at x=0 and width 600 (centre 300) and an item at x=500 with width 100 (centre 550),
        // it scrolls right by 250.
        items[pos]?.let {
            val itemLocationX = getLocationOnScreenX(it)
            val rightSideScroll = getLocationOnScreenX(scrollView) + widthScrollView / 2
            val centralPointX = itemLocationX + it.width / 2
            val delta = centralPointX - rightSideScroll
            scrollView.scrollBy(delta, 0)
        }
    }

    /**
     * Negative result is the number of pixels the item sticks out past the scroll view's left
     * edge; 0 otherwise.
     */
    private fun getIndentLeftToScroll(scrollView: HorizontalScrollView, item: BottomMenuItem): Int {
        val locationItem = getLocationOnScreenX(item)
        val locationScroll = getLocationOnScreenX(scrollView)
        return if (locationItem < locationScroll) locationItem - locationScroll else 0
    }

    /**
     * Positive result is the number of pixels the item sticks out past the scroll view's right
     * edge; 0 otherwise.
     */
    private fun getIndentRightToScroll(scrollView: HorizontalScrollView, item: BottomMenuItem): Int {
        val locationRightItem = getLocationOnScreenX(item) + item.width
        val locationRightScroll = getLocationOnScreenX(scrollView) + widthScrollView
        return if (locationRightItem > locationRightScroll) locationRightItem - locationRightScroll else 0
    }

    private fun getLocationOnScreenX(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[0]
    }

    // Stretches the items proportionally when together they fit into the scroll view
    private fun fillElementsWithAvailableArea() {
        // Example: widths 100 and 150 in a 500 px scroll view give factor 2, so the new widths are
        // 200 and 300; the resulting layouts report them, their sum equals the width, and the
        // factor becomes 1, so it settles. With no widths recorded, the loop body never runs.
        val resultSizeItems = sizeItems.values.sum()
        if (resultSizeItems <= widthScrollView) {
            val factor = widthScrollView.toDouble() / resultSizeItems.toDouble()
            for (key in sizeItems.keys) {
                val oldSize = sizeItems[key] ?: 0
                // A recorded size without a matching item stops the whole pass, not just this
                // entry.
                val item = items[key] ?: return
                val oldParams = LinearLayout.LayoutParams(item.layoutParams)
                oldParams.width = (oldSize * factor).toInt()
                item.layoutParams = oldParams
            }
        }
    }

    private fun onClickArrowLeft() {
        // Steps one position left, clamped at 0, so with no selection (-1) it goes to 0; the
        // item's callback runs only if it has one.
        val pos = if (selectItemPos < 1) 0 else selectItemPos - 1
        selectItem(pos)
        itemsListeners[pos]?.invoke()
    }

    private fun onClickArrowRight() {
        // Steps one position right, clamped at items.size - 1; from no selection (-1) it goes to
        // 0.
        val pos = if (selectItemPos < items.size - 1) selectItemPos + 1 else items.size - 1
        selectItem(pos)
        itemsListeners[pos]?.invoke()
    }

    /**
     * Keys that were never added are ignored; the text defaults to empty.
     */
    fun setNotification(key: KEY, isVisible: Boolean, text: String = "") {
        keyToPos[key]?.let {
            items[it]?.hasNotification = isVisible
            items[it]?.setNotificationText(text)
        }
    }
}
