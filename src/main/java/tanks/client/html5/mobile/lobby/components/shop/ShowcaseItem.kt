/*
 * Wraps one shop card in a ConstraintLayout by inflating the large showcase layout into itself and
 * passing it to CommonShowcaseItem, which is updated and attached at once. Only LARGE cards are
 * handled, and any other card type throws IllegalStateException during construction.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.shop.ShopCard
import tanks.client.lobby.redux.shop.ShopItem

class ShowcaseItem(context: Context, shopItem: ShopItem, shopCard: ShopCard) : ConstraintLayout(context) {
    val card: CommonShowcaseItem

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        when (shopCard.type) {
            CardTypeEnum.LARGE -> {
                val childView = inflater.inflate(R.layout.shop_item_showcase_large, this)
                val itemView = CommonShowcaseItem(childView, shopCard, shopItem)
                itemView.update()
                card = itemView.apply {
                    onAttached()
                }
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * Pairs with the onAttached call made in init.
     */
    fun detach() {
        card.onDetached()
    }
}
