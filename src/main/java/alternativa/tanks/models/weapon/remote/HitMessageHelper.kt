/*
 * Turns a weapon hit into a message sent to the shooting entity. The hit point is measured against
 * the chosen barrel's origin, taken from the shooter's GunParamsCalculator, to get a travel
 * distance and a unit direction. Both methods share the one direction vector held by the object,
 * so each call overwrites whatever the previous call left in it.
 */
package alternativa.tanks.models.weapon.remote

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.weapon.GlobalGunParams
import kotlin.math.sqrt

object HitMessageHelper {

    /**
     * A scratch vector reused by both methods. It is rewritten on every call instead of allocating
     * a new one.
     */
    private val direction = Vector3()

    /**
     * When hitDirection is given, it replaces the computed direction in the message. The distance
     * is still measured from the barrel origin.
     */
    fun sendTankHitMessage(shooter: BattleEntity, targetBody: Body, globalHitPosition: Vector3, hitDirection: Vector3? = null, barrelIndex: Byte = 0) {
        val gunParamsCalculator: GunParamsCalculator = shooter.getComponent(GunParamsCalculator::class)
        val shotParam: GlobalGunParams = gunParamsCalculator.getBarrelParams(barrelIndex)

        direction.x = (globalHitPosition.x - shotParam.barrelOrigin.x)
        direction.y = (globalHitPosition.y - shotParam.barrelOrigin.y)
        direction.z = (globalHitPosition.z - shotParam.barrelOrigin.z)

        // This is the distance from the barrel origin to the hit point, taken before normalising.
        // For example, origin (0,0,0) and hit (3,4,0) give a length of 5 and then a direction of
        // (0.6,0.8,0).
        val length = direction.length()

        val dlen = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z;
        // A hit exactly at the barrel origin has no direction. Since y and z are already 0,
        // setting x gives (1,0,0) rather than dividing by zero.
        if (dlen == 0f) {
            direction.x = 1f;
        } else {
            val coeff = (1 / sqrt(dlen))
            direction.x *= coeff;
            direction.y *= coeff;
            direction.z *= coeff;
        }

        val hitMessage: Any = TankHitMessage[globalHitPosition, hitDirection ?: direction, length, targetBody]
        shooter.send(hitMessage as EntityMessage)
    }

    fun sendStaticHitMessage(staticHitPosition: Vector3, shooter: BattleEntity, barrelIndex: Byte = 0) {
        val gunParamsCalculator: GunParamsCalculator = shooter.getComponent(GunParamsCalculator::class)
        val shotParam: GlobalGunParams = gunParamsCalculator.getBarrelParams(barrelIndex)

        direction.x = (staticHitPosition.x - shotParam.barrelOrigin.x)
        direction.y = (staticHitPosition.y - shotParam.barrelOrigin.y)
        direction.z = (staticHitPosition.z - shotParam.barrelOrigin.z)

        val length = direction.length()

        val dlen = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z;
        if (dlen == 0f) {
            direction.x = 1f;
        } else {
            val coeff = (1 / sqrt(dlen))
            direction.x *= coeff;
            direction.y *= coeff;
            direction.z *= coeff;
        }

        // The steps match the tank hit, but the computed direction is always used and no body is
        // attached.
        val hitMessage = StaticHitMessage[staticHitPosition, direction, length]
        shooter.send(hitMessage as EntityMessage)
    }
}
