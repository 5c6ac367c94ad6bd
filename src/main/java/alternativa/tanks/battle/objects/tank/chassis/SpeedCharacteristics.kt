/*
 * Tank movement limits that cannot be changed after construction, except acceleration and
 * deceleration, which are vars.
 */
package alternativa.tanks.battle.objects.tank.chassis

data class SpeedCharacteristics(
        val maxSpeed: Float,
        var acceleration: Float,
        val reverseAcceleration: Float,
        var deceleration: Float,
        val turnMaxSpeed: Float,
        val turnAcceleration: Float,
        val turnReverseAcceleration: Float,
        val turnDeceleration: Float,
        val sideAcceleration: Float)
