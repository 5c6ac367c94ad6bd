/*
 * Pairs an EffectsResource with a name string; both are lateinit, so after the empty constructor
 * they must be assigned before toString, which reads them and would otherwise throw.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle

import alternativa.resources.types.EffectsResource

class ParticleEffectItem {
    lateinit var effect: EffectsResource
    lateinit var name: String

    constructor(effect: EffectsResource, name: String) {
        this.effect = effect
        this.name = name
    }

    constructor()


    override fun toString(): String {
        var res = ""

        res += "ParticleEffectItem ["
        res += "effect = " + effect + " "
        res += "name = " + name + " "
        res += "]"

        return res
    }
}
