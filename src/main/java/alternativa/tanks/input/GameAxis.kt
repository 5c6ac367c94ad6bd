/*
 * Game-side axis ids; unlike DeviceAxis, this set also includes TURRET_CENTER.
 */
package alternativa.tanks.input

enum class GameAxis : GameAxisId {
    MOVE_FORWARD,
    MOVE_RIGHT,
    TURN_RIGHT,
    TURRET_RIGHT,
    TURRET_CENTER
}
