/*
 * Plain data holder for a hit record: seven damage and health floats that default to 0 and two
 * name strings with no default. It can be built empty and filled field by field, or in one step
 * through the nine-argument constructor, which copies each argument into the matching property.
 * toString lists every field in alphabetical order, so calling it before both names are assigned
 * throws UninitializedPropertyAccessException.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.types

class HitTraceData() {
    override fun toString(): String {
        var res = "HitTraceData ["
        res += "armorPreEffectDamage = " + armorPreEffectDamage + " "
        res += "colorResistDamage = " + colorResistDamage + " "
        res += "hullResistDamage = " + hullResistDamage + " "
        res += "killerTurretName = " + killerTurretName + " "
        res += "origDamage = " + origDamage + " "
        res += "postHealth = " + postHealth + " "
        res += "targetHealth = " + targetHealth + " "
        res += "targetHullName = " + targetHullName + " "
        res += "weaponEffectsDamage = " + weaponEffectsDamage + " "
        res += "]"
        return res
    }

    var armorPreEffectDamage: Float = 0.0f

    var colorResistDamage: Float = 0.0f

    var hullResistDamage: Float = 0.0f

    /**
     * Any read before assignment throws, since a lateinit property has no default value.
     */
    lateinit var killerTurretName: String

    var origDamage: Float = 0.0f

    var postHealth: Float = 0.0f

    var targetHealth: Float = 0.0f

    lateinit var targetHullName: String

    var weaponEffectsDamage: Float = 0.0f

    /**
     * Parameters follow the same alphabetical order as the properties, and swapping two Float
     * arguments still compiles, so positional calls must keep this order.
     */
    constructor(
        armorPreEffectDamage: Float,
        colorResistDamage: Float,
        hullResistDamage: Float,
        killerTurretName: String,
        origDamage: Float,
        postHealth: Float,
        targetHealth: Float,
        targetHullName: String,
        weaponEffectsDamage: Float,
    ): this() {
        this.armorPreEffectDamage = armorPreEffectDamage
        this.colorResistDamage = colorResistDamage
        this.hullResistDamage = hullResistDamage
        this.killerTurretName = killerTurretName
        this.origDamage = origDamage
        this.postHealth = postHealth
        this.targetHealth = targetHealth
        this.targetHullName = targetHullName
        this.weaponEffectsDamage = weaponEffectsDamage
    }
}
