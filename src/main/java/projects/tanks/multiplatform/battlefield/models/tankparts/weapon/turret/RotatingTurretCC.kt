/*
 * Holds the turret state command that a rotating turret model is constructed with; the no-argument
 * constructor leaves it unset until it is assigned.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret

import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand

class RotatingTurretCC {
	lateinit var turretState : TurretStateCommand

	constructor() 
	constructor(turretState : TurretStateCommand) {
		this.turretState = turretState
	}
	
	override fun toString() :String {
		var res = "RotatingTurretCC [";
		res += "turretState = " + turretState +" "
		res += "]";
		return res;
	}

}
