/*
 * Converts chassis control values between the byte form used for the server command and the
 * int-based HoverChassisControlState. Both init overloads overwrite this instance and return it,
 * so a call can be chained straight into toClient.
 */
package alternativa.tanks.models.tank.armor.chassis

import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisControlState

class HoverChassisClientCommand(
	var forwardSpeed: Byte = 0,
	var rightSpeed: Byte = 0,
	var turnLeft: Byte = 0
) {
	
	fun init(forwardSpeed: Byte, rightSpeed: Byte, turnLeft: Byte): HoverChassisClientCommand {
		this.forwardSpeed = forwardSpeed
		this.rightSpeed = rightSpeed
		this.turnLeft = turnLeft
		return this
	}
	
	fun init(state: HoverChassisControlState): HoverChassisClientCommand {
		// toByte keeps only the low 8 bits, so an int of 200 becomes -56.
		forwardSpeed = state.forwardSpeed.toByte()
		rightSpeed = state.rightSpeed.toByte()
		turnLeft = state.turnLeft.toByte()
		return this
	}
	
	// Returns a shared instance that is overwritten on every call
	fun toClient(): HoverChassisControlState {
		cachedClientState.forwardSpeed = forwardSpeed.toInt()
		cachedClientState.rightSpeed = rightSpeed.toInt()
		cachedClientState.turnLeft = turnLeft.toInt()
		return cachedClientState
	}
	
	companion object {
		private val cachedClientState = HoverChassisControlState()
	}
}
