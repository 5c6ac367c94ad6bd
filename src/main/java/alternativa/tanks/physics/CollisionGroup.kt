/*
 * Bit flags for collision groups; the values are distinct powers of two, so they combine with or.
 */
package alternativa.tanks.physics

/**
 * Collision group bit flags.
 */
object CollisionGroup {
    const val WEAPON = 8

    const val STATIC = 16

    const val ACTIVE_TRACK = 2

    const val INACTIVE_TRACK = 4

    const val TANK = 1

    /**
     * Combines TANK, ACTIVE_TRACK and WEAPON into a single mask.
     */
    const val ACTIVE_BODY_COLLISION_GROUP = TANK or ACTIVE_TRACK or WEAPON

    const val BALL_WITH_TANK = 128

    const val BONUS_WITH_TANK = 64
}
