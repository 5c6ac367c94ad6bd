/*
 * Holds the constructor data of a shop card: an active-until value, a name, pinned and sold flags
 * and a card type, with a readable toString.
 */
package projects.tanks.multiplatform.panel.model.shop.card

import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

class ShopCardCC() {

    constructor(activeUntil: Long, name: String, pinned: Boolean, sold: Boolean, type: CardTypeEnum
    ) : this() {
        this.activeUntil = activeUntil
        this.name = name
        this.pinned = pinned
        this.sold = sold
        this.type = type
    }

    var activeUntil: Long = 0
    /**
     * The no-argument constructor leaves this unset, and type as well. Reading either one, as
     * toString does, throws UninitializedPropertyAccessException until it is assigned.
     */
    lateinit var name: String
    var pinned: Boolean = false
    var sold: Boolean = false
    lateinit var type: CardTypeEnum

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ShopCardCC [")
        sb.append("activeUntil = ").append(activeUntil).append(" ")
        sb.append("name = ").append(name).append(" ")
        sb.append("pinned = ").append(pinned).append(" ")
        sb.append("sold = ").append(sold).append(" ")
        sb.append("type = ").append(type).append(" ")
        sb.append("]")
        return sb.toString()
    }


}
