/*
 * Declares an empty track program class taking alpha map and color transform flags.
 */
package alternativa.tanks.battle.objects.tank.tankchassis.material

class TrackProgram(hasAlphaMap: Boolean, useColorTransform: Boolean)
