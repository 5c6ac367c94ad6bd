/*
 * Holds seven artillery settings as mutable fields and prints them as text. The no-argument
 * primary constructor leaves every field at zero, so an instance can be built empty and filled
 * field by field, while the secondary constructor sets all seven at once.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery

open class ArtilleryCC() {
    var chargingTime: Float = 0f
    var initialTurretAngle: Float = 0f
    var maxShellSpeed: Float = 0f
    var minShellSpeed: Float = 0f
    var shellGravityCoef: Float = 0f
    var shellRadius: Float = 0f
    var speedsCount: Int = 0

    /**
     * Stores each value as given with no checks, so a minShellSpeed above maxShellSpeed is kept.
     */
    constructor(chargingTime: Float,
                initialTurretAngle: Float,
                maxShellSpeed: Float,
                minShellSpeed: Float,
                shellGravityCoef: Float,
                shellRadius: Float,
                speedsCount: Int) : this() {
        this.chargingTime = chargingTime
        this.initialTurretAngle = initialTurretAngle
        this.maxShellSpeed = maxShellSpeed
        this.minShellSpeed = minShellSpeed
        this.shellGravityCoef = shellGravityCoef
        this.shellRadius = shellRadius
        this.speedsCount = speedsCount
    }

    /**
     * Every field is followed by a space, so the text ends like "speedsCount = 3 ]".
     */
    override fun toString(): String {
        var result = "ArtilleryCC ["
        result += "chargingTime = $chargingTime "
        result += "initialTurretAngle = $initialTurretAngle "
        result += "maxShellSpeed = $maxShellSpeed "
        result += "minShellSpeed = $minShellSpeed "
        result += "shellGravityCoef = $shellGravityCoef "
        result += "shellRadius = $shellRadius "
        result += "speedsCount = $speedsCount "
        result += "]"
        return result
    }
}
