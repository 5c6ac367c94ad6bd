package alternativa.tanks.models.weapon.twins

/**
 * Sizes, radii and distances are in world units; times are in milliseconds.
 */
object TwinsShotParams {
    const val SPRITE_SIZE = 250f

    const val EXPLOSION_SPRITE_SIZE = 300f
    const val EXPLOSION_OFFSET_TO_CAMERA = 110f

    /** Radius. */
    const val HIT_MARK_RADIUS = 100f

    /** Time of alpha fading to zero in milliseconds. */
    const val HIT_MARK_FADE_TIME = 1000

    /** Total lifetime of sprite in milliseconds. */
    const val HIT_MARK_LIFE_TIME = 3000

    /** Distance in units at which sprite starts fading. */
    const val ALPHA_FADE_DISTANCE = 500f
}
