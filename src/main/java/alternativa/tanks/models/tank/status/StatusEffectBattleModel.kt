/*
 * When the game mode entity is created, this sends it all status effect descriptions from the
 * battle's init parameters in one InitStatusEffectDescriptionsMessage.
 */
package alternativa.tanks.models.tank.status

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.status.InitStatusEffectDescriptionsMessage
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectBattleModelBase

class StatusEffectBattleModel : StatusEffectBattleModelBase(), GameModeCreationListener {

    override fun onGameModeCreated(entity: BattleEntity) {
        entity.send(InitStatusEffectDescriptionsMessage(initParam.effectDescriptions))
    }

}
