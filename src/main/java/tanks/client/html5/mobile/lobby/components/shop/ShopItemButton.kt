/*
 * Builds one shop tile by inflating shop_item into itself and filling it once, in the constructor.
 * Formatted texts come from ShopItemData, while ShopItem supplies the currency flags, numeric
 * price, category id and preview URL, and Categories maps that id to a type. A non-null old price
 * switches on the discounted look and the second currency icon beside the struck-through price.
 * The preview is set only when its loader callback runs, and it is sized by category type at that
 * point.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.shop.Categories
import tanks.client.lobby.redux.shop.ShopItem

/**
 * The category lookup happens only inside the preview callback, so an unknown category id
 * (getValue throws NoSuchElementException) or a rejected type fails only for items that have a
 * preview URL.
 */
internal class ShopItemButton(context: Context, shopItem: ShopItem,
                              categories: Categories, shopItemData: ShopItemData) : ConstraintLayout(context) {

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.shop_item, this)

        // Any non-null old price marks the item as discounted; for example, oldPrice "500" with
        // discount 20 shows "500" struck through and a "-20%" badge.
        shopItemData.oldPrice?.let {
            findViewById<ImageView>(R.id.shop_item_bg).apply {
                setImageResource(R.drawable.shop_item_button_orange_background)
            }
            findViewById<ImageView>(R.id.shop_item_preview_background_0).apply {
                setImageResource(R.drawable.shop_item_white_preview_background_0)
            }
            findViewById<TextView>(R.id.shop_item_price_without_discount).apply {
                text = it
                // OR-ing keeps whatever paint flags the layout already set and only adds
                // strikethrough.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.shop_item_discount_layout_discount).apply {
                visibility = View.VISIBLE
                text = "-${shopItemData.discount}%"
            }
            findViewById<ImageView>(R.id.shop_item_discount_layout_discount_placeholder).apply {
                visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.shop_item_name).apply {
            text = shopItemData.name
        }
        findViewById<TextView>(R.id.shop_item_price).apply {
            text = shopItemData.price
        }
        findViewById<TextView>(R.id.shop_item_amount).apply {
            text = shopItemData.amount
        }

        shopItem.previewImageURL?.loadImageFromUIThread {
            findViewById<ImageView>(R.id.shop_item_preview).apply {
                val layoutParams = this.layoutParams
                val category = categories.categories.getValue(shopItem.categoryId)
                when (category.type) {
                    // Kits and paints stretch to the parent's width with content height, and every
                    // other allowed type gets the fixed dp80-by-dp60 box below.
                    ShopCategoryEnum.KITS, ShopCategoryEnum.PAINTS -> {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    // Cards and items without a category throw from inside the image callback.
                    ShopCategoryEnum.CARDS, ShopCategoryEnum.NO_CATEGORY -> throw IllegalStateException()
                    else -> {
                        layoutParams.height = resources.getDimensionPixelSize(R.dimen.dp60)
                        layoutParams.width = resources.getDimensionPixelSize(R.dimen.dp80)
                    }
                }
                // Assigning the params back goes through setLayoutParams, which requests a new
                // layout; editing the object in place alone would not.
                this.layoutParams = layoutParams
                setImageBitmap(it.data)
            }
        }

        if (shopItem.isSellingForCoin) {
            findViewById<ImageView>(R.id.shop_item_icon_coin_currency).apply {
                visibility = View.VISIBLE
            }
            if (shopItemData.oldPrice != null) {
                findViewById<ImageView>(R.id.shop_item_icon_coin_currency_without_discount).apply {
                    visibility = View.VISIBLE
                }
            }
        }
        // A crystal item priced 0.0 shows no crystal icon, while the coin icon has no such price
        // check, so an item flagged for both can show both.
        if (shopItem.isSellingForCrystal && shopItem.price != 0.0) {
            findViewById<ImageView>(R.id.shop_item_icon_crystal).apply {
                visibility = View.VISIBLE
            }
            if (shopItemData.oldPrice != null) {
                findViewById<ImageView>(R.id.shop_item_icon_crystal_currency_without_discount).apply {
                    visibility = View.VISIBLE
                }
            }
        }
    }
}
