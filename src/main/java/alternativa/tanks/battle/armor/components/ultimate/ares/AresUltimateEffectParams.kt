/*
 * Holds the Ares ultimate's shot delay, recoil force, local gun direction, activation sound and
 * shot sound.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

import alternativa.math.Vector3
import alternativa.resources.types.SoundResource

data class AresUltimateEffectParams(
    val shotDelayMs: Int,
    val recoilForce: Float,
    val localGunDirection: Vector3,

    val activationSound: SoundResource,
    val shotSound: SoundResource,
)
