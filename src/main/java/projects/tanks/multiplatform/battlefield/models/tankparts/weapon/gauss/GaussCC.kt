/*
 * Holds the Gauss weapon's construction parameters as mutable fields. The secondary constructor
 * fills every field at once, while the no-argument constructor leaves the numbers at zero and the
 * splash parameters unset, to be assigned afterwards.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashCC

open class GaussCC()  {
    var aimedShotImpact : Float = 0.0f
    var aimedShotKickback : Float = 0.0f
    var aimingGracePeriod : Int = 0
    var aimingTime : Int = 0
    var powerShotReloadDurationMs : Int = 0
    var primaryShellRadius : Float = 0.0f
    var primaryShellSpeed : Float = 0.0f
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and that
     * includes through toString. Instances made with the no-argument constructor therefore need it
     * set before use.
     */
    lateinit var secondarySplashParams : SplashCC
    var shotRange : Float = 0.0f
    /**
     * Runs the empty primary constructor first, so the zero defaults are written and then
     * overwritten by these arguments.
     */
    constructor(aimedShotImpact : Float, aimedShotKickback : Float, aimingGracePeriod : Int, aimingTime : Int, powerShotReloadDurationMs : Int, primaryShellRadius : Float, primaryShellSpeed : Float, secondarySplashParams : SplashCC, shotRange : Float) : this(){
        this.aimedShotImpact = aimedShotImpact
        this.aimedShotKickback = aimedShotKickback
        this.aimingGracePeriod = aimingGracePeriod
        this.aimingTime = aimingTime
        this.powerShotReloadDurationMs = powerShotReloadDurationMs
        this.primaryShellRadius = primaryShellRadius
        this.primaryShellSpeed = primaryShellSpeed
        this.secondarySplashParams = secondarySplashParams
        this.shotRange = shotRange
    }


    /**
     * Builds a one-line dump of every field by string concatenation, and each value is followed by
     * a space. For example, a shotRange of 100.0 makes the string end in "shotRange = 100.0 ]".
     */
    override fun toString(): String {
        var result = "GaussCC ["
        result += "aimedShotImpact = " + aimedShotImpact + " "
        result += "aimedShotKickback = " + aimedShotKickback + " "
        result += "aimingGracePeriod = " + aimingGracePeriod + " "
        result += "aimingTime = " + aimingTime + " "
        result += "powerShotReloadDurationMs = " + powerShotReloadDurationMs + " "
        result += "primaryShellRadius = " + primaryShellRadius + " "
        result += "primaryShellSpeed = " + primaryShellSpeed + " "
        // The nested SplashCC is rendered through its own toString.
        result += "secondarySplashParams = " + secondarySplashParams + " "
        result += "shotRange = " + shotRange + " "
        result += "]"
        return result
    }
}
