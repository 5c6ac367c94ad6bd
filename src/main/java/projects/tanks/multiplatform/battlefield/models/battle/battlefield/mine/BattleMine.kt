/*
 * Holds the state of one mine as plain mutable fields, filled either all at once by the full
 * constructor or one by one after the empty constructor; toString joins every field into a single
 * line.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine

import alternativa.math.Vector3

open class BattleMine {
    var activated: Boolean = false

    var expirationMine: Boolean = false

    var expirationTaskId: Long = 0

    var mineId: Long = 0

    var ownerId: Long = 0

    /**
     * Unset after the empty constructor, and reading it before assignment, including through
     * toString, throws UninitializedPropertyAccessException.
     */
    lateinit var position: Vector3

    constructor() {
    }

    constructor(activated: Boolean, expirationMine: Boolean, expirationTaskId: Long, mineId: Long, ownerId: Long, position: Vector3) {
        this.activated = activated
        this.expirationMine = expirationMine
        this.expirationTaskId = expirationTaskId
        this.mineId = mineId
        this.ownerId = ownerId
        this.position = position
    }

    override fun toString(): String {
        var res = "BattleMine ["
        res += "activated = " + activated + " "
        res += "expirationMine = " + expirationMine + " "
        res += "expirationTaskId = " + expirationTaskId + " "
        res += "mineId = " + mineId + " "
        res += "ownerId = " + ownerId + " "
        res += "position = " + position + " "
        return res + "]"
    }

}
