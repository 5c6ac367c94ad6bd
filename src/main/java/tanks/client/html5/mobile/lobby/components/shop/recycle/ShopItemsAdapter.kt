package tanks.client.html5.mobile.lobby.components.shop.recycle

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopCardAdapterData
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopCategoryAdapterData
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopItemAdapterData
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopItemAdapterDataBase
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopShowcaseCategoryAdapterData
import tanks.client.html5.mobile.lobby.components.shop.recycle.holder.ShopCardViewHolder
import tanks.client.html5.mobile.lobby.components.shop.recycle.holder.ShopCategoryViewHolder
import tanks.client.html5.mobile.lobby.components.shop.recycle.holder.ShopItemViewHolder
import tanks.client.html5.mobile.lobby.components.shop.recycle.holder.ShopItemViewHolderBase
import tanks.client.html5.mobile.lobby.components.shop.recycle.holder.ShopShowcaseCategoryViewHolder

/**
 * The shop's list: category headings, the showcase heading, showcase cards and shop items, each
 * row drawn by the holder of its data's view type.
 */
class ShopItemsAdapter : RecyclerView.Adapter<ShopItemViewHolderBase<*>>() {

    private var items: List<ShopItemAdapterDataBase> = emptyList()

    /**
     * Takes the rows to show; the caller notifies the changes.
     */
    fun setItems(items: List<ShopItemAdapterDataBase>) {
        this.items = items.toList()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopItemViewHolderBase<*> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            CATEGORY -> ShopCategoryViewHolder(inflater.inflate(R.layout.shop_category, parent, false))
            SHOWCASE_CATEGORY -> ShopShowcaseCategoryViewHolder(inflater.inflate(R.layout.shop_showcase_category, parent, false))
            // shop_item is a merge layout (ShopItemButton inflates it into itself), so the row gets
            // its own ConstraintLayout to hold it.
            ITEM -> ShopItemViewHolder(ConstraintLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                inflater.inflate(R.layout.shop_item, this)
            })
            SMALL_CARD -> ShopCardViewHolder(inflater.inflate(R.layout.shop_item_showcase_card, parent, false))
            MEDIUM_CARD -> ShopCardViewHolder(inflater.inflate(R.layout.shop_item_showcase_card, parent, false))
            else -> throw IllegalArgumentException("Unknown shop view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: ShopItemViewHolderBase<*>, position: Int) {
        when (val data = items[position]) {
            is ShopCategoryAdapterData -> (holder as ShopCategoryViewHolder).update(data)
            is ShopShowcaseCategoryAdapterData -> (holder as ShopShowcaseCategoryViewHolder).update(data)
            is ShopItemAdapterData -> (holder as ShopItemViewHolder).update(data)
            is ShopCardAdapterData -> (holder as ShopCardViewHolder).update(data)
        }
    }

    override fun onViewAttachedToWindow(holder: ShopItemViewHolderBase<*>) {
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: ShopItemViewHolderBase<*>) {
        holder.onDetached()
    }

    /**
     * Headings take a whole row of the three-column grid, medium cards two columns, small cards
     * and items one. Reads [items] at each call, so the caller's list may change after this is made.
     */
    class ShopItemsSpanSizeLookup(private val items: List<ShopItemAdapterDataBase>) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int = when (items[position].viewType()) {
            CATEGORY, SHOWCASE_CATEGORY -> ROW_SPAN
            MEDIUM_CARD -> MEDIUM_CARD_SPAN
            else -> 1
        }
    }

    private companion object {
        const val CATEGORY = 1
        const val SHOWCASE_CATEGORY = 2
        const val ITEM = 101
        const val SMALL_CARD = 102
        const val MEDIUM_CARD = 103
        const val ROW_SPAN = 3
        const val MEDIUM_CARD_SPAN = 2
    }
}
