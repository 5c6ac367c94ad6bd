/*
 * Records one sampled shell state, the client time with the shell's position and direction
 * vectors, as collected in ShellHit.states.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell

import alternativa.math.Vector3

open class ShellState {
    lateinit var position: Vector3
    lateinit var direction: Vector3
    var clientTime = 0

    /**
     * Leaves position and direction unset; they must be assigned before use or before toString.
     */
    constructor()
    constructor(clientTime: Int, direction: Vector3, position: Vector3){
        this.clientTime = clientTime
        this.direction = direction
        this.position = position
    }

    override fun toString(): String {
        return "ShellState [clientTime = " + this.clientTime + " direction = " + this.direction + " position = " + this.position + " ]"
    }
}
