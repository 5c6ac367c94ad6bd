/*
 * Data for a category header row with an optional bonus layout resource; the view type is always 1
 * and itemId keeps the default 0.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.data

class ShopCategoryAdapterData(val id: Long, val name: String, val description: String, val bonusLayout: Int? = null) : ShopItemAdapterDataBase {
    override fun viewType(): Int = 1
}
