/*
 * Wraps a list of ParticleEffectItem entries; toString prints the list, which calls each item's
 * toString, so every item needs both of its fields set.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle

class ParticleEffectsEntity {
    lateinit var effects: List<ParticleEffectItem>

    constructor(effects: List<ParticleEffectItem>) {
        this.effects = effects
    }

    constructor()


    override fun toString(): String {
        var res = ""

        res += "ParticleEffectsEntity ["
        res += "effects = " + effects + " "
        res += "]"

        return res
    }
}
