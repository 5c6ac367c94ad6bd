/*
 * Holds the list of game objects a model is built with, settable through either constructor, and
 * renders that list as bracketed text.
 */
package projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.client.type.IGameObject

class MountedResistancesCC {
    /**
     * Reading this before either the setter or the second constructor assigns it throws, and that
     * includes calls to toString.
     */
    lateinit var resistances: List<IGameObject>

    constructor() {}

    constructor(resistances: List<IGameObject>) {
        this.resistances = resistances
    }


    override fun toString(): String {
        val sb = StringBuilder("MountedResistancesCC [")
        sb.append("resistances = ")
        sb.append(resistances)
        sb.append(" ")
        return sb.substring(0) + "]"
    }

}
