/*
 * Holds the container type delivered when this model is constructed, and prints it for logging.
 */
package projects.tanks.multiplatform.garage.models.item.container.type

open class ContainerTypeCC {
	/**
	 * Left unset by the no-argument constructor until assigned, and reading it before then,
	 * including through toString, throws.
	 */
	lateinit var type: ContainerTypeEnum

	constructor()
	constructor(type: ContainerTypeEnum) {
		this.type = type
	}

	override fun toString(): String {
		val res: StringBuilder = StringBuilder("ContainerTypeCC [")
		res.append("type = ").append(type).append(" ")
		return res.toString() + "]"
	}
}
