/*
 * Emits rising animated smoke sprites through ParticleSystem, at most five at a time, at the given
 * interval. Each puff starts at the emitter point with a random rotation and climbs at speed units
 * per second. It fades in, then out, over a rise of top, and dies when it reaches top.
 * setContainer must be called before emission, since the sprites are added to the lateinit
 * container.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects.objects

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.tanks.engine3d.TextureAnimation

class Smoke(private val animation: TextureAnimation,
            private val size: Float,
            private val speed: Float,
            private val top: Float,
            interval: Float
) : ParticleSystem<SmokeParticle>(interval, MAX_COUNT) {
    private lateinit var container: Object3DContainer
    private var emitterPosition = Vector3(0.0f, 0.0f, 0.0f)

    override fun newInstance() = SmokeParticle()

    fun setContainer(container: Object3DContainer) {
        this.container = container
    }

    fun setEmitterPosition(position: Vector3) {
        emitterPosition.init(position)
    }

    override fun onCreateParticle(particle: SmokeParticle) {
        // frandom() times 2π gives a random starting rotation in radians.
        particle.init(size, emitterPosition, frandom() * 6.2831855f, animation)
        container.addChild(particle.sprite)
    }

    override fun onUpdateParticle(particle: SmokeParticle, dt: Float) {
        val sprite = particle.sprite

        sprite.update(dt)
        sprite.z += speed * dt

        with(sprite) {
            // Alpha traces a triangle over the rise: 0 at the start, 1 at top/2 and 0 at top. For
            // example, with top 100 and a rise of 25, the alpha is 1 - |50 - 25| * 2 / 100 = 0.5.
            val a = 1f - Math.abs(top / 2f - (z - particle.initialZ)) * 2f / top
            alpha = a
            rotation = particle.rotation + a * 0.3f
            // The puff dies once it has risen a full top above its starting height.
            if (z - particle.initialZ >= top) {
                particle.alive = false
            }
        }
    }

    override fun onDeleteParticle(particle: SmokeParticle) {
        container.removeChild(particle.sprite)
    }

    companion object {
        private const val MAX_COUNT = 5
    }
}
