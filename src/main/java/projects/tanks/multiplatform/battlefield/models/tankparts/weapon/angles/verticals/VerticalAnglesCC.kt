/*
 * Holds two float vertical angle values, angleDown and angleUp, which default to zero and can be
 * set together through the two-argument constructor.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals

class VerticalAnglesCC() {

    var angleDown: Float = 0f
    var angleUp: Float = 0f

    constructor(
        angleDown: Float,
        angleUp: Float
    ) : this() {
        this.angleDown = angleDown
        this.angleUp = angleUp
    }

    override fun toString(): String {
        var res = "VerticalAnglesCC [angleDown = " + angleDown + " "
        res += "angleUp = " + angleUp + " "
        res += "]"
        return res
    }

}
