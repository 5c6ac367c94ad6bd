/*
 * Binds a category header row by setting the name and description text, then keeping at most one
 * tagged bonus view inside the content layout. A bonus layout is inflated and appended only when
 * the data asks for one and none is present. When the data has no bonus layout, an existing bonus
 * view is removed. Finding the view by tag lets a recycled holder keep or drop the view left from
 * an earlier bind.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopCategoryAdapterData

/**
 * Tag on the inflated bonus view, so that a later update can find it inside the content layout.
 */
private const val BONUS_VIEW: String = "BONUS_VIEW"

class ShopCategoryViewHolder(private val view: View) : ShopItemViewHolderBase<ShopCategoryAdapterData>(view) {
    override fun update(data: ShopCategoryAdapterData) {
        with(view) {
            findViewById<TextView>(R.id.shop_categories_name).text = data.name
            findViewById<TextView>(R.id.shop_categories_description).text = data.description

            val parent = findViewById<LinearLayout>(R.id.content)
            // This local shadows the holder's view property and holds the bonus view from an
            // earlier bind, or null.
            val view = parent.findViewWithTag<View>(BONUS_VIEW)

            when {
                data.bonusLayout != null -> {
                    if (view == null) {

                        val bonusView = LayoutInflater.from(context).inflate(data.bonusLayout, parent, false)
                        bonusView.tag = BONUS_VIEW
                        // The fixed size comes from dimension resources, and the float pixel
                        // values are truncated to Int.
                        bonusView.layoutParams = LinearLayout.LayoutParams(resources.getDimension(R.dimen.dp132).toInt(), resources.getDimension(R.dimen.dp62).toInt())

                        parent.addView(bonusView)
                    }
                }

                // No bonus is wanted but one is present, so it is removed; with neither, the
                // layout stays unchanged.
                view != null -> parent.removeView(view)
            }
        }
    }

    /**
     * Category rows have nothing to start or stop when attached or detached.
     */
    override fun onAttached() = Unit
    override fun onDetached() = Unit

}
