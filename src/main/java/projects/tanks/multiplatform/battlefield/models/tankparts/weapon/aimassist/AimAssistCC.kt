/*
 * Holds two aim assist settings, a float angleStep and an int directionsCount; both stay zero
 * until set.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist

class AimAssistCC() {

    var angleStep: Float = 0f
    var directionsCount: Int = 0

    /**
     * Assigns both fields after the no-argument constructor runs, so both construction paths start
     * from the same zero defaults.
     */
    constructor(
        angleStep: Float,
        directionsCount: Int
    ) : this() {
        this.angleStep = angleStep
        this.directionsCount = directionsCount
    }

    override fun toString(): String {
        var res = "AimAssistCC [angleStep = " + angleStep + " "
        res += "directionsCount = " + directionsCount + " "
        res += "]"
        return res
    }

}
