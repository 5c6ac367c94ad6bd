/*
 * Declares what the beam's state logic needs from its owner: a ray search for a target, energy and
 * the rate it changes, time and trigger readings, discharge speeds for healing, damaging and
 * idling, and the current target. It also lets the logic install or clear the active state logic,
 * send entity messages, and ask which mode a target calls for.
 */
package alternativa.tanks.battle.weapons.types.isis.components

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.weapons.types.isis.IsisStateLogic
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

interface IsisContext {

    /**
     * A null result means the ray found nothing to hit.
     */
    fun findTarget(): RayHit?

    val energy: Float

    val currentTime: Int

    val isTriggerPulled: Boolean

    val dischargeHealingSpeed: Float

    val dischargeDamageSpeed: Float

    val dischargeIdleSpeed: Float

    val currentTarget: BattleEntity?

    fun updateTarget(target: BattleEntity, localHitPoint: Vector3)

    fun setEnergyChangeSpeed(value: Float)

    fun setStateLogic(stateLogic: IsisStateLogic)

    fun clearStateLogic()

    fun sendEntityMessage(message: EntityMessage)

    fun getActiveState(target: BattleEntity): IsisActiveState

    fun clearCurrentTarget(isTargetLost: Boolean)

}
