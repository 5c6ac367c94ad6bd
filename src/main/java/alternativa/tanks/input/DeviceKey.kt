/*
 * Device-side key ids for the discrete buttons a pointer handler or input device can press.
 */
package alternativa.tanks.input

enum class DeviceKey : DeviceKeyId {
    SHOT,
    ULTIMATE,
    DROP_FLAG,
    SUICIDE,
    ROTATE_TURRET_LEFT,
    ROTATE_TURRET_RIGHT,
    CENTER_TURRET,
    ARTILLERY_UP,
    ARTILLERY_DOWN,
    USE_FIRST_AID,
    USE_DOUBLE_ARMOR,
    USE_DOUBLE_DAMAGE,
    USE_NITRO,
    USE_MINE,
    USE_DRONE,
    DROP_GOLD_BOX
}
