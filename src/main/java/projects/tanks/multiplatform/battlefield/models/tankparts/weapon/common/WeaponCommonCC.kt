/*
 * Plain data holder for the common weapon model's constructor data. WeaponCommonModelBase
 * registers a codec for this class as its model constructor codec. Every field is a public var, so
 * values can be set through the full constructor or one at a time after the empty one.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common

import alternativa.resources.types.SoundResource

class WeaponCommonCC {
    var buffShotCooldownMs: Int = 0
    var buffed: Boolean = false
    var highlightingDistance: Float = 0f
    var impactForce: Float = 0f
    var kickback: Float = 0f
    var turretRotationAcceleration: Float = 0f
    /**
     * Unlike the other fields this one has no default, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var turretRotationSound: SoundResource
    var turretRotationSpeed: Float = 0f

    /**
     * Leaves the numbers at zero, buffed false and the sound unassigned.
     */
    constructor()

    constructor(
        buffShotCooldownMs: Int,
        buffed: Boolean,
        highlightingDistance: Float,
        impactForce: Float,
        kickback: Float,
        turretRotationAcceleration: Float,
        turretRotationSound: SoundResource,
        turretRotationSpeed: Float
    ) {
        this.buffShotCooldownMs = buffShotCooldownMs
        this.buffed = buffed
        this.highlightingDistance = highlightingDistance
        this.impactForce = impactForce
        this.kickback = kickback
        this.turretRotationAcceleration = turretRotationAcceleration
        this.turretRotationSound = turretRotationSound
        this.turretRotationSpeed = turretRotationSpeed
    }

    /**
     * Also reads turretRotationSound, so it throws if called before that field is set.
     */
    override fun toString(): String {
        return "WeaponCommonCC [" +
                "buffShotCooldownMs = " + buffShotCooldownMs + " " +
                "buffed = " + buffed + " " +
                "highlightingDistance = " + highlightingDistance + " " +
                "impactForce = " + impactForce + " " +
                "kickback = " + kickback + " " +
                "turretRotationAcceleration = " + turretRotationAcceleration + " " +
                "turretRotationSound = " + turretRotationSound + " " +
                "turretRotationSpeed = " + turretRotationSpeed + " " +
                "]"
    }
}
