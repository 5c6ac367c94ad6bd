/*
 * Exposes BattleFacilities by turning each call into a message sent to the game-mode battle
 * entity. There, the BattleFacilitiesComponent that this model adds through the game-mode config
 * handles it. Each call reads the entity with getMandatoryData, so onGameModeCreated must run
 * first.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.tank.ITankModel
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.BattleFacilitiesModelBase

class BattleFacilitiesModel : BattleFacilitiesModelBase(), BattleFacilities, GameModeConfigProvider, GameModeCreationListener {
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig {
            it.createComponent(BattleFacilitiesComponent::class) {}
        }
    }

    override fun onGameModeCreated(entity: BattleEntity) {
        // Stores the entity that every later facility call sends its message to.
        putData(BattleEntity::class, entity)
    }

    override fun register(facilityObject: IGameObject) {
        getMandatoryData(BattleEntity::class).send(RegisterFacilityMessage(facilityObject))
    }

    override fun unregister(facilityObject: IGameObject) {
        getMandatoryData(BattleEntity::class).send(UnregisterFacilityMessage(facilityObject))
    }

    override fun addCheckZone(facilityObject: IGameObject, checkRadius: Float, checkRaycast: Boolean, positionProvider: () -> Vector3) {
        // Objects that do not adapt to ITankModel give a null entity, so localTankZone is false
        // for them.
        val entity = facilityObject.adaptOrNull(ITankModel::class)?.tankEntity
        val localTankZone = entity?.tag == "LocalTank"
        getMandatoryData(BattleEntity::class).send(AddCheckZoneMessage(facilityObject, checkRadius, checkRaycast, positionProvider, localTankZone))
    }

    override fun removeCheckZone(facilityObject: IGameObject) {
        getMandatoryData(BattleEntity::class).send(RemoveCheckZoneMessage(facilityObject))
    }
}
