/*
 * Holds the incarnation id that a tank spawner model is constructed with, printed as, for example,
 * "TankSpawnerCC [incarnationId = 5 ]".
 */
package projects.tanks.multiplatform.battlefield.models.user.spawn

class TankSpawnerCC() {

	var incarnationId: Short = 0
	
	constructor(incarnationId: Short): this() {
		this.incarnationId = incarnationId
	}

	override fun toString(): String {
		var result = "TankSpawnerCC ["
		result += "incarnationId = " + incarnationId.toInt() + " "
		result += "]"

		return result;
	}
}
