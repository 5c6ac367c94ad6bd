/*
 * Carries a tank's initial data as the tank model's constructor type. It holds health, whether the
 * tank is local, its logic state and team, an optional TankState, and the distance and timeout
 * limits for tank correction. toString prints every field in one bracketed line.
 */
package projects.tanks.multiplatform.battlefield.models.user.tank

import projects.tanks.multiplatform.battlefield.types.TankState
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class TankCC {



    var health: Short = 0
    var local: Boolean = false
    /**
     * logicState and team are lateinit, so an instance made with the no-argument constructor must
     * have both assigned before toString or any read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logicState: TankLogicState
    var movementDistanceBorderUntilTankCorrection: Int = 0
    var movementTimeoutUntilTankCorrection: Int = 0
    var tankState: TankState? = null
    lateinit var team: BattleTeam
    

    constructor()

    constructor(health: Short, local: Boolean, logicState: TankLogicState, movementDistanceBorderUntilTankCorrection: Int, movementTimeoutUntilTankCorrection: Int, tankState: TankState?, team: BattleTeam) {
        this.health = health
        this.local = local
        this.logicState = logicState
        this.movementDistanceBorderUntilTankCorrection = movementDistanceBorderUntilTankCorrection
        this.movementTimeoutUntilTankCorrection = movementTimeoutUntilTankCorrection
        this.tankState = tankState
        this.team = team
    }

    override fun toString(): String {
        var s = "TankCC [health = " + health + " "
        s += "local = " + local + " "
        s += "logicState = " + logicState + " "
        s += "movementDistanceBorderUntilTankCorrection = " + movementDistanceBorderUntilTankCorrection + " "
        s += "movementTimeoutUntilTankCorrection = " + movementTimeoutUntilTankCorrection + " "
        s += "tankState = " + tankState + " "
        s += "team = " + team + " "
        s += "]"
        return s
    }
}
