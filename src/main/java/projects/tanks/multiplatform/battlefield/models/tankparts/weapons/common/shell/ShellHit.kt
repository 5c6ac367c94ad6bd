/*
 * Carries one shell hit report, the shot id with the shell's recorded states and the targets,
 * which the server stub's tryToHit encodes as a single ShellHit value.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition

open class ShellHit {
    lateinit var targets: List<TargetPosition>
    lateinit var states: List<ShellState>
    var shotId = 0

    /**
     * Leaves both lists unset, so toString throws until they are assigned.
     */
    constructor()
    constructor(shotId: Int, states: List<ShellState>, targets: List<TargetPosition>) {
        this.shotId = shotId
        this.states = states
        this.targets = targets
    }

    override fun toString(): String {
        return "ShellHit [shotId = " + this.shotId + " states = " + this.states + " targets = " + this.targets + " ]"
    }
}
