/*
 * Emits small sprite crumbs from a settable emitter point through the pooling in ParticleSystem.
 * Each crumb starts 130 to 195 units wide and flies in a random unit direction with a non-positive
 * y, scaled to speed 6. Gravity pulls its z velocity down each update. It fades out over 0.2
 * seconds and then dies. setContainer must be called before the first particle is created, because
 * the sprites are added to the lateinit container.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects.objects

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.math.frandom
import tanks.material.paint.sprite.SpriteMaterial
import kotlin.math.sqrt

class Crumbs(val material: SpriteMaterial) : ParticleSystem<CrumbsParticle>(INTERVAL, MAX_COUNT) {
    private lateinit var container: Object3DContainer
    private var emitterPosition = Vector3(0.0f, 0.0f, 0.0f)

    override fun newInstance() = CrumbsParticle()

    fun setContainer(container: Object3DContainer) {
        this.container = container
    }

    fun setEmitterPosition(position: Vector3) {
        emitterPosition.init(position)
    }

    override fun onCreateParticle(particle: CrumbsParticle) {
        // The size is MIN_PARTICLE_SIZE plus up to half of it, so between 130 and 195.
        val size = MIN_PARTICLE_SIZE + frandom() * MIN_PARTICLE_SIZE / 2f
        // DIRECTION is a shared scratch vector, and particle.init copies it, so reusing it for
        // every crumb is fine.
        with(DIRECTION) {
            x = frandom() * 2f - 1f
            y = -frandom()
            z = frandom() * 2f - 1f

            val d = x * x + y * y + z * z
            // A zero-length random vector cannot be normalised, so it is replaced with the x axis.
            if (d == 0f) {
                x = 1f
            } else {
                val normVelocityCoeff = 1f / sqrt(d)
                x *= normVelocityCoeff
                y *= normVelocityCoeff
                z *= normVelocityCoeff
            }
        }
        DIRECTION.scale(SPEED)
        particle.init(size, emitterPosition, DIRECTION, material)
        // The sprite stays hidden until its first onUpdateParticle call.
        particle.sprite.visible = false
        container.addChild(particle.sprite)
    }

    override fun onUpdateParticle(particle: CrumbsParticle, dt: Float) {
        particle.sprite.visible = true
        particle.time += dt
        if (particle.time > MAX_TIME) {
            particle.alive = false
        } else {
            val sprite = particle.sprite
            val velocity = particle.direction
            // The velocity vector is changed in place, and the position moves by the full velocity
            // on each call without scaling by dt.
            velocity.z -= GRAVITY * dt

            sprite.x += velocity.x
            sprite.y += velocity.y
            sprite.z += velocity.z

            // Alpha falls from 1 to 0 over MAX_TIME while the scale grows. At time 0.1, alpha is
            // 0.5 and the scale is max(0.5, 0.5) = 0.5. At 0.15, alpha is 0.25 and the scale is
            // 0.75.
            sprite.alpha = 1f - particle.time / MAX_TIME
            sprite.scale = Math.max(MIN_SCALE, 1f - sprite.alpha)
        }
    }

    override fun onDeleteParticle(particle: CrumbsParticle) {
        container.removeChild(particle.sprite)
    }

    companion object {
        private const val MAX_COUNT = 5
        private const val MAX_TIME = 0.2f
        private const val INTERVAL = 0.1f
        private const val GRAVITY = 20f
        private const val SPEED = 6f
        private const val MIN_SCALE = 0.5f
        private const val MIN_PARTICLE_SIZE = 130.0f
        private val DIRECTION = Vector3(0.0f, 0.0f, 0.0f)
    }
}
