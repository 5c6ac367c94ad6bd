/*
 * Holds constructor data for a card special offer: an optional icon resource, a flag to present it
 * as a special offer, and an integer sort index.
 */
package projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.resources.types.ScalableImageResource

class AndroidCardSpecialOfferModelCC() {

    constructor(icon: ScalableImageResource?, presentAsSpecialOffer: Boolean, sortIndex: Int
    ) : this() {
        this.icon = icon
        this.presentAsSpecialOffer = presentAsSpecialOffer
        this.sortIndex = sortIndex
    }

    /**
     * Nullable and null by default, so toString prints "null" for it when no icon is set.
     */
    var icon: ScalableImageResource? = null
    var presentAsSpecialOffer: Boolean = false
    var sortIndex: Int = 0

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("AndroidCardSpecialOfferModelCC [")
        sb.append("icon = ").append(icon).append(" ")
        sb.append("presentAsSpecialOffer = ").append(presentAsSpecialOffer).append(" ")
        sb.append("sortIndex = ").append(sortIndex).append(" ")
        sb.append("]")
        return sb.toString()
    }


}
