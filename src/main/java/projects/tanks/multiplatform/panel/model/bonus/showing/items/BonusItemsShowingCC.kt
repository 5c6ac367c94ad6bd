/*
 * Carries the list of game objects shown as bonuses; the no-arg constructor leaves the list unset,
 * so toString throws until it is assigned.
 */
package projects.tanks.multiplatform.panel.model.bonus.showing.items

import alternativa.client.type.IGameObject

class BonusItemsShowingCC() {
    lateinit var bonuses: List<IGameObject>

    constructor(bonuses: List<IGameObject>): this() {
        this.bonuses = bonuses
    }

    override fun toString(): String {
        var result = "BonusItemsShowingCC ["
        result += "bonuses = "+bonuses+" "
        result += "]"
        return result
    }

}
