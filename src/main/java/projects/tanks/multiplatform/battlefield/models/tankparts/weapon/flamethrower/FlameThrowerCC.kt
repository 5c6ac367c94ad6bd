/*
 * Holds the flamethrower's constructor data, cone angle and range, and FlameThrowerModelBase
 * registers a codec for this class as its model constructor codec; the empty constructor leaves
 * both values at zero.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower

class FlameThrowerCC {
    var coneAngle: Float = 0f
    var range: Float = 0f

    constructor()

    constructor(coneAngle: Float, range: Float) {
        this.coneAngle = coneAngle
        this.range = range
    }

    override fun toString(): String {
        return "FlameThrowerCC [" +
                "coneAngle = " + coneAngle + " " +
                "range = " + range + " " +
                "]"
    }
}
