/*
 * Holds the skin objects for the available-skins model and renders them as text.
 */
package projects.tanks.multiplatform.garage.skins

import alternativa.client.type.IGameObject

open class AvailableSkinsCC() {
    /**
     * The no-argument constructor leaves this unset, so reading it, even through toString, throws
     * until assigned.
     */
    lateinit var skins:List<IGameObject>

	constructor(skins:List<IGameObject>) : this() {
		this.skins = skins

	}

	override fun toString(): String {
		var toStringResult = "AvailableSkinsCC ["
		toStringResult += "skins = "+skins
		return toStringResult + " " + "]"
	}

}
