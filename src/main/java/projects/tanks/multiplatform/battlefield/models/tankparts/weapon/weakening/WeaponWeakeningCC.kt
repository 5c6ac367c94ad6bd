/*
 * Holds three weakening parameters as mutable floats. It is built either empty, with every field
 * 0f, or fully set by the three-argument constructor, and it prints all three values in toString.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening

open class WeaponWeakeningCC {
    public var maximumDamageRadius: Float = 0f
    public var minimumDamagePercent: Float = 0f
    public var minimumDamageRadius: Float = 0f

    constructor() : super() {

    }

    constructor(maximumDamageRadius: Float, minimumDamagePercent: Float, minimumDamageRadius: Float) : super() {
        this.maximumDamageRadius = maximumDamageRadius
        this.minimumDamagePercent = minimumDamagePercent
        this.minimumDamageRadius = minimumDamageRadius
    }

    /**
     * With values 100, 50 and 200 this returns "WeaponWeakeningCC [maximumDamageRadius = 100.0
     * minimumDamagePercent = 50.0 minimumDamageRadius = 200.0 ]", with each value followed by a
     * space.
     */
    override fun toString(): String {
        var result: String = "WeaponWeakeningCC [maximumDamageRadius = " + maximumDamageRadius + " "
        result += "minimumDamagePercent = " + minimumDamagePercent + " "
        result += "minimumDamageRadius = " + minimumDamageRadius + " "
        result += "]"
        return result;
    }
}
