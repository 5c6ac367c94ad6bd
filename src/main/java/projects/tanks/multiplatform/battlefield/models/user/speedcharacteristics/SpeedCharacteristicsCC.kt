/*
 * Holds a tank's movement parameters as plain mutable floats: base and current values for
 * acceleration, speed, turn speed and turret rotation speed, plus deceleration, reverse
 * acceleration and the turn acceleration settings.
 */
package projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics

/**
 * The empty constructor leaves every field at 0f until it is assigned.
 */
class SpeedCharacteristicsCC() {

	/**
	 * Each base field sits beside a current field of the same kind, and nothing in this class
	 * keeps the two in step.
	 */
	var baseAcceleration: Float = 0f
	var baseSpeed: Float = 0f
	var baseTurnSpeed: Float = 0f
	var baseTurretRotationSpeed: Float = 0f
	var currentAcceleration: Float = 0f
	var currentSpeed: Float = 0f
	var currentTurnSpeed: Float = 0f
	var currentTurretRotationSpeed: Float = 0f
	var deceleration: Float = 0f
	var reverseAcceleration: Float = 0f
	var turnAcceleration: Float = 0f
	var turnDeceleration: Float = 0f
	var turnReverseAcceleration: Float = 0f
	
	/**
	 * Every argument is a positional Float, so swapping two of them still compiles. Their order
	 * matches the field declarations above.
	 */
	constructor(baseAcceleration: Float, baseSpeed: Float, baseTurnSpeed: Float, baseTurretRotationSpeed: Float, currentAcceleration: Float, currentSpeed: Float, currentTurnSpeed: Float, currentTurretRotationSpeed: Float, deceleration: Float, reverseAcceleration: Float, turnAcceleration: Float, turnDeceleration: Float, turnReverseAcceleration: Float): this() {
		this.baseAcceleration = baseAcceleration
		this.baseSpeed = baseSpeed
		this.baseTurnSpeed = baseTurnSpeed
		this.baseTurretRotationSpeed = baseTurretRotationSpeed
		this.currentAcceleration = currentAcceleration
		this.currentSpeed = currentSpeed
		this.currentTurnSpeed = currentTurnSpeed
		this.currentTurretRotationSpeed = currentTurretRotationSpeed
		this.deceleration = deceleration
		this.reverseAcceleration = reverseAcceleration
		this.turnAcceleration = turnAcceleration
		this.turnDeceleration = turnDeceleration
		this.turnReverseAcceleration = turnReverseAcceleration
	}

	/**
	 * Prints every field in declaration order, each followed by a space, so a default instance
	 * gives "SpeedCharacteristicsCC [baseAcceleration = 0.0 baseSpeed = 0.0 ...
	 * turnReverseAcceleration = 0.0 ]".
	 */
	override fun toString(): String {
		var result = "SpeedCharacteristicsCC ["
		result += "baseAcceleration = " + baseAcceleration + " "
		result += "baseSpeed = " + baseSpeed + " "
		result += "baseTurnSpeed = " + baseTurnSpeed + " "
		result += "baseTurretRotationSpeed = " + baseTurretRotationSpeed + " "
		result += "currentAcceleration = " + currentAcceleration + " "
		result += "currentSpeed = " + currentSpeed + " "
		result += "currentTurnSpeed = " + currentTurnSpeed + " "
		result += "currentTurretRotationSpeed = " + currentTurretRotationSpeed + " "
		result += "deceleration = " + deceleration + " "
		result += "reverseAcceleration = " + reverseAcceleration + " "
		result += "turnAcceleration = " + turnAcceleration + " "
		result += "turnDeceleration = " + turnDeceleration + " "
		result += "turnReverseAcceleration = " + turnReverseAcceleration + " "
		result += "]"

		return result;
	}
}
