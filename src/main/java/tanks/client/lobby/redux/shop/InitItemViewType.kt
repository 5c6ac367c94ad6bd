/*
 * Shop action that assigns an item view type to a shop item id.
 */
package tanks.client.lobby.redux.shop

data class InitItemViewType(
    val itemId: Long,
    val itemViewType: ItemViewType
) : ShopAction
