/*
 * PID controller. getControlAction adds a proportional term, a trapezoidal integral of the error
 * clamped to plus or minus errorAdderLimit, and a derivative term from the change in error.
 */
package alternativa.physics

class Regulator @JvmOverloads constructor(
        var pk: Float = 0.0f,
        var ik: Float = 0.0f,
        var dk: Float  = 0.0f,
        var errorAdderLimit: Float = 1.0f
) {

    private var errorAdder: Float = 0.0f
    private var oldError: Float = 0.0f

    /**
     * Changes only the gains; the stored integral and last error remain until clear is called.
     */
    fun init(newPk: Float = pk, newIk: Float = ik, newDk: Float = dk) {
        pk = newPk
        this.ik  = newIk
        dk = newDk
    }

    fun clear() {
        oldError = 0.0f
        errorAdder = 0.0f
    }

    fun getControlAction(error: Float, dt: Float): Float {
        val outError: Float = pk * error
        var integralAction = 0.0f
        if (ik > 0) {
            // The gain is applied before clamping, so the limit bounds the integral action itself.
            // Errors 0 then 2 with dt 0.5 and ik 1 add 0.5.
            errorAdder += ((oldError + error) / 2) * dt * ik
            errorAdder = errorAdder.coerceIn(-errorAdderLimit, errorAdderLimit)
            integralAction = errorAdder
        }
        // The difference is not divided by dt, so dk scales the change per call; the first call
        // after clear compares against zero.
        val correctionAction: Float = dk * (error - oldError)
        oldError = error
        return outError + integralAction + correctionAction
    }

}
