/*
 * Holds suspension ray length, spring and damping coefficients, plus fixed clearance and offset
 * constants; springCoeff defaults to 0.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

class SuspensionParams(
        var maxRayLength: Float = 50f,
        var dampingCoeff: Float = 1000f) {
    val nominalRayLength: Float = 25f
    var springCoeff: Float = 0f

    companion object {
        const val GROUND_CLEARANCE = 15f
        const val RAY_ORIGIN_OFFSET = 10f
    }
}
