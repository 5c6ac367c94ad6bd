/*
 * Per-weapon values, where recoil force, the buff flag and the buff shot cooldown can change after
 * creation.
 */
package alternativa.tanks.models.weapon.common

class WeaponCommonData(
        val maxTurretRotationSpeed: Float,
        val turretRotationAcceleration: Float,
        val impactForce: Float,
        var recoilForce: Float,
        val highlightDistance: Float,
        var buffed: Boolean,
        var buffShotCooldownMs: Int
)
