/*
 * Builds an overlay for a shop card that is sold or expired, showing a label and one of two line
 * groups from the disabled layout. If the card is neither sold nor expired, nothing is inflated
 * and the layout stays empty.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.shop.ShopCard
import tanks.client.lobby.redux.shop.isExpired

class ShowcaseItemDisabledDecoration(context: Context, shopCard: ShopCard) : ConstraintLayout(context) {

    init {
        // Sold is checked first, so a card that is both sold and expired shows the sold text.
        val text = when {
            shopCard.sold -> resources.getString(R.string.SHOP_SOLD)
            shopCard.isExpired() -> resources.getString(R.string.SHOP_EXPIRED)
            else -> null
        }
        if (text != null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val childView = inflater.inflate(R.layout.shop_item_showcase_disabled, this)
            val textView = childView.findViewById<TextView>(R.id.shop_item_showcase_disabled_text)
            // SMALL and ADAPTIVE cards get a 22sp label, because setTextSize with a bare float
            // uses sp. Other types keep the size set in the layout.
            if (shopCard.type == CardTypeEnum.SMALL || shopCard.type == CardTypeEnum.ADAPTIVE) {
                textView.textSize = 22f
            }
            textView.text = text
            // Only SMALL uses the four-line group, and every other type, ADAPTIVE and LARGE
            // included, shows the five-line group.
            if (shopCard.type == CardTypeEnum.SMALL) {
                with(childView.findViewById<ConstraintLayout>(R.id.shop_item_showcase_four_expired_lines)) {
                    visibility = VISIBLE
                }
            } else {
                with(childView.findViewById<ConstraintLayout>(R.id.shop_item_showcase_five_expired_lines)) {
                    visibility = VISIBLE
                }
            }
        }
    }
}
