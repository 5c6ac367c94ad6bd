/*
 * Shared floor scale that the fading beam and spark effects shrink toward.
 */
package alternativa.tanks.battle.weapons.types.isis.effects

object IsisEffectsParams {
    const val MIN_SCALE = 0.2f
}
