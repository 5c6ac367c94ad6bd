/*
 * Holds the resource id passed to an Object3DS model at construction, which defaults to zero.
 */
package projects.tanks.multiplatform.garage.models.item.object3ds

open class Object3DSCC {
	var resourceId: Long = 0

	constructor() {}
	constructor(resourceId: Long) {
		this.resourceId = resourceId
	}

	override fun toString(): String {
		var str = "Object3DSCC [resourceId = " + resourceId + " "
		str += "]"
		return str
	}
}
