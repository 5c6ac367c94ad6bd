/*
 * Device-side axis ids, one per analog movement or turret control.
 */
package alternativa.tanks.input

enum class DeviceAxis : DeviceAxisId {
    MOVE_FORWARD,
    MOVE_RIGHT,
    TURN_RIGHT,
    TURRET_RIGHT
}
