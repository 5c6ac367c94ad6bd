package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory

/**
 * Amount defaults to a single unit when not given.
 */
data class PurchaseByCoin(
    val productId: Long,
    val amount: Int = 1,
    val sourceCategory: PurchaseSourceCategory
) : ShopAction
