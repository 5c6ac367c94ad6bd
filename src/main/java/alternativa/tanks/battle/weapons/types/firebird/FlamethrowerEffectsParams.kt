/*
 * Holds fixed flame effect sizes and offsets; CommonFirebirdConfig copies six of them into the
 * graphic-effect parameters.
 */
package alternativa.tanks.battle.weapons.types.firebird

object FlamethrowerEffectsParams {
    const val PARTICLE_SPEED = 100f
    const val PLANE_LENGTH = 300f
    const val PLANE_WIDTH = 100f
    const val PARTICLE_START_SIZE = 50F
    const val PARTICLE_END_SIZE = 400F
    const val FLAME_MUZZLE_OFFSET = 90f
    const val FLAME_MUZZLE_RANDOM_OFFSET = 40f
}
