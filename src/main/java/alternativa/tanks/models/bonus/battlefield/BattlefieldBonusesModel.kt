/*
 * Turns server bonus commands into messages for the battle entity. When the game mode is created,
 * the model stores the BattleEntity in its data and spawns the bonuses already listed in
 * initParam. After that, spawn, remove, taken and failed-take calls each send one message to that
 * entity. Before onGameModeCreated runs, mode is null and every send is skipped.
 * collectGameModeConfig adds both bonus components and hands the model component the current
 * object and server, so it can report collisions back.
 */
package alternativa.tanks.models.bonus.battlefield

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.bonuses.BattleBonusData
import alternativa.tanks.bonuses.BonusTakenMessage
import alternativa.tanks.bonuses.EnableBonusTriggerMessage
import alternativa.tanks.bonuses.RemoveBonusMessage
import alternativa.tanks.bonuses.SpawnBonusMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.effects.common.IBonusCommonModel
import alternativa.tanks.bonuses.BattleBonusesComponent
import projects.tanks.multiplatform.battlefield.models.bonus.battle.BonusSpawnData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield.BattlefieldBonusesCC
import projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield.BattlefieldBonusesModelBase
import projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield.BattlefieldBonusesModelServer

class BattlefieldBonusesModel : BattlefieldBonusesModelBase(), GameModeConfigProvider, GameModeCreationListener {
  override fun collectGameModeConfig(collector: EntityConfigCollector) {
    // Read outside the lambda so the component gets the object that was current at collection
    // time, whenever the config lambda later runs.
    val model = Model.currentObject
    collector.addConfig {
      it.createComponent<BattleBonusesComponent>()
      it.createComponent<BattlefieldBonusesModelComponent> { init(model, server) }
    }
  }

  override fun onGameModeCreated(entity: BattleEntity) {
    // Must come before createExistingBonuses, because spawnBonus reads mode from this stored data.
    putData(BattleEntity::class, entity)
    createExistingBonuses()
  }

  private fun spawnBonus(bonusObject: IGameObject, bonusId: Long, spawnPosition: Vector3, lifeTime: Int, forceSpawnOnGround: Boolean) {
    // Every spawn message carries the fall speed from initParam; lifeTime and forceSpawnOnGround
    // pass through unchanged.
    mode?.send(SpawnBonusMessage(bonusObject.id, bonusId, getBattleBonusData(bonusObject), spawnPosition, lifeTime, initParam.bonusFallSpeed, forceSpawnOnGround))
  }

  private fun getBattleBonusData(bonusObject: IGameObject): BattleBonusData {
    return bonusObject.adapt(IBonusCommonModel::class).battleBonusData
  }

  override fun spawnBonuses(spawnData: List<BonusSpawnData>) {
    spawnBonuses(spawnData, false)
  }

  private fun spawnBonuses(bonus: List<BonusSpawnData>, forceSpawnOnGround: Boolean) {
    for (spawnData in bonus) {
      // Newly spawned bonuses pass lifeTime 0, while createExistingBonuses passes each bonus's own
      // lifeTime.
      spawnBonus(spawnData.battleBonusObject, spawnData.bonusId, spawnData.spawnPosition, 0, forceSpawnOnGround)
    }
  }

  override fun removeBonuses(bonusIds: List<Long>) {
    for (bonusId in bonusIds) {
      removeBonus(bonusId)
    }
  }

  private fun removeBonus(bonusId: Long) {
    mode?.send(RemoveBonusMessage(bonusId))
  }

  override fun bonusTaken(bonusId: Long) {
    mode?.send(BonusTakenMessage(bonusId))
  }

  override fun attemptToTakeBonusFailedTankNotActive(bonusId: Long) {
    // Sent when the server reports that a take failed because the tank was not active, so that
    // bonus's trigger is enabled again.
    mode?.send(EnableBonusTriggerMessage(bonusId))
  }

  /**
   * Same path as spawnBonuses, but with forceSpawnOnGround set to true for every bonus in the
   * list.
   */
  override fun spawnBonusesOnGround(spawnData: List<BonusSpawnData>) = spawnBonuses(spawnData, true)

  private fun createExistingBonuses() {
    val existingBonuses = initParam.bonuses
    for (spawnData in existingBonuses) {
      spawnBonus(spawnData.battleBonusObject, spawnData.bonusId, spawnData.spawnPosition, spawnData.lifeTime, false)
    }
  }

  /**
   * Null until onGameModeCreated stores the entity, and every send uses ?., so calls made earlier
   * do nothing.
   */
  private val mode: BattleEntity?
    get() = getData(BattleEntity::class)

}
