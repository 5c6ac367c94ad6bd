/*
 * Engine sound modes that EngineSounds.setState switches between.
 */
package alternativa.tanks.battle.objects.tank.enginesounds

enum class EngineSoundsState {
    SILENT,
    IDLE,
    MOVING,
    TURNING
}
