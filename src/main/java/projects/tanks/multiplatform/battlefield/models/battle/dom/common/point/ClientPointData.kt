/*
 * Holds the data for one control point: an active flag, an id, a name, a Vector3 position, a score
 * with its change rate, a ControlPointState and a list of tank ids. Either build it complete with
 * the full constructor, or build it empty and assign every field afterwards.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.common.point

import alternativa.math.Vector3

class ClientPointData {
    var active: Boolean = false
    var id: Int = 0
    lateinit var name: String
    lateinit var position: Vector3
    var score: Float = 0f
    var scoreChangeRate: Float = 0f
    lateinit var state: ControlPointState
    lateinit var tankIds: List<Long>

    /**
     * Assigns all eight fields at once after delegating to the empty constructor, so no lateinit
     * field stays unset.
     */
    constructor(
            active: Boolean,
            id: Int,
            name: String,
            position: Vector3,
            score: Float,
            scoreChangeRate: Float,
            state: ControlPointState,
            tankIds: List<Long>
    ) : this() {
        this.active = active
        this.id = id
        this.name = name
        this.position = position
        this.score = score
        this.scoreChangeRate = scoreChangeRate
        this.state = state
        this.tankIds = tankIds
    }

    /**
     * Leaves name, position, state and tankIds unassigned; reading any of them before assignment
     * throws UninitializedPropertyAccessException.
     */
    constructor()

    /**
     * Reads every field, so it throws if any lateinit field is still unassigned.
     */
    override fun toString(): String {
        var result = "ClientPointData [" 
		result += "active = " + active + " "
		result += "id = " + id + " "
		result += "name = " + name + " "
		result += "position = " + position + " "
		result += "score = " + score + " "
		result += "scoreChangeRate = " + scoreChangeRate + " "
		result += "state = " + state + " "
		result += "tankIds = " + tankIds + " "
        result += "]"
        return result
    }
}
