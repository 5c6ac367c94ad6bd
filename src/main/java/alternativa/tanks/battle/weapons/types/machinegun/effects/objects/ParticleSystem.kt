/*
 * Runs a pool of particles: while emitting, update adds at most one particle per emit interval, up
 * to maxCount. It then updates every live particle through the subclass hooks and moves dead ones
 * to a free list for reuse. Subclasses supply newInstance and the create, update and delete hooks.
 * clear removes all particles and stops emission.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects.objects

import alternativa.tanks.pop

abstract class ParticleSystem<T : Particle>(
        private var emitInterval: Float,
        private var maxCount: Int
) {
    private var count = 0
    private var emit = false
    private var time = 0f
    private val particles = HashSet<T>()
    private val freeParticles = ArrayList<T>()

    abstract fun newInstance(): T

    fun start() {
        emit = true
    }

    fun stop() {
        emit = false
    }

    /**
     * At most one particle is created per call. time resets to 0 rather than subtracting the
     * interval, so any surplus time is dropped. The method returns true while emitting or while
     * particles remain.
     */
    fun update(dt: Float): Boolean {
        if (emit) {
            time += dt
            if (time >= emitInterval) {
                time = 0f
                if (count < maxCount) {
                    createParticle()
                }
            }

        }
        for (particle in particles) {
            onUpdateParticle(particle, dt)
        }
        // filter makes a separate list, so deleting from the set does not happen while it is being
        // iterated.
        particles.filter { !it.alive }
                .forEach { deleteParticle(it) }
        return emit || count > 0
    }

    open fun clear() {
        // Copies the set before deleting, since deleteParticle removes from it.
        particles.toList().forEach { deleteParticle(it) }
        stop()
    }

    private fun createParticle() {
        // Takes a freed particle when the pool has one, otherwise builds a new one.
        val p = freeParticles.pop() ?: newInstance()
        p.alive = true
        onCreateParticle(p)
        particles.add(p)
        count++
    }

    private fun deleteParticle(p: T) {
        onDeleteParticle(p)
        particles.remove(p)
        freeParticles.add(p)
        count--
    }

    open fun onCreateParticle(particle: T) {}

    open fun onUpdateParticle(particle: T, dt: Float) {}

    open fun onDeleteParticle(particle: T) {}
}
