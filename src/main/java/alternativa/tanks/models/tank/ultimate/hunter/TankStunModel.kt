/*
 * Stores the tank entity when it is created and forwards stun and calm events to it as stun effect
 * messages. These calls do nothing while no entity is stored.
 */
package alternativa.tanks.models.tank.ultimate.hunter

import alternativa.client.model.getData
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.TankStunModelBase

class TankStunModel : TankStunModelBase(), TankEntityCreationListener {
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        putData(BattleEntity::class, tank)
        // If the init parameters say the tank is already stunned, the effect is enabled as soon as
        // the entity exists.
        if (initParam.stunned) {
            stun()
        }
    }

    override fun stun() {
        getData<BattleEntity>()?.send(EnableStunEffect)
    }

    override fun calm(stunDurationMs: Int) {
        getData<BattleEntity>()?.send(DisableStunEffect(stunDurationMs))
    }
}
