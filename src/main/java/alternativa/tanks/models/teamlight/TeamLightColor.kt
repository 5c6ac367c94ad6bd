/*
 * Pairs a light colour packed into an integer with its intensity.
 */
package alternativa.tanks.models.teamlight

class TeamLightColor(val color: Int, val intensity: Float)
