/*
 * Garage shop tile whose name, price, coin flag and preview are properties, each setter storing
 * the value and pushing it into its child view. It is built either from XML, where styled
 * attributes feed the setters, or in code from a ShopItem and a DiscountItem. In both cases the
 * layout is inflated before any setter runs.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.shop.DiscountItem
import tanks.client.lobby.redux.shop.ShopItem

class ShopItemGarage : ShopItemWithDiscount {
    var name: String? = null
        set(value) {
            field = value
            // The safe call makes the setter do nothing when the child view is not found.
            findViewById<TextView>(R.id.shop_item_garage_name)?.apply {
                text = value
            }
        }
    var price: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.shop_item_garage_price)?.apply {
                text = value
            }
        }
    var isSellingForCoins: Boolean = false
        set(value) {
            field = value
            if (value) {
                findViewById<ImageView>(R.id.shop_item_garage_coin_currency_icon).apply {
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<ImageView>(R.id.shop_item_garage_coin_currency_icon).apply {
                    visibility = View.GONE
                }
            }
        }
    var preview: Bitmap? = null
        set(value) {
            field = value
            findViewById<ImageView>(R.id.shop_item_garage_preview)?.apply {
                setImageBitmap(value)
            }
        }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs, R.style.garage_shop_item_style) {

        initializeViews(context, attrs, R.style.garage_shop_item_style)
    }

    constructor(context: Context, shopItem: ShopItem?, discountItem: DiscountItem?, name: String?,
                price: String, priceWithoutDiscount: String?) : super(context, null,
        R.style.garage_shop_item_style) {

        // Inflation must come before the setter calls that follow, or their findViewById lookups
        // find no children.
        initializeViews(context)
        this.name = name
        // The preview is assigned from the loader callback; with a null item or URL, no preview is
        // set.
        shopItem?.previewImageURL?.loadImageFromUIThread {
            preview = it.data
        }
        this.price = price
        // A missing discount item counts as 0 percent.
        discountPercent = discountItem?.discountInPercent ?: 0
        isSellingForCoins = shopItem?.isSellingForCoin ?: false
        findViewById<TextView>(R.id.shop_item_garage_price_without_discount).apply {
            updatePriceWithoutDiscount(this, priceWithoutDiscount)
        }
    }

    private fun initializeViews(context: Context, attrs: AttributeSet? = null,
                                defStyleAttr: Int = 0, defStyleRes: Int = 0) {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.shop_item_garage, this).apply {
            // With a root given and attached, inflate returns that root, so this gives this view
            // itself a freshly generated id.
            id = View.generateViewId()
        }
        // attrs is null for the code-built constructor, so styled attributes are read only for
        // views inflated from XML.
        attrs?.let {
            // The TypedArray is recycled right after reading, and the coin flag falls back to
            // false when the attribute is absent.
            context.obtainStyledAttributes(it, R.styleable.shopItemGarage, defStyleAttr,
                defStyleRes)
                .apply {
                    name = getString(R.styleable.shopItemGarage_shopItemName)
                    price = getString(R.styleable.shopItemGarage_shopItemPrice)
                    isSellingForCoins =
                        getBoolean(R.styleable.shopItemGarage_isSellingForCoin,
                            false)
                }.recycle()
        }
    }
}
