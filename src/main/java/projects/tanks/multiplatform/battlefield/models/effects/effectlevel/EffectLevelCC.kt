/*
 * Holds a single integer effect level, which starts at 0. For example, toString with level 3 gives
 * "EffectLevelCC [effectLevel = 3 ]".
 */
package projects.tanks.multiplatform.battlefield.models.effects.effectlevel

open class EffectLevelCC {

    var effectLevel: Int = 0

    constructor()

    constructor (effectLevel: Int) {
        this.effectLevel = (effectLevel)
    }

    override fun toString(): String {
        var xml: String = "EffectLevelCC ["
        xml += "effectLevel = " + effectLevel + " "
        xml += "]"
        return xml
    }
}
