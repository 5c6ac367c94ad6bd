/*
 * Action attaching a SingleItemKit to the shop entry with itemId.
 */
package tanks.client.lobby.redux.shop

data class InitSingleItemKit(
    val itemId: Long,
    val singleItemKit: SingleItemKit
) : ShopAction
