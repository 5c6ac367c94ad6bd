/*
 * Holds a cone's angle and range for a conic weapon area.
 */
package alternativa.tanks.models.weapon

class ConicAreaData(
        val coneAngle: Float,
        val range: Float
)
