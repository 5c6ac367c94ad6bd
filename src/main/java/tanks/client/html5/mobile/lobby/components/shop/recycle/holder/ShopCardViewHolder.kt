/*
 * Binds a card row by building a new CommonShowcaseItem over the holder's view on each update and
 * passing attach and detach events on to it.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.holder

import android.view.View
import tanks.client.html5.mobile.lobby.components.shop.CommonShowcaseItem
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopCardAdapterData

class ShopCardViewHolder(view: View) : ShopItemViewHolderBase<ShopCardAdapterData>(view) {
    lateinit private var item: CommonShowcaseItem

    override fun update(data: ShopCardAdapterData) {
        item = CommonShowcaseItem(itemView, data.shopCard, data.shopItem).apply { update() }
    }

    /**
     * Update must run before this, otherwise reading the lateinit item throws
     * UninitializedPropertyAccessException.
     */
    override fun onAttached() {
        item.onAttached()
    }

    override fun onDetached() {
        item.onDetached()
    }
}
