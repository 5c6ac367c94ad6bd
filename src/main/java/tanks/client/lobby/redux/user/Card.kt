/*
 * Holds a subscription card with its type, category and end time. Equality and hash ignore
 * endTime, so a Set of cards keeps at most one card per type and category pair.
 */
package tanks.client.lobby.redux.user

import projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

//use in user
data class Card(
    val type: ShopAbonementBonusTypeEnum,
    val category: ShopCategoryEnum,
    val endTime: Long
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as Card
        return this.type == other.type && this.category == other.category
    }

    override fun hashCode(): Int {
        // Summing only the type and category hashes keeps this consistent with equals.
        return type.hashCode() + category.hashCode()
    }
}
