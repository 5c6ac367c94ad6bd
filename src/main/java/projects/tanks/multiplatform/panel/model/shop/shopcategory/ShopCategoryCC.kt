/*
 * Carries a shop category's order index, type and jump-button flag, built empty or from all three,
 * and lists them in toString.
 */
package projects.tanks.multiplatform.panel.model.shop.shopcategory

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

public open class ShopCategoryCC() {
    public var orderIndex: Int = 0

    /**
     * Has no default, unlike the other fields; toString throws if it was never assigned.
     */
    public lateinit var type: ShopCategoryEnum

    public var withJumpButton: Boolean = false

    public constructor(
        orderIndex: Int,
        type: ShopCategoryEnum,
        withJumpButton: Boolean
    ) : this() {
        this.orderIndex = orderIndex
        this.type = type
        this.withJumpButton = withJumpButton
    }

    public open override fun toString(): String {
        var result: String = "ShopCategoryCC ["
        result += "orderIndex = ${orderIndex} "
        result += "type = ${type} "
        result += "withJumpButton = ${withJumpButton} "
        return "$result]"
    }
}
