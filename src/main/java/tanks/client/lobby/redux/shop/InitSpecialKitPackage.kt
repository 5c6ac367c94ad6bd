/*
 * Action attaching a SpecialKitPackage to the shop entry with itemId.
 */
package tanks.client.lobby.redux.shop

data class InitSpecialKitPackage(
    val itemId: Long,
    val specialKitPackage: SpecialKitPackage
) : ShopAction
