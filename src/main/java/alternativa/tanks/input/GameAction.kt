/*
 * Game-side action ids, each a discrete command that is either pressed or released.
 */
package alternativa.tanks.input

enum class GameAction : GameActionId {
    SHOT,
    TURN_LEFT,
    TURN_RIGHT,
    ROTATE_TURRET_LEFT,
    ROTATE_TURRET_RIGHT,
    CENTER_TURRET,
    BARREL_ELEVATION_UP,
    BARREL_ELEVATION_DOWN,
    ULTIMATE,
    DROP_FLAG,
    SUICIDE,
    USE_FIRST_AID,
    USE_DOUBLE_ARMOR,
    USE_DOUBLE_DAMAGE,
    USE_NITRO,
    USE_MINE,
    DROP_GOLD_BOX
}
