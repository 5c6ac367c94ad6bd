/*
 * Holds the suspension tuning that Track passes to each of its rays; the rays read it on every
 * update.
 */
package alternativa.tanks.battle.objects.tank.tankchassis

class SuspensionParams(maxRayLength: Float = 50.0f, dampingCoeff: Float = 1000.0f) {
    var maxRayLength: Float
    val nominalRayLength = 25.0f
    /**
     * Starts at zero, so rays produce only damping force until this is set.
     */
    var springCoeff: Float = 0.0f
    var dampingCoeff: Float

    init {
        this.maxRayLength = maxRayLength
        this.dampingCoeff = dampingCoeff
    }

    companion object {
        const val GROUND_CLEARANCE = 15.0f
        const val RAY_ORIGIN_OFFSET = 10.0f
    }
}
