/*
 * Animates the hull's inbuilt gun mesh with a linear motor: start plays the motion forward, and
 * whenever the motor's callback reports true the motion is played in reverse. The motor is also
 * the tick function, so it only advances once registered with the world.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.component

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.battle.objects.tank.tankskin.AnimatedLinearMotor
import alternativa.tanks.battle.objects.tank.tankskin.AnimationController

class AresGunAnimationController(gunMesh: Mesh) : AnimationController {
    private val animation: AnimatedLinearMotor

    override val tickFunction: TickFunction
        get() = animation

    override fun start() {
        animation.play()
    }

    /**
     * Stop leaves the motor untouched, so any motion already under way keeps going.
     */
    override fun stop()  = Unit

    private fun onRecoil(recoiled: Boolean) {
        if (recoiled) {
            animation.playReverse()
        }
    }

    companion object {
        private val animationConfig = AnimatedLinearMotor.Config(Vector3(0.0f, -100.0f, 0.0f), 100, 1000)
    }

    init {
        animation = AnimatedLinearMotor(gunMesh, animationConfig) { onRecoil(it) }
    }
}
