package tanks.client.html5.mobile.lobby.components.shop.recycle.data

/**
 * The heading row of the showcase: its title, reload buttons and reload countdown all come from
 * the store, so the row carries no data.
 */
class ShopShowcaseCategoryAdapterData : ShopItemAdapterDataBase {
    override fun viewType(): Int = 2
}
