/*
 * Holds shotgun aiming data: horizontal and vertical cone angles and a pellet count. These are all
 * zero when built with the no-argument constructor. toString renders all three as text.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming

class ShotGunAimingCC {
    public var coneHorizontalAngle : Float = 0.0f
    public var coneVerticalAngle : Float = 0.0f
    public var pelletCount : Int = 0


    public constructor() {
    }

    public constructor(coneHorizontalAngle : Float, coneVerticalAngle : Float, pelletCount : Int) {
        this.coneHorizontalAngle = coneHorizontalAngle
        this.coneVerticalAngle = coneVerticalAngle
        this.pelletCount = pelletCount
    }


    /**
     * Example: a default instance gives "ShotGunAimingCC [coneHorizontalAngle = 0.0
     * coneVerticalAngle = 0.0 pelletCount = 0 ]", with a space before the closing bracket.
     */
    override fun toString(): String {
        var result = "ShotGunAimingCC ["
        result += "coneHorizontalAngle = $coneHorizontalAngle "
        result += "coneVerticalAngle = $coneVerticalAngle "
        result += "pelletCount = $pelletCount "
        result += "]"
        return result
    }
}
