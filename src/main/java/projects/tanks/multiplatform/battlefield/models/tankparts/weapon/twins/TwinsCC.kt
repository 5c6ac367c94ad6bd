/*
 * Carries the twins weapon's shell radius and speed as model constructor data; both default to
 * zero when it is built without arguments.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins

class TwinsCC {
	var shellRadius : Float = 0.0f
	var speed : Float = 0.0f

	constructor() 
	constructor(shellRadius : Float, speed : Float) {
		this.shellRadius = shellRadius
		this.speed = speed
	}
	
	override fun toString() :String {
		var res = "TwinsCC [";
		res += "shellRadius = " + shellRadius +" "
		res += "speed = " + speed +" "
		res += "]";
		return res;
	}

}
