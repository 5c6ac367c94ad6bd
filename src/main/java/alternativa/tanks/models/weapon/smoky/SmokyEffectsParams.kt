/*
 * Compile-time constants for Smoky's shot, explosion, decal and sound effects, held in one object
 * with no behaviour.
 */
package alternativa.tanks.models.weapon.smoky

object SmokyEffectsParams {
    const val PLANE_LENGTH = 210.0f
    const val PLANE_WIDTH = 60.0f
    const val DECAL_RADIUS = 250.0f
    const val EXPLOSION_SOUND_DELAY = 0.1f
    const val SHOT_GRAPHIC_EFFECT_LIFE_TIME = 100
    const val EXPLOSION_OFFSET_TO_CAMERA = 110.0f
    const val SHOT_SOUND_VOLUME = 1.0f
}
