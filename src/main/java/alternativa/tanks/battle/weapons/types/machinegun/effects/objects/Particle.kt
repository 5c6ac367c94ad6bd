/*
 * Base particle whose alive flag lets ParticleSystem remove it.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects.objects

open class Particle {
    var alive: Boolean = false
}
