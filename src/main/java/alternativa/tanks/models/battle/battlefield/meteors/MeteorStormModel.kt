/*
 * Connects the meteor storm model to the battle entity system. While game mode config is
 * collected, a Meteors component is registered only if initParam has a meteorModel.
 * onGameModeCreated then stores the battle entity as model data. spawnMeteor needs that stored
 * entity to send LaunchMeteor events, so it depends on game mode creation having run first.
 */
package alternativa.tanks.models.battle.battlefield.meteors

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.meteor.LaunchMeteor
import alternativa.tanks.battle.objects.meteor.Meteors
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.GameModeCreationListener
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.MeteorStormModelBase

class MeteorStormModel: MeteorStormModelBase(), GameModeConfigProvider, GameModeCreationListener {
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        with(initParam) {
            if (meteorModel != null) {
                // this@with is initParam, so Meteors is initialised from the whole init parameter
                // object, not only from meteorModel.
                collector.addConfig { entity -> entity.createComponent(Meteors::class) { init(this@with) }  }
            }
        }
    }

    override fun meteorNotification() {
        // Do nothing
    }

    override fun spawnMeteor(upperPoint: Vector3, spawnPosition: Vector3, timeToFlyMs: Int) {
        // Looks up the entity stored by onGameModeCreated and sends the two points to it.
        getMandatoryData(BattleEntity::class).send(LaunchMeteor(upperPoint, spawnPosition))
    }

    override fun onGameModeCreated(entity: BattleEntity) {
        putData(BattleEntity::class, entity)
    }
}
