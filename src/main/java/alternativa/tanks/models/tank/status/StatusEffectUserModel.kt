/*
 * Turns server status-effect commands into status messages for the tank's battle entity, mapping
 * effect ids through StatusEffectEnum.byId. When the entity is created, the effects listed in the
 * init parameters are sent to it first and the entity is then stored. Add and remove calls that
 * arrive before that are dropped, because getData returns no entity.
 */
package alternativa.tanks.models.tank.status

import alternativa.tanks.display.usertitle.status.AddStatusEffectMessage
import alternativa.tanks.display.usertitle.status.RemoveAllStatusEffectsMessage
import alternativa.tanks.display.usertitle.status.RemoveStatusEffectMessage
import alternativa.tanks.display.usertitle.status.StatusEffectEnum
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectUserModelBase

class StatusEffectUserModel : StatusEffectUserModelBase(), TankEntityCreationListener {
    override fun addEffect(effectId: Long, duration: Int, influencePercent: Int) {
        getData(BattleEntity::class)?.send(AddStatusEffectMessage(StatusEffectEnum.byId(effectId), duration, influencePercent))
    }

    override fun removeEffect(effectId: Long) {
        getData(BattleEntity::class)?.send(RemoveStatusEffectMessage(StatusEffectEnum.byId(effectId)))

    }

    override fun removeAllEffects() {
        getData(BattleEntity::class)?.send(RemoveAllStatusEffectsMessage)

    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        // Effects already active at creation are replayed here, because later calls only reach the
        // entity after it has been stored below.
        initParam.effects.forEach {
            tank.send(AddStatusEffectMessage(StatusEffectEnum.byId(it.effectId), it.duration, it.influencePercent))
        }
        putData(BattleEntity::class, tank)
    }
}
