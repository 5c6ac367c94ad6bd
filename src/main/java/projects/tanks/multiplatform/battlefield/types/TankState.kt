/*
 * Holds a tank's motion snapshot as four mutable Vector3 fields, filled either by the
 * four-argument constructor or by assigning each field after the no-argument one.
 */
package projects.tanks.multiplatform.battlefield.types

import alternativa.math.Vector3

open class TankState {
    lateinit var angularVelocity: Vector3
    lateinit var linearVelocity: Vector3
    lateinit var orientation: Vector3
    lateinit var position: Vector3

    /**
     * Leaves every lateinit field unset, so reading one, including through toString, throws until
     * it is assigned.
     */
    constructor()

    constructor(
        angularVelocity: Vector3,
        linearVelocity: Vector3,
        orientation: Vector3,
        position: Vector3
    ) {
        this.angularVelocity = angularVelocity
        this.linearVelocity = linearVelocity
        this.orientation = orientation
        this.position = position
    }

    override fun toString(): String {
        var res = "TankState ["
        res += "angularVelocity = $angularVelocity "
        res += "linearVelocity = $linearVelocity "
        res += "orientation = $orientation "
        res += "position = $position "
        res += "]"
        return res
    }
}
