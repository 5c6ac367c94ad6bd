/*
 * Holds the rocket launcher's settings as plain mutable fields. The no-argument constructor leaves
 * every number at zero, and the full constructor copies each argument into the field of the same
 * name. toString renders all eleven fields for logging.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher

open class RocketLauncherCC {
	var angularVelocity:Float = 0f
	var boostPhaseDuration:Int = 0
	var maxSpeed:Float = 0f
	var minSpeed:Float = 0f
	var salvoAimingGracePeriod:Int = 0
	var salvoAimingTime:Int = 0
	var salvoReloadTime:Int = 0
	var salvoSize:Int = 0
	var shellRadius:Float = 0f
	var shotRange:Float = 0f
	var timeBetweenShotsOfSalvo:Int = 0
	
	constructor() { }
	
	/**
	 * The Int arguments salvoAimingGracePeriod, salvoAimingTime, salvoReloadTime and salvoSize sit
	 * side by side, so swapping two of them compiles but fills the wrong fields.
	 */
	constructor(angularVelocity:Float, boostPhaseDuration:Int, maxSpeed:Float, minSpeed:Float, salvoAimingGracePeriod:Int, salvoAimingTime:Int, salvoReloadTime:Int, salvoSize:Int, shellRadius:Float, shotRange:Float, timeBetweenShotsOfSalvo:Int) {
		this.angularVelocity = angularVelocity
		this.boostPhaseDuration = boostPhaseDuration
		this.maxSpeed = maxSpeed
		this.minSpeed = minSpeed
		this.salvoAimingGracePeriod = salvoAimingGracePeriod
		this.salvoAimingTime = salvoAimingTime
		this.salvoReloadTime = salvoReloadTime
		this.salvoSize = salvoSize
		this.shellRadius = shellRadius
		this.shotRange = shotRange
		this.timeBetweenShotsOfSalvo = timeBetweenShotsOfSalvo
	}
	
	/**
	 * Concatenates the fields in declaration order and leaves a space before the closing bracket,
	 * so a default instance ends in "timeBetweenShotsOfSalvo = 0 ]".
	 */
	override fun toString() : String {
		var result : String = "RocketLauncherCC ["
		result += "angularVelocity = " + angularVelocity + " "
		result += "boostPhaseDuration = " + boostPhaseDuration + " "
		result += "maxSpeed = " + maxSpeed + " "
		result += "minSpeed = " + minSpeed + " "
		result += "salvoAimingGracePeriod = " + salvoAimingGracePeriod + " "
		result += "salvoAimingTime = " + salvoAimingTime + " "
		result += "salvoReloadTime = " + salvoReloadTime + " "
		result += "salvoSize = " + salvoSize + " "
		result += "shellRadius = " + shellRadius + " "
		result += "shotRange = " + shotRange + " "
		result += "timeBetweenShotsOfSalvo = " + timeBetweenShotsOfSalvo + " "
		result += "]"
		
		return result
	}
}
