package alternativa.tanks.models.battle.rugby

import alternativa.math.Vector3

/**
 * Эффект взрыва.
 */
interface BallExplosion {

    fun createExplosionEffect(position: Vector3)

    /**
     * Включен ли в данный момент эффект.
     */
    var enabled: Boolean
}
