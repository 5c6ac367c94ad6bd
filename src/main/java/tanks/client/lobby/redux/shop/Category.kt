/*
 * Immutable description of one shop category, stored by id in Categories.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

data class Category(
    val id: Long,
    val orderIndex: Int,
    val withJumpButton: Boolean,
    val name: String,
    val description: String,
    val type: ShopCategoryEnum
)
