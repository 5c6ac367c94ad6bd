/*
 * Animates a barrel's recoil through its local y. The barrel slides back by recoilLength over the
 * first recoilTime milliseconds, then returns linearly until effectTime, after which play returns
 * false. destroy puts the barrel back at the y it had when the effect was built.
 */
package alternativa.tanks.battle.weapons.types.artillery.sfx

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect

class BarrelRecoilEffect(private val barrel: Object3D, private val recoilLength: Float, private val recoilTime: Float,
                         private val effectTime: Float) : GraphicEffect {

    private val initialCannonY: Float
    private var elapsedTime: Int = 0

    init {
        initialCannonY = barrel.y
    }

    override fun addedToScene(container: Object3DContainer) {
        elapsedTime = 0
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        elapsedTime += timeDeltaMs
        if (elapsedTime >= effectTime) {
            return false
        }
        val recoilTimeValue = elapsedTime
        if (recoilTimeValue < recoilTime) {
            // Kick-back phase, for example with length 20 and recoilTime 100: at 50 ms the barrel
            // sits 10 below rest.
            barrel.y = initialCannonY - recoilTimeValue.toFloat() / this.recoilTime * recoilLength
        } else {
            // Return phase, for example with length 20, recoilTime 100 and effectTime 500: at 300
            // ms the offset is 200/400 × 20 - 20, so the barrel is again 10 below rest.
            barrel.y = initialCannonY + (recoilTimeValue - this.recoilTime) / (effectTime - this.recoilTime) * recoilLength - recoilLength
        }
        return true
    }

    override fun destroy() {
        barrel.y = initialCannonY
    }
}
