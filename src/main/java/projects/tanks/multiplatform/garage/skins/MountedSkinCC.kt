/*
 * Holds the skin object that is mounted and renders it as text.
 */
package projects.tanks.multiplatform.garage.skins

import alternativa.client.type.IGameObject

open class MountedSkinCC() {
    /**
     * This stays unset after the no-argument constructor, so reading it, even through toString,
     * throws until assigned.
     */
    lateinit var item:IGameObject

	constructor(item:IGameObject) : this() {
		this.item = item

	}

	override fun toString(): String {
		var toStringResult = "MountedSkinCC ["
		toStringResult += "item = "+item
		return toStringResult + " " + "]"
	}

}
