/*
 * Describes one entry of a kit: a count of a game object and whether it is mounted.
 */
package projects.tanks.multiplatform.garage.models.item.kit

import alternativa.client.type.IGameObject

open class KitItem()
{
	constructor(
		count: Int,
		item: IGameObject,
		mount: Boolean
	): this()
	{
		this.count = count
		this.item = item
		this.mount = mount
	}

	var count: Int = 0

	lateinit var item: IGameObject

	var mount: Boolean = false

	/**
	 * Throws if item has not yet been assigned; otherwise gives, for example, "KitItem [count = 2
	 * item = … mount = true ]".
	 */
	override fun toString(): String
	{
		var result: String = "KitItem [" 
		result += "count = " + count + " " 
		result += "item = " + item + " " 
		result += "mount = " + mount + " " 
		result += "]" 
		return result
	}
}
