/*
 * Shared contract for shop list rows: a view type code plus an itemId that defaults to 0.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.data

interface ShopItemAdapterDataBase {
    val itemId: Long
        get() = 0L
    fun viewType(): Int
}
