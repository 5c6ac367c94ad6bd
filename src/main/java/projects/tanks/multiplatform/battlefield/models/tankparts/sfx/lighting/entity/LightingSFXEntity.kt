/*
 * Top of the lighting data nesting: a list of LightingEffectEntity groups, whose toString prints
 * the whole tree through the nested toString calls.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity

class LightingSFXEntity {
    lateinit var effects: List<LightingEffectEntity>

    constructor(effects: List<LightingEffectEntity>) {
        this.effects = effects
    }

    constructor()


    override fun toString(): String {
        var res = ""

        res += "LightingSFXEntity ["
        res += "effects = " + effects + " "
        res += "]"

        return res
    }
}
