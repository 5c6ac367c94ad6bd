/*
 * Carries the one game object that a pay-mode restriction model receives as its constructor data.
 */
package projects.tanks.multiplatform.panel.model.shop.enable.paymode

import alternativa.client.type.IGameObject

class RestrictionByPayModeCC {
    lateinit var payMode: IGameObject

    constructor(payMode: IGameObject) {
        this.payMode = payMode
    }

    /**
     * Leaves payMode unset, so toString or any other read throws until it is assigned.
     */
    constructor()

    override fun toString(): String {
        val __p = StringBuilder("RestrictionByPayModeCC [")
        __p.append("payMode = ").append(payMode).append(" ")
        return __p.toString() + "]"
    }

}
