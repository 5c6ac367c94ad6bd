/*
 * Groups LightEffectItem entries under one effect name; toString embeds the list, and the list's
 * own toString calls each item's toString.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity

class LightingEffectEntity {
    lateinit var effectName: String
    lateinit var items: List<LightEffectItem>

    constructor(effectName: String, items: List<LightEffectItem>) {
        this.effectName = effectName
        this.items = items
    }

    /**
     * Both lateinit fields stay unset here until they are assigned.
     */
    constructor()


    override fun toString(): String {
        var res = ""

        res += "LightingEffectEntity ["
        res += "effectName = " + effectName + " "
        res += "items = " + items + " "
        res += "]"

        return res
    }
}
