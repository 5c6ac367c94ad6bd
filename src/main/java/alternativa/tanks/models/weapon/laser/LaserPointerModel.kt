/*
 * Adds laser-pointer components to a tank's battle entity and forwards updates for remote tanks to
 * it as messages. For the local tank, collectLaserPointerConfig adds the pointer components only
 * when locallyVisible is set, and it always adds a LaserPointerModelComponent. For a remote tank
 * it always adds the pointer components and stores the entity with putData. The later remote calls
 * fetch that entity with getData, so each of them does nothing until the config callback has run.
 */
package alternativa.tanks.models.weapon.laser

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.weapons.laserpointer.components.LaserPointerController
import alternativa.tanks.battle.weapons.laserpointer.components.WeaponLaserPointer
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserDirectionMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserOffMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserTargetMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser.LaserPointerCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser.LaserPointerModelBase

class LaserPointerModel : LaserPointerModelBase(), LaserPointer {

    private val battleService by ServiceDelegate(BattleService::class, null)

    /**
     * Looked up again on every access through the current world's base game mode. It is never
     * cached.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    override fun collectLaserPointerConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // Copied into a local so that the config callbacks use the value read during this call.
        val initParam = this.initParam
        if (isLocal) {
            // Read now and captured, because the callback runs later, when the current object may
            // differ.
            val `object` = Model.currentObject
            configCollector.addConfig { entity ->
                if (initParam.locallyVisible) {
                    configureLaserPointer(entity, initParam, LOCAL_EASING_COEFF)
                }
                entity.createComponent(LaserPointerModelComponent::class) {
                    init(`object`, server)
                }
            }
        } else {
            val saveEntity: (entity: BattleEntity) -> Unit = { entity ->
                putData(BattleEntity::class, entity)
            }
            // The callback calls the wrapped function, not saveEntity itself, after the components
            // are added.
            val saveEntityInterceptor = getFunctionWrapper(saveEntity)
            configCollector.addConfig { entity: BattleEntity ->
                configureLaserPointer(entity, initParam, REMOTE_EASING_COEFF)
                saveEntityInterceptor(entity)
            }
        }
    }

    private fun configureLaserPointer(entity: BattleEntity, laserPointerCC: LaserPointerCC, easingCoeff: Float) {
        // Colour strings lose every "0x" and are parsed as hex. For example, "0xFF0000" becomes
        // "FF0000", which gives 16711680. A value above 7FFFFFFF makes toInt throw.
        entity.createComponent(WeaponLaserPointer::class) {
            init(
                laserPointerCC.laserPointerRedColor.replace("0x", "").toInt(16),
                laserPointerCC.laserPointerBlueColor.replace("0x", "").toInt(16),
                easingCoeff
            )
        }
        entity.createComponent(LaserPointerController::class)
    }

    override fun updateRemoteDirection(projectionOnVerticalAxis: Float) {
        // Infinite or NaN projections are dropped and no message is sent.
        if (!projectionOnVerticalAxis.isInfinite() && !projectionOnVerticalAxis.isNaN()) {
            val entity = getData(BattleEntity::class)
            entity?.send(LaserDirectionMessage[projectionOnVerticalAxis])
        }
    }

    override fun aimRemoteAtTank(targetTank: IGameObject, localSpotPosition: Vector3) {
        // The spot must be finite, and the target must be a tank registered on the field;
        // otherwise nothing is sent.
        if (localSpotPosition.isFinite) {
            val tank = tanksOnField.getTank(targetTank.id)
            if (tank != null) {
                val entity = getData(BattleEntity::class)
                entity?.send(LaserTargetMessage(tank, localSpotPosition))
            }
        }
    }

    override fun hideRemote() {
        val entity = getData(BattleEntity::class)
        entity?.send(LaserOffMessage)
    }

    companion object {
        /**
         * These are passed as WeaponLaserPointer's third init argument: 0.3 for the local tank and
         * 0.07 for remote tanks.
         */
        private const val LOCAL_EASING_COEFF = 0.3f
        private const val REMOTE_EASING_COEFF = 0.07f
    }
}
