/*
 * Holds the machine gun's settings as plain mutable fields. The no-argument constructor leaves
 * every number at zero and started at false, while the full constructor copies each argument into
 * the field of the same name. toString renders all eleven fields for logging.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc

open class MachineGunCC {
	var maxRicochetAngle:Float = 0f
	var maxRicochetCount:Int = 0
	var shellRadius:Float = 0f
	var shellSpeed:Float = 0f
	var shotRange:Float = 0f
	var spinDownTime:Int = 0
	var spinUpTime:Int = 0
	var started:Boolean = false
	var state:Float = 0f
	var temperatureHittingTime:Int = 0
	var weaponTurnDecelerationCoeff:Float = 0f
	
	constructor() { }
	
	/**
	 * Arguments are positional, and neighbours such as spinDownTime and spinUpTime share a type,
	 * so swapping two of them still compiles but fills the wrong fields.
	 */
	constructor(maxRicochetAngle:Float, maxRicochetCount:Int, shellRadius:Float, shellSpeed:Float, shotRange:Float, spinDownTime:Int, spinUpTime:Int, started:Boolean, state:Float, temperatureHittingTime:Int, weaponTurnDecelerationCoeff:Float) {
		this.maxRicochetAngle = maxRicochetAngle
		this.maxRicochetCount = maxRicochetCount
		this.shellRadius = shellRadius
		this.shellSpeed = shellSpeed
		this.shotRange = shotRange
		this.spinDownTime = spinDownTime
		this.spinUpTime = spinUpTime
		this.started = started
		this.state = state
		this.temperatureHittingTime = temperatureHittingTime
		this.weaponTurnDecelerationCoeff = weaponTurnDecelerationCoeff
	}
	
	/**
	 * Concatenates the fields in declaration order and leaves a space before the closing bracket,
	 * so a default instance ends in "weaponTurnDecelerationCoeff = 0.0 ]".
	 */
	override fun toString() : String {
		var result : String = "MachineGunCC ["
		result += "maxRicochetAngle = " + maxRicochetAngle + " "
		result += "maxRicochetCount = " + maxRicochetCount + " "
		result += "shellRadius = " + shellRadius + " "
		result += "shellSpeed = " + shellSpeed + " "
		result += "shotRange = " + shotRange + " "
		result += "spinDownTime = " + spinDownTime + " "
		result += "spinUpTime = " + spinUpTime + " "
		result += "started = " + started + " "
		result += "state = " + state + " "
		result += "temperatureHittingTime = " + temperatureHittingTime + " "
		result += "weaponTurnDecelerationCoeff = " + weaponTurnDecelerationCoeff + " "
		result += "]"
		
		return result
	}
}
